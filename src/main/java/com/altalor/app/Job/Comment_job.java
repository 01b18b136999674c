/*
 * Screen that lists the comments of one post and offers a button to add a comment. It reads
 * "title" and "idpost" from the launching Intent. It hands "idpost" to Api_commnet_job together
 * with the progress wheel and the result text view, then receives the comment list through the
 * Getcomment_idpost callback. The recycler is wired only inside that callback, so it stays unset
 * until a list arrives.
 */
package com.altalor.app.Job;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.altalor.app.Job.Api.Api_commnet_job;
import com.altalor.app.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

public class Comment_job extends AppCompatActivity {
    ImageView backIcon;
    TextView titleText;
    TextView resultText;
    ProgressWheel progressWheel;
    RecyclerView commentRecycler;
    Api_commnet_job apiComment;
    Adapter_comment_job commentAdapter;
    FloatingActionButton floatButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_activity_comment_job);
        backIcon =(ImageView)findViewById(R.id.iconback);
        titleText =(TextView)findViewById(R.id.txt_comment_title);
        resultText =(TextView)findViewById(R.id.txt_resultcomment);
        progressWheel=(ProgressWheel)findViewById(R.id.progress_comment);
        floatButton=(FloatingActionButton)findViewById(R.id.floatbutton_comment);

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Comment_job.this.finish();
            }
        });

        // Final so that both anonymous listeners below can read the "idpost" extra.
        final Intent intent =getIntent();
        titleText.setText(intent.getStringExtra("title"));

        // The API object gets the progress and result views here, so the callback itself only has
        // to attach the list.
        apiComment=new Api_commnet_job(Comment_job.this,progressWheel,resultText);
        apiComment.Api_jobcommnet(new Api_commnet_job.Getcomment_idpost() {
            @Override
            public void Listcomments(List<Datamodel_comment_job> commentlist_pass) {

                // Looked up inside the callback. Each delivery builds a fresh layout manager and
                // adapter from the passed list instead of updating an existing one.
                commentRecycler=(RecyclerView)findViewById(R.id.recyclercomment);
                commentRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                commentAdapter=new Adapter_comment_job(getApplicationContext(),commentlist_pass);
                commentRecycler.setAdapter(commentAdapter);

            }
        },intent.getStringExtra("idpost"));


        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Receives this activity in both of its first two arguments and the same post id
                // that was used to fetch the comments.
                Sendcomment_job sendcomment_job=new Sendcomment_job(Comment_job.this,Comment_job.this,intent.getStringExtra("idpost"));
                sendcomment_job.show();
            }
        });

    }
}
