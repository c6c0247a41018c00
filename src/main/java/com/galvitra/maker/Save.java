/*
 * Screen reached with an image file URI as intent data. It shows a thumbnail of the image and
 * offers ways to share it. Every activity that accepts an image send is queried, then reordered so
 * targets whose package names contain listed keywords come first, in keyword order. The first
 * three targets fill fixed share slots. The "more" button opens the system chooser. Toolbar
 * colours and title come from uCrop option extras on the starting intent. The banner logic repeats
 * Main's AdMob and Facebook fallback.
 */
package com.galvitra.maker;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Example.threedframemaker.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.galvitra.maker.imaging.ThumbnailUtil;
import com.galvitra.maker.utils.DensityUtil;
import com.galvitra.maker.utils.Settings;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Save extends AppCompatActivity
{
    // Set by the first banner failure, so that a failure of the other network ends the fallback.
    private boolean bannerFallbackTried;
    /**
     * Read from the starting intent by readToolbarExtras, then used by setupToolbar.
     */
    private String toolbarTitle;
    private int toolbarColor, widgetColor;
    /**
     * Share targets for an image send. Once appendUnmatchedTargets has run, it holds them in the
     * reordered sequence that the slots use.
     */
    private List<ResolveInfo> resolveInfos;
    /**
     * Working lists for the reorder only. Both are set to null once appendUnmatchedTargets
     * finishes.
     */
    private List<String> matchedPackages;
    private List<ResolveInfo> orderedInfos;
    private String imagePath;
    /**
     * Holds the second target, then the third when there are three or more. The third slot's
     * listener reads this field at click time.
     */
    ResolveInfo lastTarget;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);

        Intent saveintent = getIntent();
        readToolbarExtras(saveintent);

        RelativeLayout r_ads = findViewById(R.id.native1);
        loadAdMobBanner(r_ads, Save.this);

        DensityUtil.initDensity(Save.this);
        DensityUtil.setDensity(Save.this, 10.0F);

        Typeface myRegularFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");

        ImageView iv = findViewById(R.id.ivsharephoto);

        // The data URI's path is used directly as a file path, so the intent must carry a file
        // URI. An intent without data throws here.
        String myImg = saveintent.getData().getPath();
        final File file = new File(myImg);
        imagePath = file.getAbsolutePath();

        iv.setImageBitmap(ThumbnailUtil.decodeSampledBitmap(Save.this, new int[]{720, 720}, imagePath));
        TextView tv = findViewById(R.id.tvshare);

        Typeface myCustomFont2 = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        tv.setTypeface(myCustomFont2);

        final PackageManager pm = getPackageManager();
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");
        // The authority must match a FileProvider declared for the app, or getUriForFile throws.
        sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(Save.this, "com.Example.threedframemaker.provider", new File(imagePath)));
        // Flag 0 applies no extra filtering, so every activity that accepts an image send is
        // returned, in the package manager's order.
        resolveInfos = pm.queryIntentActivities(sharingIntent, 0);

        matchedPackages = new ArrayList<>();
        orderedInfos = new ArrayList<>();

        // Matching is a substring test on the package name. Keywords earlier in this sequence
        // place their targets earlier in the final order.
        addMatchingPackage("facebook.katana");
        addMatchingPackage("instagram.android");
        addMatchingPackage("facebook.orca");
        addMatchingPackage("snapchat.android");
        addMatchingPackage("whatsapp");
        addMatchingPackage("pinterest");
        addMatchingPackage("twitter.android");
        addMatchingPackage("naver.line.android");
        addMatchingPackage("viber.voip");
        addMatchingPackage("linkedin.android");
        addMatchingPackage("android.imoim");

        // For example, a query order [p, q, r], where r's package contains the first keyword and
        // q's the fifth, ends as [r, q, p].
        appendUnmatchedTargets();

        // Up to three targets get fixed slots. With fewer targets, the remaining slots are left
        // untouched and get no click listener.
        if (resolveInfos.size() > 0)
        {
            // Final locals let each listener keep the exact target shown in its slot.
            final ResolveInfo firstInfo = resolveInfos.get(0);
            final ImageView ishare1 = findViewById(R.id.ivshare1);
            final TextView tshare1 = findViewById(R.id.tvshare1);
            ishare1.setImageDrawable(firstInfo.loadIcon(pm));
            tshare1.setText(firstInfo.loadLabel(pm));
            tshare1.setTypeface(myRegularFont);

            ishare1.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    shareToTarget(firstInfo);
                }
            });
        }
        if (resolveInfos.size() > 1)
        {
            lastTarget = resolveInfos.get(1);
            final ResolveInfo secondInfo = lastTarget;
            final ImageView ishare2 = findViewById(R.id.ivshare2);
            final TextView tshare2 = findViewById(R.id.tvshare2);

            ishare2.setImageDrawable(lastTarget.loadIcon(pm));
            tshare2.setText(lastTarget.loadLabel(pm));
            tshare2.setTypeface(myRegularFont);

            ishare2.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    shareToTarget(secondInfo);
                }
            });
        }
        if (resolveInfos.size() > 2)
        {
            lastTarget = resolveInfos.get(2);
            final ImageView ishare3 = findViewById(R.id.ivshare3);
            final TextView tshare3 = findViewById(R.id.tvshare3);
            ishare3.setImageDrawable(lastTarget.loadIcon(pm));
            tshare3.setText(lastTarget.loadLabel(pm));
            tshare3.setTypeface(myRegularFont);

            ishare3.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Because onCreate sets lastTarget last to the third target, this click shares
                    // to the third one.
                    shareToTarget(lastTarget);
                }
            });
        }

        final ImageView ishareMore = findViewById(R.id.ivsharemore);

        final TextView tshareMore = findViewById(R.id.tvsharemore);

        tshareMore.setTypeface(myRegularFont);

        // This path ignores the ordering and offers every target through the system chooser. Any
        // failure is swallowed.
        ishareMore.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                try
                {
                    Intent shareintent = new Intent(Intent.ACTION_SEND);
                    shareintent.setType("image/*");
                    shareintent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(Save.this, "com.Example.threedframemaker.provider", new File(imagePath)));
                    Intent chooser = Intent.createChooser(shareintent, "Share");
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Save.this.startActivity(chooser);
                }
                catch (Exception e)
                {
                }
            }
        });
    }

    /**
     * Appends, in query order, every target whose package contains the keyword. A package
     * containing two keywords is appended once for each, and every activity of a matching package
     * is kept.
     */
    private void addMatchingPackage(String keyword)
    {
        for (int i = 0; i < resolveInfos.size(); i++)
        {
            ResolveInfo packageInfo = resolveInfos.get(i);
            String packageName = packageInfo.activityInfo.packageName;
            if (packageName.contains(keyword))
            {
                matchedPackages.add(packageName);
                orderedInfos.add(packageInfo);
            }
        }
    }

    /**
     * Must run after all addMatchingPackage calls, which need both working lists to be non-null.
     * Targets that matched no keyword follow, keeping query order.
     */
    private void appendUnmatchedTargets()
    {
        for (int i = 0; i < resolveInfos.size(); i++)
        {
            ResolveInfo packageInfo = resolveInfos.get(i);
            String packageName = packageInfo.activityInfo.packageName;

            if (!matchedPackages.contains(packageName))
            {
                orderedInfos.add(packageInfo);
            }
        }

        // resolveInfos is rewritten in place, so the slot code in onCreate sees the new order.
        resolveInfos.clear();
        resolveInfos.addAll(orderedInfos);

        matchedPackages.clear();
        orderedInfos.clear();

        matchedPackages = null;
        orderedInfos = null;
    }

    /**
     * Builds an explicit send intent for one target. setComponent replaces the class name set just
     * before with a component built from the application's package name. Any exception, such as
     * the target no longer resolving, is swallowed.
     */
    private void shareToTarget(ResolveInfo resInfo)
    {
        try
        {
            ActivityInfo activity = resInfo.activityInfo;
            ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.setClassName(activity.packageName, activity.name);
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(Save.this, "com.Example.threedframemaker.provider", new File(imagePath)));
            shareIntent.setComponent(name);
            startActivity(Intent.createChooser(shareIntent, "Share"));

        }
        catch (Exception e)
        {

        }
    }

    @SuppressLint("PrivateResource")
    private void readToolbarExtras(Intent intent)
    {
        // The extras are uCrop's option keys; resource colours apply when a key is absent.
        toolbarColor = intent.getIntExtra(UCrop.Options.EXTRA_TOOL_BAR_COLOR, ContextCompat.getColor(this, R.color.appcolor));
        widgetColor = intent.getIntExtra(UCrop.Options.EXTRA_UCROP_WIDGET_COLOR_TOOLBAR, ContextCompat.getColor(this, R.color.ucrop_color_toolbar_widget));
        toolbarTitle = intent.getStringExtra(UCrop.Options.EXTRA_UCROP_TITLE_TEXT_TOOLBAR);
        // A missing or empty title falls back to the savephoto string.
        toolbarTitle = !TextUtils.isEmpty(toolbarTitle) ? toolbarTitle : getResources().getString(R.string.savephoto);
        setupToolbar();
    }

    private void setupToolbar()
    {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(toolbarColor);
        toolbar.setTitleTextColor(widgetColor);

        final TextView toolbarTitleTextView = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitleTextView.setTextColor(widgetColor);
        toolbarTitleTextView.setText(toolbarTitle);
        Typeface myCustomFont = Typeface.createFromAsset(getAssets(), Settings.FONT_PATH);

        toolbarTitleTextView.setTypeface(myCustomFont);

        // mutate gives this icon its own state, so the colour filter does not tint other users of
        // the same drawable.
        Drawable wrappedDrawable = ContextCompat.getDrawable(this, R.drawable.ucrop_ic_cross).mutate();
        wrappedDrawable.setColorFilter(widgetColor, PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(wrappedDrawable);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            // The title is drawn in the custom TextView, so the action bar's own title is hidden.
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // The navigation icon acts as back. The event is still passed to the superclass afterward.
        if (id == android.R.id.home)
        {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Same AdMob and Facebook fallback as in Main, each network tried once.
     */
    public void loadAdMobBanner(final RelativeLayout container, final Context context)
    {
        AdView mAdView = new AdView(context);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(getString(R.string.ads_bnr));
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        container.addView(mAdView);
        mAdView.setAdListener(new AdListener()
        {
            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                // The flag is shared by both banner methods of this activity, so the second
                // failure ends the chain.
                if (!bannerFallbackTried)
                {
                    bannerFallbackTried = true;
                    loadFacebookBanner(container, context);
                }
            }
            public void onAdLoaded()
            {
                // The container is made visible only once a banner has loaded.
                container.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
    }

    public void loadFacebookBanner(final RelativeLayout container, final Context context)
    {
        // An exception while creating, adding or loading this banner is swallowed and does not
        // trigger the AdMob fallback.
        try
        {
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context, getString(R.string.fb_bnr), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            container.addView(adView);
            adView.setAdListener(new com.facebook.ads.AdListener()
            {
                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad)
                {

                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad)
                {
                    // Any banner that loads, from either network, makes the container visible.
                    container.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError)
                {
                    if (!bannerFallbackTried)
                    {
                        bannerFallbackTried = true;
                        loadAdMobBanner(container, context);
                    }
                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad)
                {

                }
            });
            adView.loadAd();
        }
        catch (Exception e)
        {

        }
    }
}
