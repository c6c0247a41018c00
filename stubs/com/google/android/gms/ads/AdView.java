// Stand-in for the AdMob SDK's banner view: an empty view; no ad server is reachable, so loadAd
// sends nothing and the listener is never called.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View
{
    public AdView(Context context)
    {
        super(context);
    }

    public void setAdSize(AdSize adSize)
    {
    }

    public void setAdUnitId(String adUnitId)
    {
    }

    public void setAdListener(AdListener listener)
    {
    }

    /**
     * AdMob throws if size or unit id is unset; this doesn't.
     */
    public void loadAd(AdRequest request)
    {
    }
}
