// Stand-in for the rate-prompt library: counts launches and the days since the first one in
// SharedPreferences and, once both reach the configured numbers, asks once to rate the app.
package launch.prompt.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppPrompt
{
    private static final String LAUNCHES = "launches", FIRST_LAUNCH = "first_launch", ASKED = "asked";
    private static Config config;

    public static class Config
    {
        final int launches, days;

        public Config(int launches, int days)
        {
            this.launches = launches;
            this.days = days;
        }
    }

    public static void init(Config config)
    {
        AppPrompt.config = config;
    }

    public static void registerLaunch(Context context)
    {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit().putInt(LAUNCHES, prefs.getInt(LAUNCHES, 0) + 1);
        if (!prefs.contains(FIRST_LAUNCH))
        {
            editor.putLong(FIRST_LAUNCH, System.currentTimeMillis());
        }
        editor.apply();
    }

    public static void showIfNeeded(final Activity activity)
    {
        SharedPreferences prefs = prefs(activity);
        long days = (System.currentTimeMillis() - prefs.getLong(FIRST_LAUNCH, System.currentTimeMillis())) / 86400000L;
        if (prefs.getBoolean(ASKED, false) || prefs.getInt(LAUNCHES, 0) < config.launches || days < config.days)
        {
            return;
        }
        prefs.edit().putBoolean(ASKED, true).apply();
        new AlertDialog.Builder(activity)
                .setTitle("Enjoying the app?")
                .setMessage("Please take a moment to rate it.")
                .setPositiveButton("Rate now", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }

    private static SharedPreferences prefs(Context context)
    {
        return context.getSharedPreferences("app_prompt", Context.MODE_PRIVATE);
    }
}
