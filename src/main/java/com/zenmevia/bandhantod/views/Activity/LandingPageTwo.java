/*
 * Splash screen that checks the local MstUser table and routes the user. If a user row exists,
 * after a 500 ms delay it saves that user's details and the language to shared preferences, starts
 * NotificationService and opens HomeDrawerActivity. Otherwise it shows the sign-in button, which
 * opens Login in Hindi.
 */
package com.zenmevia.bandhantod.views.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.zenmevia.bandhantod.DataProvider.DataProvider;
import com.zenmevia.bandhantod.R;
import com.zenmevia.bandhantod.Utility.NotificationService;
import com.zenmevia.bandhantod.Utility.Validate;

import java.util.ArrayList;
import java.util.HashMap;

public class LandingPageTwo extends Activity {

    /**
     * Delay in milliseconds before the Runnable posted in onCreate runs.
     */
    private final int SPLASH_DISPLAY_LENGTH = 500;
    DataProvider dataProvider;
    Button btnSignin;

    int count = 0;
    Validate validate;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.landingpagetwo);
        dataProvider = new DataProvider(this);
        validate = new Validate(this);
        btnSignin = findViewById(R.id.btnSignin);

        // This first query only sets the sign-in button's visibility. The routing decision is made
        // again inside the delayed Runnable.
        ArrayList<HashMap<String, String>> mstuser = dataProvider.getDynamicVal("Select * from MstUser");

        if (mstuser != null && mstuser.size() > 0) {
            count = 1;
            btnSignin.setVisibility(View.GONE);

        } else {
            count = 0;
            btnSignin.setVisibility(View.VISIBLE);
        }

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Nothing more once the user has left the splash screen with Back.
                if (isFinishing()) {
                    return;
                }
                // The table is queried again because it may have changed during the delay. The
                // first row is the user that gets used.
                ArrayList<HashMap<String, String>> mstuser = dataProvider.getDynamicVal("Select * from MstUser");

                if (mstuser != null && mstuser.size() > 0) {
                    btnSignin.setVisibility(View.GONE);
                    validate.SaveSharepreferenceString("UserId", mstuser.get(0).get("UserId"));
                    // Username is saved from the Mobile column, the same value as Mobile.
                    validate.SaveSharepreferenceString("Username", mstuser.get(0).get("Mobile"));
                    validate.SaveSharepreferenceString("Mobile", mstuser.get(0).get("Mobile"));
                    int languageId = validate.RetriveSharepreferenceInt("LanguageId");

                    // Any stored LanguageId other than 1 switches to Hindi and is rewritten as 2.
                    // For example, a stored 0 becomes 2.
                    if (languageId == 1) {
                        validate.changeLang("en",LandingPageTwo.this);
                    } else {
                        validate.changeLang("hi",LandingPageTwo.this);
                        validate.SaveSharepreferenceInt("LanguageId", 2);
                    }
                    Intent serviceIntent = new Intent(LandingPageTwo.this, NotificationService.class);
                    // UserId is read back from the preference saved above, so it equals the first
                    // row's UserId.
                    serviceIntent.putExtra("UserId", validate.RetriveSharepreferenceString("UserId"));
                    startService(serviceIntent);
                    Intent mainintent = new Intent(LandingPageTwo.this, HomeDrawerActivity.class);
                    // Finishing before starting the next screen keeps the splash screen out of the
                    // back stack.
                    finish();
                    startActivity(mainintent);
                } else {

                    // The click listener is attached only after the delay, so taps in the first
                    // 500 ms do nothing.
                    btnSignin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i;
                            i = new Intent(LandingPageTwo.this, Login.class);
                            // Signing in always starts in Hindi, with LanguageId stored as 2 to
                            // match.
                            validate.changeLang("hi", LandingPageTwo.this);
                            validate.SaveSharepreferenceInt("LanguageId", 2);
                            startActivity(i);
                            finish();
                        }
                    });

                }

            }
        }, SPLASH_DISPLAY_LENGTH);
    }

}
