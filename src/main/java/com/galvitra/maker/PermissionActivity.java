/*
 * Base activity that asks for one runtime permission at a time, explaining first in a dialog when
 * the system reports the permission was refused before. The dialog is dismissed when the activity
 * stops.
 */
package com.galvitra.maker;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.Example.threedframemaker.R;

public class PermissionActivity extends AppCompatActivity
{
    /**
     * Only the most recently shown dialog is kept, for onStop to dismiss.
     */
    private AlertDialog dialog;

    protected void requestPermissionWithRationale(final String perm, String rationale, final int requestCode)
    {
        // True when the user refused this permission earlier. In that case the request waits until
        // the user presses OK in the dialog.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, perm))
        {
            // Explain why the permission is needed before asking for it again
            showDialog(getString(R.string.permission_title_rationale), rationale, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialogInterface, int i)
                {
                    // Pressing the negative button has no listener, so no request is made and no
                    // permission result callback follows.
                    ActivityCompat.requestPermissions(PermissionActivity.this, new String[]{perm}, requestCode);
                }
            }, getString(R.string.label_ok), null, getString(R.string.label_cancel));
        }
        else
        {
            ActivityCompat.requestPermissions(this, new String[]{perm}, requestCode);
        }
    }

    protected void showDialog(String title, String msg, DialogInterface.OnClickListener onPositive, String labelPositive, DialogInterface.OnClickListener onNegative, String labelNegative)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(labelPositive, onPositive);
        builder.setNegativeButton(labelNegative, onNegative);
        dialog = builder.show();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Dismissing on stop keeps the dialog from outliving the activity's window.
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
    }
}
