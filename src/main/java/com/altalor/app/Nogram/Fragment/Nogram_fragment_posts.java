/*
 * Shows one user's posted images in a three-column grid, or a lock or empty-state message in their
 * place. The fragment waits for a Datamodel_user_event on the EventBus. It subscribes only while
 * started, so the view fields bound in onCreateView already exist when an event arrives. The
 * event's user id and privacy flag decide whether loadImages runs. loadImages fetches a JSON array
 * over Volley and turns each entry into a Datamodel_nogram_myimage, shifting its date and time
 * from UTC to the device zone. It then hands the list to a new Adapter_nogram_myimages.
 */
package com.altalor.app.Nogram.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.Nogram.Adapter.Adapter_nogram_myimages;
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_myimage;
import com.altalor.app.Nogram.Datamodel.Datamodel_user_event;
import com.altalor.app.Nogram.Nogram_add_image;
import com.altalor.app.R;
import com.orhanobut.hawk.Hawk;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class Nogram_fragment_posts extends Fragment implements Base_url {

    TextView pageText;
    ProgressWheel progressWheel;
    RecyclerView imageRecycler;
    Adapter_nogram_myimages adapter;
    FloatingActionButton addImageButton;
    /**
     * Id of the user whose images are shown. It is set from each event and read by loadImages to
     * build the request URL, so it must be assigned before loadImages runs.
     */
    String userId;
    ImageView lockIcon;
    /**
     * Host activity captured in onCreateView. It serves as the context for the adapter, drawables,
     * strings and the Volley queue.
     */
    Activity activity;

    /**
     * Returns an instance with an empty argument bundle. No state is passed in; everything comes
     * later from the user event.
     */
    public static Nogram_fragment_posts newInstance() {
        Bundle bundle=new Bundle();
        Nogram_fragment_posts f=new Nogram_fragment_posts();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.nogram_fragment_posts,container,false);

        pageText=view.findViewById(R.id.txt_page);
        lockIcon=view.findViewById(R.id.icon_lock);
        addImageButton=view.findViewById(R.id.float_addimage);
        progressWheel=view.findViewById(R.id.progress_wheel);
        imageRecycler=view.findViewById(R.id.recyclerimage);
        activity = getActivity();

        // The lock icon and message start hidden; onMessageEvent or an empty response reveals
        // them.
        pageText.setVisibility(View.GONE);
        lockIcon.setVisibility(View.GONE);
        addImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting the add-image screen also finishes the host activity, which removes it
                // from the back stack.
                Intent intent=new Intent(getActivity(), Nogram_add_image.class);
                startActivity(intent);
                activity.finish();
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    void loadImages(){
        String url="https://api.example/app/club/getmyimages.php?userid="+ userId;

        // This is a GET with no body. Volley delivers the listener on the main thread, so it can
        // touch views directly.
        JsonArrayRequest jsonArrayRequest=new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onResponse(JSONArray response) {
                List<Datamodel_nogram_myimage> imagelist=new ArrayList<>();
                progressWheel.setVisibility(View.VISIBLE);
                // A non-empty array fills the grid, while an empty one shows the no-image icon and
                // text instead.
                if(response.length()>0) {
                    lockIcon.setVisibility(View.GONE);
                    pageText.setVisibility(View.GONE);
                    for (int i = 0; i < response.length(); i++) {
                        Datamodel_nogram_myimage model=new Datamodel_nogram_myimage();
                        // Each entry is parsed in its own try. An entry with a missing key or an
                        // unparsable date is dropped, and the loop goes on with the next one.
                        try {
                            JSONObject jsonObject=response.getJSONObject(i);
                            model.setId(jsonObject.getString("id"));
                            model.setUserid(jsonObject.getString("userid"));
                            model.setImage(jsonObject.getString("image"));
                            model.setContent(jsonObject.getString("content"));

                            // server time is UTC; convert it to the device's time zone
                            String dd = jsonObject.getString("date")+" "+jsonObject.getString("time");
                            // Parsing in UTC and then formatting the same Date in the default zone
                            // shifts the clock. For example, 12:30 from the server becomes 14:30
                            // on a device two hours ahead of UTC, and the date part rolls over
                            // when the shift crosses midnight.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                            Date date = sdf.parse(dd);
                            sdf.setTimeZone(TimeZone.getDefault());
                            String time = sdf.format(date);

                            // The formatted text follows yyyy/MM/dd HH:mm. Characters 0 to 9 are
                            // the date, and everything after the space at index 10 is HH:mm.
                            model.setDate(time.substring(0,10));
                            model.setTime(time.substring(11));
                            model.setType(jsonObject.getString("type"));

                            imagelist.add(model);
                            progressWheel.setVisibility(View.GONE);
                        }catch (Exception e){
                            e.printStackTrace();
                            progressWheel.setVisibility(View.GONE);
                        }
                    }
                    // A new adapter is built for each response instead of updating the old one, so
                    // the grid shows only the latest fetch.
                    adapter=new Adapter_nogram_myimages(activity,imagelist);
                    imageRecycler.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                }else {
                    lockIcon.setVisibility(View.VISIBLE);
                    pageText.setVisibility(View.VISIBLE);
                    progressWheel.setVisibility(View.GONE);
                    lockIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_noimage));
                    pageText.setText(activity.getResources().getString(R.string.no_image));
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // Sets an initial timeout of 10000 ms, with Volley's default retry count and backoff
        // multiplier.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Request_volly.getinstans(activity).add(jsonArrayRequest);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Datamodel_user_event event){
        // Reads the logged-in user's id from Hawk storage to compare it with the profile's owner.
        Hawk.init(activity).build();
        String userid= Hawk.get("userid");
        String privacy=event.getPrivacy();
        userId=event.getUserid();
        progressWheel.setVisibility(View.GONE);

        // Images are visible when privacy is "0" or the profile is the viewer's own. Both
        // getPrivacy and getUserid must be non-null here, because equals is called on them.
        if (privacy.equals("0") || userId.equals(userid)) {
            imageRecycler.setVisibility(View.VISIBLE);
            GridLayoutManager gridLayoutManager=new GridLayoutManager(getActivity(),3);
            imageRecycler.setLayoutManager(gridLayoutManager);
            imageRecycler.setHasFixedSize(true);
            loadImages();

            // Only the owner of the profile gets the add-image button.
            if(userId.equals(userid)){
                addImageButton.setVisibility(View.VISIBLE);
            }else {
                addImageButton.setVisibility(View.GONE);
            }

        } else {
            // For someone else's private profile, the grid is hidden and the lock icon shows with
            // the follow message.
            addImageButton.setVisibility(View.GONE);
            pageText.setVisibility(View.VISIBLE);
            lockIcon.setVisibility(View.VISIBLE);
            imageRecycler.setVisibility(View.GONE);
            lockIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_lock));
            pageText.setText(activity.getResources().getString(R.string.lock_follow));
        }
    }

    @Override
    public void onStart() {
        // Registering in onStart and unregistering in onStop means events posted while the
        // fragment is stopped never reach onMessageEvent.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
