/*
 * Runs a text search over job posts. The query comes either from the keyboard's search action or
 * from the platform speech recognizer. In both cases a new Api_search_job is built with the list,
 * progress wheel and result label, asked for page 1, and then set up to follow scrolling. The
 * Volley queue is obtained once in onCreate and shared by every search helper created afterwards.
 */
package com.altalor.app.Job;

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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.altalor.app.Helper.Check_internet;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Job.Api.Api_search_job;
import com.altalor.app.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;

public class Search_job extends AppCompatActivity {
    ImageView iconback, iconmic;
    EditText searchtxt;
    TextView txtresultbox;
    RecyclerView recyclerView;
    ProgressWheel progressWheel;
    RequestQueue requestQueue;
    Api_search_job searchhelper;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_activity_search_job);
        iconback = findViewById(R.id.iconback);
        iconmic = findViewById(R.id.iconmic);
        searchtxt = findViewById(R.id.editsearch);
        txtresultbox = findViewById(R.id.txt_resultsearch);
        recyclerView = findViewById(R.id.recyclersearch);
        progressWheel = findViewById(R.id.progress_search);
        requestQueue = Request_volly.getinstans(getApplicationContext());
        // The progress wheel stays hidden until a search is run.
        progressWheel.setVisibility(View.GONE);

        Check_internet internet = new Check_internet(this);
        iconback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        searchtxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the IME search action starts a search; returning false for other actions
                // leaves them to the default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    startSearch();
                    return true;
                }
                return false;
            }
        });
        setupVoiceSearch();
    }

    void startSearch() {
        String searchtextbox = searchtxt.getText().toString();
        // An empty query only shows a toast and sends nothing; whitespace-only text is not empty
        // and is searched as-is.
        if (searchtextbox.isEmpty()) {
            Toast.makeText(this, getResources().getString(R.string.enter_search_word), Toast.LENGTH_SHORT).show();
        } else {
            // Each search replaces the previous helper with a new one, which starts again from
            // page 1 with the new query.
            searchhelper = new Api_search_job(this, recyclerView, requestQueue, progressWheel, txtresultbox, searchtextbox);
            searchhelper.GetSearchinformation(1);
            searchhelper.checkscroll();
        }
    }

    void setupVoiceSearch() {
        iconmic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                String free = RecognizerIntent.LANGUAGE_MODEL_FREE_FORM;
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, free);
                // The recognizer is asked for Persian ("fa") free-form speech, with both
                // silence-length extras set to 10000 ms. Request code 1 identifies the result in
                // onActivityResult.
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fa");
                intent.putExtra("android.speech.extras.SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS", 10000);
                intent.putExtra("android.speech.extras.SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS", 10000);
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getResources().getString(R.string.please_talk));
                try {
                    // If the device has no activity that can handle the recognizer intent, the
                    // exception is caught and a fixed message is shown as a toast.
                    startActivityForResult(intent, 1);
                } catch (Exception e) {
                    Toast.makeText(Search_job.this, "گوشی شما این مورد را پشتیبانی نمی کند", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 1, RESULT_OK and non-null data are handled. The first
        // recognized phrase is written into the search box and searched the same way as typed
        // text.
        if (data != null && resultCode == RESULT_OK && requestCode == 1) {
            ArrayList<String> search_txt = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            String result = String.valueOf(search_txt.get(0));
            searchtxt.setText(result);
            searchhelper = new Api_search_job(Search_job.this, recyclerView, requestQueue, progressWheel, txtresultbox, result);
            searchhelper.GetSearchinformation(1);
            searchhelper.checkscroll();
        }
    }
}
