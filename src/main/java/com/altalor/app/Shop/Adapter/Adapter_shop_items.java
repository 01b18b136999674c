/*
 * Displays an order's line items by copying each item's name, quantity and subtotal into the three
 * text views of shop_item_items, with no formatting or click handling. The list passed to the
 * constructor is read by position on every bind and is never copied, so it must keep matching the
 * item count the RecyclerView was last told about.
 */
package com.altalor.app.Shop.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altalor.app.R;
import com.altalor.app.Shop.Datamodel.Datamodel_shop_items;

import java.util.List;

/**
 * The line items of one order: name, quantity and subtotal.
 */
public class Adapter_shop_items extends RecyclerView.Adapter<Adapter_shop_items.viewholder> {
    List<Datamodel_shop_items> items;
    Context context;

    public Adapter_shop_items(Context context, List<Datamodel_shop_items> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(viewholder holder, int position) {
        Datamodel_shop_items item = items.get(position);
        holder.name.setText(item.getName());
        // Quantity and subtotal are shown exactly as the model returns them, so any number or
        // currency formatting must already be in those values.
        holder.quantity.setText(item.getQuantity());
        holder.subtotal.setText(item.getSubtotal());
    }

    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.shop_item_items, parent, false);
        return new viewholder(view);
    }

    public class viewholder extends RecyclerView.ViewHolder {
        TextView name, quantity, subtotal;
        public viewholder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name_item);
            quantity = itemView.findViewById(R.id.quantity_item);
            subtotal = itemView.findViewById(R.id.subtotal_item);
        }
    }
}
