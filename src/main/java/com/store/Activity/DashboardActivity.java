package com.store.Activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.ui.BannerFragment;
import app.ui.ItemListFragment;
import app.ui.ProfileFragment;
import app.util.AppUtils;
import app.util.PrefStore;

import com.google.android.material.tabs.TabLayout;

import res.IdRes;
import res.LayoutRes;
import res.StringRes;

/**
 * The home screen after login: a welcome line with the customer's name, and three tabs that show
 * the home (BannerFragment), the settings list and the profile.
 */
public class DashboardActivity extends AppCompatActivity {

    // ProfileFragment updates the greeting when a new name arrives
    public static TextView welcomeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_dashboard);
        welcomeText = findViewById(IdRes.welcomeText);
        welcomeText.setText(getString(StringRes.welcome) + " " + PrefStore.getString(AppUtils.fullNameKey, "", this));

        TabLayout tabs = findViewById(IdRes.tabs);
        tabs.addTab(tabs.newTab().setText(StringRes.home));
        tabs.addTab(tabs.newTab().setText(StringRes.settings));
        tabs.addTab(tabs.newTab().setText(StringRes.profile));
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                show(position == 0 ? new BannerFragment() : position == 1 ? new ItemListFragment() : new ProfileFragment());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        if (savedInstanceState == null) {
            show(new BannerFragment());
        }
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(IdRes.fragment_container, fragment).commit();
    }
}
