/*
 * Reuses Adapter_video unchanged except for the card layout, which is swapped in the constructor.
 */
package com.altalor.app.Video.Adapter_video;

import android.content.Context;

import com.altalor.app.R;
import com.altalor.app.Video.Datamodel_video.Datamodel_video;

import java.util.List;

/**
 * The same cards as Adapter_video at a fixed width, for the horizontal strip of Video_categories
 * and the video grid of the site-wide search.
 */
public class Adapter_scroll_video extends Adapter_video {

    public Adapter_scroll_video(Context context, List<Datamodel_video> videolist_pass) {
        super(context, videolist_pass);
        // Set after super returns and before any view holder exists, since onCreateViewHolder
        // reads layout each time it inflates.
        layout = R.layout.item_video_scroll;
    }
}
