/*
 * Lists the comments of one post and lets the user add one. The post id and title arrive as the
 * "idpost" and "title" intent extras. The id goes both to Api_commnet, which also receives the
 * progress wheel and result text view, and to the Sendcomment dialog. The list and its adapter are
 * set up only inside the callback, once the comment data arrives.
 */
package com.altalor.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.altalor.app.Adapter.Adapter_comment;
import com.altalor.app.Api.Api_commnet;
import com.altalor.app.Datamodel.Datamodel_comment;
import com.altalor.app.Dialog.Sendcomment;
import com.altalor.app.Helper.Check_internet;
import com.altalor.app.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

public class Comment extends AppCompatActivity {

    ImageView backButton;
    TextView titleText, resultText;
    ProgressWheel progressWheel;
    RecyclerView commentList;
    Adapter_comment commentAdapter;
    Api_commnet commentApi;
    FloatingActionButton sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);

        backButton = (ImageView) findViewById(R.id.iconback);
        titleText = (TextView) findViewById(R.id.txt_comment_title);
        resultText = (TextView) findViewById(R.id.txt_resultcomment);
        progressWheel = (ProgressWheel) findViewById(R.id.progress_comment);
        sendButton = (FloatingActionButton) findViewById(R.id.floatbutton_comment);
        Check_internet check_internet = new Check_internet(Comment.this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Declared final so the click listener below can read the same intent to pass the post id
        // to the dialog.
        final Intent intent = getIntent();
        titleText.setText(intent.getStringExtra("title"));

        commentApi = new Api_commnet(Comment.this, progressWheel, resultText);
        // Each time this callback runs, the RecyclerView gets a new layout manager and a new
        // adapter holding the delivered list, replacing whatever was shown before.
        commentApi.Api_postcommnet(new Api_commnet.Getcomment_idpost() {
            @Override
            public void Listcomments(List<Datamodel_comment> data) {

                commentList = (RecyclerView) findViewById(R.id.recyclercomment);
                commentList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                commentAdapter = new Adapter_comment(getApplicationContext(), data);
                commentList.setAdapter(commentAdapter);
            }
        }, intent.getStringExtra("idpost"));

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap opens a new Sendcomment dialog, built with this activity and the same
                // post id that was used to load the list.
                Sendcomment sendcomment = new Sendcomment(Comment.this, Comment.this, intent.getStringExtra("idpost"));
                sendcomment.show();
            }
        });


    }
}
