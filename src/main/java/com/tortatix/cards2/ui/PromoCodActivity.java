/*
 * Takes an optional promo code before moving on to DiscCardActivity. On continue, non-empty text
 * is sent to PromoApi with the own user id and also saved in PromoCodSharePref, and the next
 * screen opens without waiting for the server. Skip opens the same screen without sending or
 * saving anything.
 */
package com.tortatix.cards2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortatix.cards2.R;
import com.tortatix.cards2.db.SharedPreferences.PromoCodSharePref;
import com.tortatix.cards2.db.SharedPreferences.UserIdSharePref;

import io.swagger.client.api.PromoApi;
import io.swagger.client.model.ApiResponse;

public class PromoCodActivity extends AppCompatActivity {
    Button continueButton;
    EditText promoField;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Прячу ActionBar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        //Назначение Layout
        setContentView(R.layout.promo_cod);

        continueButton = findViewById(R.id.continueButton);
        promoField = findViewById(R.id.editPromo);


    }

    public void onContinueClick(View view) {
        String promo = promoField.getText().toString();
        // The own id is read on every click, even when the field is empty and nothing is sent.
        Integer MyId = Integer.valueOf(UserIdSharePref.getId());
        // Only exactly empty text is skipped, so a field holding only spaces is still sent as a
        // code.
        if(!promo.equals( "")) {

            PromoApi apiInstance = new PromoApi();

            Response.Listener<ApiResponse> successListener = new Response.Listener<ApiResponse>() {
                @Override
                public void onResponse(ApiResponse response) {
                    Log.d("LOG_D", "setUserPromo " + response);
                }
            };
            Response.ErrorListener errorListener  = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("LOG_D", "NO setUserPromo()");
                }
            };
            // The request runs asynchronously, and both listeners only log, so the user never sees
            // whether the code was accepted.
            apiInstance.setUserPromo(MyId, promo, successListener, errorListener);


            // Saved locally right after the request is queued, whatever the server later answers.
            PromoCodSharePref.setPromoCod(String.valueOf(promoField.getText()));
        }
        // Reached with or without a promo code, so continuing with an empty field acts like skip.
        Intent intent = new Intent(PromoCodActivity.this, DiscCardActivity.class);
        startActivity(intent);
    }

    public void onSkipClick(View view) {
        Intent intent = new Intent(PromoCodActivity.this, DiscCardActivity.class);
        startActivity(intent);
    }
}
