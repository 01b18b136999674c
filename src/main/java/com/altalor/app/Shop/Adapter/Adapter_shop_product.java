/*
 * Shows a list of shop product records in a RecyclerView using two row layouts: a plain row with
 * title, price and image, and a discount row with sale price, a struck-through regular price and a
 * percentage. getItemViewType picks the layout for each position, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder casts the holder back using the same choice, so
 * these three must agree. Tapping a row opens Shop_course or Shop_product, depending on whether
 * the record has a teacher, and passes the record's fields as intent extras. The static
 * discountPercent helper computes the shown percentage.
 */
package com.altalor.app.Shop.Adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.altalor.app.R;
import com.altalor.app.Shop.Datamodel.Datamodel_shop_product;
import com.altalor.app.Shop.Shop_course;
import com.altalor.app.Shop.Shop_product;

import java.util.List;

public class Adapter_shop_product extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied; its size is the row count, and position indexes into it
     * directly.
     */
    List<Datamodel_shop_product> products;
    Context context;
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder treats any code other than
     * type_simple as the discount layout.
     */
    private static int type_simple = 1, type_discount = 2;

    public Adapter_shop_product(Context context, List<Datamodel_shop_product> products) {
        this.context = context;
        this.products = products;
    }

    public int getItemCount() {
        return products.size();
    }

    public int getItemViewType(int position) {

        Datamodel_shop_product product = products.get(position);
        // A record gets the plain layout when on_sale is exactly the string "false" or its type is
        // "variable", whatever its sale fields say; every other record gets the discount layout.
        // Both getters must return non-null strings, because equals is called on them.
        if (product.getOn_sale().equals("false") || product.getType().equals("variable")) {

            return type_simple;
        }
        return type_discount;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Datamodel_shop_product product = products.get(position);
        // The layout choice is worked out again from the record instead of from the holder's
        // class, so this cast is correct only while onCreateViewHolder uses the same codes.
        if (getItemViewType(position) == type_simple) {

            viewholder_simple viewholder_simple = (viewholder_simple) holder;
            viewholder_simple.title.setText(product.getTitle());
            viewholder_simple.price.setText(product.getPrice());


            Glide.with(context).load(product.getImage()).into(viewholder_simple.image);


            // The listener captures this position's record. A recycled holder gets a new listener
            // on each bind, which replaces the old one, so a tap always opens the record shown
            // now.
            viewholder_simple.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent;
                    // A teacher value that is neither empty nor the literal string "null" marks
                    // the record as a course. Only courses get the extras for parts, time,
                    // teacher, teacher image, video and topics.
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
                    // These extras are added for both target screens, so both read the same keys.
                    // "category" and "categories" come from different getters, and so do "Image"
                    // and "imagelink".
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
                    intent.putExtra("Image", product.getImage());
                    intent.putExtra("imagelink", product.getImagelink());
                    intent.putStringArrayListExtra("categories", product.getCategoryid());

                    context.startActivity(intent);


                }
            });


        } else {
            viewholder_discount viewholder_discount = (viewholder_discount) holder;
            viewholder_discount.title.setText(product.getTitle());
            int sale;
            // An empty sale price is shown as "0" and counted as 0. For example, regular 300 then
            // gives (300 - 0) * 100 / 300 = 100%.
            if (product.getSale_price().isEmpty()) {
                viewholder_discount.salePrice.setText("0");
                sale = 0;
            } else {

                // The sale price is parsed as a whole number and shown as the raw string.
                sale = Integer.parseInt(product.getSale_price());
                viewholder_discount.salePrice.setText(product.getSale_price());
            }
            // The percentage is truncated to a whole number. For example, regular 300 and sale
            // 200 give (100 * 100) / 300 = 33, shown as "33%".
            String discont = String.valueOf(discountPercent(product.getRegular_price(), sale));
            viewholder_discount.discountPercent.setText(discont + "%");


            Glide.with(context).load(product.getImage()).into(viewholder_discount.image);


            // The currency label is hidden, but its text is still appended to the regular price
            // below, so the unit appears inside the struck-through string.
            viewholder_discount.tomanLabel.setVisibility(View.GONE);

            String priceText = product.getRegular_price() + viewholder_discount.tomanLabel.getText().toString();
            SpannableString spannable = new SpannableString(priceText);
            // The span covers the whole string, so the price and the appended label text are both
            // struck through.
            spannable.setSpan(new StrikethroughSpan(), 0, priceText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            viewholder_discount.regularPrice.setText(spannable);


            viewholder_discount.itemView.setOnClickListener(new View.OnClickListener() {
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
                    intent.putExtra("Image", product.getImage());
                    intent.putExtra("imagelink", product.getImagelink());
                    intent.putStringArrayListExtra("categories", product.getCategoryid());
                    context.startActivity(intent);
                }
            });


        }

    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any viewType other than type_simple inflates the discount row.
        if (viewType == type_simple) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_product, parent, false);
            return new viewholder_simple(view);
        } else {

            View view = LayoutInflater.from(context).inflate(R.layout.item_product_discount, parent, false);
            return new viewholder_discount(view);
        }
    }

    /**
     * Plain-row holder. It looks up title, price and image once per inflated view so that binding
     * only sets their contents.
     */
    public class viewholder_simple extends RecyclerView.ViewHolder {
        TextView title, price;
        ImageView image;

        public viewholder_simple(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title_product);
            price = itemView.findViewById(R.id.price);
            TextView toman = itemView.findViewById(R.id.toman);
            image = itemView.findViewById(R.id.image_product);


        }
    }

    /**
     * Discount-row holder. tomanLabel is kept as a field because binding reads its text.
     */
    public class viewholder_discount extends RecyclerView.ViewHolder {
        TextView title, discountPercent, regularPrice, tomanLabel, salePrice;
        ImageView image;

        public viewholder_discount(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title_product);
            discountPercent = itemView.findViewById(R.id.txt_discont);
            TextView discont = itemView.findViewById(R.id.discont);
            regularPrice = itemView.findViewById(R.id.price);
            tomanLabel = itemView.findViewById(R.id.toman);
            salePrice = itemView.findViewById(R.id.sale_price);
            TextView salePriceToman = itemView.findViewById(R.id.sale_toman);
            image = itemView.findViewById(R.id.image_product);
            ImageView imgDiscont = itemView.findViewById(R.id.image_discont);
        }
    }

    /**
     * The discount of sale on regularPrice in whole percent, truncated; 0 where the regular price
     * is empty, not a number or zero. Shop_product and Shop_course show it the same way.
     */
    public static int discountPercent(String regularPrice, int sale) {
        double regular;
        try {
            regular = Double.parseDouble(regularPrice);
        } catch (NumberFormatException e) {
            regular = 0;
        }
        // Returns 0 unless the parsed regular price is positive. The cast truncates toward zero:
        // regular "500" with sale 450 gives 50 * 100 / 500 = 10, and a sale above the regular
        // price gives a negative result, for example regular 100 with sale 150 gives -50.
        return regular > 0 ? (int) ((regular - sale) * 100 / regular) : 0;
    }
}
