/*
 * Drives the background notification service for user 2 while no chat screen is open. A socket
 * peer first leaves a follow request, then the service is started and must post the follow
 * notification. A second peer's chat message must then both post a message notification and be
 * stored in the local chat database with the sender's name. The shared Nogram helpers log in,
 * create peers and wait on conditions, and tearDown closes whatever they and the service left
 * open.
 */
package com.altalor.app.Nogram;

import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;

import com.altalor.app.Helper.NotifService;
import com.altalor.app.Nogram.Helper.Database_Chat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import static com.altalor.app.Nogram.Nogram.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: with no Nogram screen open, the background service stores and notifies what arrives. */
@RunWith(RobolectricTestRunner.class)
public class NogramServiceTest {

    @After
    public void tearDown() {
        Nogram.close();
    }

    @Test
    public void storesAndNotifiesFollowRequestsAndMessages() throws Exception {
        // reza followed ali while ali was away
        Nogram.Peer reza = new Nogram.Peer("4", "Check_follow");
        // The follow is emitted before login and before the service starts, so the service has to
        // pick it up after it starts rather than watch it arrive.
        reza.socket.emit("Requestfollower", "4", "2");
        reza.socket.emit("Checkfollow", "4", "2");
        until(() -> reza.got("Check_follow"));

        Nogram.login("2", "ali");
        // Robolectric's MediaPlayer shadow needs media info for any data source it is given; this
        // answers every source with a 1000 ms clip and no preparation delay, so a sound the
        // service plays does not fail.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ServiceController<NotifService> controller = Robolectric.buildService(NotifService.class).create().startCommand(0, 0);
        // Registered so that Nogram.close in tearDown also destroys the service, even when an
        // assertion fails before the end of the test.
        Nogram.closers.add(controller::destroy);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        until(() -> shadowOf(manager).getNotification(NotifService.NOTIF_FOLLOW) != null);

        Nogram.Peer sara = new Nogram.Peer("3");
        // A one-element array, because the lambda below can capture only effectively final locals
        // yet must move the next-send deadline forward.
        long[] resend = {0};
        until(() -> {
            // sent again each second, should the service not yet be known to the chat server
            if (System.currentTimeMillis() > resend[0]) {
                // Sets the deadline one second ahead; the same number also goes out as one of the
                // message's fields.
                resend[0] = System.currentTimeMillis() + 1000;
                sara.socket.emit("Sendchat", "2_3", "2024/05/06", "10:00", String.valueOf(resend[0]), "3", "2", "پیام در پس زمینه", null, null, null, null, null, null, "text");
            }
            return shadowOf(manager).getNotification(NotifService.NOTIF_MESSAGE) != null;
        });
        // A fresh Database_Chat over the application reads what the service stored, and moveToLast
        // takes the newest row of the chat with peer 3.
        Cursor c = new Database_Chat(RuntimeEnvironment.getApplication()).get_chat("3");
        c.moveToLast();
        assertEquals("پیام در پس زمینه", c.getString(c.getColumnIndex("message")));
        assertEquals("sara", c.getString(c.getColumnIndex("username")));
        c.close();
        // Undoes the follow made at the start so it does not carry into later runs.
        reza.socket.emit("Deletefollowing", "4", "2");
    }
}
