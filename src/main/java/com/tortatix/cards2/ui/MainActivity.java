/*
 * Runs the profile screen that settles a user's name, city, coordinates and photo before
 * MapActivity opens. On a first entry it takes the last GPS fix or else asks a geolocation service
 * over the network, then reverse-geocodes the coordinates into a city name for the city field; in
 * edit state it fills the fields from the actual user instead. Worker threads and an AsyncTask
 * share data through the static APPID_Map (keys LAT, LNG, CITY, PROMO, GPS) and report failures to
 * two Handlers that show dialogs or toasts. Pressing continue either keeps the stored coordinates
 * or geocodes a newly typed city first, then builds a User and starts MapActivity.
 */
package com.tortatix.cards2.ui;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.util.Base64;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tortatix.cards2.R;
import com.tortatix.cards2.db.SharedPreferences.UserIdSharePref;
import com.tortatix.cards2.utils.ImageAccesser;
import com.tortatix.cards2.utils.UserDataProvider;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.soundcloud.android.crop.Crop;

import io.swagger.client.model.User;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as its own LocationListener in appStart and unregistered in getLocationCity and
 * onDestroy.
 */
public class MainActivity extends AppCompatActivity implements LocationListener {
    /**
     * Static so that the static getUserImage can show and hide it; a new dialog is created in each
     * onCreate.
     */
    private static ProgressDialog mSpinner;
    private LocationManager locationManager;

    EditText cityField, nameField;
    Button continueBtn;
    /**
     * Static for the same reason as mSpinner: getUserImage reaches the view without an instance.
     */
    private static PorterShapeImageView PhotoImage;
    static TextView imageTextField;
    static Integer idImageAvatar;
    /**
     * Read from UserIdSharePref in onCreate; an empty string means no id, and nextActivity then
     * leaves the user id unset.
     */
    String MyId;
    /**
     * Application context kept for the static getUserImage, which passes it to ImageAccesser.
     */
    static Context context;
    /**
     * not_first_enter has no case in prepareApp, so in that state the fields start empty and no
     * location lookup runs.
     */
    enum States {first_enter, edit, not_first_enter}
    /**
     * Set through setState before the activity is created; prepareApp switches on it, and a switch
     * on a null enum throws NullPointerException.
     */
    static States state;
    /**
     * These codes serve both as Handler message codes and as showDialog ids.
     */
    private final int DENIED = 1;
    private final int WHAT_GPS_NET = 2;
    private final int WHAT_NET_FAIL = 3;
    private final int WHAT_SUCSESS = 4;
    private final int WHAT_CITY_NAME_FAIL = 5;
    private final int WHAT_CITY_NET_FAIL = 6;
    StringBuilder sbGPS = new StringBuilder();
    /**
     * CityThread fills %s with the URL-encoded city, for example "New York" becomes "New+York";
     * the base comes from the cards2.maps system property when set.
     */
    private String adress = System.getProperty("cards2.maps", "https://maps.googleapis.com") + "/maps/api/geocode/json?address=%s&key=YOUR_API_KEY";
    /**
     * NetLocationThread POSTs to this address with no body and reads location.lat and location.lng
     * from the reply.
     */
    private String Netadress = System.getProperty("cards2.googleapis", "https://www.googleapis.com") + "/geolocation/v1/geolocate?key=YOUR_API_KEY";
    /**
     * Base64 JPEG of the cropped photo; null means no photo is chosen.
     */
    public static String bitmapdata = null;
    /**
     * Raw map shared by the UI thread, the worker Runnables and ParseTask; values are Strings or
     * null, so every reader casts. Being static, its entries outlive a single instance of the
     * activity.
     */
    static Map APPID_Map = new HashMap();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        setContentView(R.layout.activity_main);

        //Инит спинера
        mSpinner = new ProgressDialog(this);
        mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSpinner.setMessage("Загрузка...");

        //Инит полей и кнопок
        cityField = findViewById(R.id.editCityView);
        nameField = findViewById(R.id.editNameView);
        imageTextField = findViewById(R.id.imageTextView);
        continueBtn = findViewById(R.id.continueBtn);
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        PhotoImage = findViewById(R.id.PhotoImageView);
        registerForContextMenu(PhotoImage);

        MyId = UserIdSharePref.getId();
        // Set before prepareApp, because the edit path calls getUserImage, which needs this
        // context.
        context = getApplicationContext();
        //Подготовка приложения
        prepareApp();
    }

    /**
     * Chooses the start path: edit fills the map and fields from the actual user, first_enter
     * starts the location lookup.
     */
    private void prepareApp(){
        switch (state){
            case edit:
                User ActualUser = UserDataProvider.getActualUser();
                ActualUser.setIdUser(Integer.valueOf(MyId));
                // Coordinates are stored as text so that nextActivity can parse them back with
                // Float.valueOf, for example 55.75 becomes "55.75".
                APPID_Map.put("LAT",String.valueOf(ActualUser.getLat()));
                APPID_Map.put("LNG",String.valueOf(ActualUser.getLon()));
                APPID_Map.put("CITY",ActualUser.getPlaceName());
                APPID_Map.put("PROMO",ActualUser.getInvitePromoCode());
                getUserImage();
                nameField.setText(ActualUser.getName());
                // The city field now equals CITY, so continueClick goes straight to nextActivity
                // unless the user edits the city.
                cityField.setText(ActualUser.getPlaceName());
                break;
            case first_enter:
                appStart();
                break;
        }
    }
    //Точка входа, которая проверяет и запрашивает у пользователя возможные варианты получения координат
    private void appStart() {
        // The request is made only when neither fine nor coarse permission is held;
        // onRequestPermissionsResult then either calls appStart again or shows the DENIED dialog.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            //{GPS НЕ разрешен
            Log.d("REQUEST","ЗАПРОС ДОСТУПА");
            // Request code 0 is not checked in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        }
        else{
            // Dismissed later by showLocation on a null fix, by ParseTask when it finishes, or by
            // the failure paths.
            mSpinner.show();
            Log.d("REQUEST","ДОСТУП БЫЛ ПОЛУЧЕН РАНЕЕ");
            //Работаем с GPS здесь
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 10, this);
            // A cached fix goes straight to reverse geocoding; without one the network lookup runs
            // while the GPS listener registered above stays active, and the first path to reach
            // getLocationCity removes the updates.
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // Passed on as the string "true" or "false"; NetLocationThread later compares it to
            // "false" to choose which dialog to show.
            String gps = String.valueOf(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
            Log.d("CODE","ВЫПОЛНЯЕМ ДАЛЬНЕЙШИЙ КОД");
            if (location != null) {
                showLocation(location);
            }
            else {
                getNetLocation(gps);
            }
        }
    }
    /**
     * Started on its own thread by getNetLocation; passes the service's coordinates as strings to
     * getLocationCity, or reports failure to mHandler.
     */
    final Runnable NetLocationThread = new Runnable() {
        @Override
        public void run() {
            try {
                URL url = new URL(Netadress);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                Log.d("STRINGFORMAT", url.getHost() + url.getPath());
                // выполняем запрос
                urlConnection.connect();

                // An error status makes getInputStream throw an IOException, which lands in the
                // network-failure branch below.
                InputStream inputStream = urlConnection.getInputStream();
                StringBuffer buffer = new StringBuffer();

                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }

                reader.close();
                urlConnection.disconnect();

                String resultJson = buffer.toString();
                Log.d("NET__JSON_______RESULT", resultJson);

                JSONObject Json = new JSONObject(resultJson);

                // getString also returns numbers as text, so a reply whose location has lat 55.75
                // yields the string "55.75".
                JSONObject location = Json.getJSONObject("location");
                String lat = location.getString("lat");
                String lng = location.getString("lng");
                getLocationCity(lat, lng);

            } catch (IOException e) {
                int what;
                Log.d("NET__JSON", "exception error");
                // getNetLocation stores GPS before starting this thread, so the value is set here;
                // "false" means the GPS provider was off or the permission was denied.
                String gps = (String) APPID_Map.get("GPS");
                if (gps.equals("false")) {
                    what = WHAT_GPS_NET;
                    Log.d("ДИАЛОГОВЫЙ ОТВЕТ", "включите GPS или интернет и перезапустите приложение");
                } else {
                    what = WHAT_NET_FAIL;
                    Log.d("ДИАЛОГОВЫЙ ОТВЕТ", "включите интернет и перезапустите приложение");
                }
                // Dialogs cannot be shown from this thread, so the chosen code goes to mHandler on
                // the UI thread.
                mHandler.sendEmptyMessage(what);
                e.printStackTrace();

            } catch (JSONException e) {
                Log.d("NET__JSON", "parse error");
                // This is called from the background thread; the retry dialog is posted as for a
                // network failure.
                mSpinner.dismiss();
                mHandler.sendEmptyMessage(WHAT_NET_FAIL);
                e.printStackTrace();
            }
        }


    };

    /**
     * Converts background failures into dialogs on the UI thread.
     */
    Handler mHandler = new Handler() {
        // Created during field initialization on the UI thread, so the no-argument Handler runs
        // there. Codes other than the two below are ignored.
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case WHAT_GPS_NET:
                    showDialog(WHAT_GPS_NET);
                    break;
                case WHAT_NET_FAIL:
                    showDialog(WHAT_NET_FAIL);
                    break;
            }
        }

    };


    /**
     * Builds the three non-cancelable dialogs for showDialog, which creates each id once and
     * reuses it later; each button closes the dialog and restarts a location step. Any other id
     * yields null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog dialog = null;
        switch (id) {
            case DENIED:
                //Запрет доступа
                AlertDialog.Builder DENbuilder = new AlertDialog.Builder(this);
                DENbuilder.setMessage("Вы запретили приложению использовать Ваше местоположение, что лишает Вас возможности определить свое местоположение по GPS. " +
                        "Зайдите в настройки приложения и поставьте чек Разрешить доступ")
                        .setCancelable(false)
                        .setPositiveButton("Далее",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        mSpinner.show();
                                        // Passing "false" makes a later network failure show the
                                        // GPS-or-internet dialog instead of the internet-only one.
                                        getNetLocation("false");
                                    }
                                });
                dialog = DENbuilder.create();
                break;

            case WHAT_GPS_NET:

                AlertDialog.Builder GNFbuilder = new AlertDialog.Builder(this);
                GNFbuilder.setMessage("включите GPS или интернет и нажмите кнопку ДАЛЕЕ")
                        .setCancelable(false)
                        .setPositiveButton("Далее",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        // appStart checks permission and GPS again, so turning
                                        // either on before pressing lets the next lookup proceed.
                                        appStart();
                                    }
                                });

                dialog = GNFbuilder.create();
                break;

            case WHAT_NET_FAIL:
                AlertDialog.Builder NFbuilder = new AlertDialog.Builder(this);
                NFbuilder.setMessage("включите интернет и нажмите кнопку ДАЛЕЕ")
                        .setCancelable(false)
                        .setPositiveButton("Далее",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        appStart();
                                    }
                                });

                dialog = NFbuilder.create();
                break;


        }
        return dialog;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the GPS listener so that no update reaches a destroyed activity.
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // After getLocationCity removes the updates, no further calls arrive here.
        Log.d("LAT____LNG", "onLocationChanged");
        showLocation(location);
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
        // Runs when a provider is turned on while updates are registered; with permission it
        // reverse-geocodes that provider's last fix, which may be null and then only shows the
        // no-data toast.
        Toast.makeText(getApplicationContext(), "GPS включен", Toast.LENGTH_SHORT).show();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            //{GPS НЕ разрешен

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);


        } else {
            mSpinner.show();
            Location location = locationManager.getLastKnownLocation(provider);
            showLocation(location);
        }

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    private void showLocation(Location location) {
        // A null fix ends the lookup with a toast and the spinner hidden; the user can then type
        // the city.
        if (location == null) {
            Log.d("LAT____LNG", "location = null");
            Toast.makeText(getApplicationContext(), "Данные GPS отсутствуют", Toast.LENGTH_SHORT).show();
            mSpinner.dismiss();
        }
        else {
            // For example a latitude of 55.7558 becomes the string "55.7558".
            String lat = String.valueOf(location.getLatitude());
            String lng = String.valueOf(location.getLongitude());
            getLocationCity(lat, lng);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults){
        // Only the first result is checked, which belongs to ACCESS_FINE_LOCATION, the one
        // permission requested; an empty result array counts as a denial.
        if (grantResults.length>0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
            appStart();
        }
        else{
            Log.d("DENIED","В ДОСТУПЕ ОТКАЗАНО");
            showDialog(DENIED);
        }
    }
    private void getNetLocation(String gps) {
        Log.d("GET__NET__LOCATION", "btn press");
        // Stored before the thread starts, because NetLocationThread reads it from APPID_Map on
        // failure.
        APPID_Map.put("GPS",gps);
        new Thread(NetLocationThread).start();
    }

    public void getLocationCity(String lat, String lng) {
        // A position is known: GPS updates stop, so that no later fix overwrites the city.
        locationManager.removeUpdates(this);
        // LAT and LNG must be stored before ParseTask is constructed, since its fields copy them
        // when the task is created.
        APPID_Map.put("LAT", lat);
        APPID_Map.put("LNG", lng);
        new ParseTask().execute();
    }

    /**
     * Reverse-geocodes the copied coordinates: doInBackground fetches the reply, and onPostExecute
     * picks a city name on the UI thread and writes it to CITY and the city field.
     */
    private class ParseTask extends AsyncTask<Void, Void, String> {

        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;
        String resultJson = "";
        /**
         * Field initializers run when getLocationCity creates the task, so these hold the values
         * it stored just before.
         */
        String lat = (String) APPID_Map.get("LAT");
        String lng = (String) APPID_Map.get("LNG");

        @Override
        protected String doInBackground(Void... params) {
            // получаем данные с внешнего ресурса
            try {
                // For lat "55.75" and lng "37.61" the query reads latlng=55.75,37.61; language=ru
                // asks for place names in Russian.
                URL url = new URL(System.getProperty("cards2.maps", "https://maps.googleapis.com") + "/maps/api/geocode/json?latlng=" + lat + "," + lng + "&language=ru&key=YOUR_API_KEY");
                Log.d("LAT____LNG", lat + "," + lng);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                InputStream inputStream = urlConnection.getInputStream();
                StringBuffer buffer = new StringBuffer();

                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }

                resultJson = buffer.toString();
                reader.close();
                urlConnection.disconnect();


            } catch (Exception e) {
                e.printStackTrace();
                // The string "error" is not valid JSON, so onPostExecute fails to parse it and
                // shows the failure.
                resultJson = "error";
                return resultJson;
            }
            Log.d("RESULT", resultJson);
            return resultJson;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String strJson) {

            JSONObject dataJsonObj = null;

            try {
                // The "error" string from a failed fetch throws here and goes to the catch below.
                dataJsonObj = new JSONObject(strJson);

                // Takes the address component of the first result typed "locality" as the city,
                // else the third one. An empty result, or fewer components, ends in JSONException.
                JSONArray components = dataJsonObj.getJSONArray("results").getJSONObject(0).getJSONArray("address_components");
                String name = null;
                for (int i = 0; i < components.length() && name == null; i++) {
                    // The quotes keep "sublocality" from matching: types ["locality","political"]
                    // print as ["locality","political"], which contains the quoted "locality". The
                    // loop stops at the first match because the condition tests name == null.
                    if (components.getJSONObject(i).getJSONArray("types").toString().contains("\"locality\"")) {
                        name = components.getJSONObject(i).getString("long_name");
                    }
                }
                if (name == null) {
                    name = components.getJSONObject(2).getString("long_name");
                }


                // CITY equals the field text afterwards, which is how continueClick tells whether
                // the user edited the city.
                APPID_Map.put("CITY", name);
                cityField.setText(name);
                mSpinner.dismiss();

            } catch (
                    JSONException e) {
                e.printStackTrace();
                mSpinner.dismiss();
                Toast.makeText(getApplicationContext(), "Не удалось определить город, введите его", Toast.LENGTH_SHORT).show();
            }

        }

    }

    //Выбор/удаление фотографии, связанной с моделью User
    public void ImageClick(View v){
        // The label reads "Загрузить фото" only while no photo is shown; handleCrop and
        // getUserImage clear it, and menuDelete sets it back.
        if(imageTextField.getText().equals("Загрузить фото"))  {
            // The picker's result returns to onActivityResult with Crop.REQUEST_PICK.
            Crop.pickImage(this);
        }
        else
        {
            PopupMenu popup = new PopupMenu(this, v);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.actions, popup.getMenu());
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    boolean eventHandled = false;
                    switch (item.getItemId())
                    {
                        case R.id.menuAdd:
                            Crop.pickImage(MainActivity.this);
                            eventHandled = true;
                            break;
                        case R.id.menuDelete:
                            // Resets the view and forgets the kept crop, so that none is uploaded.
                            PhotoImage.setImageResource(R.drawable.avatar_border_grid);
                            bitmapdata = null;
                            imageTextField.setText("Загрузить фото");
                            eventHandled = true;
                            break;
                    }
                    // Items other than the two handled return false.
                    return eventHandled;
                }
            });
            popup.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // A cancelled pick is ignored; a crop result goes to handleCrop for any result code.
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            beginCrop(result.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, result);
        }
    }

    private void beginCrop(Uri source) {
        // Every crop writes to the same cache file "cropped", overwriting the previous one.
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
        Crop.of(source, destination).asSquare().start(this);
    }

    /**
     * Ответ на взаимодействия с фотографией
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            // Clearing the drawable makes the view load the file again, because each crop arrives
            // under the same URI.
            PhotoImage.setImageDrawable(null);
            imageTextField.setText("");
            PhotoImage.setImageURI(Crop.getOutput(result));
            Drawable d = PhotoImage.getDrawable();
            // The cast relies on setImageURI having produced a BitmapDrawable.
            Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
            //Уменьшаем до 200x200
            bitmap = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
            PhotoImage.setImageBitmap(bitmap);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            // JPEG at quality 100, Base64 encoded without line breaks; the value stays until
            // menuDelete or the next crop replaces it.
            bitmapdata = Base64.encodeToString(baos.toByteArray(),Base64.NO_WRAP);
        } else if (resultCode == Crop.RESULT_ERROR) {
            // Other result codes, such as a cancelled crop, leave the current photo unchanged.
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }

    }
    //Обработка нажатия кнопки Далее
    public void continueClick(View view) {
        // Dismissed by nextActivity or by messagehandler on failure.
        mSpinner.show();
        String city = String.valueOf(cityField.getText());
        // An absent CITY reads as "null" through String.valueOf. For example, with CITY "Paris"
        // and the field "Paris" the stored coordinates are used; with the field "Lyon" CITY
        // becomes "Lyon" and is geocoded.
        if (city.equals(String.valueOf(APPID_Map.get("CITY")))) {
            Log.d("B___T____N", "вычисляем по координатам");
            nextActivity();
        } else {
            APPID_Map.put("CITY",city);
            parseJSON();
            Log.d("B___T____N", "вычисляем по городу");
        }
    }

    private void parseJSON() {
        new Thread(CityThread).start();
    }

    /**
     * Runs on its own thread from parseJSON: geocodes the CITY entry, stores the first result's
     * coordinates and calls nextActivity, or reports failure to messagehandler.
     */
    final Runnable CityThread = new Runnable() {
        @Override
        public void run() {
            String city = String.valueOf(APPID_Map.get("CITY"));
            try {
                String encodedCity = URLEncoder.encode(city, "UTF-8");
                URL url = new URL(String.format(adress, encodedCity));
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                Log.d("STRINGFORMAT", city);
                // выполняем запрос
                urlConnection.connect();

                InputStream inputStream = urlConnection.getInputStream();
                StringBuffer buffer = new StringBuffer();

                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }

                reader.close();
                urlConnection.disconnect();

                String resultJson = buffer.toString();
                Log.d("JSON_______RESULT", resultJson);

                JSONObject Json = new JSONObject(resultJson);
                // Only the first result is used; an empty results array throws JSONException and
                // counts as a bad city name.
                JSONObject results = Json.getJSONArray("results").getJSONObject(0);
                JSONObject geometry = results.getJSONObject("geometry");
                JSONObject location = geometry.getJSONObject("location");
                String lat = location.getString("lat");
                String lng = location.getString("lng");
                Log.d("LOCATION__LAT", lat);
                Log.d("LOCATION__LNG", lng);
                // These replace any coordinates from the location lookup, so the user receives the
                // typed city's position.
                APPID_Map.put("LAT", lat);
                APPID_Map.put("LNG", lng);
                nextActivity();
            }

            catch (IOException e) {
                e.printStackTrace();
                messagehandler.sendEmptyMessage(WHAT_CITY_NET_FAIL);

            }
            catch (JSONException e) {
                e.printStackTrace();
                // Clearing CITY makes a second press with the same text fail the comparison in
                // continueClick and geocode again.
                APPID_Map.put("CITY",null);
                messagehandler.sendEmptyMessage(WHAT_CITY_NAME_FAIL);
            }
        }

    };
    /**
     * Created on the UI thread like mHandler; handles only the two city codes, each hiding the
     * spinner and showing a toast.
     */
    Handler messagehandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                case WHAT_CITY_NAME_FAIL:
                    mSpinner.dismiss();
                    Toast.makeText(getApplicationContext(), "Некорректное название города", Toast.LENGTH_SHORT).show();
                    break;
                case WHAT_CITY_NET_FAIL:
                    mSpinner.dismiss();
                    Toast.makeText(getApplicationContext(), "Включите интернет и повторите попытку", Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };
    /**
     * Builds the User passed on to MapActivity. LAT and LNG must be in the map, because
     * Float.valueOf throws on null. PROMO stays null when absent, and the image id
     * comes from the current actual user.
     */
    public void nextActivity()
    {
        User CorrectiveUser = new User();
        //Сохранили свой id моделек записи
        if (!MyId.equals("")) {
            CorrectiveUser.setIdUser(Integer.valueOf(MyId));
        }
        //Сохранили имя пользователя
        CorrectiveUser.setName(String.valueOf(nameField.getText()));
        //Сохранили город пользователя
        CorrectiveUser.setPlaceName((String) APPID_Map.get("CITY"));
        //Сохранили координаты пользователя
        CorrectiveUser.setLat(Float.valueOf((String) APPID_Map.get("LAT")));
        // For example "55.75" becomes 55.75f.
        CorrectiveUser.setLon(Float.valueOf((String) APPID_Map.get("LNG")));
        //Сохранили TokenNotofication
        CorrectiveUser.setTokenAndroid(FirebaseInstanceId.getInstance().getToken());
        //Сохранили PROMO
        CorrectiveUser.setInvitePromoCode((String) APPID_Map.get("PROMO"));
        //Сохранили Фото
        CorrectiveUser.setUserIdUserImage(UserDataProvider.getActualUser().getUserIdUserImage());
        // The intent below carries no extras; the User travels only through UserDataProvider.
        UserDataProvider.setCorrectiveUser(CorrectiveUser);

        Intent intent = new Intent(this, MapActivity.class);
        mSpinner.dismiss();

        startActivity(intent);


    }
    /**
     * Static so that the caller can set the state before starting the activity.
     */
    public static void setState(States state_edit)
    {
        state = state_edit;
    }

    /**
     * Static, so it relies on the static fields set in onCreate; the placeholder stays when the
     * user has no image id or ImageAccesser returns null.
     */
    public static void getUserImage() {
        Integer idImageUser = UserDataProvider.getActualUser().getUserIdUserImage();
        mSpinner.show();
        if (idImageUser != null) {
            byte[] image = ImageAccesser.getImage(context, ImageAccesser.Dict.User, idImageUser);
            if (image != null) {
                Bitmap bmp = BitmapFactory.decodeByteArray(image, 0, image.length);
                PhotoImage.setImageBitmap(bmp);
                imageTextField.setText("");
            }
        }
        mSpinner.dismiss();
    }
}
