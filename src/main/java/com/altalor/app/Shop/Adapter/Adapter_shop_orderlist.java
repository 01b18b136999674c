/*
 * Lists the customer's orders. Each row shows the order number, a paid or unpaid label, the total
 * and the payment date. A tap opens the order's detail screen with the order id under the
 * "orderid" extra. Binding and the click listener both read the same captured order, so a recycled
 * row always opens the order it displays.
 */
package com.altalor.app.Shop.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altalor.app.R;
import com.altalor.app.Shop.Datamodel.Datamodel_shop_orderlist;
import com.altalor.app.Shop.Shop_order_detail;

import java.util.List;

/**
 * The customer's orders; a row opens Shop_order_detail. The context is the application context,
 * hence FLAG_ACTIVITY_NEW_TASK.
 */
public class Adapter_shop_orderlist extends RecyclerView.Adapter<Adapter_shop_orderlist.viewholder> {
    List<Datamodel_shop_orderlist> orders;
    Context context;

    public Adapter_shop_orderlist(Context context, List<Datamodel_shop_orderlist> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public void onBindViewHolder(viewholder holder, int position) {
        final Datamodel_shop_orderlist order = orders.get(position);
        // The id is wrapped in a fixed prefix and a trailing #, so id 57 shows as the prefix
        // followed by 57#.
        holder.id.setText("شماره سفارش: " + order.getId() + "#");
        // Only a status of exactly "processing" or "completed" gets the paid label; any other
        // value, such as "pending", gets the unpaid one. getStatus must be non-null, because
        // equals is called on it.
        holder.status.setText(order.getStatus().equals("processing") || order.getStatus().equals("completed") ? "پرداخت شده" : "پرداخت نشده");
        holder.total.setText(order.getTotal());
        // A null date_paid is shown as a single dash.
        holder.date.setText(order.getDate_paid() == null ? "-" : order.getDate_paid());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Shop_order_detail.class);
                intent.putExtra("orderid", order.getId());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.shop_item_orderlist, parent, false);
        return new viewholder(view);
    }

    public class viewholder extends RecyclerView.ViewHolder {
        TextView id, status, total, date;
        public viewholder(View itemView) {
            super(itemView);
            id = itemView.findViewById(R.id.id_orderlist);
            status = itemView.findViewById(R.id.status_orderlist);
            total = itemView.findViewById(R.id.total_orderlist);
            date = itemView.findViewById(R.id.date_orderlist);
        }
    }
}
