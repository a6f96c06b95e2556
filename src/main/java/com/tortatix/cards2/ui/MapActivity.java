/*
 * Lets the user pick a location on a Google map and then saves the user and avatar to the server.
 * onCreate takes the actual and corrective users from UserDataProvider, uses the corrective user's
 * coordinates as the start point and stores the Firebase token on it; onMapReady then moves the
 * camera to that point. onContinueClick copies the map centre into the corrective user. It creates
 * the user when no id is stored, updates it when it differs from the actual user, and otherwise
 * goes straight on. When they succeed, these paths end in setUserImage, which uploads the avatar
 * if there is one and calls nextActivity to open the promo-code or cards screen.
 */
package com.tortatix.cards2.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortatix.cards2.db.SharedPreferences.PromoCodSharePref;
import com.tortatix.cards2.db.SharedPreferences.UserIdSharePref;
import com.tortatix.cards2.utils.ImageAccesser;
import com.tortatix.cards2.utils.UserDataProvider;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.iid.FirebaseInstanceId;

import io.swagger.client.api.UserApi;
import io.swagger.client.api.UserimageApi;
import io.swagger.client.model.ApiResponse;
import io.swagger.client.model.User;
import io.swagger.client.model.UserImage;

public class MapActivity extends FragmentActivity implements OnMapReadyCallback {

    private GoogleMap mMap;
    private ProgressDialog mSpinner;
    /**
     * These initial User objects are replaced by the provider's instances in onCreate.
     */
    private User ActualUser = new User();
    private User CorrectiveUser = new User();
    /**
     * Static start point, set from the corrective user in onCreate and read by onMapReady and as
     * the fallback in onContinueClick.
     */
    static Double lat;
    static Double lng;
    static Context context;
    String MyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.map_activity);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives asynchronously, so mMap stays null until onMapReady runs.
        mapFragment.getMapAsync(this);
        context =getApplicationContext();
        //Прелоадер
        mSpinner = new ProgressDialog(this);
        mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSpinner.setMessage("Загрузка...");

        //Двигаем на Корректируемый город
        ActualUser = UserDataProvider.getActualUser();
        CorrectiveUser = UserDataProvider.getCorrectiveUser();
        // Widened to double because LatLng takes double coordinates.
        lat = (double) CorrectiveUser.getLat();
        lng = (double) CorrectiveUser.getLon();

        //Получаем токен
        CorrectiveUser.setTokenAndroid(FirebaseInstanceId.getInstance().getToken());

        // An empty string here means no user has been registered on this device yet, which
        // onContinueClick uses to choose create over update.
        MyId=UserIdSharePref.getId();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;

        ///CAMERA
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(lat, lng))
                .zoom(13)
                .build();
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
        mMap.animateCamera(cameraUpdate);


    }

    public void onContinueClick(View v){
        // Взять координаты центра карты
        mSpinner.show();
        // The map centre is what gets saved; before onMapReady has run, the map would open at the
        // corrective user's position, which is saved instead.
        LatLng LL=mMap != null ? mMap.getCameraPosition().target : new LatLng(lat, lng);

        // Float.valueOf rounds the coordinate to the nearest float; for latitudes between 32 and
        // 64 degrees float values are spaced 2^-18, about 0.0000038 degrees, apart, so finer
        // precision is lost.
        CorrectiveUser.setLat(Float.valueOf(String.valueOf(LL.latitude)));
        CorrectiveUser.setLon(Float.valueOf(String.valueOf(LL.longitude)));
        // Сравнивать Корректируемого и Актуального
        boolean isFirstTime;
        // The choice depends only on the stored id: empty means first registration, so the user is
        // created rather than updated.
        if(MyId.equals("")){
            // В первый раз регистрируется
            isFirstTime=true;
        }else{
            isFirstTime=false;
        }
        if (isFirstTime == true) {
            createUser(CorrectiveUser);
        } else {
            // Relies on User.equals; when the two users are equal no user request is made and the
            // flow goes straight to the avatar upload.
            if (!ActualUser.equals(CorrectiveUser)) {
                // The provider's actual user is replaced before the update request answers, so it
                // is already changed even if the update fails.
                UserDataProvider.setActualUser(CorrectiveUser); //Переносим данные
                upDateUser(CorrectiveUser);
            } else {//Обычный переход
                setUserImage();
            }
        }
    }

    //Создание
    private void createUser(User user){
        UserApi apiInstance = new UserApi();
        Response.Listener<ApiResponse> successListener = new Response.Listener<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse response) {
                Log.d("LOG_D", "createUser "+response);

                //Записываем Id
                UserIdSharePref.setId(String.valueOf(response.getCode()));
                MyId=String.valueOf(response.getCode());
                setUserImage();
                user.setIdUser(response.getCode());
                UserDataProvider.setActualUser(user);
                Toast.makeText(getApplicationContext(), "Пользователь создан",
                        Toast.LENGTH_SHORT).show();

            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the spinner closes and the user stays on the map and can press
                // Continue again.
                mSpinner.dismiss();
                Log.d("LOG_D", "NO createUser()");
                Toast.makeText(getApplicationContext(), "Ошибка создания пользователя",
                        Toast.LENGTH_SHORT).show();
            }
        };
        apiInstance.createUser(user,successListener,errorListener);
    }

    //Обновление
    private void upDateUser(User user){
         UserApi apiInstance = new UserApi();
        Response.Listener<ApiResponse> successListener = new Response.Listener<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse response) {
                Log.d("LOG_D", "updateUser "+ response);
                Toast.makeText(getApplicationContext(), "Пользователь обновлен",
                        Toast.LENGTH_SHORT).show();
                setUserImage();
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mSpinner.dismiss();
                Log.d("LOG_D", "NO updateUser()");
                Toast.makeText(getApplicationContext(), "Ошибка обновления пользователя",
                    Toast.LENGTH_SHORT).show();
            }
        };
        apiInstance.updateUser(user,successListener,errorListener);

    }
    //Создание аватарки
    private void setUserImage(){

        // The avatar comes as a base64 string in a static field of MainActivity; when it is null
        // the upload is skipped and the flow moves on.
        String image = MainActivity.bitmapdata;
        UserImage userImage = new UserImage();
        userImage.setImage(image);
        // MyId must be numeric here; on the create path it was set from the response just before
        // this call.
        userImage.setIdUserImage(Integer.valueOf(MyId));

        if(image!=null) {
            // Decoded before the request so that the success callback can save the same bytes
            // locally.
            final byte[] imageUserByte = Base64.decode(image, Base64.DEFAULT);

            UserimageApi apiInstance = new UserimageApi();
            Response.Listener<ApiResponse> successListener = new Response.Listener<ApiResponse>() {
                @Override
                public void onResponse(ApiResponse response) {
                    Log.d("LOG_D", "setUserImage " + response);

                    // The upload response's code field is the avatar id that names the local file
                    // and is passed to UserDataProvider.
                    Integer idUserImage = response.getCode();//Это вернулось как Id
                    //Сохраняем изображение локально
                    boolean imageState = ImageAccesser.isExist(context, ImageAccesser.Dict.User, idUserImage);
                    // An existing local image with that id is overwritten; otherwise a new one is
                    // created.
                    if (imageState) {
                        ImageAccesser.UpdateUserImage(idUserImage, imageUserByte, context);
                    } else {
                        ImageAccesser.Create(context, ImageAccesser.Dict.User, imageUserByte, idUserImage);
                    }
                    UserDataProvider.setAvatarId(idUserImage);
                    mSpinner.dismiss();
                    nextActivity();
                }
            };
            // A failed upload still moves on to the next screen, skipping only the local save and
            // the avatar id.
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("LOG_D", "NO setUserImage()");
                    mSpinner.dismiss();
                    nextActivity();
                }
            };
            apiInstance.createUserImage(userImage, successListener, errorListener);
        } else {
            mSpinner.dismiss();
            nextActivity();
        }
    }

    private void nextActivity(){
        ///условие на переход
        PromoCodSharePref promoCodSharePref=new PromoCodSharePref(this);
        Intent intent;
        // With no saved promo code the user goes to the promo screen; otherwise straight to the
        // card list.
        if(promoCodSharePref.getPromoCod().equals("")){
            intent = new Intent(this, PromoCodActivity.class);
        }else{
            intent = new Intent(this, DiscCardActivity.class);
        }
        startActivity(intent);

    }

}
