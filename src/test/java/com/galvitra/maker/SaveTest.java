/*
 * Robolectric tests of Save, the screen Edit opens with the saved picture. Each test starts from a
 * 1600×1200 JPEG in the external pictures folder, where Edit saves, passed in as a file URI. The
 * checks cover the preview, the toolbar, the share buttons and home. Every share is expected as a
 * chooser around a send intent whose stream is the app provider's content Uri for that file.
 */
package com.galvitra.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.Example.threedframemaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SaveTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    private Intent intent;

    @Before
    public void savedPicture() throws Exception
    {
        // Clears FileProvider's cached paths, since each test has its own external files dir.
        EditTest.forgetProviderPaths();
        File picture = EditTest.jpeg(new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "frame.jpg"), 1600, 1200, 0xFFFF0000);
        intent = new Intent(app, Save.class).setData(Uri.fromFile(picture));
    }

    private static void assertSharesPicture(Intent chooser)
    {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The stream sits on the inner send intent, not on the chooser.
        Uri stream = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.toString().startsWith("content://com.Example.threedframemaker.provider/"));
        // The content Uri keeps the file's own name at its end.
        assertTrue(stream.toString().endsWith("/frame.jpg"));
    }

    private static String sharedTo(Save save, int button)
    {
        save.findViewById(button).performClick();
        Intent chooser = shadowOf(save).getNextStartedActivity();
        assertSharesPicture(chooser);
        // The inner intent is explicit, so its package tells which share target the button chose.
        return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getComponent().getPackageName();
    }

    @Test
    public void picturePreviewAndShareButtonsWithKnownAppsFirst()
    {
        // Registered in an order that puts the two known packages neither first nor side by side,
        // so the button order checked below cannot come from resolver order alone.
        for (String pkg : new String[]{"com.example.notes", "com.whatsapp", "com.example.mail", "com.facebook.katana"})
        {
            ResolveInfo target = new ResolveInfo();
            target.activityInfo = new ActivityInfo();
            target.activityInfo.packageName = pkg;
            target.activityInfo.name = pkg + ".Share";
            target.activityInfo.applicationInfo = new ApplicationInfo();
            target.activityInfo.applicationInfo.packageName = pkg;
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), target);
        }
        Save save = Robolectric.buildActivity(Save.class, intent).setup().get();

        Bitmap preview = ((BitmapDrawable) ((ImageView) save.findViewById(R.id.ivsharephoto)).getDrawable()).getBitmap();
        // A picture 1600 px wide is expected to preview at 400 px.
        assertEquals(400, preview.getWidth());
        assertEquals("Saved Photo", ((TextView) save.findViewById(R.id.toolbar_title)).getText().toString());
        // Without crop extras, the toolbar takes the app colour.
        assertEquals(ContextCompat.getColor(app, R.color.appcolor), ((ColorDrawable) save.findViewById(R.id.toolbar).getBackground()).getColor());

        // The first two buttons take the two known packages in a fixed order, and the third takes
        // the first other target in resolver order.
        assertEquals("com.facebook.katana", sharedTo(save, R.id.ivshare1));
        assertEquals("com.whatsapp", sharedTo(save, R.id.ivshare2));
        assertEquals("com.example.notes", sharedTo(save, R.id.ivshare3));
        save.findViewById(R.id.ivsharemore).performClick();
        Intent chooser = shadowOf(save).getNextStartedActivity();
        assertSharesPicture(chooser);
        // The more button's chooser carries FLAG_ACTIVITY_NEW_TASK.
        assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        shadowOf(save).clickMenuItem(android.R.id.home);
        // Home in the toolbar finishes Save.
        assertTrue(save.isFinishing());
    }

    @Test
    public void toolbarTakesCropExtras()
    {
        // UCrop's toolbar extras set the toolbar colour, the title colour and the title text in
        // place of the defaults.
        intent.putExtra("com.yalantis.ucrop.ToolbarColor", 0xFF112233)
                .putExtra("com.yalantis.ucrop.UcropToolbarWidgetColor", 0xFFEEDDCC)
                .putExtra("com.yalantis.ucrop.UcropToolbarTitleText", "Framed");
        Save save = Robolectric.buildActivity(Save.class, intent).setup().get();
        TextView title = save.findViewById(R.id.toolbar_title);
        assertEquals("Framed", title.getText().toString());
        assertEquals(0xFFEEDDCC, title.getCurrentTextColor());
        assertEquals(0xFF112233, ((ColorDrawable) save.findViewById(R.id.toolbar).getBackground()).getColor());
    }
}
