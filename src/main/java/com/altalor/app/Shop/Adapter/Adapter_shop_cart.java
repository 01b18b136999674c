/*
 * Binds cart rows and turns each button into a GET against the cart scripts. Delete sends the cart
 * row's id, while plus and minus send the user, product and category with a count of 1. No row is
 * changed locally. A successful answer calls Get_delete so the owner can reload the list, and that
 * reload is the only way the shown counts change.
 */
package com.altalor.app.Shop.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.R;
import com.altalor.app.Shop.Datamodel.Datamodel_shop_cart;
import com.orhanobut.hawk.Hawk;

import java.util.List;

/**
 * Cart rows with delete, plus and minus; after the server answers, Get_delete lets Shop_cart
 * reload the cart.
 */
public class Adapter_shop_cart extends RecyclerView.Adapter<Adapter_shop_cart.viewholder> implements Base_url {
    /**
     * This is the owner's list itself, not a copy, and getItemCount and onBindViewHolder read it
     * directly.
     */
    List<Datamodel_shop_cart> carts;
    Context context;
    Get_delete get_delete;

    public interface Get_delete {
        void delete_product();
    }

    public Adapter_shop_cart(Context context, List<Datamodel_shop_cart> carts, Get_delete get_delete) {
        this.context = context;
        this.carts = carts;
        this.get_delete = get_delete;
    }

    @Override
    public int getItemCount() {
        return carts.size();
    }

    @Override
    public void onBindViewHolder(viewholder holder, int position) {
        final Datamodel_shop_cart cart = carts.get(position);
        holder.title.setText(cart.getTitle());
        holder.price.setText(cart.getPrice());
        holder.count.setText(cart.getCount());
        Glide.with(context).load(cart.getImage()).into(holder.image);
        // Built once per bind and shared by plus and minus. It starts with the user id, so it only
        // works appended to a script URL that ends where that value goes.
        final String query = Hawk.get("userid") + "&product=" + cart.getProduct_id() + "&count=1&catid=" + cart.getCatid();
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete sends only the cart row's id; plus and minus send the query instead.
                send(url_deletecart + cart.getId());
            }
        });
        holder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends its own request with count=1, so quick repeated taps send several
                // requests before any reload.
                send(url_addcart + query);
            }
        });
        holder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(url_removecart + query);
            }
        });
    }

    /**
     * Only a successful answer reaches delete_product, whatever the body says; an error leaves the
     * list as it was.
     */
    void send(String url) {
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                get_delete.delete_product();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // A 10 second timeout with Volley's default retries and backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Request_volly.getinstans(context).add(request);
    }

    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.shop_item_cart, parent, false);
        return new viewholder(view);
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter.
     */
    public class viewholder extends RecyclerView.ViewHolder {
        TextView title, price, count, plus, minus, delete;
        ImageView image;
        public viewholder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title_cart_item);
            price = itemView.findViewById(R.id.price_cart_item);
            count = itemView.findViewById(R.id.count_cart_item);
            plus = itemView.findViewById(R.id.plus_cart_item);
            minus = itemView.findViewById(R.id.minus_cart_item);
            delete = itemView.findViewById(R.id.delete_cart_item);
            image = itemView.findViewById(R.id.image_cart_item);
        }
    }
}
