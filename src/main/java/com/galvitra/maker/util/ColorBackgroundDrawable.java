/*
 * Draws one rectangle of its colour over its whole bounds, and passes alpha and colour filter
 * straight to its single paint.
 */
package com.galvitra.maker.util;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Fills its bounds with one colour.
 */
public class ColorBackgroundDrawable extends Drawable
{
    private final Paint paint = new Paint();

    public ColorBackgroundDrawable(int color)
    {
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas)
    {
        canvas.drawRect(getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha)
    {
        // The new alpha replaces the colour's own alpha rather than combining with it.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter)
    {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity()
    {
        // Always reported as translucent, whatever the colour's alpha.
        return PixelFormat.TRANSLUCENT;
    }
}
