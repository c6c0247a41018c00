/*
 * Converts dp to whole pixels, and dpToPx reads the context's display density on every call.
 */
package com.galvitra.maker.utils;

import android.content.Context;

/**
 * Converts dp to pixels at the screen's density.
 */
public class DensityUtil
{
    private static float density;

    /** Remembers the screen's density. */
    public static void initDensity(Context context)
    {
        density = context.getResources().getDisplayMetrics().density;
    }

    /** Replaces the remembered density; the screen's own density and layouts are left as they are. */
    public static void setDensity(Context context, float value)
    {
        density = value;
    }

    public static int dpToPx(Context context, float dp)
    {
        // Rounds to the nearest pixel, e.g. 64 dp at a density of 2.625 gives 168.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
