/*
 * Wraps another SpinnerAdapter and shifts its items down by one, so position 0 shows a prompt and
 * position n maps to wrapped position n minus 1. Counts, items, ids and views translate positions
 * this way, while observers, emptiness and stable ids pass straight through to the wrapped
 * adapter.
 */
package com.altalor.app.Helper;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

/**
 * Wraps a spinner adapter and shows a prompt item at position 0.
 */
public class NothingSelectedSpinnerAdapter implements SpinnerAdapter, ListAdapter {
    protected SpinnerAdapter wrappedAdapter;
    protected int promptLayoutId;
    protected int dropDownPromptLayoutId;

    protected LayoutInflater layoutInflater;
    protected Context context;

    public NothingSelectedSpinnerAdapter(SpinnerAdapter wrapped, int promptLayoutId,
                                         int dropdownPromptLayoutId, Context contx) {
        wrappedAdapter = wrapped;
        context = contx;

        this.promptLayoutId = promptLayoutId;
        this.dropDownPromptLayoutId = dropdownPromptLayoutId;
        layoutInflater = LayoutInflater.from(contx);
    }

    public NothingSelectedSpinnerAdapter(SpinnerAdapter wrapped, int promptLayoutId, Context contx) {
        this(wrapped, promptLayoutId, -1, contx); // -1 means an empty view is shown as the drop-down prompt
    }

    protected View getDropDownPromptView(ViewGroup parent) {
        return layoutInflater.inflate(dropDownPromptLayoutId, parent, false);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False because position 0, the prompt, is never enabled; see isEnabled.
        return false;
    }

    protected View getPromptView(ViewGroup parent) {
        return layoutInflater.inflate(promptLayoutId, parent, false);
    }

    @Override
    public int getCount() {
        int count = wrappedAdapter.getCount();
        // An empty wrapped adapter stays at 0, so no lone prompt appears; three wrapped items give
        // a count of 4.
        return (count == 0) ? 0 : count + 1;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (position == 0)  // display prompt
            return dropDownPromptLayoutId == -1
                    ? new View(context) : getDropDownPromptView(parent);

        // Passes null instead of convertView because a recycled view could be the prompt, which
        // the wrapped adapter cannot reuse.
        return wrappedAdapter.getDropDownView(position - 1, null, parent);
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : wrappedAdapter.getItem(position - 1);
    }

    @Override
    public long getItemId(int position) {
        // Position 0 yields id -1; later positions use the wrapped id one place back.
        return position >= 1 ? wrappedAdapter.getItemId(position - 1) : position - 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Declared final, so subclasses change the prompt through getPromptView rather than this
        // method.
        return (position == 0) ? getPromptView(parent) : wrappedAdapter.getView(position - 1, null, parent);
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return wrappedAdapter.hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        return wrappedAdapter.isEmpty();
    }

    @Override
    public boolean isEnabled(int position) {
        // Only the prompt row is disabled, so it cannot be picked from the drop-down.
        return position != 0;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        wrappedAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        wrappedAdapter.unregisterDataSetObserver(observer);
    }

}
