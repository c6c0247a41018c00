/*
 * Robolectric tests of Main covering four things: the rate prompt, which counts launches and days
 * in the "app_prompt" preferences; gallery and camera picks, which go through UCrop to Edit; the
 * storage permission rationale and the resumed pick; and the more-apps link. Each test starts Main
 * with buildActivity(...).setup(). The tests steer it by granting permissions, registering
 * resolvers and feeding results through the shadow activity.
 */
package com.galvitra.maker;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.Example.threedframemaker.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    private Main start()
    {
        return Robolectric.buildActivity(Main.class).setup().get();
    }

    private File cacheFile(Uri providerUri)
    {
        // Maps a provider Uri onto the cache dir by dropping the leading "/cache/", e.g. the path
        // "/cache/p.jpg" gives cacheDir/p.jpg; this relies on the provider exposing the cache dir
        // under that name.
        return new File(app.getCacheDir(), providerUri.getPath().substring("/cache/".length()));
    }

    @Test
    public void ratePromptAsksOnceAfterFiveLaunchesAndFiveDays()
    {
        SharedPreferences prefs = app.getSharedPreferences("app_prompt", 0);
        // Milliseconds in a day; first_launch is moved back by whole days to meet or miss the age
        // the prompt needs.
        long day = 86400000L;
        prefs.edit().putLong("first_launch", System.currentTimeMillis() - 6 * day).commit();
        // Four launches, with the first launch six days back, are not enough to prompt.
        for (int i = 0; i < 4; i++)
        {
            start();
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // A fifth launch with the first launch only four days back still shows nothing, so both
        // the count and the age must be met.
        prefs.edit().putLong("first_launch", System.currentTimeMillis() - 4 * day).commit();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        prefs.edit().putLong("first_launch", System.currentTimeMillis() - 6 * day).commit();
        // The next launch, with six days again, shows the prompt.
        Main main = start();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button opens the store details page for the app's package.
        assertEquals("https://play.google.com/store/apps/details?id=com.Example.threedframemaker", shadowOf(main).getNextStartedActivity().getDataString());
        start();
        // A later launch shows no new dialog, so the answer ends the prompting.
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void pickedPhotoIsCroppedAndOpensEdit() throws Exception
    {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        Main main = start();
        ShadowActivity shadow = shadowOf(main);
        // No gallery app resolves: the documents picker opens.
        main.findViewById(R.id.ivgallery).performClick();
        // Nothing resolves ACTION_PICK for images yet, so Main falls back to ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, shadow.getNextStartedActivityForResult().intent.getAction());
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "Pick";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType("image/*"), gallery);
        main.findViewById(R.id.ivgallery).performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File photo = EditTest.jpeg(new File(app.getFilesDir(), "picked.jpg"), 64, 48, 0xFF00FF00);
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        Uri input = crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        // Compares bytes: the crop input is a copy holding exactly the picked photo's contents.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(input.getPath()).toPath()));
        Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The output path matches Settings.CROPPED_FILE_NAME in the cache dir.
        assertEquals(new File(app.getCacheDir(), "cropped.jpg").getPath(), output.getPath());
        // The same 1440 that Edit uses as its decode bounds.
        assertEquals(1440, crop.intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0));
        assertEquals(0f, crop.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, -1f), 0f);
        assertEquals("JPEG", crop.intent.getStringExtra(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME));

        // A successful crop starts Edit with the output Uri as its data.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        Intent edit = shadow.getNextStartedActivity();
        assertEquals(Edit.class.getName(), edit.getComponent().getClassName());
        assertEquals(output, edit.getData());

        // Called directly with a crop error; the Throwable's message is logged under the "Photos
        // to Collage" tag.
        main.onActivityResult(UCrop.REQUEST_CROP, UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, new Throwable("crop failed")));
        assertEquals("crop failed", ShadowLog.getLogsForTag("Photos to Collage").get(0).msg);
    }

    @Test
    public void cameraPhotoIsCroppedAndAnUntakenOneDeleted() throws Exception
    {
        // Paths the provider cached in an earlier test would point at another data dir.
        EditTest.forgetProviderPaths();
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        Main main = start();
        ShadowActivity shadow = shadowOf(main);
        main.findViewById(R.id.ivcamera).performClick();
        Intent capture = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri target = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture target is a content Uri from the app's own provider.
        assertEquals("com.Example.threedframemaker.provider", target.getAuthority());
        // The camera app writes the photo where the provider's Uri points.
        File photo = EditTest.jpeg(cacheFile(target), 64, 48, 0xFF0000FF);
        // The camera result carries no data intent, so the photo must be read from the target Main
        // handed out.
        shadow.receiveResult(capture, Activity.RESULT_OK, null);
        Uri input = shadow.getNextStartedActivityForResult().intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        // The crop input holds exactly what was written to the capture target.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(input.getPath()).toPath()));

        // A capture that comes back with nothing written is cancelled and its file deleted.
        main.findViewById(R.id.ivcamera).performClick();
        capture = shadow.getNextStartedActivityForResult().intent;
        File untaken = cacheFile(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The target file exists, still empty, from the moment the capture starts.
        assertTrue(untaken.exists());
        shadow.receiveResult(capture, Activity.RESULT_OK, null);
        // An OK result with nothing written deletes the file and starts no crop.
        assertFalse(untaken.exists());
        assertNull(shadow.getNextStartedActivityForResult());
    }

    @Test
    public void storagePermissionRationaleRequestAndResumedPick()
    {
        // Because a rationale is reported for storage, the first pick shows the explanation dialog
        // instead of asking.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        ShadowActivity shadow = shadowOf(main);
        main.findViewById(R.id.ivcamera).performClick();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button dismisses the dialog and requests nothing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadow.getLastRequestedPermission());

        main.findViewById(R.id.ivcamera).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // The positive button requests storage with code 102.
        assertEquals(102, request.requestCode);
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Takes any queued result-intent off first, so the next read sees only what the grant
        // starts.
        shadow.getNextStartedActivityForResult();
        // The grant starts the pick that was waiting, here the camera capture.
        main.onRequestPermissionsResult(102, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadow.getNextStartedActivityForResult().intent.getAction());

        main.findViewById(R.id.ivgallery).performClick();
        dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The shadow app still has no storage grant, so the gallery shows the rationale again.
        assertTrue(dialog.isShowing());
        controller.pause().stop();
        // Pausing and stopping Main dismisses a rationale that is still showing.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void moreAppsOpensDeveloperPageOrToasts()
    {
        Main main = start();
        main.findViewById(R.id.ivmore).performClick();
        // Opens the developer's store page.
        assertEquals("https://play.google.com/store/apps/developer?id=Galvitra", shadowOf(main).getNextStartedActivity().getDataString());
        // With activity checking on, starting an intent that nothing resolves throws, so Main
        // shows a toast instead.
        shadowOf(app).checkActivities(true);
        main.findViewById(R.id.ivmore).performClick();
        assertEquals("you_don_t_have_google_play_installed_or_internet_connection", ShadowToast.getTextOfLatestToast());
    }
}
