/*
 * Shows the SOS notifications received for the stored mobile number. onCreate builds a static SOAP
 * request with flag "SOS" and that number. Getdata then sends it in the background through
 * UploadAndDownload.uploaddata, reads the "tbl_SOS_Received" array from the JSON reply, and fills
 * the RecyclerView through NotificationAdapter on the UI thread. A local broadcast receiver,
 * registered in onResume and removed in onPause, subscribes to the "global" topic on
 * "registrationComplete" and toasts the message on "pushNotificaton". Cards open the SOS detail
 * dialog, the ChuppiTodsamajhe screen or the logout alert.
 */
package com.zenmevia.bandhantod.views.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zenmevia.bandhantod.R;
import com.zenmevia.bandhantod.Utility.UploadAndDownload;
import com.zenmevia.bandhantod.Utility.Validate;
import com.zenmevia.bandhantod.Utility.WebServiceURL;
import com.zenmevia.bandhantod.firebase.NotificationUtils;
import com.zenmevia.bandhantod.views.Adapter.NotificationAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class NotificationActivity extends Activity {

    RecyclerView recyclerView;
    TextView Tv_topmost;
    Validate validate;
    JSONArray NotificationArray;
    /**
     * Static; built in onCreate before Getdata starts, then read on Getdata's background thread.
     * Each new onCreate replaces it.
     */
    static SoapObject soapObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.notification_activity);

        Tv_topmost = findViewById(R.id.Tv_topmost);
        Tv_topmost.setText(getResources().getString(R.string.notification));

        // Errors while building the request are ignored, and Getdata still sends whatever
        // soapObject holds.
        try {
           soapObject = new SoapObject(WebServiceURL.NAMESPACE, WebServiceURL.SOSList);
            soapObject.addProperty("sFlag", "SOS");
            soapObject.addProperty("MobileNo", Validate.RetriveSharepreferenceString("Mobile"));

        } catch (Exception e) {

        }

        validate = new Validate(this);
        recyclerView = findViewById(R.id.recyclerView);

        findViewById(R.id.TblBack).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes explicitly to HomeDrawerActivity and finishes this screen instead of
                // popping the back stack.
                Intent intent = new Intent(NotificationActivity.this, HomeDrawerActivity.class);
                finish();
                startActivity(intent);
            }
        });


        findViewById(R.id.Cardsos).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                validate.Customsosdetail(NotificationActivity.this);
            }
        });


        findViewById(R.id.CardChuppi).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(NotificationActivity.this, ChuppiTodsamajheActivity.class);
                intent.putExtra("flag",3);
                // This screen is not finished here, so Back from the opened screen returns to it.
                startActivity(intent);
            }
        });


        findViewById(R.id.Logout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                validate.CustomLogoutAlert(NotificationActivity.this);

            }
        });



        // Started after recyclerView is looked up, because onPostExecute uses it through
        // fillrecycler.
        new Getdata().execute();

        // Created here, but it only receives broadcasts between the registration in onResume and
        // the removal in onPause.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // now subscribe to `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");

                    // On this action the stored notification count is reset after the topic
                    // subscription.
                    displayFirebaseRegId();


                } else if (intent.getAction().equals("pushNotificaton")) {
                    // new push notification is received

                    String message = intent.getStringExtra("message");

                    // The "message" extra is shown as is; a missing extra appears as the text
                    // "null" through string concatenation.
                    Toast.makeText(getApplicationContext(), "Push notification: " + message, Toast.LENGTH_LONG).show();
                }
            }
        };

        displayFirebaseRegId();
    }

    private BroadcastReceiver mRegistrationBroadcastReceiver;

    /**
     * This method only saves 0 under "Notificationcount"; it reads no registration id.
     */
    private void displayFirebaseRegId() {


        Validate.SaveSharepreferenceInt("Notificationcount",0);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // One receiver is registered for two filters, so onReceive branches on the action string,
        // and the single unregister in onPause removes both.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotificaton"));

        // Clears shown notifications each time the screen comes to the foreground.
        NotificationUtils.clearNotifications(getApplicationContext());


        // Any stored language value other than 1 selects Hindi; updatetext then reloads the title
        // for that locale.
        if (Validate.RetriveSharepreferenceInt("LanguageId") == 1) {

            validate.changeLang("en", this);
        } else {
            validate.changeLang("hi", this);
        }
        updatetext();
    }

    private void updatetext() {
        Tv_topmost.setText(getResources().getString(R.string.notification));
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }


    /**
     * Runs the web call off the UI thread. The non-cancelable dialog blocks touches until
     * onPostExecute dismisses it.
     */
    private class Getdata extends AsyncTask<Integer, Integer, Void> {

        ProgressDialog dialog = new ProgressDialog(NotificationActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog.setMessage(getResources().getString(R.string.DataLoading));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setIndeterminate(true);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Integer... params) {

            try {
                // The stored "iDataDownloadSuccess" flag is set to 0 before the call and is not
                // changed again in this task.
                Validate.SaveSharepreferenceInt("iDataDownloadSuccess", 0);

                String Val = UploadAndDownload.uploaddata(soapObject, WebServiceURL.NAMESPACE + WebServiceURL.SOSList);

                // Any failure, whether in the network call, a non-JSON reply or a missing
                // "tbl_SOS_Received" key, is swallowed and leaves NotificationArray as it was,
                // which is null on the first load.
                JSONObject jObjsoapObject = new JSONObject(Val);
                NotificationArray = jObjsoapObject.getJSONArray("tbl_SOS_Received");

            } catch (Exception e) {

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            try {

                // A missing or empty array leaves the list without an adapter; the dialog is still
                // dismissed.
                if (NotificationArray != null && NotificationArray.length() > 0) {
                    fillrecycler();
                }
                dialog.dismiss();

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }


    /**
     * Installs a vertical LinearLayoutManager and a new NotificationAdapter over the current
     * NotificationArray. setHasFixedSize tells RecyclerView that changes to the items do not
     * change its own size.
     */
    public void fillrecycler() {


        recyclerView.setHasFixedSize(true);
        // use a linear layout manager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);
        NotificationAdapter mAdapter = new NotificationAdapter(this,NotificationArray,this);
        recyclerView.setAdapter(mAdapter);

    }
}
