/*
 * Shows another user's profile, using the user id from the launching intent and the own id from
 * UserIdSharePref. onCreate shows three spinners, then starts the card list request, the
 * favourites lookup and the user details request, and each of these closes its own spinner. The
 * details fill the name, place and avatar, and a premium user also gets a yellow background. The
 * cards fill a RecyclerView. The star adds or removes this user as a favourite through
 * FavouritesUsers, and the static setCheckStarFavouriteIcon methods then update the shared static
 * star, spinners and favourite id; the chat icon opens a dialog with this user.
 */
package com.tortatix.cards2.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortatix.cards2.R;
import com.tortatix.cards2.db.SharedPreferences.UserIdSharePref;
import com.tortatix.cards2.ui.adapters.RVProfileCardsAdapter;
import com.tortatix.cards2.utils.FavouritesUsers;
import com.tortatix.cards2.utils.ImageAccesser;
import com.tortatix.cards2.utils.PremiumUsersChecking;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

import io.swagger.client.api.UserApi;
import io.swagger.client.api.UsercardsApi;
import io.swagger.client.model.Card;
import io.swagger.client.model.Favourites;
import io.swagger.client.model.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfileUserActivity extends AppCompatActivity {
    Integer idUser;
    Integer MyId;
    TextView LogField;
    TextView NameUserField;
    TextView CityPlaceName;
    Map FAVOUR_Map = new HashMap();
    /**
     * This is static so the static icon callbacks can reach it; it holds the view assigned by the
     * latest onCreate.
     */
    static ImageView FavourStarCheck;
    LinearLayout mainLayout;
    private PorterShapeImageView PhotoImage;
    /**
     * Set by getFavourites: false, as the star shows, while the favourites list is not loaded.
     */
    static Boolean starCheck;
    private ProgressDialog mCardsSpinner;
    private static ProgressDialog mAddFavourSpinner;
    private static ProgressDialog mDeleteFavourSpinner;
    private ProgressDialog mFavourSpinner;
    private ProgressDialog mNameSpinner;
    /**
     * Id of the favourites record linking the own user to this profile, which deleteFavourites
     * sends. It is set by a match in getFavourites or by setCheckStarFavouriteIconTrue.
     */
    static Integer idFavourites;
    boolean statePremium = false;
    /**
     * Application context stored in onCreate and returned by getContext; it is null until the
     * first onCreate runs.
     */
    static Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Прячем ActionBar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        //Назначение Layout
        setContentView(R.layout.profile_user_activity);

        //Спинер
        mCardsSpinner = new ProgressDialog(this);
        mCardsSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mCardsSpinner.setMessage("Загрузка профиля...");
        //Спинер
        mFavourSpinner = new ProgressDialog(this);
        mFavourSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mFavourSpinner.setMessage("Загрузка профиля...");
        //Спинер
        mNameSpinner = new ProgressDialog(this);
        mNameSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mNameSpinner.setMessage("Загрузка профиля...");
        //Спинер
        mAddFavourSpinner = new ProgressDialog(this);
        mAddFavourSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mAddFavourSpinner.setMessage("Добавление в избранные...");
        //Спинер
        mDeleteFavourSpinner = new ProgressDialog(this);
        mDeleteFavourSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDeleteFavourSpinner.setMessage("Удаление из избранных...");


        context = getApplicationContext();
        //Получаю поля из xml
        LogField = findViewById(R.id.LodFieldText);
        NameUserField = findViewById(R.id.NameUserText);
        CityPlaceName = findViewById(R.id.CityUserText);
        //Фото
        PhotoImage = findViewById(R.id.PhotoImageView);
        FavourStarCheck = findViewById(R.id.FavouriteCheckBtn);
        mainLayout = findViewById(R.id.idMainLayout);

        //Получаю из интента id пользователя
        idUser = Integer.valueOf(getIntent().getStringExtra("idUser"));

        UserIdSharePref.init(this);
        MyId = Integer.valueOf(UserIdSharePref.getId());

        //Парсинг для заполнения данных профиля
        mNameSpinner.show();
        mCardsSpinner.show();
        mFavourSpinner.show();
        getCardsbyID(idUser);
        getFavourites(idUser);
        getUserByName(String.valueOf(idUser));

    }


    private void getUserByName(String id) {

        UserApi apiInstance = new UserApi();

        Response.Listener<User> successListener = new Response.Listener<User>() {
            @Override
            public void onResponse(User response) {
                Log.d("LOG_D", "createUser________ " + response);
                //Прячу спинер
                mNameSpinner.dismiss();
                /*
                //____Отображаю полученные данные пользователя_______
                */
                NameUserField.setText(response.getName());
                Log.d("LOG_D", "NAME_________ " + response.getName());
                CityPlaceName.setText(response.getPlaceName());

                //Установка картинки
                Integer idUserImage = response.getUserIdUserImage();
                // The placeholder is set before the call to ImageAccesser, which receives the view
                // and the avatar image id.
                PhotoImage.setImageResource(R.drawable.empty_avatar);
                ImageAccesser.setImageAvatar(PhotoImage, idUserImage, context);


                Integer lastPremiumTime = response.getVipFinishTime();
                if(PremiumUsersChecking.checkPremiumTime(lastPremiumTime)){
                    // Remembered for onChatIconClick, which passes it on as the text "true" or
                    // "false".
                    statePremium = true;
                    // getContext returns the application context stored in onCreate, so the colour
                    // is read from application resources.
                    Integer colorBackground = getContext().getResources().getColor(R.color.colorLightYellow);
                    mainLayout.setBackgroundColor(colorBackground);
                }

            }
        };
        Response.ErrorListener errorListener  = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On error only the spinner closes. The name, place and avatar keep the layout's
                // values, and unlike the card request no toast is shown.
                mNameSpinner.dismiss();
            }
        };
        // The id arrives as String.valueOf(idUser), so parsing it back always succeeds.
        apiInstance.getUserByName(Integer.valueOf(id), successListener, errorListener);

    }
    //___________________GET__________FAVOURITES________________________________________________
    private void getFavourites(Integer idUser) {
        // Cached list held by FavouritesUsers; null sends the lookup to the else branch below.
        List<Favourites> favouritesID = FavouritesUsers.getIdFavouritesUsers();
        if(favouritesID != null) {
            starCheck = false;
            mFavourSpinner.dismiss();
            //Ищу по id избранное
            for (int i = 0; i < favouritesID.size(); i++) {
                // equals compares Integer values, so ids above the boxed cache range (such as
                // 1000) still match, which == would not do.
                if (favouritesID.get(i).getUserToIdUser().getIdUser().equals(idUser)) {
                    idFavourites = favouritesID.get(i).getIdFavourites();
                    starCheck = true;
                }
            }
            //Установка изображения _______
            if (starCheck) {
                FavourStarCheck.setImageResource(R.drawable.button_in_liked);
            } else {
                FavourStarCheck.setImageResource(R.drawable.button_to_liked);
            }
        }else{
            // With no cached list, a load is started for the own id and the star stays as the layout
            // shows it, not in favourites.
            starCheck = false;
            FavouritesUsers.setIdFavouritesUsers(MyId);
            mFavourSpinner.dismiss();
        }
    }

    //---------------------GET CARDS BY ID USER----------------------------

    private void getCardsbyID(Integer idUser) {


        UsercardsApi apiInstance = new UsercardsApi();

        Response.Listener<List<Card>> successListener = new Response.Listener<List<Card>>() {
            @Override
            public void onResponse(List<Card> response) {
                Log.d("LOG_D", "GET___ALL___CARDS " + response);
                // An empty list still reaches setProfileCardsList and gives an empty RecyclerView.
                mCardsSpinner.dismiss();
                //Запрос RecycleView
                setProfileCardsList(response);
            }
        };
        Response.ErrorListener errorListener  = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("LOG_D", "NO getAllCards()");
                // The toast uses the application context, so it does not depend on this activity's
                // window.
                Toast.makeText(getApplicationContext(),
                        "Ошибка запроса/ Повторите запрос", Toast.LENGTH_SHORT).show();
                mCardsSpinner.dismiss();
            }
        };
        apiInstance.getCardsByUserId(idUser, successListener, errorListener);
    }

    //_______________________RecyclerView___Profile_Cards__________________________________________


    private void setProfileCardsList(List<Card> response) {
        //Запрос RecyclerView карточек
        LinearLayoutManager llm = new LinearLayoutManager(this);
        // Each call attaches a new layout manager and adapter, replacing any earlier ones.
        RecyclerView rv = findViewById(R.id.ProfileRecyclerViewCards);
        rv.setLayoutManager(llm);
        RVProfileCardsAdapter adapter = new RVProfileCardsAdapter(response);
        rv.setAdapter(adapter);
    }

    //Удаление пользователя из избранного
    public void deleteFavourites() {
        // This spinner is dismissed only in setCheckStarFavouriteIconFalse.
        mDeleteFavourSpinner.show();
        FavouritesUsers.deleteFromFavourite("ProfileUserActivity", idFavourites, MyId);
    }


    /**
     * Static, and it works only on the static fields that onCreate assigns, so an instance must
     * have been created first, or those fields are null.
     */
    public static void setCheckStarFavouriteIconFalse() {
        mDeleteFavourSpinner.dismiss();
        starCheck = false;
        FavourStarCheck.setImageResource(R.drawable.button_to_liked);
    }
    //-------------------ADD__TO_FAVOURITE-----------------------------------------------------------

    public void AddToFavouriteClick() {
        mAddFavourSpinner.show();

        // Both User objects carry only an id: u is the own user who owns the favourite, and u2 is
        // the profile being shown.
        User u = new User();
        u.setIdUser(MyId);
        User u2 = new User();
        u2.setIdUser(idUser);
        Favourites f = new Favourites();
        f.setUserFavouritesIdUser(u);
        f.setUserToIdUser(u2);
        FavouritesUsers.addToFavourite("ProfileUserActivity", f, MyId);


    }

    /**
     * The returned code becomes idFavourites, so a later tap on the star can delete the new
     * record.
     */
    public static void setCheckStarFavouriteIconTrue(Integer code) {
        mAddFavourSpinner.dismiss();
        idFavourites = code;
        //Обновляю локально
        starCheck = true;
        //Меняю изображение
        FavourStarCheck.setImageResource(R.drawable.button_in_liked);
    }



    //_____________КЛИК____________На____Favourites___Icon _____________________________________________________

    public void onFavouriteStarCheckClick(View view) {

        // getFavourites sets starCheck in both of its branches during onCreate, so it is never
        // null here. The choice between adding and deleting follows starCheck, not the icon.
        if (starCheck == false) {
            AddToFavouriteClick();
        } else {
            deleteFavourites();
        }
    }

    //_____________КЛИК____________На____Chat___Icon ______________________________________________________________

    public void onChatIconClick(View view) {
        Intent intent = new Intent(ProfileUserActivity.this, ChatDialogWindowActivity.class);
        intent.putExtra("idUser", String.valueOf(idUser));
        // The extra named lastPremiumTime carries "true" or "false". It stays "false" until the
        // user details response confirms premium.
        intent.putExtra("lastPremiumTime", String.valueOf(statePremium));
        startActivity(intent);
    }

    public static Context getContext() {

        return context;
    }

    public void backFromProfileUserActivity(View view) {

        finish();
    }


}
