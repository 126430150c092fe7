/*
 * A splash screen that subscribes to the Firebase messaging topic "Discussion" and checks whether
 * the local MstUser table holds any row. After a 1000 ms delay, a stored user goes straight on to
 * LandingPageTwo. Otherwise the sign-in button stays visible, and its tap switches the app to
 * Hindi, stores LanguageId 2 and opens LandingPageTwo. The count field carries the result of the
 * check into the delayed runnable.
 */
package com.zenmevia.bandhantod.views.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zenmevia.bandhantod.DataProvider.DataProvider;
import com.zenmevia.bandhantod.R;
import com.zenmevia.bandhantod.Utility.Validate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class LandingPage extends Activity {

    Button btnSignin;
    DataProvider dataProvider;
    Validate validate;
    /**
     * Set to 1 when at least one MstUser row exists, else 0.
     */
    int count = 0;
    /**
     * Splash delay in milliseconds.
     */
    private final int SPLASH_DISPLAY_LENGTH = 1000;
    private Locale myLocale;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.landingpage);

        dataProvider = new DataProvider(LandingPage.this);
        validate = new Validate(LandingPage.this);


        btnSignin = (Button)findViewById(R.id.btnSignin);

        FirebaseMessaging.getInstance().subscribeToTopic("Discussion");
        ArrayList<HashMap<String,String>> lstHome=dataProvider.getDynamicVal("Select * from MstUser");
        if (lstHome != null && lstHome.size() > 0) {
            count=1;
            btnSignin.setVisibility(View.GONE);
        }else {
            count=0;
            btnSignin.setVisibility(View.VISIBLE);
        }

        // The no-argument Handler binds to the current thread's looper, which is the main thread
        // here, so the runnable can start activities and touch views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Nothing more once the user has left the splash screen with Back.
                if (isFinishing()) {
                    return;
                }
                if (count==1){
                    /* Create an intent that will start the main activity. */
                    Intent mainIntent = new Intent(LandingPage.this, LandingPageTwo.class);
                    finish();
                    startActivity(mainIntent);
                }else {
                    // The listener is attached only after the delay, so taps on the button during
                    // the first second do nothing.
                    btnSignin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent mainIntent = new Intent(LandingPage.this, LandingPageTwo.class);
                            validate.changeLang("hi", LandingPage.this);
                            // LanguageId 2 makes later screens choose "hi", since they pick
                            // English only for the value 1.
                            validate.SaveSharepreferenceInt("LanguageId",2);
                            startActivity(mainIntent);
                            finish();
                        }
                    });
                }

            }
        }, SPLASH_DISPLAY_LENGTH);


    }


}
