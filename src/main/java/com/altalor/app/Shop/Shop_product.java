/*
 * Shows one shop product using string extras from the launching intent, and lets the user share
 * it, comment on it and add it to the cart. onCreate binds views, stores the intent and renders
 * two HTML descriptions into WebViews. It then picks an in-stock, on-sale or out-of-stock price
 * layout and sends three requests through the shared Volley queue: a view count, related products
 * and product variations. Related products fill a two-column grid through the getpost callback.
 * Variations fill three parallel lists that the spinner reads. Adding to the cart needs a stored
 * token; without one the Login screen opens.
 */
package com.altalor.app.Shop;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.daimajia.slider.library.SliderLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.altalor.app.Helper.BadgeView;
import com.altalor.app.Helper.Bottom_menu;
import com.altalor.app.Helper.Check_internet;
import com.altalor.app.Helper.DateConverter;
import com.altalor.app.Helper.NothingSelectedSpinnerAdapter;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.R;
import com.altalor.app.Shop.Adapter.Adapter_shop_product;
import com.altalor.app.Shop.Api.Api_shop_slider_image;
import com.altalor.app.Shop.Datamodel.Datamodel_shop_product;
import com.altalor.app.Shop.Datamodel.Datamodel_shop_variable;
import com.altalor.app.User.Login;
import com.orhanobut.hawk.Hawk;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Shop_product extends AppCompatActivity implements Base_url
{
    /**
     * Passed to Bottom_menu, used as the snackbar anchor in addToCart, and its first item is made
     * non-checkable in onResume.
     */
    BottomNavigationView bottomNav;
    BadgeView orderBadge , cartBadge;
    SliderLayout sliderLayout;
    /**
     * txtPrice shows the plain, struck-through or out-of-stock price; txtPriceDisc and txtDiscount
     * are visible only in the sale layout, showing the sale price and the percent.
     */
    TextView txtTitle , txtCategory , txtSku , txtPrice , txtDiscount , txtPriceDisc , discount , txtTomanDisc , txtToman, readMore;
    ImageView iconBack , iconShare , iconComment , imgMore , imageTeacher , imageDiscount;
    /**
     * Visible only when the type extra equals "variable"; setupVariationSpinner gives it an
     * adapter once the variations arrive.
     */
    Spinner variableSpinner;

    //webview
    WebView webView , webViewShort;

    GridLayoutManager layoutManager;
    RecyclerView recyclerMore;
    /**
     * Replaced with a new instance each time the related-products callback runs.
     */
    Adapter_shop_product adapter;
    /**
     * Launching intent, assigned in onCreate. Nearly every method and listener reads extras from
     * it, so no helper may run before it is set.
     */
    Intent intent;
    RelativeLayout addCardLayout , dorehLayout;
    FloatingActionButton floatButton;
    /**
     * variationOptions, variationPrices and variationStock are parallel: index k in each describes
     * the same variation. varibale_product creates all three before its request and appends to
     * them together for each parsed variation, so their lengths stay equal.
     */
    List<String> variationOptions;
    List<String> variationPrices;
    List<String> variationStock;
    /**
     * Shown while the list requests run; the first response of either the related-products or the
     * variation request hides it.
     */
    ProgressWheel progressWheel;

    //webview content
    private void webviewcontent()
    {
        // Reads the content extra through the intent field, so it must run after intent is
        // assigned in onCreate. Enables JavaScript and DOM storage for the description HTML and
        // routes link taps through mWebViewClient.
        WebSettings webSettings = webView.getSettings();

        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);

        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setScrollbarFadingEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebViewClient(new mWebViewClient());
        // Wraps the HTML in a stylesheet that loads a font from the app assets, justifies the
        // text, stretches images to full width and removes link underlines. The content is nested
        // in a right-to-left div and the base URL is empty. If the extra is missing, string
        // concatenation inserts the literal text null.
        webView.loadDataWithBaseURL("","<style type=\"text/css\">" +
                "@font-face {" +
                "font-family: MyFont;" +
                "src: url(\"file:///android_asset/fonts/IRANSansWeb(FaNum).ttf\")}" +
                "body," +
                "* {font-family: MyFont; line-height: 2.5;font-size: 13px;text-align: justify;}" +
                "img" +
                "{ width:100%; height:auto; border-radius :8px;}" +
                "a {text-decoration: none;}" +
                "</style>" +
                "<div style=\"direction:rtl\">" + intent.getStringExtra("content") + "</div>", "text/html", "utf-8", null);
    }

    //webview short
    private void webviewshort()
    {
        // Same setup as webviewcontent, but for webViewShort with the short_desc extra; its
        // client, sWebViewClient, hands some links to other apps instead of loading them in place.
        WebSettings webSettings = webViewShort.getSettings();

        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);

        webViewShort.setHorizontalScrollBarEnabled(false);
        webViewShort.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webViewShort.setScrollbarFadingEnabled(true);
        webViewShort.getSettings().setDomStorageEnabled(true);
        webViewShort.setVerticalScrollBarEnabled(false);
        webViewShort.setWebViewClient(new sWebViewClient());
        webViewShort.loadDataWithBaseURL("","<style type=\"text/css\">" +
                "@font-face {" +
                "font-family: MyFont;" +
                "src: url(\"file:///android_asset/fonts/IRANSansWeb(FaNum).ttf\")}" +
                "body," +
                "* {font-family: MyFont; line-height: 2.5;font-size: 13px;text-align: justify;}" +
                "img" +
                "{ width:100%; height:auto; border-radius :8px;}" +
                "a {text-decoration: none;}" +
                "</style>" +
                "<div style=\"direction:rtl\">" + intent.getStringExtra("short_desc") + "</div>", "text/html", "utf-8", null);
    }

    //web view client for content, loads every link inside the web view
    private class mWebViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Loading the URL in the same view and returning true keeps navigation inside the app.
            // Each such load adds history, which onBackPressed walks back through.
            view.loadUrl(url);

            return true;
        }
    }

    //record post view in server
    void recordPostView()
    {
        // The id extra is appended without encoding. The request is fire-and-forget: both
        // listeners are empty, so neither success nor failure changes the screen.
        String url = "https://shop.example/app/viewpost.php?post_id=" + intent.getStringExtra("id");

        StringRequest s = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {

                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {

                    }
                });
        // 10000 ms initial timeout with Volley's default retry count and backoff multiplier; every
        // request in this class uses the same policy.
        s.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued through Request_volly.getinstans with the application context; Volley delivers
        // the listener callbacks later on the main thread.
        Request_volly.getinstans(getApplicationContext()).add(s);
    }

    //bind views function
    void bindViews()
    {
        // Must run right after setContentView, since every later step in onCreate and every
        // listener uses these fields.
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtCategory = (TextView) findViewById(R.id.txt_category);
        txtSku = (TextView) findViewById(R.id.txt_sku);
        txtPrice = (TextView) findViewById(R.id.txt_price);
        readMore = (TextView) findViewById(R.id.read_more);
        imgMore = (ImageView) findViewById(R.id.img_more);
        txtDiscount = (TextView) findViewById(R.id.txt_discont);
        discount = (TextView) findViewById(R.id.discont);
        txtPriceDisc = (TextView) findViewById(R.id.txt_price_disc);
        txtTomanDisc = (TextView) findViewById(R.id.txt_toman_disc);
        txtToman = (TextView) findViewById(R.id.txt_toman);
        TextView txtTeacher = (TextView) findViewById(R.id.txt_teacher);
        TextView txtTime = (TextView) findViewById(R.id.txt_time);
        imageTeacher = (ImageView) findViewById(R.id.image_teacher);
        imageDiscount = (ImageView) findViewById(R.id.image_discont);
        iconBack = (ImageView) findViewById(R.id.icon_back);
        iconShare = (ImageView) findViewById(R.id.icon_share);
        iconComment = (ImageView) findViewById(R.id.icon_comment);
        dorehLayout = (RelativeLayout)findViewById(R.id.doreh);
        addCardLayout = (RelativeLayout) findViewById(R.id.add_card);
        floatButton = (FloatingActionButton) findViewById(R.id.floatbutton);
        variableSpinner = (Spinner) findViewById(R.id.variable);
        sliderLayout = (SliderLayout) findViewById(R.id.slider);
        webView = (WebView) findViewById(R.id.webview);
        webViewShort = (WebView) findViewById(R.id.webview_short);
        recyclerMore = (RecyclerView)findViewById(R.id.recyclermore);
        progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        bottomNav = (BottomNavigationView) findViewById(R.id.bottom_nav);
    }

    //override on back pressed
    @Override
    public void onBackPressed()
    {
        // Back first steps through pages opened inside the description view by mWebViewClient; the
        // activity closes only when no history is left.
        if (webView.canGoBack())
        {
            webView.goBack();
        }
        else
        {
            super.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_activity_shop_product);

        // bindViews must come first, and intent must be assigned before webviewcontent,
        // webviewshort and recordPostView, because all three read it.
        bindViews();

        //get intent
        intent = getIntent();

        //webview
        webviewcontent();
        webviewshort();

        //record post view
        recordPostView();

        //bottom menu bar
        new Bottom_menu(this, bottomNav, cartBadge, orderBadge);

        //check internet
        new Check_internet(this);

        // The course section and the teacher image start hidden; nothing in this class shows them
        // again.
        dorehLayout.setVisibility(View.GONE);
        imageTeacher.setVisibility(View.GONE);

        //get slider image online
        Api_shop_slider_image.Getsliderimage(Shop_product.this, sliderLayout, intent.getStringExtra("id"));

        txtTitle.setText(intent.getStringExtra("title"));
        txtCategory.setText(intent.getStringExtra("category"));

        txtSku.setText(intent.getStringExtra("sku"));

        // The stock, on_sale and type extras must be present, since equals is called on them
        // directly and a missing extra throws NullPointerException. Only the exact value "instock"
        // counts as in stock; any other value takes the out-of-stock branch.
        if(intent.getStringExtra("stock").equals("instock"))
        {
            // Only the literal "false" selects the plain-price layout; any other on_sale value,
            // including "true", shows the sale layout.
            if(intent.getStringExtra("on_sale").equals("false"))
            {
                imageDiscount.setVisibility(View.GONE);
                txtDiscount.setVisibility(View.GONE);
                discount.setVisibility(View.GONE);
                txtPriceDisc.setVisibility(View.GONE);
                txtTomanDisc.setVisibility(View.GONE);

                txtPrice.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                txtToman.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));

                // Plain case: the sale views are hidden, the price and currency label are tinted
                // with the primary colour, and the price extra is shown unchanged.
                txtPrice.setText(intent.getStringExtra("price"));
            }
            else
            {
                imageDiscount.setVisibility(View.VISIBLE);
                txtDiscount.setVisibility(View.VISIBLE);
                discount.setVisibility(View.VISIBLE);
                txtPriceDisc.setVisibility(View.VISIBLE);
                txtTomanDisc.setVisibility(View.VISIBLE);

                // The currency label is hidden because its text is appended to the struck-through
                // regular price below.
                txtToman.setVisibility(View.GONE);

                int num_price = 0;

                // An empty sale_price shows "0" and passes 0 on. Otherwise the extra must be a
                // plain integer string, because parseInt throws on decimals or separators.
                if (intent.getStringExtra("sale_price").isEmpty())
                {
                    num_price = 0;
                    txtPriceDisc.setText("0");
                }
                else
                {
                    num_price = Integer.parseInt(intent.getStringExtra("sale_price"));
                    txtPriceDisc.setText(intent.getStringExtra("sale_price"));
                }

                // The percent comes from Adapter_shop_product.discountPercent, given the regular
                // price as a string and the sale price as an int, and is displayed followed by a
                // percent sign.
                int disc = Adapter_shop_product.discountPercent(intent.getStringExtra("regular_price"), num_price);

                txtDiscount.setText(String.valueOf(disc) + "%");
                // In the sale layout the struck-out regular price and the currency label both
                // shrink to 14dp, leaving txtPriceDisc as the prominent price.
                txtPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                txtToman.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

                //strikethru price
                String f = intent.getStringExtra("regular_price") + txtToman.getText().toString();
                // The span covers the whole string, from 0 to its length, so the currency text is
                // struck as well. For a regular price of 150000, the whole of 150000 plus
                // txtToman's text is crossed out.
                Spannable c = new SpannableString(f);
                c.setSpan(new StrikethroughSpan(), 0, f.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                txtPrice.setText(c);

                // New wrap-content params replace the price's old layout rules with left alignment
                // plus the margin_left dimension, moving the struck price to the left edge of its
                // RelativeLayout parent.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                params.leftMargin = (int) getResources().getDimension(R.dimen.margin_left);
                txtPrice.setLayoutParams(params);
            }
        }
        else
        {
            // Out of stock: a fixed red label replaces the price, and every sale and currency view
            // is hidden.
            txtPrice.setText("ناموجود");
            txtPrice.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red));

            imageDiscount.setVisibility(View.GONE);
            txtDiscount.setVisibility(View.GONE);
            discount.setVisibility(View.GONE);
            txtPriceDisc.setVisibility(View.GONE);
            txtTomanDisc.setVisibility(View.GONE);
            txtToman.setVisibility(View.GONE);
        }

        // Only the exact type "variable" shows the spinner and attaches its listener; the
        // variation request later in onCreate runs for every type.
        if(intent.getStringExtra("type").equals("variable"))
        {
            variableSpinner.setVisibility(View.VISIBLE);

            variableSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
                {
                    for(int j=0; j<i; j++)
                    {
                       // A variation whose stock status is exactly "instock" shows its price from
                       // the parallel list; any other status shows the out-of-stock label.
                       if(variationStock.get(j).toString().equals("instock"))
                       {
                           txtPrice.setText(variationPrices.get(j));
                       }
                       else
                       {
                           txtPrice.setText("ناموجود");
                       }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView)
                {

                }
            });
        }
        else
        {
            variableSpinner.setVisibility(View.GONE);
        }

        //icon back
        iconBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        //icon share
        iconShare.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Shares the title and the link, separated by a newline, as plain text through a
                // chooser titled with the sharing_by string.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, intent.getStringExtra("title") + "\n" + intent.getStringExtra("link"));
                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.sharing_by)));
            }
        });

        //icon comment
        iconComment.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Shop_comment receives the product title and the product id, the id under the key
                // idpost.
                Intent iComment = new Intent(Shop_product.this, Shop_comment.class);
                iComment.putExtra("title", intent.getStringExtra("title"));
                iComment.putExtra("idpost", intent.getStringExtra("id"));
                startActivity(iComment);
            }
        });

        //text read more
        readMore.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Both read-more controls do the same thing: they hide themselves and switch
                // webView to wrap-content height so the full description shows. Once hidden,
                // neither can be tapped again.
                readMore.setVisibility(View.GONE);
                imgMore.setVisibility(View.GONE);
                webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        });

        //image read more
        imgMore.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                readMore.setVisibility(View.GONE);
                imgMore.setVisibility(View.GONE);
                webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        });

        //get related products
        server_connect_ralated(new getpost()
        {
            @Override
            public void list(List<Datamodel_shop_product> list)
            {
                // Runs on the main thread when related products arrive; a new two-column grid
                // manager and a new adapter over the received list are set each time.
                recyclerMore = (RecyclerView) findViewById(R.id.recyclermore);
                layoutManager = new GridLayoutManager(Shop_product.this ,2);
                recyclerMore.setLayoutManager(layoutManager);
                adapter = new Adapter_shop_product(Shop_product.this ,list);
                recyclerMore.setAdapter(adapter);
            }
        });

        //get variable
        varibale_product(new Shop_product.Getvaribale()
        {
            @Override
            public void list(List<Datamodel_shop_variable> list)
            {
                // The received list is not used here; the spinner reads variationOptions, which
                // varibale_product fills before calling back.
                setupVariationSpinner();
            }
        });

        //add card layout
        addCardLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The only login check is a non-null token in the private info preferences.
                // Without it the Login screen opens and nothing is added to the cart.
                SharedPreferences preferences = getSharedPreferences("info", MODE_PRIVATE);

                if(preferences.getString("token", null) != null)
                {
                    addToCart(view);
                }
                else
                {
                    Intent iLogin = new Intent(Shop_product.this, Login.class);
                    startActivity(iLogin);
                }
            }
        });

        //add to card floating button
        floatButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Same logic as the add-card layout handler, so both entry points behave alike.
                SharedPreferences preferences = getSharedPreferences("info", MODE_PRIVATE);

                if(preferences.getString("token", null) != null)
                {
                    addToCart(view);
                }
                else
                {
                    Intent iLogin = new Intent(Shop_product.this, Login.class);
                    startActivity(iLogin);
                }
            }
        });
    }

    //add to cart and add in cartbase
    void addToCart(final View view)
    {
        // Hawk must be initialised before Hawk.get. The userid read here goes into the cart
        // request and into the cart screen's extras; a missing userid is concatenated as the text
        // null.
        Hawk.init(getApplicationContext()).build();

        final String userid = Hawk.get("userid");

        // Always adds a count of 1, sending the user, the product id and the catid extra as query
        // parameters without encoding.
        String url = "https://shop.example/app/profile/addcart.php?check=" + "add" +
                "&user=" + userid + "&product=" + intent.getStringExtra("id")
                + "&count=" + "1" + "&catid=" + intent.getStringExtra("catid");

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new com.android.volley.Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response)
                    {
                        try
                        {
                            // Feedback appears only when status is "ok". Any other status, a
                            // missing status key (its JSONException is only printed) or a network
                            // error leaves the screen unchanged.
                            if(response.getString("status").equals("ok"))
                            {
                                //snackbar setting
                                Snackbar snackbar = Snackbar.make(view, "به سبد خرید اضافه شد", Snackbar.LENGTH_INDEFINITE);
                                // The snackbar stays until it is dismissed or replaced. It is laid
                                // out right-to-left, coloured green with a red action button, and
                                // anchored to bottomNav so the menu does not cover it.
                                View sn = snackbar.getView();
                                ViewCompat.setLayoutDirection(sn, ViewCompat.LAYOUT_DIRECTION_RTL);

                                sn.setBackgroundColor(getResources().getColor(R.color.green));
                                ((TextView) sn.findViewById(R.id.snackbar_action)).setTextColor(getResources().getColor(R.color.white));
                                ((Button) sn.findViewById(R.id.snackbar_action)).setBackgroundColor(getResources().getColor(R.color.red));

                                snackbar.setActionTextColor(getResources().getColor(R.color.white));
                                snackbar.setAnchorView(bottomNav);
                                snackbar.setAction("مشاهده سبد خرید",
                                        new View.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(View v)
                                            {
                                                // The cart screen receives the user id, a count of
                                                // "1" and copies of the product extras this screen
                                                // received, including the categories string list.
                                                Intent iCart = new Intent(Shop_product.this, Shop_cart.class);
                                                iCart.putExtra("id", userid);
                                                iCart.putExtra("productid", intent.getStringExtra("id"));
                                                iCart.putExtra("count", "1");
                                                iCart.putExtra("title", intent.getStringExtra("title"));
                                                iCart.putExtra("type", intent.getStringExtra("type"));
                                                iCart.putExtra("sku", intent.getStringExtra("sku"));
                                                iCart.putExtra("price", intent.getStringExtra("price"));
                                                iCart.putExtra("regular_price", intent.getStringExtra("regular_price"));
                                                iCart.putExtra("sale_price", intent.getStringExtra("sale_price"));
                                                iCart.putExtra("on_sale", intent.getStringExtra("on_sale"));
                                                iCart.putExtra("downloadable", intent.getStringExtra("downloadable"));
                                                iCart.putExtra("shipping", intent.getStringExtra("shipping"));
                                                iCart.putExtra("image", intent.getStringExtra("image"));
                                                iCart.putStringArrayListExtra("categories", intent.getStringArrayListExtra("categories"));
                                                startActivity(iCart);
                                            }
                                        });
                                snackbar.show();
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {

                    }
                });
        // Same 10000 ms timeout and default retries as the other requests. A retry can send the
        // add request to the server more than once.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Request_volly.getinstans(getApplicationContext()).add(jsonObjectRequest);
    }

    //fill variation spinner
    void setupVariationSpinner()
    {
        // Built over variationOptions, so it must run only after the variation response has filled
        // that list. The adapter is wrapped in NothingSelectedSpinnerAdapter with the
        // spinner_nothing_type layout.
        ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, variationOptions);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        variableSpinner.setPrompt("انتخاب محصول...");
        variableSpinner.setAdapter(new NothingSelectedSpinnerAdapter(adapter, R.layout.spinner_nothing_type, this));
    }

    @Override
    protected void onResume()
    {
        // Runs on every resume, before super.onResume, so the first bottom menu item cannot show
        // as checked while this screen is visible.
        bottomNav.getMenu().getItem(0).setCheckable(false);
        super.onResume();
    }

    //web view client for short description, opens uploads and files outside the web view
    private class sWebViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // The tests are substring matches anywhere in the URL. Matching links go to an
            // external ACTION_VIEW handler; all other links load in place. Returning true in both
            // cases stops the WebView's default handling.
            if (url.contains("wp-content") || url.contains("rar") || url.contains("pdf") || url.contains("zip"))
            {
                Intent iDownload = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(iDownload);
            }
            else
            {
                view.loadUrl(url);
            }
            return true;
        }
    }

    // interface get post
    public interface getpost
    {
        /**
         * Callback through which server_connect_ralated hands the parsed related products to
         * onCreate.
         */
        void list(List<Datamodel_shop_product> list);
    }

    // interface get variable
    public interface Getvaribale
    {
        /**
         * Callback invoked by varibale_product after parsing; the list it receives matches the
         * data also appended to the three variation lists.
         */
        void list(List<Datamodel_shop_variable> list);
    }

    // get data in server and set in interface
    public void server_connect_ralated(final Shop_product.getpost onSuccess)
    {
        // Asks the wc/v3 products endpoint for up to four random published, in-stock products in
        // the category given by the catid extra.
        String url = "https://shop.example/wp-json/wc/v3/products?consumer_key=" + "YOUR_CONSUMER_KEY" + "&consumer_secret=" + "YOUR_CONSUMER_SECRET" +
                "&status=publish&stock_status=instock&per_page=4&orderby=rand" + "&category=" + intent.getStringExtra("catid");

        JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(Request.Method.GET, url, null,
                new com.android.volley.Response.Listener<JSONArray>()
                {
                    @Override
                    public void onResponse(JSONArray response)
                    {
                        // Hidden on the first response of either list request, whichever arrives
                        // first.
                        progressWheel.setVisibility(View.GONE);
                        JSONObject jObject;
                        List<Datamodel_shop_product> list = new ArrayList<>();

                        // The current product's id extra must parse as an int. Each result whose
                        // numeric id equals it is skipped, so the grid can show fewer than four
                        // items.
                        int postid = Integer.parseInt(intent.getStringExtra("id"));

                        for (int i = 0 ; i < response.length() ; i++)
                        {
                            Datamodel_shop_product dataModel = new Datamodel_shop_product();

                            try
                            {
                                // Each element is parsed inside its own try. A malformed element
                                // is printed and dropped, because list.add is its last step, and
                                // later elements are still parsed.
                                jObject = response.getJSONObject(i);

                                int relid = Integer.parseInt(jObject.getString("id"));
                                if (postid != relid)
                                {
                                    dataModel.setId(jObject.getString("id"));
                                    dataModel.setTitle(jObject.getString("name"));
                                    dataModel.setLink(jObject.getString("permalink"));
                                    dataModel.setType(jObject.getString("type"));
                                    dataModel.setContent(jObject.getString("description"));
                                    dataModel.setShort_desc(jObject.getString("short_description"));
                                    dataModel.setSku(jObject.getString("sku"));
                                    dataModel.setPrice(jObject.getString("price"));
                                    dataModel.setRegular_price(jObject.getString("regular_price"));
                                    dataModel.setSale_price(jObject.getString("sale_price"));
                                    dataModel.setOn_sale(jObject.getString("on_sale"));

                                    // An absent GMT sale date arrives as the text null and leaves
                                    // the field unset. Otherwise fixed offsets split a
                                    // 19-character YYYY-MM-DDTHH:MM:SS string: year 0 to 4, month
                                    // 5 to 19-12=7, day 8 to 19-9=10, hour 11 to 19-6=13, minute
                                    // 14 to 19-3=16, and second 17 to the end. Only year, month
                                    // and day pass through DateConverter.
                                    String gday_from = jObject.getString("date_on_sale_from_gmt");
                                    if (!gday_from.equals("null"))
                                    {
                                        //gragorian to persian date use DateConverter class
                                        String year = gday_from.substring(0, 4);
                                        int y = gday_from.length() - 12;
                                        String month = gday_from.substring(5, y);
                                        int d = gday_from.length() - 9;
                                        String day = gday_from.substring(8, d);
                                        int h = gday_from.length() - 6;
                                        String hour = gday_from.substring(11, h);
                                        int m = gday_from.length() - 3;
                                        String minute = gday_from.substring(14, m);
                                        String second = gday_from.substring(17, gday_from.length());

                                        DateConverter dateConverter = new DateConverter();
                                        dateConverter.gregorianToPersian(Integer.parseInt(year) , Integer.parseInt(month)
                                                , Integer.parseInt(day));

                                        // Stored as year/month/day from the converter, then two
                                        // spaces, a dash and two spaces, then the unconverted
                                        // hour:minute:second.
                                        String date_from = dateConverter.getYear() + "/" + dateConverter.getMonth() + "/" + dateConverter.getDay();

                                        dataModel.setDate_from(date_from + "  -  " + hour + ":" + minute + ":" + second);
                                    }

                                    // Same fixed-offset parsing and conversion as the start date,
                                    // applied to the sale end date.
                                    String gday_to = jObject.getString("date_on_sale_to_gmt");
                                    if (!gday_to.equals("null"))
                                    {
                                        //gragorian to persian date use DateConverter class
                                        String year_to = gday_to.substring(0, 4);
                                        int y_to = gday_to.length() - 12;
                                        String month_to = gday_to.substring(5, y_to);
                                        int d_to = gday_to.length() - 9;
                                        String day_to = gday_to.substring(8, d_to);
                                        int h_to = gday_to.length() - 6;
                                        String hour_to = gday_to.substring(11, h_to);
                                        int m_to = gday_to.length() - 3;
                                        String minute_to = gday_to.substring(14, m_to);
                                        String second_to = gday_to.substring(17, gday_to.length());

                                        DateConverter dateConverter = new DateConverter();
                                        dateConverter.gregorianToPersian(Integer.parseInt(year_to) , Integer.parseInt(month_to)
                                                , Integer.parseInt(day_to));

                                        String date_to = dateConverter.getYear() + "/" + dateConverter.getMonth() + "/" + dateConverter.getDay();
                                        dataModel.setDate_to(date_to + "  -  " + hour_to + ":" + minute_to + ":" + second_to);
                                    }

                                    dataModel.setDownloadable(jObject.getString("downloadable"));
                                    dataModel.setStock(jObject.getString("stock_status"));
                                    dataModel.setShipping(jObject.getString("shipping_class"));
                                    dataModel.setRating(jObject.getString("average_rating"));
                                    dataModel.setCount_rate(jObject.getString("rating_count"));

                                    // Only the first category supplies catid and the category
                                    // name. An empty categories or images array throws, and the
                                    // product is dropped.
                                    JSONObject value = jObject.getJSONArray("categories").getJSONObject(0);
                                    dataModel.setCatid(value.getString("id"));
                                    dataModel.setCategories(value.getString("name"));

                                    JSONArray value1 = jObject.getJSONArray("images");
                                    JSONObject o = value1.getJSONObject(0);
                                    dataModel.setImage(o.getString("src"));
                                    dataModel.setImage(o.getString("thumb"));

                                    // Scans every meta_data entry by key. tutorial_product
                                    // supplies the part count, time, teacher and teacher picture
                                    // from a nested object; feature_video and topics supply string
                                    // values; other keys are ignored. A later matching key
                                    // overwrites an earlier one.
                                    JSONArray value2 = jObject.getJSONArray("meta_data");
                                    for(int j=0; j<value2.length(); j++)
                                    {
                                        JSONObject value3 = value2.getJSONObject(j);
                                        if(value3.getString("key").equals("tutorial_product"))
                                        {
                                            JSONObject value4 = value3.getJSONObject("value");
                                            dataModel.setCount_part(value4.getString("product_part_number"));
                                            dataModel.setTime(value4.getString("product_time"));
                                            dataModel.setTeacher(value4.getString("product_teacher"));
                                            dataModel.setImg_teacher(value4.getString("teacher_pic"));
                                        }
                                        else if(value3.getString("key").equals("feature_video"))
                                        {
                                            dataModel.setVideo_course(value3.getString("value"));
                                        }
                                        else if(value3.getString("key").equals("topics"))
                                        {
                                            dataModel.setTopics(value3.getString("value"));
                                        }
                                    }

                                    list.add(dataModel);
                                }

                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                            onSuccess.list(list);
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {

                    }
                });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Request_volly.getinstans(getApplicationContext()).add(jsonObjectRequest);
    }

    // get variable in server and set in interface
    public void varibale_product(final Shop_product.Getvaribale onSuccess)
    {
        // Requests the variations of the product given by the id extra from the wc/v3 products
        // endpoint.
        String url = "https://shop.example/wp-json/wc/v3/products/" + intent.getStringExtra("id") + "/variations?consumer_key=" + "YOUR_CONSUMER_KEY" + "&consumer_secret=" + "YOUR_CONSUMER_SECRET";

        // New lists on every call, created before the request is queued, so the spinner listener
        // never reads values left from an earlier call.
        variationOptions = new ArrayList<>();
        variationPrices = new ArrayList<>();
        variationStock = new ArrayList<>();

        JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(Request.Method.GET, url, null,
                new com.android.volley.Response.Listener<JSONArray>()
                {
                    @Override
                    public void onResponse(JSONArray response)
                    {
                        progressWheel.setVisibility(View.GONE);
                        JSONObject jObject;
                        List<Datamodel_shop_variable> list = new ArrayList<>();

                        for (int i = 0 ; i < response.length() ; i++)
                        {
                            Datamodel_shop_variable dataModel = new Datamodel_shop_variable();

                            try
                            {
                                jObject = response.getJSONObject(i);

                                dataModel.setId(jObject.getString("id"));
                                dataModel.setSku(jObject.getString("sku"));
                                dataModel.setPrice(jObject.getString("price"));
                                dataModel.setStock(jObject.getString("stock_status"));

                                // Only the first attribute's option names a variation. That
                                // option, the price and the stock status are appended to the three
                                // parallel lists in one step after list.add, and all three values
                                // were already read successfully, so the lists keep equal lengths.
                                JSONObject value = jObject.getJSONArray("attributes").getJSONObject(0);
                                dataModel.setOption(value.getString("option"));

                                list.add(dataModel);

                                variationOptions.add(value.getString("option"));
                                variationPrices.add(jObject.getString("price"));
                                variationStock.add(jObject.getString("stock_status"));
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            onSuccess.list(list);
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {

                    }
                });

        // Same 10000 ms policy and queue as the other requests. The error listener is empty, so a
        // failed variation fetch leaves the spinner without an adapter.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Request_volly.getinstans(getApplicationContext()).add(jsonObjectRequest);
    }
}
