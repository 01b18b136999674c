/*
 * Checks the city database helper against a fixed list of province strings: getOstan must return
 * exactly this list in this order, and getcity must return a non-empty list for each 1-based
 * index. The list is written as Unicode escapes, so every character, including letters that look
 * alike, must match the database text exactly.
 */
package com.altalor.app.Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class DataBaseCityTest {

    // the case labels of Shop_checkout.mapStateToCode
    private static final List<String> STATES = Arrays.asList(
            "\u0622\u0630\u0631\u0628\u0627\u064a\u062c\u0627\u0646 \u0634\u0631\u0642\u064a",
            "\u0622\u0630\u0631\u0628\u0627\u064a\u062c\u0627\u0646 \u063a\u0631\u0628\u064a",
            "\u0627\u0631\u062f\u0628\u064a\u0644",
            "\u0627\u0635\u0641\u0647\u0627\u0646",
            "\u0627\u0644\u0628\u0631\u0632",
            "\u0627\u064a\u0644\u0627\u0645",
            "\u0628\u0648\u0634\u0647\u0631",
            "\u062a\u0647\u0631\u0627\u0646",
            "\u062e\u0631\u0627\u0633\u0627\u0646 \u0631\u0636\u0648\u064a",
            "\u062e\u0631\u0627\u0633\u0627\u0646 \u0634\u0645\u0627\u0644\u064a",
            "\u062e\u0631\u0627\u0633\u0627\u0646 \u062c\u0646\u0648\u0628\u064a",
            "\u062e\u0648\u0632\u0633\u062a\u0627\u0646",
            "\u0632\u0646\u062c\u0627\u0646",
            "\u0633\u0645\u0646\u0627\u0646",
            "\u0633\u064a\u0633\u062a\u0627\u0646 \u0648 \u0628\u0644\u0648\u0686\u0633\u062a\u0627\u0646",
            "\u0641\u0627\u0631\u0633",
            "\u0642\u0632\u0648\u06cc\u0646",
            "\u0642\u0645",
            "\u0643\u0631\u062f\u0633\u062a\u0627\u0646",
            "\u06a9\u0631\u0645\u0627\u0646",
            "\u0643\u0631\u0645\u0627\u0646\u0634\u0627\u0647",
            "\u0643\u0647\u0643\u064a\u0644\u0648\u064a\u0647 \u0648 \u0628\u0648\u064a\u0631\u0627\u062d\u0645\u062f",
            "\u06af\u0644\u0633\u062a\u0627\u0646",
            "\u06af\u06cc\u0644\u0627\u0646",
            "\u0644\u0631\u0633\u062a\u0627\u0646",
            "\u0645\u0627\u0632\u0646\u062f\u0631\u0627\u0646",
            "\u0645\u0631\u0643\u0632\u064a",
            "\u0647\u0631\u0645\u0632\u06af\u0627\u0646",
            "\u0647\u0645\u062f\u0627\u0646",
            "\u06cc\u0632\u062f",
            "\u0686\u0647\u0627\u0631\u0645\u062d\u0627\u0644 \u0628\u062e\u062a\u064a\u0627\u0631\u064a");

    @Test
    public void everyProvinceMatchesACheckoutStateAndHasCities() {
        DataBaseCity cityDb = new DataBaseCity(RuntimeEnvironment.getApplication());
        // List equality compares size, order and each string, so a missing, extra or reordered
        // province fails here.
        assertEquals(STATES, cityDb.getOstan());
        // Indices run from 1 to the list size, so the province at list position i - 1 is looked up
        // as getcity(i); with 31 entries that is getcity(1) through getcity(31).
        for (int i = 1; i <= STATES.size(); i++) {
            // The province string is the failure message, so a failing index names the province
            // that has no cities.
            assertFalse(STATES.get(i - 1), cityDb.getcity(i).isEmpty());
        }
    }
}
