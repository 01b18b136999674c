/*
 * Shows shop product records in a RecyclerView with one row layout, shop_scroll, showing only
 * title, price and image, with no discount variant. onCreateViewHolder inflates the row, the
 * viewholder looks up its three views once, and onBindViewHolder fills them from the record at
 * that position. Tapping a row opens Shop_course when the record has a teacher, otherwise
 * Shop_product, and passes the record's fields as extras under the same keys Adapter_shop_product
 * uses.
 */
package com.altalor.app.Shop.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.altalor.app.R;
import com.altalor.app.Shop.Datamodel.Datamodel_shop_product;
import com.altalor.app.Shop.Shop_course;
import com.altalor.app.Shop.Shop_product;

import java.util.List;

public class Adapter_shop_scroll extends RecyclerView.Adapter<Adapter_shop_scroll.viewholder> {
    /**
     * Held by reference, so changes the caller makes appear only after the adapter is notified.
     */
    List<Datamodel_shop_product> products;
    Context context;

    public Adapter_shop_scroll(Context context, List<Datamodel_shop_product> products) {

        this.context = context;
        this.products = products;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public void onBindViewHolder(viewholder holder, int position) {
        Datamodel_shop_product product=products.get(position);

        holder.title.setText(product.getTitle());

            // Shows the price field unchanged, with no sale and regular split, even for records
            // that are on sale.
            holder.price.setText(product.getPrice());
            Glide.with(context).load(product.getImage()).into(holder.image);

            // A new listener replaces the previous one on every bind, so a recycled row opens the
            // record it shows now.
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent ;
                    // A teacher value that is neither empty nor the literal string "null" sends
                    // the tap to Shop_course with the course-only extras; any other value sends it
                    // to Shop_product.
                    if(!product.getTeacher().equals("null") && !product.getTeacher().isEmpty()){
                        intent = new Intent(context, Shop_course.class);
                        intent.putExtra("part",product.getCount_part());
                        intent.putExtra("time",product.getTime());
                        intent.putExtra("teacher",product.getTeacher());
                        intent.putExtra("img_teacher",product.getImg_teacher());
                        intent.putExtra("video",product.getVideo_course());
                        intent.putExtra("topics",product.getTopics());

                    }else{
                        intent = new Intent(context, Shop_product.class);
                    }
                    // These extras go to both target screens under the same keys the other product
                    // adapter sets.
                    intent.putExtra("id", product.getId());
                    intent.putExtra("title", product.getTitle());
                    intent.putExtra("link", product.getLink());
                    intent.putExtra("type", product.getType());
                    intent.putExtra("content", product.getContent());
                    intent.putExtra("short_desc", product.getShort_desc());
                    intent.putExtra("sku", product.getSku());
                    intent.putExtra("price", product.getPrice());
                    intent.putExtra("regular_price", product.getRegular_price());
                    intent.putExtra("sale_price", product.getSale_price());
                    intent.putExtra("date_from", product.getDate_from());
                    intent.putExtra("date_to", product.getDate_to());
                    intent.putExtra("on_sale", product.getOn_sale());
                    intent.putExtra("downloadable", product.getDownloadable());
                    intent.putExtra("stock", product.getStock());
                    intent.putExtra("shipping", product.getShipping());
                    intent.putExtra("rating", product.getRating());
                    intent.putExtra("count_rate", product.getCount_rate());
                    intent.putExtra("category", product.getCategories());
                    intent.putExtra("catid", product.getCatid());
                    intent.putExtra("imagelink", product.getImagelink());
                    intent.putExtra("Image", product.getImage());
                    intent.putStringArrayListExtra("categories",product.getCategoryid());

                    context.startActivity(intent);
                }
            });


        }

    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed for layout parameters only; RecyclerView attaches the row itself,
        // which is why attachToRoot is false.
        View view= LayoutInflater.from(context).inflate(R.layout.shop_scroll,parent,false);
        return new viewholder(view);
    }

    /**
     * Holds the title, price and image views found once at creation, so that binding only sets
     * their contents.
     */
    public class viewholder extends RecyclerView.ViewHolder {
        TextView title,price;
        ImageView image;
        public viewholder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title_product);
            price = itemView.findViewById(R.id.price);
            image = itemView.findViewById(R.id.image_product);

        }
    }
}
