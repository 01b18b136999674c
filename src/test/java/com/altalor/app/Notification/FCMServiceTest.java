/*
 * Feeds a push straight into FCMService.onMessageReceived and checks that the posted notification
 * shows the push body and opens MainActivity when tapped.
 */
package com.altalor.app.Notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.altalor.app.Activity.MainActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FCMServiceTest {

    @Test
    public void pushMessagePostsANotificationThatOpensHome() {
        Bundle push = new Bundle();
        push.putString("gcm.n.e", "1");
        push.putString("gcm.n.body", "دوره جدید منتشر شد");
        // RemoteMessage reads its notification fields from these gcm.n. keys, so the body arrives
        // as a delivered push's would; setupService creates the service before the call.
        Robolectric.setupService(FCMService.class).onMessageReceived(new RemoteMessage(push));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first posted notification, so the test expects this push to be the only one
        // posted.
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("دوره جدید منتشر شد", shadowOf(posted).getContentText().toString());
        // getSavedIntent recovers the Intent wrapped in the PendingIntent, and its target class
        // must be MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
