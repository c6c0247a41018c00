/*
 * Starts whatever activity the manifest's launch intent names, prints its visible view tree and
 * checks the title, three button labels and the banner container. print walks the tree depth first
 * and stops at any view that is not VISIBLE, so nothing inside a hidden container is printed.
 */
package com.galvitra.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the manifest's launcher activity as the platform would and prints what its screen shows
 * (README's start command runs this test alone).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
    @Test
    public void launcherShowsTitleButtonsAndHiddenBanner() throws Exception
    {
        Context app = RuntimeEnvironment.getApplication();
        // The application object must be Apps.
        assertTrue(app instanceof Apps);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is read from the resolved intent rather than named, so the test
        // follows the manifest.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        StringBuilder screen = new StringBuilder();
        print(activity.getWindow().getDecorView(), screen);
        System.out.println("Screen of " + launcher.getName() + ":\n" + screen);

        TextView title = activity.findViewById(com.Example.threedframemaker.R.id.appname);
        assertEquals("3D Frame Maker", title.getText().toString());
        // A non-default typeface shows that a font was applied to the title.
        assertNotEquals(Typeface.DEFAULT, title.getTypeface());
        // Each printed text ends with a newline, so this matches a text that ends with the label.
        assertTrue(screen.toString().contains("Gallery\n"));
        assertTrue(screen.toString().contains("Camera\n"));
        assertTrue(screen.toString().contains("More apps\n"));
        // The banner is added to its container, which stays hidden while no ad has loaded.
        ViewGroup banner = activity.findViewById(com.Example.threedframemaker.R.id.native1);
        // The banner container stays GONE while no ad has loaded.
        assertEquals(View.GONE, banner.getVisibility());
        // One child shows the banner view was added even though nothing loaded.
        assertEquals(1, banner.getChildCount());
    }

    private static void print(View view, StringBuilder out)
    {
        // A hidden view's whole subtree is skipped, so the banner's child never appears in the
        // print.
        if (view.getVisibility() != View.VISIBLE)
        {
            return;
        }
        if (view instanceof TextView)
        {
            out.append("text: ").append(((TextView) view).getText()).append('\n');
        }
        else if (view.getId() != View.NO_ID && view.getResources() != null)
        {
            // Views without text are listed only when they have an id, by class name and resource
            // entry name.
            out.append(view.getClass().getSimpleName()).append(' ').append(view.getResources().getResourceEntryName(view.getId())).append('\n');
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
