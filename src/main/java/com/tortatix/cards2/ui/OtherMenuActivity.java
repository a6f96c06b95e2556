/*
 * Shows the signed-in user's profile menu. The name, place and invite promo code come from the
 * User cached in UserDataProvider, and the photo is loaded through ImageAccesser by the user's
 * image id. onCreate binds the views, shows a loading dialog and calls getUserInfo, which fills
 * everything synchronously and then dismisses the dialog. The other public methods take a View and
 * either start another activity or build a share or clipboard action from the same cached user.
 */
package com.tortatix.cards2.ui;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tortatix.cards2.R;
import com.tortatix.cards2.db.SharedPreferences.UserIdSharePref;
import com.tortatix.cards2.utils.ImageAccesser;
import com.tortatix.cards2.utils.UserDataProvider;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

import io.swagger.client.model.User;

public class OtherMenuActivity extends AppCompatActivity {

    private PorterShapeImageView PhotoImage;
    Context context;
    TextView nameField;
    TextView cityField;
    TextView yourPromoCod;
    TextView promocodText;
    ImageView shareImageButton;
    /**
     * Read once when the activity object is constructed, before onCreate, so it holds whichever
     * user was last stored with setActualUser at that moment.
     */
    User user = UserDataProvider.getActualUser();
    Integer MyId;
    private ProgressDialog mSpinner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_menu_activity);
        mSpinner = new ProgressDialog(this);
        mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSpinner.setMessage("Загрузка профиля...");

        PhotoImage = findViewById(R.id.PhotoImageOtherActivity);
        nameField = findViewById(R.id.NameUserTextOtherActivity);
        cityField = findViewById(R.id.CityUserTextOtherActivity);
        yourPromoCod = findViewById(R.id.yourPromoCod);
        shareImageButton = findViewById(R.id.shareToFriendButton);
        promocodText = findViewById(R.id.promocodText);

        MyId = Integer.valueOf(UserIdSharePref.getId());
        context = getApplicationContext();

        mSpinner.show();

        getUserInfo();

    }

    private void getUserInfo() {
        nameField.setText(user.getName());
        cityField.setText(user.getPlaceName());
        yourPromoCod.setText(user.getInvitePromoCode());
        // Reads back the displayed text rather than the model value. TextView shows a null code as
        // empty text, and a code stored as the literal word null is caught by the first test.
        // Either case hides the code, its label and the share button together.
        String promo = String.valueOf(yourPromoCod.getText());
        if (promo.equals("null") || promo.equals("")) {

            yourPromoCod.setVisibility(View.GONE);
            shareImageButton.setVisibility(View.GONE);
            promocodText.setVisibility(View.GONE);
        }
        Integer idImageUser = user.getUserIdUserImage();
        // Without an image id the view keeps the layout's image. decodeByteArray returns null for
        // bytes it cannot decode, which clears the view.
        if (idImageUser != null) {
            byte[] image = ImageAccesser.getImage(context,
                    ImageAccesser.Dict.User, idImageUser);
            Bitmap bmp = BitmapFactory.decodeByteArray(image, 0, image.length);
            PhotoImage.setImageBitmap(bmp);
        }
        mSpinner.dismiss();
    }

    public void onMenuClick(View view) {
        switch (view.getId()) {
            case R.id.MyCardsBtn:
                // The intent declared in this case stays in scope for the later cases, which
                // assign it anew. Ids other than these three do nothing.
                Intent intent = new Intent(this, DiscCardActivity.class);
                startActivity(intent);
                break;
            case R.id.SearchBtn:
                intent = new Intent(this, SearchUserMapActivity.class);
                startActivity(intent);
                break;
            case R.id.ChatBtn:
                intent = new Intent(this, AllChatsActivity.class);
                startActivity(intent);
                break;
        }
    }

    public void onEnterPromoCodClick(View view) {
        Intent intent = new Intent(this, EnterPromoCodActivity.class);
        startActivity(intent);
    }

    public void onEditMyProfileButton(View view) {
        // Sets MainActivity's static state to edit before starting it; the intent itself carries
        // no extras.
        MainActivity.setState(MainActivity.States.edit);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    public void onShareToFriendButtonClick(View view) {
        String shareBody = "Привет. Зацени новое приложение обмена скидочных карт! https://play.google.com/store/apps/details?id=com.tortatix.cards2&hl=ru";
        // ACTION_SEND with text/plain offers the message to any app accepting plain text, and
        // createChooser always shows the system app picker.
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Тема сообщения");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Поделиться приложением через..."));
    }

    public void onSharePromoCodButtonClick(View view) {
        String promoCod = user.getInvitePromoCode();
        // Built from the cached user at click time; string concatenation turns a null code into
        // the text null.
        String shareBody = "Держи мой Промо-Код: " + promoCod + " Введи его у себя в приложении";
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject Here");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Поделиться Промо-кодом через..."));
    }

    public void copyToCacheClick(View view) {
        ClipboardManager clipboard = (ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Puts only the invite promo code, under an empty label, on the system clipboard,
        // replacing its current primary clip.
        ClipData clip = ClipData.newPlainText("", user.getInvitePromoCode());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getApplicationContext(), "Скопировано в буфер", Toast.LENGTH_SHORT).show();
    }

    public void onPremiumPlanClick(View view) {
        Intent intent = new Intent(this, PremiumPlanActivity.class);
        startActivity(intent);
    }

    public void onAboutDeveloperButtonClick(View view) {
        Intent intent = new Intent(this, AboutDeveloperActivity.class);
        startActivity(intent);
    }
}
