/*
 * Walks the magazine hub. Every card click must start the activity named in the table, six
 * magazine lists must show issues, and two reader screens must load an https page. The Kahroba
 * list opens an issue whose URL reaches both Kahroba_majale's title and its WebView. The last
 * click checks the list's send-article link.
 */
package com.altalor.app.Majaleh;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altalor.app.Activity.Site;
import com.altalor.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MajalehTest {

    @Test
    public void magazinesOpenTheirIssuesAndTheReader() throws Exception {
        Majalat hub = Robolectric.buildActivity(Majalat.class).setup().get();
        String[][] cards = {{"kahroba", "Kahroba"}, {"harekat", "Harekat"}, {"kaizen", "Kaizen"}, {"shahrandishaan", "Shahrandishaan"},
                {"mehraz", "Mehraz"}, {"arsh", "Arsh"}, {"firoozeh", "Firoozeh"}, {"nokimia", "Nokimia"}, {"rang", "Rang"}};
        for (String[] card : cards) {
            // Card view ids are looked up by name at run time, so the first string of each row
            // must match a layout id exactly.
            hub.findViewById(hub.getResources().getIdentifier(card[0], "id", hub.getPackageName())).performClick();
            assertEquals(card[1], Site.next(hub));
        }
        for (Class<? extends Activity> list : java.util.List.of(Harekat.class, Kaizen.class, Shahrandishaan.class, Mehraz.class, Arsh.class, Firoozeh.class)) {
            RecyclerView issues = Robolectric.buildActivity(list).setup().get().findViewById(R.id.recyclermajale);
            // These lists are counted right after setup, with no waiting, so they must already
            // have rows at that point.
            assertTrue(list.getSimpleName(), Site.count(issues) > 0);
        }
        for (Class<? extends Activity> reader : java.util.List.of(Nokimia.class, Rang.class)) {
            WebView page = Robolectric.buildActivity(reader).setup().get().findViewById(R.id.webview);
            assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://"));
        }

        Kahroba kahroba = Robolectric.buildActivity(Kahroba.class).setup().get();
        RecyclerView issues = kahroba.findViewById(R.id.recyclermajale);
        Site.until(() -> Site.count(issues) == 2);
        Site.row(issues, 0).performClick();
        // The intent is taken from the application's shadow, where an activity started from the
        // application context is recorded.
        Intent issue = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://www.publisher.example/majaleh/bargh/2/", issue.getStringExtra("url"));
        Kahroba_majale reader = Robolectric.buildActivity(Kahroba_majale.class, issue).setup().get();
        // The reader builds its title from the issue label and the kahroba string resource.
        assertEquals("شماره دوم " + reader.getString(R.string.kahroba), ((TextView) reader.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("https://www.publisher.example/majaleh/bargh/2/", shadowOf((WebView) reader.findViewById(R.id.webview)).getLastLoadedUrl());

        kahroba.findViewById(R.id.send_article).performClick();
        assertEquals("Send_kahroba", Site.next(kahroba));
    }
}
