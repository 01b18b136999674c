/*
 * Checks where the splash screen leads: with Robolectric's default network it starts MainActivity
 * and finishes itself, and once the shadow connectivity manager has no active network, a second
 * launch starts Checkconnection.
 */
package com.altalor.app.Activity;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void opensHomeOnlineAndOfflineScreenOffline() {
        Splash online = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(online).getNextStartedActivity().getComponent().getClassName());
        // isFinishing shows the splash removed itself after starting the home screen.
        assertTrue(online.isFinishing());

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is the offline case, and only activities built after this line see
        // it.
        shadowOf(manager).setActiveNetworkInfo(null);
        Splash offline = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(Checkconnection.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
    }
}
