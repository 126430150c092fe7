/*
 * Shows a full-screen inform screen with a button that opens ChuppiTodsamajheActivity with flag 3
 * and a back row that opens the home screen, reapplying the stored language each time the screen
 * resumes.
 */
package com.zenmevia.bandhantod.views.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.zenmevia.bandhantod.R;
import com.zenmevia.bandhantod.Utility.Validate;

public class ChuppiTodActivity extends AppCompatActivity {
    Validate validate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.chuppitod);
        validate=new Validate(this);
        // Passes flag 3, the value ChildMarriageActivity also sends to the same screen.
        findViewById(R.id.Informus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChuppiTodActivity.this, ChuppiTodsamajheActivity.class);
                intent.putExtra("flag",3);
                startActivity(intent);
            }
        });

        // Unlike the back key, this row starts the home screen without finishing this one, so it
        // stays on the back stack.
        findViewById(R.id.TblBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChuppiTodActivity.this, HomeDrawerActivity.class);

                startActivity(intent);
            }
        });

    }


    /**
     * The activity is finished and the home screen started in its place.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
        startActivity(new Intent(ChuppiTodActivity.this, HomeDrawerActivity.class));
    }
    @Override
    protected void onResume() {
        super.onResume();
        // LanguageId 1 selects English and any other value Hindi.
        if (Validate.RetriveSharepreferenceInt("LanguageId") == 1) {
            validate.changeLang("en", this);
        } else {
            validate.changeLang("hi", this);
        }
    }
}
