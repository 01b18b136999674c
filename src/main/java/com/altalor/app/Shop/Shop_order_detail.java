/*
 * Shows one order's details on screen. It reads the order id from the launching intent, fetches
 * that order as JSON and fills the order number, prices, billing address, paid date and status
 * views. Separately, it hands the same id to Api_shop_item, which loads the order's items into a
 * RecyclerView. onCreate binds views, queues the request and then hides the pay button and
 * download entry. The response callback may later reveal them: a red unpaid label with a button
 * that opens a payment page, or a download entry leading to Shop_downloads.
 */
package com.altalor.app.Shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.altalor.app.Helper.Check_internet;
import com.altalor.app.Helper.DateConverter;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.R;
import com.altalor.app.Shop.Adapter.Adapter_shop_items;
import com.altalor.app.Shop.Api.Api_shop_item;
import com.altalor.app.Shop.Datamodel.Datamodel_shop_items;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Shop_order_detail extends AppCompatActivity implements Base_url {
    /**
     * Holds the launching intent. loadOrder and onCreate each reassign it from getIntent and read
     * the same "orderid" extra, so the order request and the item list always use one id.
     */
    Intent intent;

    ImageView backIcon;
    ProgressWheel progressWheel;
    TextView orderNumberText,dateText,statusText,nameText,addressText,cityText,stateText,postcodeText,phoneText,dashText,couponPriceText,shippingPriceText,finalPriceText,productPriceText;
    RecyclerView orderRecycler;
    ImageView downloadIcon;
    RelativeLayout downloadLayout;
    Button orderButton;
    Adapter_shop_items itemAdapter;
    Api_shop_item shopItemApi;


    /**
     * Must run before loadOrder and before any listener is set, because onCreate and the response
     * callback write to these fields directly. If an id is missing from the inflated layout,
     * findViewById leaves the field null.
     */
    void bindViews(){
        orderNumberText=findViewById(R.id.id_order);
        dateText=findViewById(R.id.txt_date);
        statusText=findViewById(R.id.txt_status);
        nameText=findViewById(R.id.txt_name);
        stateText=findViewById(R.id.txt_state);
        dashText=findViewById(R.id.dash);
        cityText=findViewById(R.id.txt_city);
        addressText=findViewById(R.id.txt_address);
        postcodeText=findViewById(R.id.txt_postcode);
        phoneText=findViewById(R.id.txt_phone);
        productPriceText=findViewById(R.id.price_product);
        couponPriceText=findViewById(R.id.price_coupon);
        shippingPriceText=findViewById(R.id.price_shipping);
        finalPriceText=findViewById(R.id.price_final);
        backIcon=findViewById(R.id.iconback);
        orderButton=findViewById(R.id.btn_order);
        orderRecycler=findViewById(R.id.recyclerorder);
        progressWheel=findViewById(R.id.progress_order);
        downloadIcon=findViewById(R.id.icon_download);
        downloadLayout=findViewById(R.id.lyr_download);

    }
    void loadOrder(){

        intent=getIntent();
        // The id goes unchanged into the request path and is also captured by the pay-button
        // listener further down.
        String id=intent.getStringExtra("orderid");
        final String url="https://store.example/wp-json/wc/v3/orders/"+id+"?consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET";
        // A GET with no request body. Volley delivers the listener on the main thread, so it can
        // update views directly. It can only run after onCreate has returned.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url,
                null, new Response.Listener<JSONObject>() {

            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(JSONObject response) {
                // Any missing key makes getString or getJSONObject throw and skips the rest of the
                // block. Views filled before the failing key keep their new text, and the ones
                // after it keep their layout defaults.
                try {
                    String ordernumber=response.getString("id");
                    orderNumberText.setText("شماره سفارش: "+ordernumber+"#");
                    String coupon=response.getString("discount_total");
                    String shipping=response.getString("shipping_total");
                    // The check compares text, so the download entry appears only when
                    // shipping_total is exactly "0".
                    if (shipping.equals("0")){
                        downloadLayout.setVisibility(View.VISIBLE);
                        downloadIcon.setVisibility(View.VISIBLE);
                        downloadIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Finishing here means pressing back from the downloads screen
                                // does not return to this order.
                                Intent intent1=new Intent(Shop_order_detail.this,Shop_downloads.class);
                                startActivity(intent1);
                                finish();
                            }
                        });

                    }
                    // Declared final so the pay-button listener below can capture it.
                    final String finalprice=response.getString("total");
                    couponPriceText.setText(coupon);
                    shippingPriceText.setText(shipping);
                    finalPriceText.setText(finalprice);

                        // The product subtotal is derived as total plus discount minus shipping.
                        // For example, total 900, discount 100 and shipping 50 give 900 + 100 − 50
                        // = 950. All three values must be whole-number text for parseInt to accept
                        // them.
                        int fprice=Integer.parseInt(finalprice);
                        int cop=Integer.parseInt(coupon);
                        int ship=Integer.parseInt(shipping);
                        fprice=fprice+cop-ship;
                        String productprice = String.valueOf(fprice);

                    productPriceText.setText(productprice);

                    // Billing fields come from the nested "billing" object. First and last name
                    // are joined with a single space.
                    JSONObject billing=response.getJSONObject("billing");
                    String name=billing.getString("first_name");
                    String lname=billing.getString("last_name");
                    nameText.setText(name+" "+lname);
                    String address=billing.getString("address_1");
                    // An empty address hides its view instead of showing a blank line.
                    if (!address.equals("")){
                        addressText.setText(address);
                    }else {
                        addressText.setVisibility(View.GONE);
                    }
                    String city=billing.getString("city");
                    // An empty city hides both the city and the dash separator. The state branch
                    // below does the same, so the dash disappears if either value is empty.
                    if (!city.equals("")){
                    cityText.setText(city);
                    }else {
                        cityText.setVisibility(View.GONE);
                        dashText.setVisibility(View.GONE);
                    }
                    String state=billing.getString("state");
                    if (!state.equals("")){
                        // Maps the billing state code to the display text for that state. The
                        // switch on String is case-sensitive, so "Qom" matches only in that exact
                        // casing. A code not listed here leaves stateText with its layout text
                        // while it stays visible.
                        switch (state){
                            case "CHB":{
                                stateText.setText("چهارمحال بختیاری");
                                break;
                            }
                            case "GLS":{
                                stateText.setText("گلستان");
                                break;
                            }
                            case "GIL":{
                                stateText.setText("گیلان");
                                break;
                            }
                            case "LRS":{
                                stateText.setText("لرستان");
                                break;
                            }
                            case "THR":{
                                stateText.setText("تهران");
                                break;
                            }
                            case "MZN":{
                                stateText.setText("مازندران");
                                break;
                            }
                            case "MKZ":{
                                stateText.setText("مرکزی");
                                break;
                            }
                            case "YZD":{
                                stateText.setText("یزد");
                                break;
                            }
                            case "ABZ":{
                                stateText.setText("البرز");
                                break;
                            }
                            case "ILM":{
                                stateText.setText("ایلام");
                                break;
                            }
                            case "BHR":{
                                stateText.setText("بوشهر");
                                break;
                            }
                            case "EAZ":{
                                stateText.setText("آذربایجان شرقی");
                                break;
                            }
                            case "WAZ":{
                                stateText.setText("آذربایجان غربی");
                                break;
                            }
                            case "KBD":{
                                stateText.setText("کهکیلویه و بویراحمد");
                                break;
                            }
                            case "HRZ":{
                                stateText.setText("هرمزگان");
                                break;
                            }
                            case "ZJN":{
                                stateText.setText("زنجان");
                                break;
                            }
                            case "HDN":{
                                stateText.setText("همدان");
                                break;
                            }
                            case "SMN":{
                                stateText.setText("سمنان");
                                break;
                            }
                            case "SBN":{
                                stateText.setText("سیستان و بلوچستان");
                                break;
                            }
                            case "FRS":{
                                stateText.setText("فارس");
                                break;
                            }
                            case "KRN":{
                                stateText.setText("کرمان");
                                break;
                            }
                            case "KRH":{
                                stateText.setText("کرمانشاه");
                                break;
                            }
                            case "KHZ":{
                                stateText.setText("خوزستان");
                                break;
                            }
                            case "ESF":{
                                stateText.setText("اصفهان");
                                break;
                            }
                            case "ADL":{
                                stateText.setText("اردبیل");
                                break;
                            }
                            case "KRD":{
                                stateText.setText("کردستان");
                                break;
                            }
                            case "GZN":{
                                stateText.setText("قزوین");
                                break;
                            }
                            case "Qom":{
                                stateText.setText("قم");
                                break;
                            }
                            case "NKH":{
                                stateText.setText("خراسان شمالی");
                                break;
                            }
                            case "RKH":{
                                stateText.setText("خراسان رضوی");
                                break;
                            }
                            case "SKH":{
                                stateText.setText("خراسان جنوبی");
                                break;
                            }
                        }
                    }else{
                        stateText.setVisibility(View.GONE);
                        dashText.setVisibility(View.GONE);
                    }
                    String postcode=billing.getString("postcode");
                    if (!postcode.equals("")){
                        postcodeText.setText(postcode);
                    }else {
                        postcodeText.setVisibility(View.GONE);
                    }
                    // Declared final so the pay-button listener can put it in the payment URL.
                    final String phone=billing.getString("phone");
                    phoneText.setText(phone);

                    // With org.json, getString on a JSON null yields the text "null". That case
                    // shows "-" instead of a date.
                    final String datepaid=response.getString("date_paid");
                    if(!datepaid.equals("null")){
                        // The offsets assume a 19-character "YYYY-MM-DDTHH:MM:SS" value. Year is
                        // 0–4, month is 5 to length−12 (7), day is 8 to length−9 (10), hour is 11
                        // to length−6 (13), minute is 14 to length−3 (16) and second is 17 to the
                        // end.
                        String mYear = datepaid.substring(0, 4);
                        String mMonth = datepaid.substring(5,datepaid.length()-12);
                        String mDay = datepaid.substring(8, datepaid.length()-9);
                        String mHour = datepaid.substring(11,datepaid.length()-6);
                        String mMinute = datepaid.substring(14, datepaid.length()-3);
                        String mSecond = datepaid.substring(17, datepaid.length());
                        DateConverter dateConverter = new DateConverter();
                        // Only year, month and day go through DateConverter, and the result is
                        // read back with getYear, getMonth and getDay. The time part is shown
                        // unconverted, ahead of the converted date.
                        dateConverter.gregorianToPersian(Integer.parseInt(mYear)  ,Integer.parseInt(mMonth),Integer.parseInt(mDay));
                        String date = (dateConverter.getYear()+"/"+dateConverter.getMonth()+"/"+dateConverter.getDay());
                        dateText.setText(mHour+":"+mMinute+":"+mSecond+"  -  "+date);
                    }else {
                        dateText.setText("-");
                    }
                    String status=response.getString("status");
                    // Only "processing" and "completed" count as paid. Every other status gets the
                    // red unpaid label and a visible pay button.
                    if (status.equals("processing")||status.equals("completed")){
                        statusText.setText("پرداخت شده");
                    }else {
                        statusText.setText("پرداخت نشده");
                        statusText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
                        orderButton.setVisibility(View.VISIBLE);
                        orderButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The total is multiplied by ten before it is sent, so a total of
                                // 900 becomes 9000. The URL carries the order id, this scaled
                                // price and the billing phone.
                                int mprice=Integer.parseInt(finalprice);
                                mprice=mprice*10;
                                String url="https://store.example/app/pay/sendupdate.php?resnum="+id+"&price="+mprice+"&mobile="+phone;
                                // ACTION_VIEW with an http URL lets the system hand the payment
                                // page to a browser. This screen stays open underneath.
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(url));
                                startActivity(i);
                            }
                        });
                    }



                } catch (JSONException e) {
                    // The error is only printed. The screen keeps whatever was filled before the
                    // failure.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // Adding request to request queue
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request goes on the app-wide queue from Request_volly. The retry policy set just
        // before gives each attempt a 10000 ms timeout, with Volley's default retry count and
        // backoff multiplier.
        Request_volly.getinstans(getApplicationContext()).add(jsonObjectRequest);
    }
    @Override
    public void onBackPressed() {
       // Back only closes this screen and returns to whatever launched it.
       finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_activity_shop_order_detail);
        bindViews();
        loadOrder();
        new Check_internet(Shop_order_detail.this);

        // loadOrder has only queued the request, and its callback cannot run until onCreate
        // returns. So these GONE calls always run first, and the callback can then make the button
        // and download views visible.
        orderButton.setVisibility(View.GONE);
        downloadLayout.setVisibility(View.GONE);
        downloadIcon.setVisibility(View.GONE);

        intent=getIntent();
        String id=intent.getStringExtra("orderid");

        // Api_shop_item receives the progress wheel and the same order id. Each Listcart callback
        // installs a fresh layout manager and a new adapter over the returned list.
        shopItemApi=new Api_shop_item(this,progressWheel);
        shopItemApi.server_product(new Api_shop_item.Getlist() {
            @Override
            public void Listcart(List<Datamodel_shop_items> list) {
                orderRecycler.setLayoutManager(new LinearLayoutManager(Shop_order_detail.this));
                itemAdapter=new Adapter_shop_items(Shop_order_detail.this,list);
                orderRecycler.setAdapter(itemAdapter);
            }
        },id);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
