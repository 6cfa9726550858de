package com.evlalor.sticker.activity;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Screen that hosts an ad icon. The app shows no ads, so a click on the icon opens nothing.
 */
public class AdHostActivity extends AppCompatActivity {

    /**
     * Public with one View argument, the form android:onClick needs. It does nothing.
     */
    public void onClickAdIcon(View view) {
    }
}
