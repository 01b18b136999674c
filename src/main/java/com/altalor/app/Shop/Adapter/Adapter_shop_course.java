/*
 * Course rows add only the teacher line to the base scroll rows. onCreateViewHolder always returns
 * this class's viewholder, built on shop_item_course, and that is what lets onBindViewHolder cast
 * the holder it receives.
 */
package com.altalor.app.Shop.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.altalor.app.R;
import com.altalor.app.Shop.Datamodel.Datamodel_shop_product;

import java.util.List;

/**
 * Course rows: image, title, teacher and price. Binding and the row click (Shop_course, or
 * Shop_product when the product has no teacher) are Adapter_shop_scroll's; this adds the teacher.
 */
public class Adapter_shop_course extends Adapter_shop_scroll {

    public Adapter_shop_course(Context context, List<Datamodel_shop_product> products, BottomNavigationView nav_view) {
        super(context, products);
    }

    @Override
    public void onBindViewHolder(Adapter_shop_scroll.viewholder holder, int position) {
        // The base binding runs first and fills the shared fields; the teacher line is then set
        // from the product at the same position.
        super.onBindViewHolder(holder, position);
        ((viewholder) holder).teacher.setText(products.get(position).getTeacher());
    }

    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.shop_item_course, parent, false);
        return new viewholder(view);
    }

    /**
     * Extends the base holder so that Adapter_shop_scroll can bind it unchanged.
     */
    public class viewholder extends Adapter_shop_scroll.viewholder {
        TextView teacher;
        public viewholder(View itemView) {
            super(itemView);
            teacher = itemView.findViewById(R.id.teacher_course);
        }
    }
}
