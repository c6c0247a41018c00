/*
 * Application subclass that initializes the mobile ads SDK with the app's ad id when the process
 * starts.
 */
package com.galvitra.maker;

import app.base.core.BaseApplication;

import com.Example.threedframemaker.R;
import com.google.android.gms.ads.MobileAds;

public class Apps extends BaseApplication
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        MobileAds.initialize(this, getString(R.string.ads_id));
    }
}
