/*
 * Lets the user enter a promo code. On Continue, a non-empty code is sent to PromoApi together
 * with the stored user id. The screen then switches to OtherMenuActivity straight away, without
 * waiting for the reply, and the outcome appears only as a toast. The skip button is hidden as
 * soon as the screen is created.
 */
package com.tortatix.cards2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortatix.cards2.db.SharedPreferences.UserIdSharePref;

import io.swagger.client.api.PromoApi;
import io.swagger.client.model.ApiResponse;

public class EnterPromoCodActivity extends AppCompatActivity {

    Button skipButton;
    Button continueButton;
    EditText promoField;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promo_cod);

        skipButton = findViewById(R.id.skipButton);
        continueButton = findViewById(R.id.continueButton);
        promoField = findViewById(R.id.editPromo);

        // With Skip hidden, Continue is the visible way forward from this screen.
        skipButton.setVisibility(View.GONE);

    }


    public void onContinueClick(View view){
    String promo = promoField.getText().toString();
        // Parsed before the emptiness check, so a stored id that is not numeric throws even when
        // no code was typed.
        Integer MyId=Integer.valueOf(UserIdSharePref.getId());
    // An empty field sends no request but still reaches the navigation below.
    if(!promo.equals("")) {
        PromoApi apiInstance = new PromoApi();
        Response.Listener<ApiResponse> successListener = new Response.Listener<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse response) {
                Log.d("LOG_D", "setUserPromo " + response);
                Toast.makeText(getApplicationContext(), "Запрос прошел",
                        Toast.LENGTH_SHORT).show();
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("LOG_D", "NO setUserPromo()");
                Toast.makeText(getApplicationContext(), "Провал запроса",
                        Toast.LENGTH_SHORT).show();

            }
        };
        apiInstance.setUserPromo(MyId, promo, successListener, errorListener);
    }
        // Runs whether or not a request was sent, and before its callbacks fire, so the toasts
        // appear after this screen has been left.
        Intent intent = new Intent( this, OtherMenuActivity.class );
        startActivity(intent);
    }



}
