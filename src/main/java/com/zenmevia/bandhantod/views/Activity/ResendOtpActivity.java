/*
 * Shows an OTP field with two actions, and each one closes this screen and opens another: the
 * styled "register here" text opens Registration, and the resend button opens Login. onResume
 * reapplies the language saved in shared preferences, English for id 1 and Hindi for any other
 * value.
 */
package com.zenmevia.bandhantod.views.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmevia.bandhantod.DataProvider.DataProvider;
import com.zenmevia.bandhantod.R;
import com.zenmevia.bandhantod.Utility.Validate;

public class ResendOtpActivity extends Activity{
    TextView txtRegister;
    Button btnResendOtp;
    EditText etOTP;
    Validate validate;
    DataProvider dataProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resendotp_activity);
        validate = new Validate(this);
        dataProvider = new DataProvider(this);
        txtRegister = (TextView) findViewById(R.id.txtRegister);
        // Built as HTML so that only the register-here words are coloured.
        String styledText = getResources().getString(R.string.new_user) + "&nbsp;<font color='#015089'>" + getResources().getString(R.string.register_here) + "</font>";
        etOTP=(EditText)findViewById(R.id.etOTP);
        getIntent().getExtras();

        btnResendOtp=(Button) findViewById(R.id.btnResendOtp);

        txtRegister.setText(Html.fromHtml(styledText));
        txtRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ResendOtpActivity.this, Registration.class);
                // Finishing first keeps this screen off the back stack.
                finish();
                startActivity(intent);
            }
        });

        btnResendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The resend button only goes to Login here; nothing is sent from this screen.
                Intent intent = new Intent(ResendOtpActivity.this,Login.class);
                finish();
                startActivity(intent);
            }
        });

    }
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    protected void onResume() {
        super.onResume();

        // Same language rule as Registration.onResume: 1 is English, and any other stored value is
        // Hindi.
        if (Validate.RetriveSharepreferenceInt("LanguageId") == 1) {
            validate.changeLang("en", ResendOtpActivity.this);
        } else {
            validate.changeLang("hi", ResendOtpActivity.this);

        }
    }

}
