package com.altalor.app.Nogram.Fragment;

import com.altalor.app.Nogram.Adapter.Adapter_nogram_listgroup;

import io.socket.emitter.Emitter;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

// Updates the member count of a listed group when the server reports it.
class Nogram_fragment_group$6 implements Emitter.Listener {
    Nogram_fragment_group fragment;

    Nogram_fragment_group$6(Nogram_fragment_group fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(final Object... args) {
        // Throws if the fragment's activity has not been set yet.
        Objects.requireNonNull(fragment.activity).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                JSONObject object = (JSONObject) args[0];

                // A new adapter wraps the same groups list. It is attached at the end so the
                // recycler shows the updated counts.
                fragment.adapter = new Adapter_nogram_listgroup(fragment.activity, fragment.groups, fragment.socket);

                try {
                    String groupId = object.getString("idgroup");
                    int userCount = object.getInt("count");
                    // Every row with a matching idgroup is updated, so duplicate group ids all get
                    // the count.
                    for (int i = 0; i < fragment.groups.size(); i++) {

                        fragment.chatGroupItem = fragment.groups.get(i);

                        if (groupId.equals(fragment.chatGroupItem.getIdgroup())) {

                            fragment.chatGroupItem.setUsercount(String.valueOf(userCount));

                            fragment.adapter.notifyDataSetChanged();
                        }
                    }

                } catch (JSONException e) {

                    e.printStackTrace();
                }
                fragment.recyclerChat.setAdapter(fragment.adapter);
            }
        });
    }
}
