/*
 * Collects a mobile number and, on sign-in, sends it with a locally generated random code to a
 * SOAP web service on a background thread. If the reply does not contain "RetValue" and parses as
 * JSON, the JSON is stored as "master" and the number and code go to shared preferences, then the
 * screen hands over to OtpRegistration; otherwise a toast shows downloadmsg.
 * iMasterDataDownloadSuccess is shared state: the worker thread sets it and a runnable posted to
 * the UI thread reads it. The language button and onResume switch between English and Hindi
 * through the "LanguageId" preference.
 */
package com.zenmevia.bandhantod.views.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.zenmevia.bandhantod.DataProvider.DataProvider;
import com.zenmevia.bandhantod.R;
import com.zenmevia.bandhantod.Utility.Validate;
import com.zenmevia.bandhantod.Utility.WebServiceURL;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Login extends Activity {

    /**
     * Set to 1 only by importMasterdata after a reply is parsed and saved, and read on the UI
     * thread to choose between moving on and showing the toast; it stays 0 if the call throws.
     */
    int iMasterDataDownloadSuccess = 0;
    EditText login_uname;
    TextView txt_register, txt_forgot;
    Button btnSignin, btnLanguage;
    Validate validate;
    DataProvider dataProvider;


    ProgressDialog progressDialog;

    int PERMISSION_ALL = 1;
    /**
     * Default toast text, replaced by the exception message when an exception escapes
     * importMasterdata inside importdata's worker.
     */
    String downloadmsg = "Data Download failed";

    /**
     * Requested together in onResume whenever hasPermissions finds any one of them not granted.
     */
    String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.POST_NOTIFICATIONS
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        dataProvider = new DataProvider(this);


        validate = new Validate(this);
        txt_register = findViewById(R.id.txt_register);
        txt_forgot = findViewById(R.id.txt_forgot);
        login_uname = findViewById(R.id.login_uname);
        btnSignin = findViewById(R.id.btnSignin);
        btnLanguage = findViewById(R.id.btnLanguage);

        // Built as HTML so the "register here" part renders in its own colour once passed through
        // Html.fromHtml below.
        String str = getResources().getString(R.string.new_user) + "&nbsp;" + "<font color='#015089'>" + getResources().getString(R.string.register_here) + "</font>";

        // permitAll lets this thread do disk and network work without StrictMode penalties.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

        }

        txt_register.setText(Html.fromHtml(str));

        txt_register.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Login.this, Registration.class);
                // Login is finished, so Back from Registration does not return to this screen.
                finish();
                startActivity(intent);
            }
        });

        btnSignin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // checkmobileno must return exactly 1 for the number to be sent; any other value
                // only shows the toast.
                if (validate.checkmobileno(login_uname.getText().toString()) == 1) {

                   // The second argument, from randomotp, is sent as the "OTP" property and later
                   // compared in OtpRegistration with what the user types.
                   importdata(validate.returnStringValueOfEditText(login_uname), validate.randomotp());
                } else {
                    Toast.makeText(Login.this, R.string.pleaseentervalidno, Toast.LENGTH_LONG).show();
                }
            }
        });


        // A stored 2 (Hindi) switches to English and stores 1; any other value switches to Hindi
        // and stores 2, and updatetext then reloads the labels.
        btnLanguage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                //value set for Language 1- English 2- Hindi

                if (Validate.RetriveSharepreferenceInt("LanguageId") == 2) {
                    validate.changeLang("en", Login.this);
                    Validate.SaveSharepreferenceInt("LanguageId", 1);
                } else {
                    validate.changeLang("hi", Login.this);
                    Validate.SaveSharepreferenceInt("LanguageId", 2);
                }
                updatetext();
            }
        });

    }

    /**
     * Only these three views are reloaded for the new locale; txt_register keeps the text built in
     * onCreate.
     */
    public void updatetext() {

        btnLanguage.setText(R.string.English);
        txt_forgot.setText(R.string.enter_your_mobile_number);
        btnSignin.setText(R.string.next);
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Runs on every resume, so the request is repeated until every permission in the list
            // is granted.
            if (!hasPermissions(this, PERMISSIONS)) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
            }
            // AUTO_TIME is read with a default of 1, so a missing setting counts as enabled; any
            // other value shows a dialog whose OK button opens the system date settings.
            if (Settings.System.getInt(getContentResolver(), Settings.Global.AUTO_TIME, 1) != 1) {
                AlertDialog alertDialog = new AlertDialog.Builder(Login.this).create();
                alertDialog.setTitle(getResources().getString(R.string.app_name));
                alertDialog.setMessage(getResources().getString(R.string.EnableAutomatic));
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
                            }
                        });
                alertDialog.show();
                // Once this is set, Back cannot close the dialog; only the OK button leaves it.
                alertDialog.setCancelable(false);
            }
            // Reapplies the stored language on each resume; any value other than 1 selects Hindi.
            if (Validate.RetriveSharepreferenceInt("LanguageId") == 1) {
                validate.changeLang("en", this);
            } else {
                validate.changeLang("hi", this);
            }
        } catch (Exception e) {
            // A failure in any step above is printed and the remaining steps of onResume are
            // skipped.
            e.printStackTrace();
        }

    }

    /**
     * Returns false at the first permission not granted. Below API 23, or with a null context or
     * array, it returns true without checking, because runtime permissions exist only from API 23.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Shows a progress dialog, then runs the SOAP call on a new thread. The result is applied
     * through runOnUiThread because starting activities and showing toasts must happen on the UI
     * thread.
     */
    public void importdata(String suserName, String sPassword) {

        progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.DataLoading));
        new Thread() {
            public void run() {
                try {


                    importMasterdata(suserName, sPassword);

                } catch (Exception e) {
                    // Only exceptions that escape importMasterdata reach here; their message
                    // becomes the toast text.
                    downloadmsg = e.getMessage();
                    progressDialog.dismiss();
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        // For example, a JSON reply without "RetValue" has set the flag to 1 and
                        // leads to OtpRegistration, while a reply containing "RetValue" leaves 0
                        // and shows downloadmsg.
                        if (iMasterDataDownloadSuccess == 1) {

                            Intent intent = new Intent(Login.this, OtpRegistration.class);
                            finish();
                            startActivity(intent);

                        } else {
                            Toast.makeText(Login.this, downloadmsg, Toast.LENGTH_LONG).show();
                        }

                    }
                });
                progressDialog.dismiss();
            }
        }.start();

    }

    /**
     * Builds the request from WebServiceURL's namespace and OTP method, with SOAP_ACTION formed as
     * the namespace followed by the method name. It posts the request as a SOAP 1.2 envelope with
     * the .NET flag set and treats the primitive reply as JSON text.
     */
    public void importMasterdata(String suserName, String sPassword) {

        String SOAP_ACTION, METHOD_NAME, NAMESPACE;
        String URL;

        URL = WebServiceURL.URL;
        NAMESPACE = WebServiceURL.NAMESPACE;
        METHOD_NAME = WebServiceURL.otpMETHOD_NAME;

        SOAP_ACTION = NAMESPACE + METHOD_NAME;
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        request.addProperty("sFlag  ", "OTP");
        request.addProperty("MobileNo", suserName);
        request.addProperty("OTP ", sPassword);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        // The second argument is the transport timeout in milliseconds, here 1250000.
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, 1250000);
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
            Log.i("Response", "Result received");

            // A reply containing the text "RetValue" is treated as failure and the flag is reset
            // to 0. Any other reply must parse as JSON; otherwise the exception is printed and the
            // flag keeps its previous value.
            if (!response.toString().contains("RetValue")) {

                JSONObject jObjsoapObject = new JSONObject(response.toString());

                Log.i("Response", "JsonObject parsed");

                // OtpRegistration.importdata reads this back under "master" and expects a
                // "ResponseValue" array in it.
                validate.SaveJsonObject("master", jObjsoapObject);

                // The number and generated code are saved only on success. OtpRegistration reads
                // "OTP" to check the user's entry and "Mobile" for its topic subscription.
                Validate.SaveSharepreferenceString("Mobile", suserName);
                Validate.SaveSharepreferenceString("OTP", sPassword);
                iMasterDataDownloadSuccess = 1;

            } else {
                iMasterDataDownloadSuccess = 0;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void ClearMasterData(String[] mastername) {

        for (int i = 0; i < mastername.length; i++) {
            String query = "Delete from " + mastername[i];
            dataProvider.executeSql(query);
        }
    }

}
