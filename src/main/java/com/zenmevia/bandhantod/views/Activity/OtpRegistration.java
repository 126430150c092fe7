/*
 * Checks the code the user types against the "OTP" value Login saved, and on a match rebuilds the
 * local master tables from the "master" JSON Login stored. A background thread reads ResponseValue
 * from that JSON, clears ten tables and re-imports them through DataProvider. The UI thread then
 * routes by that value: 1 loads the first MstUser row into preferences, applies its language and
 * opens HomeDrawerActivity; 0 opens Registration; anything else, including the -1 set on an
 * exception, shows downloadmsg. The screen also subscribes to a messaging topic named after the
 * stored mobile number.
 */
package com.zenmevia.bandhantod.views.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zenmevia.bandhantod.DataProvider.DataProvider;
import com.zenmevia.bandhantod.R;
import com.zenmevia.bandhantod.Utility.Validate;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OtpRegistration extends Activity {

    /**
     * ResponseValue is written by the worker thread and read by the UI runnable; -1 marks an
     * exception during import.
     */
    int iMasterDataDownloadSuccess = 0, ResponseValue = 0;
    TextView txtRegister;
    EditText etOTP;
    Validate validate;
    ProgressDialog progressDialog;
    DataProvider dataProvider;

    String downloadmsg = "Data Download failed", Mobile = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.otpregistration);

        validate = new Validate(this);
        dataProvider = new DataProvider(this);
        txtRegister = findViewById(R.id.txtRegister);
        String str = getResources().getString(R.string.new_user) + "&nbsp;" + "<font color='#015089'>" + getResources().getString(R.string.register_here) + "</font>";
        etOTP = findViewById(R.id.etOTP);

        getIntent().getExtras();

        // The topic name is the "Mobile" value that Login saves only after a successful reply.
        FirebaseMessaging.getInstance().subscribeToTopic(Validate.RetriveSharepreferenceString("Mobile"));


        findViewById(R.id.btnsignin).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String otp = etOTP.getText().toString().trim();


                // Entries shorter than six characters are rejected before any comparison; longer
                // ones go on to the numeric check.
                if (otp.isEmpty() || otp.length() < 6) {
                    etOTP.setError(getString(R.string.enterotp));
                    etOTP.requestFocus();
                } else {
                    // Both sides pass through returnIntegerValue, so the values are compared as
                    // integers, not as text.
                    if (validate.returnIntegerValue(Validate.RetriveSharepreferenceString("OTP")) == validate.returnIntegerValue(otp)) {
                        importdata();
                    } else {
                        etOTP.setError(getString(R.string.enterotp));
                        etOTP.requestFocus();
                    }

                }
            }
        });

        txtRegister.setText(Html.fromHtml(str));
        txtRegister.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OtpRegistration.this, Registration.class);
                finish();
                startActivity(intent);

            }
        });

        findViewById(R.id.TextResend).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OtpRegistration.this, ResendOtpActivity.class);
                finish();
                startActivity(intent);

            }
        });

    }

    /**
     * Does the JSON parsing and database import on a new thread, then posts the routing decision
     * to the UI thread, because navigation and toasts must run there.
     */
    public void importdata() {

        progressDialog = ProgressDialog.show(OtpRegistration.this, "", getResources().getString(R.string.DataLoading));
        new Thread() {
            public void run() {
                try {


                    JSONObject jsonObject = new JSONObject(validate.LoadJsonObject("master"));

                    // Takes the first element of the "ResponseValue" array. A missing key or an
                    // empty array throws here, which leads to -1 and the toast.
                    JSONArray jsonArray = jsonObject.getJSONArray("ResponseValue");

                    JSONObject jsonObject1 = jsonArray.getJSONObject(0);

                    ResponseValue = validate.returnIntegerValue(jsonObject1.optString("ResponseValue"));

                    // Tables are cleared and then imported in this order.
                    String[] mastername = {"MstRole", "MstCommon", "MstFormQuestion", "MstForm", "TblFileUpload", "L1_MSTState", "L2_MSTDistrict", "L3_MSTBlock", "MstCategory", "MstUser"};

                    // Each table is emptied before the import, so its rows come only from the
                    // stored JSON.
                    ClearMasterData(mastername);
                    dataProvider.ImportMasterInMyWay(jsonObject, mastername);


                } catch (Exception e) {
                    downloadmsg = e.getMessage();
                    ResponseValue = -1;
                    progressDialog.dismiss();
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (ResponseValue == 1) {
                            // With value 1 but no MstUser row, nothing follows once the dialog
                            // closes: no navigation and no message.
                            ArrayList<HashMap<String, String>> dynamicVal = dataProvider.getDynamicVal("Select * from MstUser");
                            if (dynamicVal != null && dynamicVal.size() > 0) {

                                Validate.SaveSharepreferenceString("UserId", dynamicVal.get(0).get("UserId"));
                                Validate.SaveSharepreferenceString("Username", dynamicVal.get(0).get("Mobile"));
                                Validate.SaveSharepreferenceString("Password", dynamicVal.get(0).get("Password"));
                                Validate.SaveSharepreferenceString("Name", dynamicVal.get(0).get("Name"));

                                try {
                                    // A Language column of 1 selects English and stores 1; any
                                    // other value selects Hindi and stores 2.
                                    if (validate.returnIntegerValue(dynamicVal.get(0).get("Language")) == 1) {

                                        validate.changeLang("en", OtpRegistration.this);
                                        Validate.SaveSharepreferenceInt("LanguageId", 1);
                                    } else {
                                        validate.changeLang("hi", OtpRegistration.this);
                                        Validate.SaveSharepreferenceInt("LanguageId", 2);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Intent intent = new Intent(OtpRegistration.this, HomeDrawerActivity.class);
                                finish();
                                startActivity(intent);
                            }


                        } else if (ResponseValue == 0) {
                            Intent intent = new Intent(OtpRegistration.this, Registration.class);
                            finish();
                            startActivity(intent);

                        } else {
                            Toast.makeText(OtpRegistration.this, downloadmsg, Toast.LENGTH_LONG).show();
                        }


                    }
                });
                progressDialog.dismiss();
            }
        }.start();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


    /**
     * Deletes every row of each named table, running one statement per name built by concatenating
     * the name.
     */
    private void ClearMasterData(String[] mastername) {

        for (int i = 0; i < mastername.length; i++) {
            String query = "Delete from " + mastername[i];
            dataProvider.executeSql(query);
        }
    }
}
