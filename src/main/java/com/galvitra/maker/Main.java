/*
 * Start screen that shows a banner, records the launch for the app prompt, and lets the user pick
 * one photo from the gallery, the document picker or the camera. The gallery and camera buttons
 * first check the storage permission. If it is missing they request it under code 102, and
 * onRequestPermissionsResult then opens the same picker, chosen through the shared
 * Settings.pickSource value. A picked file comes back through onActivityResult to EasyImage, then
 * cropFirstPhoto starts uCrop. The crop result comes back through onActivityResult again and is
 * opened in Edit. The banner code tries AdMob and Facebook in turn, sharing one flag.
 */
package com.galvitra.maker;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Example.threedframemaker.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.galvitra.maker.utils.Settings;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.List;

import launch.prompt.core.AppPrompt;
import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

public class Main extends PermissionActivity
{
    // Set by the first banner failure, so that a failure of the other network ends the fallback.
    private boolean bannerFallbackTried;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The banner is placed in this container. Each network attempt adds its own view to it.
        RelativeLayout r_ads = findViewById(R.id.native1);
        loadAdMobBanner(r_ads, Main.this);

        AppPrompt.init(new AppPrompt.Config(5, 5));
        AppPrompt.registerLaunch(this);
        AppPrompt.showIfNeeded(this);

        TextView title = findViewById(R.id.appname);
        Typeface myCustomFont = Typeface.createFromAsset(getAssets(), Settings.FONT_PATH);
        title.setTypeface(myCustomFont);

        ImageView open_gallery = findViewById(R.id.ivgallery);
        open_gallery.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                try
                {
                    // pickSource records which button asked, with 1 for gallery and 2 for camera.
                    // onRequestPermissionsResult uses it to reopen the right picker after the
                    // permission dialog.
                    Settings.pickSource = 1;
                    // Without the permission no picker is opened here. The request code 102 is the
                    // one onRequestPermissionsResult matches.
                    if (ContextCompat.checkSelfPermission(Main.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    {
                        requestPermissionWithRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.permission_write_storage_rationale), 102);
                    }
                    else
                    {
                        // Devices with no app that can handle the gallery fall back to the
                        // document picker. The trailing 0 is the type handed back to the
                        // DefaultCallback methods, which ignore it.
                        if (EasyImage.canDeviceHandleGallery(Main.this))
                        {
                            EasyImage.openGallery(Main.this, 0);
                        }
                        else
                        {
                            EasyImage.openDocuments(Main.this, 0);
                        }
                    }

                }
                catch (Exception ex)
                {
                    // Failures are only logged. The user sees no message.
                    Log.i("Photos to Collage", ex.getMessage());
                }
            }
        });

        ImageView open_camera = findViewById(R.id.ivcamera);
        open_camera.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                try
                {
                    // 2 marks the camera for onRequestPermissionsResult.
                    Settings.pickSource = 2;
                    if (ContextCompat.checkSelfPermission(Main.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    {
                        requestPermissionWithRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.permission_write_storage_rationale), 102);
                    }
                    else
                    {
                        EasyImage.openCamera(Main.this, 0);
                    }

                }
                catch (Exception ex)
                {
                    Log.i("Photos to Collage", ex.getMessage());
                }
            }
        });

        ImageView market = findViewById(R.id.ivmore);
        market.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                openMoreApps();
            }
        });
    }

    private void openMoreApps()
    {
        Intent i;
        // Opens the store's developer page for the account named in a string resource. If no
        // installed app can handle the view intent, a toast is shown instead.
        i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + getString(R.string.moreappsaccout)));
        try
        {
            startActivity(i);
        }
        catch (ActivityNotFoundException e)
        {
            Toast.makeText(this, "you_don_t_have_google_play_installed_or_internet_connection", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Drops EasyImage's stored configuration for this activity before it goes away.
        EasyImage.clearConfiguration(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Only the storage request made by the two buttons uses 102. Every other code is passed to
        // the superclass.
        if (requestCode == 102)
        {
            try
            {
                // Only the first entry is read because each request asks for a single permission.
                // On denial nothing happens, and the user has to tap a button again.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    if (Settings.pickSource == 1)
                    {
                        if (EasyImage.canDeviceHandleGallery(this))
                        {
                            EasyImage.openGallery(this, 0);
                        }
                        else
                        {
                            EasyImage.openDocuments(this, 0);
                        }
                    }
                    else if (Settings.pickSource == 2)
                    {
                        EasyImage.openCamera(this, 0);
                    }
                }

            }
            catch (Exception e)
            {
                // If anything above throws, including reading an empty grantResults array, the
                // picker for pickSource is still opened here, without checking the grant again.
                try
                {
                    if (Settings.pickSource == 1)
                    {
                        if (EasyImage.canDeviceHandleGallery(this))
                        {
                            EasyImage.openGallery(this, 0);
                        }
                        else
                        {
                            EasyImage.openDocuments(this, 0);
                        }
                    }
                    else if (Settings.pickSource == 2)
                    {
                        EasyImage.openCamera(this, 0);
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }
        else
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // A crop result is routed in this block only on success, every other result always, so a
        // cancelled capture reaches EasyImage too; the crop error check below runs on its own.
        if (resultCode == RESULT_OK || requestCode != UCrop.REQUEST_CROP)
        {
            if (requestCode == UCrop.REQUEST_CROP)
            {
                openCroppedResult(data);
            }
            else
            {
                // Every request code other than the crop's is handed to EasyImage.
                EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback()
                {
                    @Override
                    public void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, int type)
                    {
                        // Only the first picked file is cropped. Any other files in the list are
                        // left as they are.
                        cropFirstPhoto(imageFiles);
                    }

                    @Override
                    public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type)
                    {
                        e.printStackTrace();
                    }

                    @Override
                    public void onCanceled(EasyImage.ImageSource source, int type)
                    {
                        // A cancelled camera capture can leave a photo file behind. It is looked
                        // up and deleted here.
                        if (source == EasyImage.ImageSource.CAMERA)
                        {
                            File photoFile = EasyImage.lastlyTakenButCanceledPhoto(Main.this);
                            if (photoFile != null) photoFile.delete();
                        }
                    }
                });
            }
        }

        if (resultCode == UCrop.RESULT_ERROR)
        {
            logCropError(data);
        }
    }

    private void openCroppedResult(Intent result)
    {
        // getOutput reads the destination that cropFirstPhoto gave uCrop, a file URI in the cache
        // directory. With no URI, no editor is started.
        Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null)
        {
            Intent intent = new Intent(this, Edit.class);
            intent.setData(resultUri);
            startActivity(intent);
        }
    }

    private void logCropError(Intent result)
    {
        Throwable cropError = UCrop.getError(result);
        Log.i("Photos to Collage", cropError.getMessage());
    }

    private void cropFirstPhoto(List<File> images)
    {
        // Every crop writes to the same fixed name in the cache directory, so each new crop
        // targets the previous crop's file.
        File croppedFile = new File(this.getCacheDir(), Settings.CROPPED_FILE_NAME);
        Uri sourceUri = Uri.fromFile(images.get(0));
        Uri destinationUri = Uri.fromFile(croppedFile);

        // Size settings are applied before the options. Both helpers return the same UCrop
        // instance they were given.
        UCrop crop = UCrop.of(sourceUri, destinationUri);
        crop = configureCropSize(crop);
        crop = applyCropOptions(crop);
        // uCrop reports back to onActivityResult under UCrop.REQUEST_CROP.
        crop.start(this);
    }

    private UCrop applyCropOptions(UCrop crop)
    {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        crop.withOptions(options);
        return crop;
    }

    private UCrop configureCropSize(UCrop crop)
    {
        // The result keeps the source's aspect ratio and is bounded to 1440 px on each side.
        int maxSize = 1440;
        crop.useSourceImageAspectRatio();
        crop.withMaxResultSize(maxSize, maxSize);
        return crop;
    }

    /**
     * A failure hands over to loadFacebookBanner, whose own failure calls back here; each network
     * is tried once, as only the first failure hands over. Each attempt adds a view to the container.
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
                // The flag belongs to this activity instance, so a new Main starts with both
                // networks available again.
                if (!bannerFallbackTried)
                {
                    bannerFallbackTried = true;
                    loadFacebookBanner(container, context);
                }
            }
            public void onAdLoaded()
            {
                // The container is made visible only when a banner actually loads.
                container.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
    }

    public void loadFacebookBanner(final RelativeLayout container, final Context context)
    {
        // If creating, adding or loading the view throws, the exception is swallowed and no
        // listener callback follows, so AdMob is not tried again from here.
        try
        {
            // The placement id comes from a string resource, and the banner has a fixed height of
            // 50.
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
            // The load starts after the listener is attached, so its callbacks reach this code.
            adView.loadAd();
        }
        catch (Exception e)
        {

        }
    }
}
