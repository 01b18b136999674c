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
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.altalor.app.R;
import com.altalor.app.Shop.Datamodel.Datamodel_shop_product;
import com.altalor.app.Shop.Shop_course;
import com.altalor.app.Shop.Shop_product;

import java.util.List;

/**
 * Course rows: image, title, teacher and price. A row opens Shop_course (or Shop_product when the
 * product has no teacher), with the same extras as Adapter_shop_scroll.
 */
public class Adapter_shop_course extends RecyclerView.Adapter<Adapter_shop_course.viewholder> {
    List<Datamodel_shop_product> products;
    Context context;

    public Adapter_shop_course(Context context, List<Datamodel_shop_product> products, BottomNavigationView nav_view) {
        this.context = context;
        this.products = products;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public void onBindViewHolder(viewholder holder, int position) {
        final Datamodel_shop_product product = products.get(position);
        holder.title.setText(product.getTitle());
        holder.teacher.setText(product.getTeacher());
        holder.price.setText(product.getPrice());
        Glide.with(context).load(product.getImage()).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (!product.getTeacher().equals("null") && !product.getTeacher().isEmpty()) {
                    intent = new Intent(context, Shop_course.class);
                    intent.putExtra("part", product.getCount_part());
                    intent.putExtra("time", product.getTime());
                    intent.putExtra("teacher", product.getTeacher());
                    intent.putExtra("img_teacher", product.getImg_teacher());
                    intent.putExtra("video", product.getVideo_course());
                    intent.putExtra("topics", product.getTopics());
                } else {
                    intent = new Intent(context, Shop_product.class);
                }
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
                intent.putExtra("on_sale", product.getOn_sale());
                intent.putExtra("downloadable", product.getDownloadable());
                intent.putExtra("stock", product.getStock());
                intent.putExtra("shipping", product.getShipping());
                intent.putExtra("category", product.getCategories());
                intent.putExtra("catid", product.getCatid());
                intent.putExtra("Image", product.getImage());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.shop_item_course, parent, false);
        return new viewholder(view);
    }

    public class viewholder extends RecyclerView.ViewHolder {
        TextView title, teacher, price;
        ImageView image;
        public viewholder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title_product);
            teacher = itemView.findViewById(R.id.teacher_course);
            price = itemView.findViewById(R.id.price);
            image = itemView.findViewById(R.id.image_product);
        }
    }
}
