/*
 * Handles each Count_usergroup reply on the UI thread. It writes the received count into the
 * matching group of the fragment's shared list, then attaches a fresh adapter to the fragment's
 * recycler.
 */
package com.altalor.app.Nogram.Fragment;

import com.altalor.app.Nogram.Adapter.Adapter_nogram_searchgroup;

import io.socket.emitter.Emitter;

import org.json.JSONException;
import org.json.JSONObject;

// Applies a group's member count from the server to the listed groups
class Nogram_fragment_searchgroup_CountListener implements Emitter.Listener{
    /**
     * The owning fragment. It is assigned right after construction and must be set before the
     * socket calls this listener.
     */
    Nogram_fragment_searchgroup fragment;

    @Override
    public void call(final Object... args) {
        fragment.requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject data=(JSONObject) args[0];
                fragment.adapter=new Adapter_nogram_searchgroup(fragment.getActivity(),fragment.groups);

                try {
                    int count=data.getInt("count");
                    String id=data.getString("idgroup");
                    // Ids are compared as strings. For example, {"idgroup":"12","count":5} sets
                    // usercount "5" on every listed group whose id is "12", and leaves
                    // selectedGroup pointing at the last group walked.
                    for(int i=0;i<fragment.groups.size();i++){
                        fragment.selectedGroup=fragment.groups.get(i);
                        if(id.equals(String.valueOf(fragment.selectedGroup.getIdgroup()))) {
                            fragment.selectedGroup.setUsercount(String.valueOf(count));
                            fragment.adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                fragment.chatRecycler.setAdapter(fragment.adapter);
            }
        });
    }
}
