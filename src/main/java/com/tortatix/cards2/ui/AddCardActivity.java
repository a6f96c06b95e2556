/*
 * A screen for adding a discount card. On start it fills the company autocomplete from the local
 * brand table. If that table is empty, it fetches brands from the server, stores them locally and
 * then fills the field. The user picks a discount, either a stepped percent or free text, and one
 * colour spread across two radio groups. AddClick assembles a Card with the brand id looked up by
 * company name and the stored user id, and createCard posts it. The progress spinner stays up
 * until the server answers, and success opens DiscCardActivity.
 */
package com.tortatix.cards2.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortatix.cards2.R;
import com.tortatix.cards2.db.DatabaseBrandsHandler;
import com.tortatix.cards2.db.SharedPreferences.UserIdSharePref;

import io.swagger.client.api.BrandsApi;
import io.swagger.client.api.CardApi;
import io.swagger.client.model.ApiResponse;
import io.swagger.client.model.Brand;
import io.swagger.client.model.Card;
import io.swagger.client.model.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddCardActivity extends AppCompatActivity implements TextView.OnEditorActionListener {

    /**
     * The stepped discount starts at 20, and onPlusMinusClick keeps it within 1..100.
     */
    Integer percentNumber = 20;
    Button plusButton, minusButton;
    RadioButton radioPercentButton;
    ImageView line;

    /**
     * This field is static, so the last created instance's view is the one written by the brand
     * loading and the suggestion click.
     */
    static TextView LogField;
    AutoCompleteTextView companyField;
    EditText otherPerField;

    RadioGroup rgPercent, rgColor, rgSecondColor;
        RadioButton rbGrey, rbGreen, rbBlack, rbBlue, rbYellow, rbTurquoise, rbOrange, rbRed, rbPink, rbPurple;

    /**
     * A raw map from brand name to brand colour. It is filled by getBrands or setDB and read when
     * a suggestion is chosen.
     */
    Map BRANDS_Map = new HashMap();

    private ProgressDialog mSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Убрать заголовок
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        setContentView(R.layout.add_card_activity);

        // Shown at the start of AddClick and dismissed in both createCard callbacks.
        mSpinner = new ProgressDialog(this);
        mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSpinner.setMessage("Добавление...");

        LogField = findViewById(R.id.LogView);
        companyField = findViewById(R.id.CompanyView);
        companyField.setOnEditorActionListener(this);
        otherPerField = findViewById(R.id.OtherTextView);
        line = findViewById(R.id.LineThreeView);

        rgPercent = findViewById(R.id.rgPercent);
        rgColor = findViewById(R.id.rgColor);
        rgSecondColor = findViewById(R.id.rgSecondColor);

        rbGrey = findViewById(R.id.rbGrey);
        rbGreen = findViewById(R.id.rbGreen);
        rbBlack = findViewById(R.id.rbBlack);
        rbBlue = findViewById(R.id.rbBlue);
        rbYellow = findViewById(R.id.rbYellow);
        rbTurquoise = findViewById(R.id.rbTurquoise);
        rbOrange = findViewById(R.id.rbOrange);
        rbRed = findViewById(R.id.rbRed);
        rbPink = findViewById(R.id.rbPink);
        rbPurple = findViewById(R.id.rbPurple);

        plusButton = findViewById(R.id.plusPercentButton);
        minusButton = findViewById(R.id.minusPercentButton);

        radioPercentButton = findViewById(R.id.rbPercentBtn);

        companyField.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The chosen text is used as the map key. If it is not a loaded brand name, the
                // map returns null and the text "null" is shown.
                LogField.setText(String.valueOf(BRANDS_Map.get(String.valueOf(companyField.getText()))));
            }
        });
        // Sets the label before any click, so it first reads "-20%".
        setPercentToRadioBatton();
        getBrands();
    }

    private void setPercentToRadioBatton() {
        // For example, percentNumber 21 gives the label "-21%".
        radioPercentButton.setText("-"+percentNumber+"%");
    }

    public void getBrands(){
        DatabaseBrandsHandler db = new DatabaseBrandsHandler(this);
        List<Brand> brands = db.getAllBrands();
        // An empty local table triggers a server load. The error listener does nothing, so on
        // failure the field simply has no suggestions.
        if (brands.size() == 0){
            BrandsApi apiInstance = new BrandsApi();
            Response.Listener<List<Brand>> successListener = new Response.Listener<List<Brand>>(){
                @Override
                public void onResponse(List<Brand> response){
                    Log.d("LOG_D", String.valueOf(response));
                    LogField.setText("empty " + String.valueOf(response));
                    // Suggestions become available only after setDB has written the response and
                    // read it back.
                    setDB(response);
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener(){
                @Override
                public void onErrorResponse(VolleyError error){
                }
            };
            apiInstance.getBrandsInventory(successListener, errorListener);
        } else {
            String log = "";
            // The name array is index-aligned with the brands list, and the adapter shows names in
            // that order.
            String[] mBrands =  new String[brands.size()];
            for (int i=0;i <brands.size();i++){
                mBrands[i]= brands.get(i).getName();
                BRANDS_Map.put(brands.get(i).getName(),brands.get(i).getColor());
            }
            // Names are appended without separators, and the text is reset on each pass, so the
            // final text holds all of them.
            for (int i=0;i <mBrands.length;i++){
                log += "name_full "+ mBrands[i];
                LogField.setText(log);
            }
            ArrayAdapter<String> adapterCity = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, mBrands);
            companyField.setAdapter(adapterCity);
        }
    }

    /**
     * Each brand is written to the local table, then the whole table is re-read. The adapter
     * therefore reflects stored rows, including any that were already present, rather than the raw
     * response.
     */
    private void setDB(List<Brand> response) {
        for (int i = 0; i< response.size(); i++){
            long id = response.get(i).getIdBrand();
            String name = response.get(i).getName();
            long color = response.get(i).getColor();
            Integer image_id = response.get(i).getBrandIdBrandImage();
            DatabaseBrandsHandler db = new DatabaseBrandsHandler(this);
            db.addBrand(id,name,color, image_id);
        }
        DatabaseBrandsHandler db = new DatabaseBrandsHandler(this);
        List<Brand> brands = db.getAllBrands();
        String[] mBrands =  new String[brands.size()];

        for (int i=0;i <brands.size();i++){
            mBrands[i]= brands.get(i).getName();
            BRANDS_Map.put(brands.get(i).getName(),brands.get(i).getColor());
        }
        ArrayAdapter<String> adapterCity = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, mBrands);
        companyField.setAdapter(adapterCity);
    }

    /*** Работа с радиокнопкой ***/
    public void onClickRadioPercentBtn(View view) {
        switch (view.getId()){
            case R.id.rbOther:
                otherPerField.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                break;
            default:
                if (otherPerField.getVisibility() != View.GONE){
                    otherPerField.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                }

                break;
        }
    }
    /**
     * The colours sit in two radio groups. Checking one in either group clears the other group, so
     * at most one colour is selected across both.
     */
    public void onClickRadioColorBtn(View view) {
        switch (view.getId()){
            case R.id.rbRed:
            case R.id.rbGreen:
            case R.id.rbBlack:
            case R.id.rbOrange:
            case R.id.rbBlue:
                rgSecondColor.clearCheck();
                break;
            case R.id.rbGrey:
            case R.id.rbYellow:
            case R.id.rbTurquoise:
            case R.id.rbPink:
            case R.id.rbPurple:
                rgColor.clearCheck();
                break;
        }
    }
    /*** -- Работа с радиокнопкой -- ***/
    public void AddClick(View view) {
        //Получаем данные и вызываем createCard в конце
        mSpinner.show();

        // The company text is both the card name and the key used to look up the brand id below.
        String Company = String.valueOf(companyField.getText());
        Integer Color = null;
        Integer Percent = null;
        String Description = null;

        //Работа с радиогруппой процента
        switch (rgPercent.getCheckedRadioButtonId()) {
            case R.id.rbPercentBtn:
                Percent = percentNumber;
                break;
            case R.id.rbOther:
                Description = String.valueOf(otherPerField.getText());
                break;
        }

        //Работа с радиогруппой цвета
        switch (rgColor.getCheckedRadioButtonId()) {
            case R.id.rbRed:
                Color = R.color.colorPrimaryDark;
                break;
            case R.id.rbGreen:
                Color = R.color.colorGreen;
                break;
            case R.id.rbBlack:
                Color = R.color.colorBlack;
                break;
            case R.id.rbOrange:
                Color = R.color.colorLightYellow;
                break;
            case R.id.rbBlue:
                Color = R.color.colorBlue;
                break;
        }
        //Работа с радиогруппой второго цвета
        switch (rgSecondColor.getCheckedRadioButtonId()) {
            case R.id.rbGrey:
                Color = R.color.colorGrey;
                break;
            case R.id.rbYellow:
                Color = R.color.colorTurquoise;
                break;
            case R.id.rbTurquoise:
                Color = R.color.colorPurple;
                break;
            case R.id.rbPink:
                Color = R.color.colorMoreLightPurple;
                break;
            case R.id.rbPurple:
                Color = R.color.colorPrimary;
                break;
        }
        //Создание объекта Карта
        Card card = new Card();
        card.setDescription(Description); // Описание
        card.setName(Company); // Название компании
        card.setPercent(Percent); // Процент скидки
        card.setColor(Color); // Цвет со страницы
        Brand b = new Brand();
        //Получение кода бренда
        DatabaseBrandsHandler db = new DatabaseBrandsHandler(this);
        Integer IdBrand = db.getIdBrandToName(Company);
        b.setIdBrand(IdBrand);

        card.setCardIdBrand(b); // Код компании

        //Создание объекта User и установка номера пользователя
        User u = new User();
        // The stored id string is parsed with Integer.valueOf, which throws NumberFormatException
        // if it is not a number.
        u.setIdUser(Integer.valueOf(UserIdSharePref.getId()));
        card.setCardIdUser(u); //код пользователя

        createCard(card);
    }

    /**
     * Метод для записи на сервер
     *
     * @param card
     */
    public void createCard(final Card card){
        CardApi apiInstance = new CardApi();
        Response.Listener<ApiResponse> successListener = new Response.Listener<ApiResponse>(){
            @Override
            public void onResponse(ApiResponse response) {
                Log.d("LOG_D", "createCard "+ response);
                mSpinner.dismiss();

                Intent intent = new Intent(AddCardActivity.this, DiscCardActivity.class);
                startActivity(intent);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error){
                mSpinner.dismiss();
                Toast.makeText(getApplicationContext(),"Ошибка при добавлении карты",Toast.LENGTH_SHORT).show();
                Log.d("LOG_D", "NO createCard()");
            }
        };
        apiInstance.createCard(card,successListener,errorListener);
    }

    public void onPlusMinusClick(View view) {
        // Any step press also selects the percent option and hides the free-text field, so the
        // stepped value is what AddClick will send.
        radioPercentButton.setChecked(true);
        if (otherPerField.getVisibility() != View.GONE){
            otherPerField.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }

        Integer resultPercent = null;
        switch (view.getId()){
            case R.id.minusPercentButton:
                resultPercent = percentNumber - 1;
                break;
            case R.id.plusPercentButton:
                resultPercent = percentNumber + 1;
                break;
        }
        // Steps that leave the range are dropped. For example, at 100 a plus press gives 101 and
        // is rejected, and at 1 a minus press gives 0 and is rejected.
        if (resultPercent >= 1 && resultPercent <= 100) {
            percentNumber = resultPercent;
            setPercentToRadioBatton();
        }
    }

    public void backFromAddCardActivity(View view) {
        finish();
    }

    public void onMainLayoutClick(View view) {
        // Tapping the background closes the soft keyboard opened by the company field.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(companyField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the Done action is consumed, after hiding the keyboard. Other actions return false
        // and keep their default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(companyField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            handled = true;
        }
        return handled;
    }
}
