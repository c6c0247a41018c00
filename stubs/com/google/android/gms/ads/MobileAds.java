// Stand-in for the AdMob SDK: no ad server is reachable, so initialising does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds
{
    public static void initialize(Context context, String applicationCode)
    {
    }
}
