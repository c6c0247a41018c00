// Stand-in for the Facebook Audience Network SDK's banner view: an empty view; no ad server is
// reachable, so loadAd sends nothing and the listener is never called.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad
{
    /**
     * Ignores placementId and adSize, which the SDK's banner uses.
     */
    public AdView(Context context, String placementId, AdSize adSize)
    {
        super(context);
    }

    public void setAdListener(AdListener listener)
    {
    }

    public void loadAd()
    {
    }
}
