package com.zenmevia.bandhantod.views.Activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.zenmevia.bandhantod.R;
import com.zenmevia.bandhantod.views.fragment.DefaultHomeFragment;

/**
 * Home screen that sign-in, registration and every section return to. Its content is
 * DefaultHomeFragment, which holds the section cards, the badge, SOS, volunteering and log out.
 */
public class HomeDrawerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.home_drawer);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.home_container, new DefaultHomeFragment()).commit();
        }
    }
}
