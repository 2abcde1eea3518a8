/*
 * Turns each incoming Firebase message into one high-priority notification that opens the splash
 * screen when tapped. onMessageReceived passes the message's data map, as text, to
 * showNotification. showNotification creates the channel on Android O and later, builds the
 * notification with a large picture and the default sound, and posts it. Any failure is printed
 * and swallowed, so a bad message never stops the service.
 */
package s.hd_live_wallpaper.cell_phone_location_tracker;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Fixed notification id and PendingIntent request code. Each new message therefore replaces
     * the previous notification instead of stacking.
     */
    int notificationId = 1;
    NotificationCompat.Builder notificationBuilder;
    /**
     * Used as the channel id, its name and its description.
     */
    String channelId = "Mobile Location Tracker";
    NotificationManager notificationManager;

    private void showNotification(Context context, String messageBody) {
        try {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationBuilder = new NotificationCompat.Builder(context, channelId);

            Bitmap bm = BitmapFactory.decodeResource(context.getResources(),
                    R.mipmap.cell);

            NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
            style = style.bigPicture(bm);

            // Channels exist only from Android O. Creating a channel whose id already exists does
            // not reset its importance, lights or vibration, so later changes here do not reach
            // users who already have the channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_MAX;

                NotificationChannel mChannel =
                        new NotificationChannel(channelId, channelId, importance);
                // Configure the notification channel.
                mChannel.setDescription(channelId);
                mChannel.enableLights(true);

                // Sets the notification light color for notifications posted to this
                // channel, if the device supports this feature.
                mChannel.setLightColor(Color.RED);

                // The pattern is no initial delay, vibrate 1000 ms, pause 500 ms, vibrate 1000 ms.
                mChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                mChannel.enableVibration(true);

                notificationManager.createNotificationChannel(mChannel);
            }
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.cell));


            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationBuilder.setSmallIcon(R.mipmap.cell);
            } else {
                notificationBuilder.setSmallIcon(R.mipmap.cell);
            }

            // Reads the title through the service's own getString rather than the context
            // argument; both refer to this service when called from onMessageReceived.
            notificationBuilder.setContentTitle(getString(R.string.app_name));
            notificationBuilder.setStyle(style);
            // The body is the data map's toString, for example {title=Hi, body=Test} for a message
            // with two data keys.
            notificationBuilder.setContentText(messageBody);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setSound(defaultSoundUri);


            Intent notificationIntent = new Intent(getApplicationContext(), SplashScreenActivity.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // NEW_TASK is required to start an activity from a service context. CLEAR_TOP with
            // SINGLE_TOP reuses an existing splash screen instead of stacking another.
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingNotificationIntent = PendingIntent.getActivity(context, notificationId, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            notificationBuilder.setContentIntent(pendingNotificationIntent);


            notificationManager.notify(notificationId, notificationBuilder.build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            showNotification(this, remoteMessage.getData().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
