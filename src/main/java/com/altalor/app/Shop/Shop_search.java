/*
 * Searches the shop from typed or spoken text and shows the matches in a two-column grid. Pressing
 * the keyboard's search action, or receiving a speech result, calls startSearch. startSearch
 * encodes the query into a search URL, asks Api_shop_scroll for page 1, then watches the list's
 * adapter and shows a no-result message if it ends up empty. The voice path starts the system
 * recognizer with request code 1 and reads its first result back in onActivityResult.
 */
package com.altalor.app.Shop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.altalor.app.Helper.Check_internet;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.R;
import com.altalor.app.Shop.Api.Api_shop_scroll;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;

/**
 * Product search. A typed or spoken query fills a two-column grid of matching products.
 */
public class Shop_search extends AppCompatActivity implements Base_url {
    ImageView iconback, iconmic;
    EditText searchtxt;
    TextView txtresultbox;
    RecyclerView recyclerView;
    ProgressWheel progressWheel;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_activity_shop_search);
        iconback = findViewById(R.id.iconback);
        iconmic = findViewById(R.id.iconmic);
        searchtxt = findViewById(R.id.editsearch);
        txtresultbox = findViewById(R.id.txt_resultsearch);
        recyclerView = findViewById(R.id.recyclersearch);
        progressWheel = findViewById(R.id.progress_search);
        // The app-wide queue from Request_volly, passed on to Api_shop_scroll for each search.
        requestQueue = Request_volly.getinstans(getApplicationContext());
        // Stays hidden until a search starts.
        progressWheel.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        // Constructed only for its side effects; the instance is not kept.
        new Check_internet(this);
        iconback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        searchtxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search action is consumed (true). Other actions return false so the
                // editor handles them. An empty query shows a toast and sends no request.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchtxt.getText().toString().isEmpty()) {
                        Toast.makeText(Shop_search.this, getResources().getString(R.string.enter_search_word), Toast.LENGTH_SHORT).show();
                    } else {
                        startSearch(searchtxt.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });

        iconmic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                // Asks for Persian recognition with the free-form language model.
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fa");
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getResources().getString(R.string.please_talk));
                try {
                    // Request code 1 must match the check in onActivityResult. The catch covers
                    // devices with no speech recognizer, where starting the intent throws.
                    startActivityForResult(intent, 1);
                } catch (Exception e) {
                    Toast.makeText(Shop_search.this, "گوشی شما این مورد را پشتیبانی نمی کند", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * One page of results; the empty text shows when the answer holds no product.
     */
    void startSearch(String query) {
        // Hides an earlier no-result message before the new search starts.
        txtresultbox.setVisibility(View.GONE);
        // The query is percent-encoded by Uri.encode and followed by "&page=". For example, "a b"
        // becomes url_shop_search + "a%20b&page=".
        new Api_shop_scroll(this, recyclerView, progressWheel, requestQueue, url_shop_search + Uri.encode(query) + "&page=").server_connect(1);
        // Expects the list to have an adapter once the line above has run. If it has none,
        // getAdapter returns null and the next line throws.
        final RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Each search registers one more observer. Only onChanged is overridden, so only full
        // data-set changes trigger the check, and this observer never hides the message again once
        // it is shown.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (adapter.getItemCount() == 0) {
                    txtresultbox.setVisibility(View.VISIBLE);
                    txtresultbox.setText("نتیجه ای یافت نشد.");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the recognizer returns without a result. The check also requires
        // RESULT_OK and request code 1.
        if (data != null && resultCode == RESULT_OK && requestCode == 1) {
            ArrayList<String> search_txt = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // Recognizer results are ordered by confidence, so index 0 is the best guess. It is
            // shown in the box and searched the same way as typed input.
            searchtxt.setText(search_txt.get(0));
            startSearch(search_txt.get(0));
        }
    }
}
