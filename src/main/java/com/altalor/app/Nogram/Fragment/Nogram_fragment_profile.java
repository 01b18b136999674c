/*
 * Shows a user's name, field, city, expertise and biography, each after a localized label, and
 * offers an edit button only to that user. Values arrive through a Datamodel_user_event on the
 * EventBus, subscribed between onStart and onStop. The handler compares the event's token with the
 * local one from Gettoken to decide ownership. The edit button opens Edit_user and finishes the
 * host activity.
 */
package com.altalor.app.Nogram.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.altalor.app.Helper.Gettoken;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.Nogram.Datamodel.Datamodel_user_event;
import com.altalor.app.R;
import com.altalor.app.User.Edit_user;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Nogram_fragment_profile extends Fragment implements Base_url {

    TextView nameText;
    TextView fieldText;
    TextView cityText;
    TextView expertText;
    TextView bioText;
    FloatingActionButton editButton;
    /**
     * Host activity captured in onCreateView. onMessageEvent skips all work while it is null or
     * the fragment is not added.
     */
    Activity activity;

    public static Nogram_fragment_profile newInstance() {
        Bundle bundle=new Bundle();
        Nogram_fragment_profile f=new Nogram_fragment_profile();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.nogram_fragment_profile,container,false);

        nameText=view.findViewById(R.id.txt_name);
        fieldText=view.findViewById(R.id.txt_field);
        cityText=view.findViewById(R.id.txt_city);
        expertText=view.findViewById(R.id.txt_expert);
        bioText=view.findViewById(R.id.txt_bio);
        editButton=view.findViewById(R.id.float_editprofile);
        activity = getActivity();

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(activity, Edit_user.class);
                intent.putExtra("activity","nogram");
                startActivity(intent);
                // Finishing the host after starting Edit_user removes it from the back stack.
                activity.finish();
            }
        });
        return view;
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Datamodel_user_event event){
        // The guard stops the handler from reading resources through a missing activity when an
        // event lands while the fragment is detached.
        if (activity != null && isAdded()) {
            // Matching tokens mean the profile is the viewer's own. event.getToken() must be
            // non-null, because equals is called on it.
            if(event.getToken().equals(Gettoken.tokenuser(activity))){
                editButton.setVisibility(View.VISIBLE);
            }else {
                editButton.setVisibility(View.GONE);
            }

            // Each line is built as label, colon, space, value, so a value X shows as "<label>:
            // X". A null getter result is concatenated as the text null.
            nameText.setText(activity.getResources().getString(R.string.name_family) + ": " + event.getName());
            fieldText.setText(activity.getResources().getString(R.string.unifield) + ": " + event.getUnifield());
            cityText.setText(activity.getResources().getString(R.string.city) + ": " + event.getCity());
            expertText.setText(activity.getResources().getString(R.string.expert) + ": " + event.getExpert());
            bioText.setText(activity.getResources().getString(R.string.biography) + ": " + event.getBio());
        }
    }

    @Override
    public void onStart() {
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
