/*
 * Watches for the broadcast sent when system dialogs close and turns its reason extra into
 * SystemKeyListener calls. The constructor sets only context and a filter matching
 * ACTION_CLOSE_SYSTEM_DIALOGS, while listener and receiver start null. No callback can arrive
 * until a DialogReceiver is registered with that filter and a listener is set.
 */
package app.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class SystemDialogWatcher {
    public Context context;
    public IntentFilter filter;
    public SystemKeyListener listener;
    public DialogReceiver receiver;

    // Reports Home and Recent Apps presses to the listener
    public class DialogReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                // Broadcasts with no reason, with a null listener, or with any reason other than
                // homekey and recentapps call nothing.
                if (reason != null) {
                    Log.e("hg", "action:" + action + ",reason:" + reason);
                    if (SystemDialogWatcher.this.listener != null) {
                        if (reason.equals("homekey")) {
                            SystemDialogWatcher.this.listener.onHomeKey();
                        } else if (reason.equals("recentapps")) {
                            SystemDialogWatcher.this.listener.onRecentApps();
                        }
                    }
                }
            }
        }
    }

    public SystemDialogWatcher(Context context) {
        this.context = context;
        this.filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }
}
