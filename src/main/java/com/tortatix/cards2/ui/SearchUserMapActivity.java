/*
 * Shows users who hold discount cards on a map around the current user, and in a list beside the
 * map. onCreate wires the views and reads the user's stored position, favourites and id.
 * onMapReady centres the camera and drops the own-position marker. A brand search, started from
 * the button or the keyboard action, fetches matching users near that position and drops the
 * user's own entry. It then splits out favourites and passes the chosen list to setMarkersOnMap,
 * which draws one marker per user and refills the list. Marker avatars come from a local image
 * cache; on a miss they are fetched, cached and the marker is redrawn.
 */
package com.tortatix.cards2.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortatix.cards2.db.SharedPreferences.UserIdSharePref;
import com.tortatix.cards2.model.ChatCardTag;
import com.tortatix.cards2.ui.adapters.RVCardSearchMapAdapter;
import com.tortatix.cards2.utils.FavouritesUsers;
import com.tortatix.cards2.utils.ImageAccesser;
import com.tortatix.cards2.utils.NewMessagesChecking;
import com.tortatix.cards2.utils.PremiumUsersChecking;
import com.tortatix.cards2.utils.UserDataProvider;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import io.swagger.client.api.AllusersApi;
import io.swagger.client.api.UserimageApi;
import io.swagger.client.model.Card;
import io.swagger.client.model.Favourites;
import io.swagger.client.model.UserImage;
import io.swagger.client.model.UserWithCards;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own map callback and as the editor listener of the search field, so the keyboard's
 * search action runs the same request as the search button.
 */
public class SearchUserMapActivity  extends FragmentActivity implements
                                                            OnMapReadyCallback,
                                                            TextView.OnEditorActionListener {

    LinearLayout PeopleCardsLayout,
                 ColorCardLayout;
    EditText NameBrandField;
    private TextView PercentField;
    RadioButton radioListBtn,
                radioPeopleBtn;
    /**
     * Static so that getContext can hand it out without an activity reference; it holds the
     * application context assigned at the end of onCreate, and the image cache calls read it.
     */
    static Context context;
    /**
     * Own position, copied in onCreate from the current user in UserDataProvider; used for the
     * camera centre, the own marker and the search query.
     */
    Double lat, lng;
    CheckBox CheckOnlyFavourites;
    private GoogleMap mMap;
    private ProgressDialog mSpinner;
    public static PorterShapeImageView ChatButton;
    private PorterShapeImageView AvaImage;
    TextView LogField;
    ImageView backgroundImage,
              CheckFavouriteMarker;
    /**
     * Both hold only the most recently added user marker and its position, since every setUpMap
     * call overwrites them.
     */
    private Marker customMarker;
    private LatLng markerLatLng;
    /**
     * Last search result without the user's own entry, and the subset of it that matches a
     * favourite. Both start empty, so toggling the checkbox before any search draws only the own
     * marker.
     */
    private List<UserWithCards> AllResponce = new ArrayList<UserWithCards>();
    private List<UserWithCards> FavouritesResponce= new ArrayList<UserWithCards>();
    /**
     * Counts the redraws of the markers, so an avatar answer for a marker an older redraw made is
     * not drawn again.
     */
    private int markersDraw;
    /**
     * Read in onCreate and again with each search result, as it may be null until the favourites
     * load; while null, no marker gets a star and the favourites list stays empty.
     */
    private List<Favourites> favouritesID;
    /**
     * Parsed from the stored id string; used to drop the user's own entry from search results and
     * to load favourites.
     */
    private Integer MyId;


    /**
     * The map is requested asynchronously, so mMap stays null until onMapReady runs; the click
     * handlers that touch mMap depend on that.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_user_map_activity);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        radioListBtn = findViewById(R.id.radioListBtn);
        radioPeopleBtn = findViewById(R.id.radioPeopleBtn);
        PeopleCardsLayout = findViewById(R.id.PeopleCardsLay);
        LogField = findViewById(R.id.LogView);
        NameBrandField = findViewById(R.id.nameBrandEdit);
        NameBrandField.setOnEditorActionListener(this);
        // Converts the Float getters to double; UserDataProvider must already hold a user when
        // this screen opens.
        lat = (double)UserDataProvider.getActualUser().getLat();
        lng = (double)UserDataProvider.getActualUser().getLon();
        MyId = Integer.valueOf(UserIdSharePref.getId());
        CheckOnlyFavourites = findViewById(R.id.FriendscheckBox);
        // Shown while a search request runs and dismissed in both its success and error listeners.
        mSpinner = new ProgressDialog(this);
        mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSpinner.setMessage("Загрузка пользователей");
        ChatButton = findViewById(R.id.ChatBtn);
        NewMessagesChecking.setChatsIcons(this);
        favouritesID = FavouritesUsers.getIdFavouritesUsers();
        context = getApplicationContext();

    }

    /**
     * Centres on the own position at zoom 13 and adds the own marker; no user markers are drawn
     * until a search returns.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(lat, lng)).zoom(13).build();
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
        mMap.animateCamera(cameraUpdate);
        setMyLocationMarkerOnMap();
    }

    /**
     * Markers take bitmap icons rather than views, so the layout is inflated and rendered through
     * createDrawableFromView. Returning true from the listener consumes the click, so the map
     * shows no info window and does not move the camera. The map holds a single click listener, so
     * setUpMap replaces this one as soon as a user marker is added.
     */
    private void setMyLocationMarkerOnMap(){
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View marker = inflater.inflate(R.layout.my_location_marker, null);
        mMap.addMarker(new MarkerOptions()
                .position(new LatLng(lat, lng))
                .icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(this, marker))));
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker myPositionMarker) {
                return true;
            }
        });
    }

    /**
     * Callers clear the map first, which also removes the own marker, so it is re-added before the
     * user markers. PremiumUsersChecking runs on the same list before it goes to the adapter, so
     * whatever it does to the list shows in the list view. A new layout manager and adapter are
     * set on every call.
     */
    public void setMarkersOnMap(List<UserWithCards> response){

        markersDraw++;
        setMyLocationMarkerOnMap();
        for(int i=0; i<response.size();i++){
            setUpMap(response.get(i));
        }
        PremiumUsersChecking.getPremiumUsersToPrioritySearchMap(response);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        RecyclerView rv = findViewById(R.id.RecyclerViewPeopleCards);
        rv.setLayoutManager(llm);
        RVCardSearchMapAdapter adapter = new RVCardSearchMapAdapter(response);
        rv.setAdapter(adapter);

    }

    /**
     * Builds one user marker from a view rendered to a bitmap. Color and percent come from the
     * first card, so every user must carry at least one card. The VIP layout is used while the
     * premium time check passes. The avatar starts as the empty image and is replaced from the
     * cache when possible.
     */
    public void setUpMap(UserWithCards user) {
        Integer idUser = user.getIdUser();
        Float Lon = user.getLon();
        Float Lat = user.getLat();
        Integer idUserImage = user.getUserIdUserImage();

        List<Card> Cards = user.getCards();
        Integer lastPremiumTime = user.getVipFinishTime();
        Integer Color = Cards.get(0).getColor();
        Integer Percent = Cards.get(0).getPercent();
        markerLatLng = new LatLng(Lat, Lon);
        LayoutInflater inflater;
        View marker;

        if(PremiumUsersChecking.checkPremiumTime(lastPremiumTime)){
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            marker = inflater.inflate(R.layout.custom_marker_vip_layout, null);
        }
        else {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            marker = inflater.inflate(R.layout.custom_marker_layout, null);
        }

        // These fields are reassigned on every call and point only at the views of the marker
        // being built.
        PercentField = marker.findViewById(R.id.PercentView);
        ColorCardLayout = marker.findViewById(R.id.ColorCardLay);
        AvaImage = marker.findViewById(R.id.AvaImage);
        AvaImage.setImageResource(R.drawable.empty_avatar);
        backgroundImage = marker.findViewById(R.id.Background);
        // True means the cached avatar was drawn; false, together with an image id, triggers the
        // network fetch further down.
        boolean imageState = false;
        if (idUserImage!=null) imageState = setImageAvatarOnMapMarkerFromDataBase(AvaImage, idUserImage);
        CheckFavouriteMarker = marker.findViewById(R.id.MarkerCheckFavouriteStar);
        // Stars the marker when any favourite's target user id equals this user's id.
        if (favouritesID!=null){
            for (int c=0; c<favouritesID.size(); c++){
                if (favouritesID.get(c).getUserToIdUser().getIdUser().equals(idUser)){
                    CheckFavouriteMarker.setImageResource(R.drawable.button_in_liked);
                }
            }
        }
        else {
            FavouritesUsers.setIdFavouritesUsers(MyId);
        }

        // A percent of 15 gives the text "-15%"; a null percent leaves the layout's default text.
        if(Percent!=null)PercentField.setText("-"+Percent+"%");
        Drawable Background = null;
        // Maps the card's stored color resource id to the drawable for the percent badge. A value
        // that matches no case leaves Background null, and setBackground(null) clears the badge
        // background.
        switch(Color){
            case R.color.colorPrimary:
                Background = getResources().getDrawable(R.drawable.shape_map_percent_background_purple);
                break;
            case R.color.colorPrimaryDark:
                Background = getResources().getDrawable(R.drawable.shape_map_percent_background_red);
                break;
            case R.color.colorBlue:
                Background = getResources().getDrawable(R.drawable.shape_map_percent_background_blue);
                break;
            case R.color.colorGreen:
                Background = getResources().getDrawable(R.drawable.shape_map_percent_background_green);
                break;
            case R.color.colorBlack:
                Background = getResources().getDrawable(R.drawable.shape_map_percent_background_black);
                break;
            case R.color.colorLightYellow:
                Background = getResources().getDrawable(R.drawable.shape_map_percent_background_orange);
                break;
            case R.color.colorPurple:
                Background = getResources().getDrawable(R.drawable.shape_map_percent_background_turquoise);
                break;
            case R.color.colorTurquoise:
                Background = getResources().getDrawable(R.drawable.shape_map_percent_background_yellow);
                break;
            case R.color.colorMoreLightPurple:
                Background = getResources().getDrawable(R.drawable.shape_map_percent_background_pink);
                break;
            case R.color.colorGrey:
                Background = getResources().getDrawable(R.drawable.shape_map_percent_background_grey);
                break;
        }
        ColorCardLayout.setBackground(Background);

        // The snippet carries the user id as a string so that the click listener can read it back
        // from the clicked marker.
        customMarker = mMap.addMarker(new MarkerOptions()
                .position(markerLatLng)
                .title("Title")
                .snippet(String.valueOf(idUser))
                .icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(this, marker))));

        // Runs once on the next layout pass and then removes itself. Before API 16 only
        // removeGlobalOnLayoutListener exists, hence the version branch.
        final View mapView = getSupportFragmentManager().findFragmentById(R.id.map).getView();
        if (mapView.getViewTreeObserver().isAlive()) {
            mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                @SuppressLint("NewApi") // We check which build version we are using.
                public void onGlobalLayout() {
                    LatLngBounds bounds = new LatLngBounds.Builder()
                            .include(markerLatLng)
                            .build();

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
        // Fetches only when the user has an image id and the cache missed; a successful fetch
        // redraws this marker.
        if (idUserImage!=null && imageState==false)setImageAvatarOnMapMarkerFromRequest(idUserImage, customMarker, user);
        // Replaces any earlier listener. A click on a user marker opens ProfileUserActivity with the
        // marker's snippet passed as "idUser"; the own marker has no snippet and does nothing.
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                String idUser = marker.getSnippet();
                if (idUser == null) return true;
                Intent intent = new Intent(SearchUserMapActivity.this, ProfileUserActivity.class);
                intent.putExtra("idUser", idUser);
                startActivity(intent);
                return true;
            }
        });
    }

    /**
     * Returns whether the cache held the image; on a hit it decodes the stored bytes into a bitmap
     * and sets it on the given view.
     */
    public boolean setImageAvatarOnMapMarkerFromDataBase(PorterShapeImageView view, Integer idImageUser){
        boolean imageState = ImageAccesser.isExist(context, ImageAccesser.Dict.User, idImageUser);
        if (imageState) {
            byte[] image = ImageAccesser.getImage(context, ImageAccesser.Dict.User, idImageUser);
            Bitmap bmp = BitmapFactory.decodeByteArray(image, 0, image.length);
            view.setImageBitmap(bmp);
        }
        return imageState;
    }

    /**
     * On success it base64-decodes the image and stores it in the cache under the image id. Unless
     * the markers were redrawn since the request, it then removes the placeholder marker and calls
     * setUpMap again for the same user. That call now hits the cache, so imageState is true and no
     * second request is sent. On error it only logs, and the marker keeps the empty avatar.
     */
    public void setImageAvatarOnMapMarkerFromRequest(final Integer idImageUser, final Marker marker, final UserWithCards user ){
        UserimageApi apiInstance = new UserimageApi();
        final int draw = markersDraw;
        Response.Listener<UserImage> successListener = new Response.Listener<UserImage>() {
            @Override
            public void onResponse(UserImage response) {
                byte[] image = Base64.decode(response.getImage(), Base64.DEFAULT);
                ImageAccesser.Create(context, ImageAccesser.Dict.User, image, idImageUser);
                if (draw != markersDraw) return;
                marker.remove();
                setUpMap(user);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("LOG_D", "NO getUserImage()");
            }
        };
        apiInstance.getUserImageById(idImageUser, successListener ,errorListener);
    }

    /**
     * The context is cast to Activity to read the display metrics, so callers must pass an
     * activity. The detached view is given wrap_content params, measured and laid out against the
     * screen size, then drawn into an ARGB_8888 bitmap of its measured width and height.
     */
    public static Bitmap createDrawableFromView(Context context, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * The list option shows the people panel and the map option hides it; the selected option's
     * text turns black and the other's turns white.
     */
    public void onRadioMapSearch(View view) {
        switch(view.getId()) {
            case R.id.radioListBtn:
                radioListBtn.setTextColor(getResources().getColor(R.color.colorBlack));
                radioPeopleBtn.setTextColor(getResources().getColor(R.color.colorWhite));
                PeopleCardsLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.radioPeopleBtn:
                radioListBtn.setTextColor(getResources().getColor(R.color.colorWhite));
                radioPeopleBtn.setTextColor(getResources().getColor(R.color.colorBlack));
                PeopleCardsLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Opens the screen matching the tapped menu button; any other view id does nothing.
     */
    public void onMenuClick(View view){
        switch(view.getId()){
            case R.id.MyCardsBtn: {
                Intent intent = new Intent(this, DiscCardActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.OtherBtn: {
                Intent intent = new Intent(this, OtherMenuActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.ChatBtn: {
                Intent intent = new Intent(this, AllChatsActivity.class);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Redraws from the cached lists without a new request. clear() also removes the own marker,
     * which setMarkersOnMap puts back.
     */
    public void onCheckBoxOnlyFavourite(View view){
        mMap.clear();
        if (CheckOnlyFavourites.isChecked()){
            setMarkersOnMap(FavouritesResponce);
        }
        else {
            setMarkersOnMap(AllResponce);
        }

    }

    /**
     * Shows the spinner and hides the keyboard, then normalizes the query: "  Nike " becomes
     * "nike". It sends the stored id, the brand and the own position to the server.
     */
    public void onSearchBrandBntClick(View view){
        mSpinner.show();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(NameBrandField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        String brandName = String.valueOf(NameBrandField.getText());
        brandName = brandName.trim().toLowerCase();
        Integer idUser = Integer.valueOf(UserIdSharePref.getId());
        AllusersApi apiInstance = new AllusersApi();
        Response.Listener<List<UserWithCards>> successListener = new Response.Listener<List<UserWithCards>>() {
            @Override
            public void onResponse(List<UserWithCards> response) {
                // Clears old markers before anything is drawn. Storing the filtered list replaces
                // AllResponce, and the favourites subset is rebuilt from scratch.
                mMap.clear();
                mSpinner.dismiss();
                response = removeUserWithMyIdFromResponse(response);
                AllResponce = response;
                FavouritesResponce.clear();
                favouritesID = FavouritesUsers.getIdFavouritesUsers();
                if (favouritesID!=null){
                    for (int i=0; i<AllResponce.size();i++){
                        for (int c=0; c<favouritesID.size(); c++){
                            // Compares every result with every favourite, so a result is added
                            // once for each favourite entry that carries its id.
                            if (AllResponce.get(i).getIdUser().equals(favouritesID.get(c).getUserToIdUser().getIdUser())){
                                FavouritesResponce.add(response.get(i));
                            }
                        }
                    }
                }
                else {
                    FavouritesUsers.setIdFavouritesUsers(MyId);
                }
                // The checkbox state at the time the response arrives decides which list is drawn.
                if (CheckOnlyFavourites.isChecked()){
                    setMarkersOnMap(FavouritesResponce);
                }
                else {
                    setMarkersOnMap(AllResponce);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("LOG_D", "NO getUsersAndCardsByBrandAndGeo()");
                Toast.makeText(getApplicationContext(), "Ошибка, повторите запрос", Toast.LENGTH_SHORT).show();
                mSpinner.dismiss();
            }
        };
        // Converts the Double coordinates to Float through their text form, as the API takes
        // floats.
        apiInstance.getUsersAndCardsByBrandAndGeo(idUser, brandName, Float.valueOf(String.valueOf(lat)), Float.valueOf(String.valueOf(lng)), successListener, errorListener);
    }

    /**
     * Only the search action starts a request; for any other action it returns false, so the
     * default handling still applies.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            onSearchBrandBntClick(v);
            handled = true;
        }
        return handled;
    }

    /**
     * The clicked view's tag is turned into the user id string passed to the profile screen.
     */
    public void onUserCardClick(View view){
        String idUser = String.valueOf(view.getTag());
        Intent intent = new Intent(this, ProfileUserActivity.class);
        intent.putExtra("idUser", idUser);
        startActivity(intent);
    }

    /**
     * The tag must be a ChatCardTag; its user id and premium state are passed as strings.
     */
    public void onChatIconClik(View view){
        Intent intent = new Intent(this, ChatDialogWindowActivity.class);
        ChatCardTag Tag = (ChatCardTag) view.getTag();
        intent.putExtra("idUser", String.valueOf(Tag.getIdUser()));
        intent.putExtra("lastPremiumTime", String.valueOf(Tag.getStatePremiumUser()));
        startActivity(intent);
    }

    public static Context getContext(){
        return context;
    }

    /**
     * Removes matching entries in place and returns the same list object; ids are compared with
     * equals on Integer.
     */
    public List<UserWithCards> removeUserWithMyIdFromResponse(List<UserWithCards> response){
        for (int i=0; i<response.size(); i++){
            if (response.get(i).getIdUser().equals(MyId)){
                response.remove(i);
            }
        }
        return response;
    }
    /**
     * Registered here and unregistered in onStop, so new-message broadcasts are handled only while
     * the screen is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("MessageData"));
    }
    /**
     * Any "MessageData" broadcast marks the new-messages state through NewMessagesChecking.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NewMessagesChecking.setState(true, SearchUserMapActivity.this);
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }
    /**
     * Repeats the camera move from onMapReady: own position at zoom 13.
     */
    public void onBackToMyPositionClick(View view){
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(lat, lng)).zoom(13).build();
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
        mMap.animateCamera(cameraUpdate);
    }
}
