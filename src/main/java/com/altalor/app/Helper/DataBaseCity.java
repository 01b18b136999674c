/*
 * Reads the whole asset file once in the constructor into two lists kept in step: ostan[i] and
 * city[i] come from the same line. Lookups after that only read the lists.
 */
package com.altalor.app.Helper;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Provinces and their cities, read from assets/ostan_city.txt. Each line is
 * province:city،city،... and the province number is its 1-based line number.
 */
public class DataBaseCity {
    private final List<String> ostan = new ArrayList<>();
    private final List<List<String>> city = new ArrayList<>();

    public DataBaseCity(Context context) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open("ostan_city.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line must hold a ':' with the cities after it; the cities are split on the
                // Arabic comma, not ','.
                String[] parts = line.split(":");
                ostan.add(parts[0]);
                // Arrays.asList gives a fixed-size list, so callers cannot add or remove cities.
                city.add(Arrays.asList(parts[1].split("،")));
            }
        } catch (IOException e) {
            // A read failure is only printed; the lists keep whatever lines came before it and may
            // be empty.
            e.printStackTrace();
        }
    }

    public List<String> getOstan() {
        // Returns the list itself, not a copy, so a caller's changes alter it for everyone.
        return ostan;
    }

    /**
     * @param ostanId : province number, 1-based in the order of getOstan
     */
    public List<String> getcity(int ostanId) {
        // ostanId 1 maps to index 0; 0, a negative id or one past getOstan().size() throws
        // IndexOutOfBoundsException.
        return city.get(ostanId - 1);
    }
}
