/*
 * Drives MainActivity and Checkconnection under Robolectric against the network backend the tests
 * reach. It checks which screen each control starts. Every case builds a fresh MainActivity
 * through home() and waits for Volley answers with Site.until. Site.next takes the next started
 * Intent off Robolectric's queue, so each click that opens a screen is followed by one next call.
 * The drawer test depends on order: before Site.login every account item leads to Login, and after
 * login and after seeding a cart item the screen is rebuilt so that the items and badges reflect
 * the account.
 */
package com.altalor.app.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altalor.app.Dialog.Popupads;
import com.altalor.app.Dialog.Rateapp;
import com.altalor.app.Helper.BadgeView;
import com.altalor.app.R;
import com.daimajia.slider.library.SliderLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Any RuntimeException from getCurrentSlider counts as no slide loaded yet, so a poll in until
     * keeps waiting instead of failing the test.
     */
    static boolean slides(SliderLayout slider) {
        try {
            return slider.getCurrentSlider() != null;
        } catch (RuntimeException empty) {
            return false;
        }
    }

    /**
     * Walks the tree depth-first and collects the text of every visible BadgeView that has a
     * parent. A BadgeView's children are not searched. The same list is returned, so each poll
     * passes in a fresh one.
     */
    static List<String> badges(View view, List<String> found) {
        if (view instanceof BadgeView && view.getParent() != null && view.getVisibility() == View.VISIBLE) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) badges(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    @Test
    public void offlineScreenOpensTheToolbox() {
        Checkconnection offline = Robolectric.buildActivity(Checkconnection.class).setup().get();
        offline.findViewById(R.id.toolbox).performClick();
        // The toolbox button on the offline screen must start Main_toolbox.
        assertEquals("Main_toolbox", Site.next(offline));
    }

    @Test
    public void homeShowsSliderAndPostsOpensSectionsAndAsksOnce() throws Exception {
        MainActivity home = home();
        // The ad dialog opens during setup, so before any click it is the latest dialog.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof Popupads);
        RecyclerView posts = home.findViewById(R.id.recycler_posts);
        SliderLayout slider = home.findViewById(R.id.slider);
        TextView adTitle = popup.findViewById(R.id.title_ads);
        // Waits until ten post rows, a slide and the ad title are all present, because the three
        // requests can finish in any order.
        Site.until(() -> Site.count(posts) == 10 && slides(slider) && adTitle.getText().toString().equals("دوره جدید PLC"));
        // Pairs of a button id name and the expected screen name. The loop steps by 2, so an entry
        // added without its partner would shift every later pair.
        String[] sections = {"btn_sanaye", "Sanaye_post", "btn_sayer", "Sayer_post", "btn_shahrsazi", "Shahrsazi_post",
                "btn_bargh", "Bargh_post", "btn_computer", "Computer_post", "btn_keshavarzi", "Keshavarzi_post",
                "btn_khabar", "Khabar_post", "btn_mekanik", "Mekanik_post", "btn_memari", "Memari_post",
                "btn_modiriat", "Modiriat_post", "btn_mohandesi", "Mohandesi_post", "btn_mshimi", "Mshimi_post",
                "btn_narmafzar", "Narmafzar_post", "btn_omran", "Omran_post", "btn_paye", "Paye_post", "btn_majalat", "Majalat",
                "btn_translate", "Send_translate", "btn_toolbox", "Main_toolbox", "btn_joblist", "Joblist",
                "btn_video", "Video_categories", "btn_shop", "Shop_category", "btn_shop_doreh", "Shop_category_doreh",
                "btn_charge", "Charge_direct"};
        for (int i = 0; i < sections.length; i += 2) {
            // Ids are looked up by name, so one loop covers every section button.
            home.findViewById(home.getResources().getIdentifier(sections[i], "id", home.getPackageName())).performClick();
            assertEquals(sections[i + 1], Site.next(home));
        }

        popup.findViewById(R.id.cancel_ads).performClick();
        // Once the ad is dismissed, a second MainActivity must show no new dialog, so the count of
        // shown dialogs stays the same.
        int shown = ShadowDialog.getShownDialogs().size();
        MainActivity again = home();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // The first back press shows Rateapp instead of leaving. After cancelling it, a second
        // back press finishes the activity.
        again.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof Rateapp);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_rate).performClick();
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    static MainActivity search(String word) {
        MainActivity home = home();
        EditText box = home.findViewById(R.id.editsearch);
        box.setText(word);
        // Fires the search action as the keyboard would, so the editor-action listener runs the
        // query.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return home;
    }

    @Test
    public void siteSearchFillsTheThreeGridsOrSaysNothingFound() throws Exception {
        MainActivity home = search("سازه");
        RecyclerView posts = home.findViewById(R.id.recycler_searchpost);
        RecyclerView products = home.findViewById(R.id.recycler_searchproduct);
        RecyclerView videos = home.findViewById(R.id.recycler_searchvideo);
        // This word matches exactly one post, one product and one video.
        Site.until(() -> Site.count(posts) == 1 && Site.count(products) == 1 && Site.count(videos) == 1);

        // a word that only a product matches
        MainActivity shop = search("کولیس");
        RecyclerView found = shop.findViewById(R.id.recycler_searchproduct);
        Site.until(() -> Site.count(found) == 1);
        // The nothing-found text stays hidden when only the product grid has a result.
        assertEquals(View.GONE, shop.findViewById(R.id.txt_resultsearch).getVisibility());

        MainActivity other = search("zzzz");
        // The progress view hiding marks the end of the search, so the empty message is checked
        // only after that.
        Site.until(() -> other.findViewById(R.id.progress_search).getVisibility() == View.GONE);
        TextView empty = other.findViewById(R.id.txt_resultsearch);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("نتیجه ای یافت نشد.", empty.getText().toString());
    }

    @Test
    public void drawerAndBottomBarOpenTheirScreensAndLogoutClearsTheLogin() throws Exception {
        MainActivity home = home();
        NavigationView drawer = home.findViewById(R.id.nav_view);
        BottomNavigationView bottom = home.findViewById(R.id.bottom_nav);
        // While logged out, each account item in the drawer and bottom bar must start Login.
        for (int id : new int[]{R.id.menu_panel, R.id.menu_orders, R.id.menu_nogram}) {
            drawer.getMenu().performIdentifierAction(id, 0);
            assertEquals("Login", Site.next(home));
        }
        for (int id : new int[]{R.id.item_user, R.id.item_gallery, R.id.item_notif, R.id.item_cart}) {
            bottom.getMenu().performIdentifierAction(id, 0);
            assertEquals("Login", Site.next(home));
        }

        // Logs in through shared state alone. The reads then add product 5001 to user 2's cart
        // directly on the server and fetch the cart and club counts that the badges should show.
        Site.login();
        Site.read("https://portal.example/app/profile/addcart.php?check=add&user=2&product=5001&count=1&catid=");
        String cart = new org.json.JSONArray(Site.read("https://portal.example/app/profile/getcount.php?user=2")).getJSONObject(0).getString("count");
        String club = Site.read("https://portal.example/app/club/getcounts.php?userid=2");
        // Rebuilt after login so that the new screen starts logged in.
        home = home();
        drawer = home.findViewById(R.id.nav_view);
        BottomNavigationView bar = home.findViewById(R.id.bottom_nav);
        String[][] items = {{"menu_panel", "Userinfo"}, {"menu_orders", "Shop_orderlist"}, {"menu_nogram", "Nogram_profile"},
                {"menu_video", "Send_video"}, {"menu_article", "Send_article"}, {"menu_about", "About_us"}, {"menu_contact", "Contact_us"},
                {"item_user", "Nogram_profile"}, {"item_gallery", "Nogram_images"}, {"item_notif", "Nogram_notif"}, {"item_cart", "Shop_cart"}};
        // The item name doubles as the assertion message. Names starting with menu go to the
        // drawer, and the rest go to the bottom bar.
        for (String[] item : items) {
            int id = home.getResources().getIdentifier(item[0], "id", home.getPackageName());
            (item[0].startsWith("menu") ? drawer.getMenu() : bar.getMenu()).performIdentifierAction(id, 0);
            assertEquals(item[0], item[1], Site.next(home));
        }
        drawer.getMenu().performIdentifierAction(R.id.menu_shareapp, 0);
        // Sharing the app opens a chooser rather than a named screen, so the test checks the
        // Intent action.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivity().getAction());
        // The cart count must appear as a badge. The club count is required only when it is not
        // "0".
        Site.until(() -> badges(bar, new ArrayList<>()).contains(cart) && (club.equals("0") || badges(bar, new ArrayList<>()).contains(club)));

        // Logout must restart MainActivity and clear both the token in preferences and the user id
        // in Hawk.
        drawer.getMenu().performIdentifierAction(R.id.logout, 0);
        assertEquals("MainActivity", Site.next(home));
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("info", Context.MODE_PRIVATE).getString("token", null));
        assertNull(Hawk.get("userid"));
    }
}
