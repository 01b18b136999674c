/*
 * Runs one search screen with three inputs: the keyboard search key, the mic icon and the back
 * icon. Typed text goes straight to search(). Voice input goes through the system recognizer and
 * comes back in onActivityResult, which puts the heard text in the box and calls the same
 * search(). All results are shown through Api_search_post in the one RecyclerView.
 */
package com.altalor.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.altalor.app.Api.Api_search_post;
import com.altalor.app.Helper.Check_internet;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;

/**
 * Searches posts by typed text or by Persian voice input, as Video/Search_video does for videos.
 * Each query starts a new result list from page 1.
 */
public class Search_post extends AppCompatActivity {
    /**
     * Read by the editor listener and written with the recognized phrase after voice input.
     */
    EditText editsearch;
    /**
     * Handed to Api_search_post with each query; this class never changes it itself.
     */
    TextView txt_resultsearch;
    ProgressWheel progresswheel;
    RecyclerView recyclersearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_post);
        editsearch = findViewById(R.id.editsearch);
        txt_resultsearch = findViewById(R.id.txt_resultsearch);
        recyclersearch = findViewById(R.id.recyclersearch);
        progresswheel = findViewById(R.id.progress_search);
        // Hidden at start, because nothing is requested until the user submits a query.
        progresswheel.setVisibility(View.GONE);
        new Check_internet(this);

        findViewById(R.id.iconback).setOnClickListener(v -> finish());
        //................................search action on keyboard
        editsearch.setOnEditorActionListener((v, actionId, event) -> {
            // Returning false for any other editor action leaves it to the keyboard.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            // Only an empty box is refused; spaces alone count as a query.
            if (editsearch.getText().toString().isEmpty()) {
                Toast.makeText(Search_post.this, getResources().getString(R.string.enter_search_word), Toast.LENGTH_SHORT).show();
            } else {
                search(editsearch.getText().toString());
            }
            return true;
        });
        //............................voice search
        findViewById(R.id.iconmic).setOnClickListener(v -> {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            // Asks for free-form speech rather than web-search phrasing.
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            // Language tag passed to the recognizer.
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fa");
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getResources().getString(R.string.please_talk));
            try {
                // Request code 1 must match the check in onActivityResult.
                startActivityForResult(intent, 1);
            } catch (Exception e) {
                Toast.makeText(Search_post.this, "گوشی شما این مورد را پشتیبانی نمی کند", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a new Api_search_post per query from the shared views and the app-wide queue;
     * checkscroll is attached only after the first request is sent.
     */
    void search(String query) {
        Api_search_post api_search_post = new Api_search_post(this, recyclersearch, Request_volly.getinstans(this), progresswheel, txt_resultsearch, query);
        api_search_post.GetSearchpost(1);
        api_search_post.checkscroll();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled recognizer returns a result other than RESULT_OK and is ignored, leaving the
        // box unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            // The recognizer orders its candidate phrases by confidence, so index 0 is its best
            // guess.
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // Filling the box first keeps the shown text the same as the query that was sent.
            editsearch.setText(result.get(0));
            search(result.get(0));
        }
    }
}
