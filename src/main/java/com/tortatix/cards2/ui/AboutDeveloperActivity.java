/*
 * A static screen of developer contact actions. Each public handler takes a View so it can serve
 * as a click handler: one closes the screen, one opens a web page, one starts an email chooser
 * with a prefilled subject and text, and one places a phone call.
 */
package com.tortatix.cards2.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.tortatix.cards2.R;

public class AboutDeveloperActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_developer_activity);
    }

    public void backFromAboutDeveloper(View view) {
        finish();
    }

    public void toSiteClick(View view) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.developer.example"));
        startActivity(browserIntent);
    }

    public void writeToDeveloperClick(View view) {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"developer@mail.example"});
        email.putExtra(Intent.EXTRA_SUBJECT, "Предложение о совместной работе");
        email.putExtra(Intent.EXTRA_TEXT, "Здравствуйте, меня заинтересовало приложение, которое Вы написали ");
        // The message/rfc822 type narrows the chooser to apps that handle email.
        email.setType("message/rfc822");
        startActivityForResult(Intent.createChooser(email, "Выберете почтовый клиент:"), 1);
    }

    public void callToDeveloperClick(View view) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:+70000000000"));
        // The call starts only if CALL_PHONE is already granted. Otherwise nothing happens, and no
        // permission request is made.
        if (ActivityCompat.checkSelfPermission(this,"android.permission.CALL_PHONE") == PackageManager.PERMISSION_GRANTED) {
            startActivity(callIntent);
            return;
        }
    }
}
