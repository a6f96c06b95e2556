/*
 * Sells four premium products through Play in-app billing and reports each completed purchase to
 * the server as a number of premium days. onCreate creates a BillingProcessor, and once it calls
 * onBillingInitialized the four prices are fetched and shown. A click handler starts the purchase
 * for the product tied to the clicked view. onActivityResult then reads the returned purchase
 * JSON, maps its productId to a day count and sends that with the user's id through PremiumApi.
 * The processor lives in a static field and is released in onDestroy.
 */
package com.tortatix.cards2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.tortatix.cards2.R;
import com.tortatix.cards2.db.SharedPreferences.UserIdSharePref;

import io.swagger.client.api.PremiumApi;
import io.swagger.client.model.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class PremiumPlanActivity extends AppCompatActivity {
    Integer MyId;
    TextView premiumMonthText;
    TextView premiumThreeMonthText;
    TextView premiumSixMonthText;
    TextView premiumUnlimText;
    String PUBLIC_KEY;

    /**
     * Static, so every instance of this activity shares it. Each onCreate replaces it, and each
     * onDestroy releases whatever it holds at that time.
     */
    static BillingProcessor bp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.premium_plan_activity);
        premiumMonthText = findViewById(R.id.premiumMonth);
        premiumThreeMonthText = findViewById(R.id.premiumThreeMonth);
        premiumSixMonthText = findViewById(R.id.premiumSixMonth);
        premiumUnlimText = findViewById(R.id.premiumUnlim);

        PUBLIC_KEY = "YOUR_PLAY_LICENSE_KEY";

        bp = new BillingProcessor(this, PUBLIC_KEY, new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String productId, TransactionDetails details) {
            }

            @Override
            public void onPurchaseHistoryRestored() {

            }

            @Override
            public void onBillingError(int errorCode, Throwable error) {

            }

            @Override
            public void onBillingInitialized() {
                // These product ids must match those in serverError and onActivityResult. Details
                // are read only after the processor reports it is initialized, which is why this
                // runs inside the callback.
                SkuDetails premiumMonthSku = bp.getPurchaseListingDetails("premium.month");
                SkuDetails premiumThreeMonthSku = bp.getPurchaseListingDetails("premium.three.month");
                SkuDetails premiumSixMonthSku = bp.getPurchaseListingDetails("premium.six.month");
                SkuDetails premiumUnlimSku = bp.getPurchaseListingDetails("premium.unlim");

                // priceText is the store's formatted price string, to which a per-period suffix is
                // appended.
                premiumMonthText.setText(premiumMonthSku.priceText + "./месяц");
                premiumThreeMonthText.setText(premiumThreeMonthSku.priceText + "./3 месяца");
                premiumSixMonthText.setText(premiumSixMonthSku.priceText + "./6 месяцев");
                premiumUnlimText.setText(premiumUnlimSku.priceText + " - навсегда!");
            }
        });

        MyId = Integer.valueOf(UserIdSharePref.getId());
    }

    /**
     * Sends the user's id and the number of premium days to the server. The outcome is only
     * logged, so nothing on screen shows whether the request succeeded.
     */
    private void setPremiumTime(int premiumDays) {
        PremiumApi apiInstance = new PremiumApi();
        Response.Listener<ApiResponse> responseListener = new Response.Listener<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse response) {
                Log.d("LOG_D", "setPremiumTime " + response);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("LOG_D", "NO setPremiumTime()");
            }
        };
        apiInstance.setUserPremium(MyId, premiumDays, responseListener, errorListener);
    }

    /**
     * Starts the Play purchase flow for the product matching the clicked view's id; the result
     * arrives in onActivityResult.
     */
    public void serverError(View view) {
        switch (view.getId()) {
            case R.id.premiumMonth:
                bp.purchase(this, "premium.month");
                break;
            case R.id.premiumThreeMonth:
                bp.purchase(this, "premium.three.month");
                break;
            case R.id.premiumSixMonth:
                bp.purchase(this, "premium.six.month");
                break;
            case R.id.premiumUnlim:
                bp.purchase(this, "premium.unlim");
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handleActivityResult returns true when the billing library recognised the result; only
        // otherwise is it passed to the superclass. The parsing below runs in both cases.
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        String purchaseData = null;
        // A cancelled purchase may come back without data
        if (data != null) {
            data.getIntExtra("RESPONSE_CODE", 0);
            purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            data.getStringExtra("INAPP_DATA_SIGNATURE");
        }

        // Needs both a successful result code and purchase data. Anything else, including a null
        // intent, shows the cancelled message.
        if (resultCode == RESULT_OK && purchaseData != null) {
            //Получаем данные транзакции:
            try {
                JSONObject jo = new JSONObject(purchaseData);
                String sku = jo.getString("productId");
                // Stays -1 for an unknown productId, which matches no case below, so no days are
                // sent.
                int premiumProduct = -1;
                switch (sku) {
                    case "premium.month":
                        premiumProduct = 0;
                        break;
                    case "premium.three.month":
                        premiumProduct = 1;
                        break;
                    case "premium.six.month":
                        premiumProduct = 2;
                        break;
                    case "premium.unlim":
                        premiumProduct = 3;
                        break;
                }
                // Days per product: month 31, three months 92, six months 185, unlimited 10950,
                // which is 30 × 365. For example, premium.six.month maps to 2 and sends 185.
                switch (premiumProduct) {
                    case 0:
                        setPremiumTime(31);
                        break;
                    case 1:
                        setPremiumTime(92);
                        break;
                    case 2:
                        setPremiumTime(185);
                        break;
                    case 3:
                        setPremiumTime(10950);
                        break;
                }
            } catch (JSONException e) {
                // Reached when the purchase data is not valid JSON or has no productId; the user
                // sees a purchase error and nothing is sent.
                Toast.makeText(getApplicationContext(), "Ошибка покупки", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Покупка отменена", Toast.LENGTH_SHORT).show();
        }
        Log.d("LOG_D", "getBrands " + data);
    }

    @Override
    public void onDestroy() {
        // Covers the case where no processor was ever created.
        if (bp != null) {
            bp.release();
        }
        super.onDestroy();
    }

    public void backFromPremiumPlanActivity(View view) {
        // Closes this screen and returns to the activity below it in the back stack.
        finish();
    }
}
