/*
 * Shows the outcome of a top-up after the payment page sends the user back. onCreate binds the
 * views, then receipt() fetches the receipt for the id in the launching link and writes the
 * tracking code, date, product name, price and phone into text views. The success or failure icon
 * and message are chosen only after every field has been read. Both the back key and the back icon
 * start MainActivity and finish this screen, so leaving never lands on the payment page.
 */
package com.altalor.app.Charge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.altalor.app.Activity.MainActivity;
import com.altalor.app.Helper.BadgeView;
import com.altalor.app.Helper.Bottom_menu;
import com.altalor.app.Helper.Check_internet;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.R;

import org.json.JSONObject;

public class Charge_finish extends AppCompatActivity implements Base_url {
    TextView txtOrder, txtTranc, txtDate, txtProduct, txtPrice, txtPhone;
    ImageView iconBack,imgOk,imgError;
    BottomNavigationView bottomMenu;
    BadgeView badgeMsg,badgeProfile;

    void init() {
        txtOrder = findViewById(R.id.txt_order);
        txtTranc = findViewById(R.id.txt_tranc);
        txtDate = findViewById(R.id.txt_date);
        txtProduct = findViewById(R.id.txt_name);
        txtPhone = findViewById(R.id.txt_phone);
        txtPrice = findViewById(R.id.txt_price);
        iconBack = findViewById(R.id.iconback);
        imgOk=findViewById(R.id.img_ok);
        imgError=findViewById(R.id.img_error);
        bottomMenu=findViewById(R.id.bottom_nav);
        new Bottom_menu(this, bottomMenu, badgeMsg, badgeProfile);
        new Check_internet(this);
        bottomMenu.getMenu().getItem(0).setCheckable(false);
    }

    @Override
    public void onBackPressed() {
        Intent intent=new Intent(Charge_finish.this,MainActivity.class);
        startActivity(intent);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.charge_finish);
        init();
        receipt();
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Charge_finish.this,MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
    /**
     * Loads from the top-up service the receipt of the transaction whose id the payment page put
     * in the charge://app.example?id=... link that opened this screen, and fills the views. There
     * are no further attempts beyond the retry policy set below.
     */
    void receipt(){
        // getIntent().getData() must be non-null, so this screen works only when it is started
        // from a link carrying data with an id parameter.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, "https://chr724.ir/services/v3/EasyCharge/receipt?id=" + getIntent().getData().getQueryParameter("id"), null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The receipt's id field, not a separate status field, decides the branch
                    // below.
                    String status=response.getString("id");
                    String trackingCode=response.getString("refId");
                    txtTranc.setText(trackingCode);
                    String trancDate=response.getString("date");
                    txtDate.setText(trancDate);
                    JSONObject products=response.getJSONObject("products");
                    String productName=products.getString("name");
                    txtProduct.setText(productName);
                    String productPrice=products.getString("price");
                    txtPrice.setText(productPrice);
                    JSONObject details=products.getJSONObject("details");
                    String phoneNumber=details.getString("cellphone");
                    txtPhone.setText(phoneNumber);

                    // Only the exact string Success selects the OK icon and success message. This
                    // check comes after all the reads, so if a key such as refId or
                    // products.details.cellphone is missing, the exception skips it and neither
                    // icon nor message changes from the layout's state.
                    if(status.equals("Success")){
                        imgOk.setVisibility(View.VISIBLE);
                        imgError.setVisibility(View.GONE);
                        txtOrder.setText("تراکنش با موفقیت انجام شد");
                    }else {
                        imgOk.setVisibility(View.GONE);
                        imgError.setVisibility(View.VISIBLE);
                        txtOrder.setText("تراکنش ناموفق بود");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // A network or server error leaves every view as the layout defines it, with no
            // message to the user.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Times out after 10000 ms and makes one retry with the same timeout, since a backoff
        // multiplier of 1 leaves it unchanged.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                1f));
        Request_volly.getinstans(getApplicationContext()).add(jsonRequest);
    }
}
