/*
 * Shows a three-column grid of public images that match a search, loaded page by page over a
 * Socket.IO connection. Search requests arrive as EventBus events on the main thread while the
 * fragment is between onStart and onStop; each event carries the socket, the search text and a
 * page number. searchImages registers a one-time listener for the reply and then emits the
 * request. The reply is parsed on the UI thread into images, which a single adapter displays. The
 * event handler, the scroll listener and the reply callbacks share lastPage and images, and a
 * page-1 event resets both.
 */
package com.altalor.app.Nogram.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.altalor.app.Helper.EndlessRecyclerViewScrollListener;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.Nogram.Adapter.Adapter_nogram_myimages;
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_myimage;
import com.altalor.app.Nogram.Datamodel.Datamodel_searchpost_event;
import com.altalor.app.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Nogram_fragment_searchpost extends Fragment implements Base_url {

    FloatingActionButton addImageButton;
    TextView pageText;
    ImageView lockIcon;
    RecyclerView imageRecycler;
    ProgressWheel progressWheel;
    Socket socket;

    Adapter_nogram_myimages imageAdapter;
    /**
     * Backing list handed to the adapter; pages are appended to it and it is cleared only when a
     * page-1 event arrives.
     */
    List<Datamodel_nogram_myimage> images = new ArrayList<>();
    GridLayoutManager gridLayoutManager;
    EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Highest page whose reply has been added, or -1 when none has. A reply is added only if its
     * page is greater than this value.
     */
    int lastPage = -1;

    public Nogram_fragment_searchpost() {
    }

    public static Nogram_fragment_searchpost newInstance() {

        Bundle args = new Bundle();

        Nogram_fragment_searchpost fragment = new Nogram_fragment_searchpost();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.nogram_fragment_posts, container, false);

        imageRecycler = rootview.findViewById(R.id.recyclerimage);
        addImageButton = rootview.findViewById(R.id.float_addimage);
        progressWheel = rootview.findViewById(R.id.progress_wheel);
        pageText = rootview.findViewById(R.id.txt_page);
        lockIcon = rootview.findViewById(R.id.icon_lock);

        // The shared posts layout has controls this search screen does not use, so they start
        // hidden.
        addImageButton.setVisibility(View.GONE);
        lockIcon.setVisibility(View.GONE);
        pageText.setVisibility(View.GONE);

        return rootview;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Datamodel_searchpost_event event) {


        socket = event.getSocket();

        // The layout manager is rebuilt on every event, and the new scroll listener below is bound
        // to it.
        gridLayoutManager = new GridLayoutManager(requireActivity(), 3);
        imageRecycler.setLayoutManager(gridLayoutManager);
        imageRecycler.setHasFixedSize(true);

        // Page 1 starts a new search. Reset example: after pages 1 and 2 lastPage is 2, so a new
        // page-1 reply would fail 1 > 2; resetting to -1 lets it through.
        if (event.getPage() == 1) {
            images.clear();
            lastPage=-1;
        }
        searchImages(event.getSearch_text(), event.getPage());

        // onLoadMore keeps using this event's search text for all later pages; the listener of
        // an earlier search is removed.
        if (scrollListener != null) imageRecycler.removeOnScrollListener(scrollListener);
        scrollListener = new EndlessRecyclerViewScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(final int page, int totalItemsCount, RecyclerView view) {
               searchImages(event.getSearch_text(), page);
            }
        };
        imageRecycler.addOnScrollListener(scrollListener);
    }

    /**
     * Shows the spinner, registers a handler for the reply, and then sends the request. The
     * handler appends rows, keeps one adapter, and records the page as loaded.
     */
    void searchImages(String search_text, final int page) {

        progressWheel.setVisibility(View.VISIBLE);

        // once removes the listener after the first reply, so each request needs its own listener.
        // It is registered before the emit at the end so that a quick reply is not missed.
        socket.once("Public_images", new Emitter.Listener() {
            @Override
            public void call(Object... args) {

                // Socket.IO delivers callbacks off the main thread, and views may only be changed
                // on it.
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The reply's first argument is expected to be the array of image rows.
                        JSONArray jsonArray = (JSONArray) args[0];

                        progressWheel.setVisibility(View.GONE);

                        // An empty array leaves the list, the adapter and lastPage unchanged, so
                        // that page counts as not loaded.
                        if (jsonArray.length() > 0) {

                            String dateTime, date, time;

                            for (int i = 0; i < jsonArray.length(); i++) {
                                Datamodel_nogram_myimage image_posts = new Datamodel_nogram_myimage();

                                // only add results of a page that has not been loaded yet
                                if(page>lastPage) {
                                    try {
                                        JSONObject obj = jsonArray.getJSONObject(i);

                                        image_posts.setId(obj.getString("id"));
                                        image_posts.setUserid(obj.getString("userid"));
                                        image_posts.setImage(obj.getString("image"));

                                        // Builds a string in the yyyy/MM/dd HH:mm form that the
                                        // formatter below parses.
                                        dateTime = obj.getString("date") + " " + obj.getString("time");

                                        // server time is UTC, show it in the device's time zone
                                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                                        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                                        // If the text does not match the pattern, this throws
                                        // ParseException. The catch below then skips the row
                                        // before it is added.
                                        Date date1 = formatter.parse(dateTime);
                                        formatter.setTimeZone(TimeZone.getDefault());
                                        String dateTimeFormat = formatter.format(date1);

                                        // The shifted text keeps the same pattern: characters 0-9
                                        // are the date and the time starts after the space at
                                        // index 10. Because the shift can cross midnight, at UTC+2
                                        // a 23:30 UTC post shows as 01:30 on the next day.
                                        date = dateTimeFormat.substring(0, 10);
                                        time = dateTimeFormat.substring(11);

                                        image_posts.setDate(date);
                                        image_posts.setTime(time);

                                        image_posts.setType(obj.getString("type"));
                                        // A row is added only after every field has parsed.
                                        images.add(image_posts);

                                    } catch (JSONException | ParseException e) {
                                        // A bad row is logged and skipped, and the remaining rows
                                        // of the reply are still read.
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // One adapter over images serves every page, so the grid keeps its
                            // scroll position when a page is added.
                            if (imageRecycler.getAdapter() == null) {
                                imageAdapter = new Adapter_nogram_myimages(requireActivity(), images);
                                imageRecycler.setAdapter(imageAdapter);
                            }
                            // Runs after each non-empty reply, including when every row was
                            // skipped as an already-loaded page.
                            imageAdapter.notifyDataSetChanged();

                            // Later replies for this page or an earlier one are now ignored by the
                            // page > lastPage check.
                            lastPage=page;
                        }
                        // Checks the whole list, not just this reply, so an empty later page keeps
                        // showing the earlier results.
                        if (images.size() > 0) {
                            pageText.setVisibility(View.GONE);

                        } else {
                            pageText.setVisibility(View.VISIBLE);
                            pageText.setText(getResources().getString(R.string.not_image));
                        }

                    }
                });
            }
        });
        // The request carries the text and the page as two arguments; the reply comes back under a
        // different event name.
        socket.emit("Publicimages", search_text, page);
    }

    @Override
    public void onDestroyView() {
        // A page reply that comes after the screen went finds no listener.
        if (socket != null) socket.off("Public_images");
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        // EventBus throws if the same subscriber registers twice, so registration is paired with
        // unregister in onStop.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
