// Stand-in for the EasyImage library: opens the gallery, the documents picker or the camera, and
// hands the picked image back as a file in the cache dir through DefaultCallback.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

public class EasyImage
{
    public enum ImageSource
    {
        GALLERY, DOCUMENTS, CAMERA
    }

    // Request codes: REQUEST_BASE + type * 4 + the source's ordinal.
    private static final int REQUEST_BASE = 0x7000;
    private static final String LAST_CAMERA_PHOTO = "last_camera_photo";

    public static boolean canDeviceHandleGallery(Activity activity)
    {
        return new Intent(Intent.ACTION_PICK).setType("image/*").resolveActivity(activity.getPackageManager()) != null;
    }

    public static void openGallery(Activity activity, int type)
    {
        start(activity, new Intent(Intent.ACTION_PICK).setType("image/*"), ImageSource.GALLERY, type);
    }

    public static void openDocuments(Activity activity, int type)
    {
        start(activity, new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE), ImageSource.DOCUMENTS, type);
    }

    public static void openCamera(Activity activity, int type)
    {
        try
        {
            File file = newFile(activity);
            prefs(activity).edit().putString(LAST_CAMERA_PHOTO, file.getPath()).apply();
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            start(activity, intent, ImageSource.CAMERA, type);
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static void start(Activity activity, Intent intent, ImageSource source, int type)
    {
        activity.startActivityForResult(intent, REQUEST_BASE + type * 4 + source.ordinal());
    }

    /**
     * Handles the results of the pickers started here and ignores every other request code. A
     * camera that returns without writing its file counts as cancelled.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, DefaultCallback callbacks)
    {
        if ((requestCode & ~0xFFF) != REQUEST_BASE)
        {
            return;
        }
        ImageSource source = ImageSource.values()[requestCode & 3];
        int type = (requestCode & 0xFFF) >> 2;
        File photo = source == ImageSource.CAMERA ? lastlyTakenButCanceledPhoto(activity) : null;
        if (resultCode != Activity.RESULT_OK || source == ImageSource.CAMERA && (photo == null || photo.length() == 0))
        {
            callbacks.onCanceled(source, type);
            return;
        }
        try
        {
            if (photo == null)
            {
                photo = newFile(activity);
                try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
                     OutputStream out = new FileOutputStream(photo))
                {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; )
                    {
                        out.write(buffer, 0, n);
                    }
                }
            }
            else
            {
                prefs(activity).edit().remove(LAST_CAMERA_PHOTO).apply();
            }
            callbacks.onImagesPicked(Collections.singletonList(photo), source, type);
        }
        catch (Exception e)
        {
            callbacks.onImagePickerError(e, source, type);
        }
    }

    public static File lastlyTakenButCanceledPhoto(Context context)
    {
        String path = prefs(context).getString(LAST_CAMERA_PHOTO, null);
        return path != null && new File(path).exists() ? new File(path) : null;
    }

    public static void clearConfiguration(Context context)
    {
        prefs(context).edit().clear().apply();
    }

    private static File newFile(Context context) throws IOException
    {
        File dir = new File(context.getCacheDir(), "EasyImage");
        dir.mkdirs();
        return File.createTempFile("image", ".jpg", dir);
    }

    private static SharedPreferences prefs(Context context)
    {
        return context.getSharedPreferences("easy_image", Context.MODE_PRIVATE);
    }
}
