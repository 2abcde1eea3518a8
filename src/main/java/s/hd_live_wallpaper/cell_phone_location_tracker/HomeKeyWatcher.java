/*
 * Turns the system's close-system-dialogs broadcast into Home and Recent Apps callbacks.
 * setListener must come before register, because the receiver is created only in setListener, and
 * register and unregister do nothing while it is null. unregisterReceiver throws if the receiver
 * was never registered, so unregister belongs after a matching register.
 */
package s.hd_live_wallpaper.cell_phone_location_tracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class HomeKeyWatcher {
    private final Context context;
    private final IntentFilter intentFilter;
    private HomeKeyListener listener;
    private CloseDialogReceiver receiver;

    HomeKeyWatcher(Context context) {
        this.context = context;
        intentFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
    }

    public void setListener(HomeKeyListener listener) {
        this.listener = listener;
        // Each call replaces the receiver, so set the listener once, before register; otherwise
        // unregister targets a receiver that was never registered.
        this.receiver = new CloseDialogReceiver();

    }

    public void register() {
        if (receiver != null) context.registerReceiver(receiver, intentFilter);

    }

    public void unregister() {
        if (receiver != null) context.unregisterReceiver(receiver);
    }

    /**
     * Both default bodies throw, so a listener must override each method the broadcast can
     * trigger.
     */
    public static class HomeKeyListener {
        public void onHomeKey(){throw null;}

        public void onRecentApps() {throw null;}
    }

    class CloseDialogReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                // The reason extra tells what closed the dialogs. A missing extra, or a reason
                // other than homekey or recentapps, triggers no callback.
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    Log.e("hg", "action:" + action + ",reason:" + reason);
                    if (listener != null) {
                        if (reason.equals("homekey"))
                            listener.onHomeKey();
                        else if (reason.equals("recentapps"))
                            listener.onRecentApps();
                    }
                }
            }
        }
    }
}
