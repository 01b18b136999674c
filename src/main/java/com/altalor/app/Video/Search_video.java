/*
 * Lets the user search videos by typed or spoken text. The keyboard search action and a speech
 * recognition result both build an Api_search_video for the query, then call
 * GetSearchinformation(1) and checkscroll on it. The volley queue, results RecyclerView, progress
 * wheel and result TextView are obtained once in onCreate and handed to each new search object.
 */
package com.altalor.app.Video;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.altalor.app.Helper.Check_internet;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.R;
import com.altalor.app.Video.Api.Api_search_video;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;

public class Search_video extends AppCompatActivity {
    ImageView iconback, iconmic;
    EditText editsearch;
    TextView txt_resultsearch;
    ProgressWheel progresswheel;
    RecyclerView recyclersearch;
    Api_search_video api_search_video;
    /**
     * Obtained once from Request_volly.getinstans with the application context, and passed to
     * every search object this activity builds.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_search_video);
        iconback = findViewById(R.id.iconback);
        iconmic = findViewById(R.id.iconmic);
        editsearch = findViewById(R.id.editsearch);
        txt_resultsearch = findViewById(R.id.txt_resultsearch);
        recyclersearch = (RecyclerView) findViewById(R.id.recyclersearch);
        progresswheel = (ProgressWheel) findViewById(R.id.progress_search);
        requestQueue = Request_volly.getinstans(getApplicationContext());
        // The wheel starts hidden before any search has run.
        progresswheel.setVisibility(View.GONE);
        new Check_internet(this);

        //.........................event click back
        iconback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //................................search action on keyboard
        editsearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; for any other action false is returned, so
                // the editor's default handling still applies.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String Value = editsearch.getText().toString();
                    // An empty query shows a toast and sends nothing; whitespace-only text is not
                    // empty and is searched as typed.
                    if (Value.isEmpty()) {
                        Toast.makeText(Search_video.this, getResources().getString(R.string.enter_search_word), Toast.LENGTH_SHORT).show();
                    } else {
                        //.........................api code
                        api_search_video = new Api_search_video(Search_video.this, recyclersearch, requestQueue, progresswheel, txt_resultsearch, Value);
                        api_search_video.GetSearchinformation(1);
                        api_search_video.checkscroll();
                    }
                    handled = true;
                }
                return handled;
            }
        });

        //............................clik icon access voice
        iconmic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks a speech recognizer for free-form text in the "fa" language tag, with both
                // silence-length extras set to 10000 ms; the result comes back to onActivityResult
                // under request code 1.
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fa");
                //..........................time answer
                intent.putExtra("android.speech.extras.SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS", 10000);
                intent.putExtra("android.speech.extras.SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS", 10000);
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getResources().getString(R.string.please_talk));
                try {
                    // If no installed app can handle the recognition intent, the exception is
                    // caught and a toast is shown instead.
                    startActivityForResult(intent, 1);
                } catch (Exception e) {
                    Toast.makeText(Search_video.this,
                            "گوشی شما این مورد را پشتیبانی نمی کند", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Matches the request code passed with the speech intent.
            case 1: {
                // A cancelled or failed recognition, or one returning no data, leaves the field
                // and the results unchanged.
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Only the first candidate is used; the recognizer lists its candidates best
                    // first. The text is then placed in the field and searched the same way as a
                    // typed query.
                    String data1 = String.valueOf(result.get(0));
                    editsearch.setText(data1);
                    //.........................api code
                    api_search_video = new Api_search_video(Search_video.this, recyclersearch, requestQueue, progresswheel, txt_resultsearch, data1);
                    api_search_video.GetSearchinformation(1);
                    api_search_video.checkscroll();
                }
                break;
            }

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
