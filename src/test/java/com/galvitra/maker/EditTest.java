/*
 * Drives Edit under Robolectric, starting from a given cropped JPEG and going through each picker
 * to a save, then checks the written file and the Save launch. MainTest and SaveTest also use the
 * jpeg and forgetProviderPaths helpers. Rows are read through row, which first runs pending
 * main-looper work so the list has bound view holders for its current adapter.
 */
package com.galvitra.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.Example.threedframemaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EditTest
{
    /**
     * Writes a solid-colour JPEG of the given size at quality 100 and returns the same file, ready
     * to use as test input.
     */
    static File jpeg(File file, int width, int height, int color) throws IOException
    {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file))
        {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /**
     * FileProvider keeps its paths per process; each test has its own data dir, so they are
     * read anew.
     */
    static void forgetProviderPaths() throws ReflectiveOperationException
    {
        // Reaches FileProvider's static cache by reflection; clearing it makes the next lookup
        // build paths from this test's directories.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static View row(RecyclerView list, int position)
    {
        // Runs posted layout and bind work; without this, a freshly set adapter has no view holder
        // yet and the lookup returns null.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void framedPictureIsSavedAsJpegAndOpensSave() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        File cropped = jpeg(new File(app.getCacheDir(), "cropped.jpg"), 300, 200, 0xFF00FF00);
        // setup() takes the activity through to resumed and visible, so the area is laid out
        // before save renders it.
        Edit edit = Robolectric.buildActivity(Edit.class, new Intent(app, Edit.class).setData(Uri.fromFile(cropped))).setup().get();
        RecyclerView list = edit.findViewById(R.id.list);

        // Frame: the tapped row is marked selected, the others keep the border.
        row(list, 0).performClick();
        // The test expects the tapped row's background to come from selectedplus and the other
        // rows' from border.
        assertEquals(R.drawable.selectedplus, shadowOf(row(list, 0).findViewById(R.id.rel).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.border, shadowOf(row(list, 1).findViewById(R.id.rel).getBackground()).getCreatedFromResId());
        assertNotNull(((ImageView) edit.findViewById(R.id.frame)).getDrawable());

        edit.findViewById(R.id.btnbackground).performClick();
        // Relies on the third entry of R.array.colors being #F44336; the row 5 tap below relies in
        // the same way on the sixth entry being #4CAF50.
        row(list, 2).performClick();
        View area = edit.findViewById(R.id.area);
        assertEquals(Color.parseColor("#F44336"), ((ColorDrawable) area.getBackground()).getColor());

        TextView caption = edit.findViewById(R.id.caption);
        edit.findViewById(R.id.btnfont).performClick();
        row(list, 1).performClick();
        // Any font loaded from assets differs from Typeface.DEFAULT, so this shows the tap applied
        // one.
        assertNotEquals(Typeface.DEFAULT, caption.getTypeface());
        edit.findViewById(R.id.btncolour).performClick();
        row(list, 5).performClick();
        assertEquals(Color.parseColor("#4CAF50"), caption.getCurrentTextColor());
        ((EditText) edit.findViewById(R.id.captiontext)).setText("Holiday");
        assertEquals("Holiday", caption.getText().toString());

        edit.findViewById(R.id.btnsave).performClick();
        Intent save = shadowOf(edit).getNextStartedActivity();
        assertEquals(Save.class.getName(), save.getComponent().getClassName());
        // Save must receive a file URI, not a content URI.
        assertEquals("file", save.getData().getScheme());
        File file = new File(save.getData().getPath());
        // The picture lands in the app's external pictures folder.
        assertEquals(edit.getExternalFilesDir(Environment.DIRECTORY_PICTURES), file.getParentFile());
        Bitmap picture = BitmapFactory.decodeFile(file.getPath());
        // The saved picture is exactly the size of the area.
        assertEquals(area.getWidth(), picture.getWidth());
        assertEquals(area.getHeight(), picture.getHeight());
        // The photo shows in the middle of the picture, the frame at its edge.
        int middle = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
        // The limits are loose because the green photo passes through two lossy JPEG encodes, at
        // quality 100 here and 95 in save.
        assertTrue(Color.green(middle) > 240 && Color.red(middle) < 16 && Color.blue(middle) < 16);
        // The corner pixel is expected to be covered by the frame rather than left plain white.
        assertNotEquals(Color.WHITE, picture.getPixel(1, 1));
    }
}
