/*
 * Shows a full-screen list of video items that are loaded in the background and displayed in a
 * RecyclerView. onCreate binds the views, wires the navigation buttons and starts Getdata.
 * Getdata's doInBackground resets a shared-preference success flag and fills FiledownloadArray
 * from validate.importdata using the stored credentials. onPostExecute then reads that flag and
 * either attaches a BolaBoliVideoAdapter over the array or shows a toast. Before returning to
 * HomeDrawerActivity, the back handlers choose a language code from the stored LanguageId.
 * onResume refreshes the title and the notification badge.
 */
package com.zenmevia.bandhantod.views.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmevia.bandhantod.R;
import com.zenmevia.bandhantod.Utility.Validate;
import com.zenmevia.bandhantod.views.Adapter.BolaBoliVideoAdapter;

import org.json.JSONArray;

public class BolaBoliActivity extends AppCompatActivity {
    TextView Tv_topmost,tv_count;
    Validate validate;

    /**
     * Written by doInBackground and read by onPostExecute, which AsyncTask runs only after
     * doInBackground returns. The adapter therefore sees the final value, which stays null if
     * importdata threw.
     */
    JSONArray FiledownloadArray = null;
    RecyclerView recyclerView;
    TableRow TblBack;
    ImageView ImageBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because the framework rejects
        // window features requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.boaboli);
        validate = new Validate(BolaBoliActivity.this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        TblBack = (TableRow) findViewById(R.id.TblBack);
        Tv_topmost = (TextView) findViewById(R.id.Tv_topmost);
        tv_count = (TextView) findViewById(R.id.tv_count);

        // AsyncTask.execute calls onPreExecute on this thread before returning, so the loading
        // dialog is already showing when the lines below run.
        new Getdata(0,0).execute();
        Tv_topmost.setText(getResources().getString(R.string.bola_bolee));
        TblBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A stored LanguageId of 1 selects "en"; any other value, including whatever is
                // returned when nothing is stored, selects "hi".
                if (validate.RetriveSharepreferenceInt("LanguageId") == 1) {
                    validate.changeLang( "en", BolaBoliActivity.this);
                } else {
                    validate.changeLang( "hi", BolaBoliActivity.this);
                }
                Intent intent = new Intent(BolaBoliActivity.this, HomeDrawerActivity.class);
                // Finishing this screen before opening the home screen keeps it off the back
                // stack, so backing out of home does not return here.
                finish();
                startActivity(intent);
            }
        });

        findViewById(R.id.Cardsos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validate.Customsosdetail(BolaBoliActivity.this);

            }
        });
        findViewById(R.id.ImgNotification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BolaBoliActivity.this, NotificationActivity.class);
                finish();
                startActivity(intent);
            }
        });
        findViewById(R.id.CardChuppi).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent cc=new Intent(BolaBoliActivity.this,ChuppiTodsamajheActivity.class);
                // Opens ChuppiTodsamajheActivity with flag 3 without finishing this screen, so
                // pressing back there returns to this list.
                cc.putExtra("flag",3);
                startActivity(cc);

            }
        });
        findViewById(R.id.Logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validate.CustomLogoutAlert(BolaBoliActivity.this);

            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Repeats the back-row logic: pick the language code, then replace this screen with
        // HomeDrawerActivity.
        if (validate.RetriveSharepreferenceInt("LanguageId") == 1) {
            validate.changeLang("en", BolaBoliActivity.this);
        } else {
            validate.changeLang("hi", BolaBoliActivity.this);
        }
        Intent i = new Intent(BolaBoliActivity.this, HomeDrawerActivity.class);
        finish();
        startActivity(i);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The language is reapplied on every resume, and updatetext then reloads the title, so the
        // title follows the current language after returning from another screen.
        if (validate.RetriveSharepreferenceInt("LanguageId") == 1) {
            validate.changeLang("en",BolaBoliActivity.this);
        } else {
            validate.changeLang("hi", BolaBoliActivity.this);
        }
        updatetext();
        // A stored count of 5 shows the badge with "5". Zero, a negative value or no stored count
        // hides the badge and clears its text.
        if (validate.RetriveSharepreferenceInt("Notificationcount") > 0) {
            tv_count.setVisibility(View.VISIBLE);
            tv_count.setText("" + validate.RetriveSharepreferenceInt("Notificationcount"));
        } else {
            tv_count.setVisibility(View.GONE);
            tv_count.setText("");
        }

    }


    private void updatetext() {
        Tv_topmost.setText(getResources().getString(R.string.bola_bolee));
    }

        /*****************************
         * Async Task
         **************************/

        private class Getdata extends AsyncTask<Integer, Integer, Void> {

            /**
             * Built with the activity as context when the task object is constructed, so the
             * dialog belongs to this screen.
             */
            ProgressDialog dialog = new ProgressDialog(BolaBoliActivity.this);

            int s_flag, radioflag;

            Getdata(int s, int radioflag) {
                this.s_flag = s;
                this.radioflag = radioflag;
            }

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
            protected void onPostExecute(Void result) {
                try {
                    // doInBackground sets this flag to 0 before loading, so it reads 1 here only
                    // if something during importdata saved 1. If the load throws, the toast branch
                    // is taken.
                    if (validate.RetriveSharepreferenceInt("iDataDownloadSuccess") == 1) {

                        recyclerView.setHasFixedSize(true);
                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(BolaBoliActivity.this);
                        recyclerView.setLayoutManager(layoutManager);
                        BolaBoliVideoAdapter adapter = new BolaBoliVideoAdapter(BolaBoliActivity.this, FiledownloadArray);
                        recyclerView.setAdapter(adapter);


                    } else {
                        Toast toast = Toast.makeText(BolaBoliActivity.this, R.string.Datanotdownloaded, Toast.LENGTH_LONG);
                        toast.show();
                    }
                    dialog.dismiss();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            protected Void doInBackground(Integer... arg0) {
                try {

                    // Clearing the flag first stops a 1 left by an earlier load from making a
                    // failed load look successful.
                    validate.SaveSharepreferenceInt("iDataDownloadSuccess", 0);

                    // Passes the stored username and password with the fixed arguments 4 and 4.
                    // The result is kept in the shared field rather than returned.
                    FiledownloadArray = validate.importdata(validate.RetriveSharepreferenceString("Username"), validate.RetriveSharepreferenceString("Password"), 4, 4);


                } catch (Exception ex) {

                }
                // The result type is Void because the loaded data reaches onPostExecute through
                // FiledownloadArray and the success flag.
                return null;
            }


        }

}
