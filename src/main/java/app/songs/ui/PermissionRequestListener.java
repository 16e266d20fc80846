/*
 * A dialog button handler that, on any button click, asks the system for the single permission
 * named at construction, using request code 123, the value the permission result callback receives
 * back. The context is cast to Activity for the request, so a context that is not an Activity
 * throws ClassCastException.
 */
package app.songs.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import talvano.magimagicactivity.mbitAllSongListActivity;

public class PermissionRequestListener implements DialogInterface.OnClickListener {

    public final mbitAllSongListActivity activity;
    public final Context context;
    public final String permissionName;

    public PermissionRequestListener(mbitAllSongListActivity activity,
                                     Context context,
                                     String permissionName) {
        this.activity = activity;
        this.context = context;
        this.permissionName = permissionName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions((Activity) context, new String[]{permissionName}, 123);
    }
}
