/*
 * A Robolectric test that hands a data-only message to MyFirebaseMessagingService and reads the
 * posted notification back from the shadow NotificationManager.
 */
package s.hd_live_wallpaper.cell_phone_location_tracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    // A push message becomes a notification with title, text and a tap that opens the splash screen.
    @Test
    public void messageBecomesNotificationOpeningSplash() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The message carries only one data pair, so the notification text asserted below is the
        // data map's string form.
        service.onMessageReceived(new RemoteMessage.Builder("to").addData("offer", "new maps").build());

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted for one message.
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Location Tracker", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("{offer=new maps}", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The content intent's saved intent shows where a tap leads.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), tap.getComponent().getClassName());
    }
}
