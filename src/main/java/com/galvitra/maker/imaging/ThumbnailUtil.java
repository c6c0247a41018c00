/*
 * Decodes an image in two passes. The first reads only the bounds, to pick a power-of-two sample
 * size that brings both sides within the given width and height. The second decodes the pixels at
 * that size. A path naming an existing file is read from disk, and any other path is opened from
 * the app's assets.
 */
package com.galvitra.maker.imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an image file, or an asset when no file has that path, scaled down to fit the bounds.
 */
public class ThumbnailUtil
{
    public static Bitmap decodeSampledBitmap(Context context, int[] bounds, String path)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this pass only fills outWidth and outHeight and returns no
        // pixels.
        decode(context, path, options);
        // Halves the size until both sides fit within the bounds.
        options.inSampleSize = 1;
        // E.g. 3000×2000 within 1440×1440: at size 2 the width is 1500, still too wide, so size 4
        // gives 750×500.
        while (options.outWidth / options.inSampleSize > bounds[0] || options.outHeight / options.inSampleSize > bounds[1])
        {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return decode(context, path, options);
    }

    private static Bitmap decode(Context context, String path, BitmapFactory.Options options)
    {
        if (new File(path).isFile())
        {
            return BitmapFactory.decodeFile(path, options);
        }
        try (InputStream in = context.getAssets().open(path))
        {
            return BitmapFactory.decodeStream(in, null, options);
        }
        catch (IOException e)
        {
            // A path that is neither a file nor a readable asset yields null, which the caller
            // receives as the bitmap.
            return null;
        }
    }
}
