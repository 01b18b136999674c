/*
 * Shows shop categories as a list of title rows and turns a tap into navigation: each bind sets
 * the row's title and a click listener that starts the adapter's target activity for that row's
 * category. The two-argument constructor delegates to the three-argument one, so neither
 * constructor leaves target unset.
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
import com.altalor.app.Shop.Datamodel.Datamodel_shop_category_doreh;
import com.altalor.app.Shop.Shop_course_list;

import java.util.List;

/**
 * Category rows; a row opens target (Shop_course_list unless given) with extras "id" and "title".
 */
public class Adapter_shop_category_doreh extends RecyclerView.Adapter<Adapter_shop_category_doreh.viewholder> {
    List<Datamodel_shop_category_doreh> categories;
    Context context;
    /**
     * Activity class started on a row tap; the Api_shop_category sections pass either
     * Shop_course_list or Shop_product_list here.
     */
    Class<?> target;

    public Adapter_shop_category_doreh(Context context, List<Datamodel_shop_category_doreh> categories) {
        this(context, categories, Shop_course_list.class);
    }

    public Adapter_shop_category_doreh(Context context, List<Datamodel_shop_category_doreh> categories, Class<?> target) {
        this.context = context;
        this.categories = categories;
        this.target = target;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(viewholder holder, int position) {
        // Final so the anonymous listener can capture it. A recycled holder gets a new listener on
        // each bind, so a tap always opens the category currently shown in that row.
        final Datamodel_shop_category_doreh category = categories.get(position);
        holder.title.setText(category.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, target);
                intent.putExtra("id", category.getId());
                intent.putExtra("title", category.getTitle());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.shop_item_category, parent, false);
        return new viewholder(view);
    }

    public class viewholder extends RecyclerView.ViewHolder {
        TextView title;
        public viewholder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title_category_item);
        }
    }
}
