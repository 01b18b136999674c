/*
 * Sets up Api_shop_category for the url_shop_category_bazar list from Base_url, so each listed
 * category opens Shop_product_list; loading starts only when server_shop_category is called.
 */
package com.altalor.app.Shop.Api;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.altalor.app.Shop.Shop_product_list;
import com.pnikosis.materialishprogress.ProgressWheel;

public class Api_shop_category_bazar extends Api_shop_category {
    public Api_shop_category_bazar(Context context, RecyclerView recyclerView, RequestQueue requestQueue, ProgressWheel progressWheel) {
        super(context, recyclerView, progressWheel, url_shop_category_bazar, Shop_product_list.class);
    }
}
