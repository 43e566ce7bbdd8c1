package com.store.Activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened once the lock screen lets the user in: goes on to RegisterActivity, which itself moves
 * on to the dashboard when a login is stored.
 */
public class SplashScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(getApplicationContext(), RegisterActivity.class));
        finish();
    }
}
