/*
 * Runs a three-tab screen: a video list, a form for sharing an experience, and a discussion list.
 * The "flag" extra in the starting Intent picks the first tab, and each tab click sets the same
 * views again. The field Flag decides which web call Getdata makes and which RecyclerView gets the
 * result, so it must be set before a Getdata task is started. A post goes through validtionsajha,
 * Save, Senddata and ExportTable, which makes a SOAP call and leaves its outcome in iDataUpload.
 * Senddata.onPostExecute reads that field and, on success, switches to the discussion tab and
 * reloads it.
 */
package com.zenmevia.bandhantod.views.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zenmevia.bandhantod.R;
import com.zenmevia.bandhantod.Utility.Validate;
import com.zenmevia.bandhantod.Utility.WebServiceURL;
import com.zenmevia.bandhantod.views.Adapter.ChuppiTodAdapter;
import com.zenmevia.bandhantod.views.Adapter.VideoAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ChuppiTodsamajheActivity extends AppCompatActivity {
    LinearLayout LiVideo,LiQuiz,LiDocument;
    ImageView ImgDocument,ImgQuiz,ImgVideo,ImageBack,user_profile_photo;
    TextView TvDocument,TvQuiz,TvVideo,tv_count,user;
    ScrollView ScrollAnubhav;
    /**
     * flag holds the tab requested by the Intent: 2 opens the share form, 3 the discussion list,
     * and any other value the video list. Flag is 1 when Getdata should load the discussion list
     * and 0 when it should load video master data. Getdata reads it on both the background and the
     * UI thread.
     */
    int flag =0,Flag=0;
    RecyclerView recyclerView,recyclerviewchuppitod;
    List<String> youtubeVideos = new ArrayList<String>();
    Validate validate;
    LinearLayout llChuppitod;

    /**
     * Set by Getdata.doInBackground and read by its onPostExecute. If the fetch throws, the
     * assignment is skipped and the array from the previous load stays in place.
     */
    JSONArray jsonArray;
    Button btnSajha;
    EditText EtMsg;
    /**
     * Upload outcome written by ExportTable. It is 2 when there is no network, 0 when an exception
     * occurs, and otherwise the server's RETURNVALUE. Senddata.onPostExecute treats only 1 as
     * success.
     */
    int iDataUpload=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView is called, which is why these
        // window calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.chuppitodsamajhe);
        validate = new Validate(this);

        llChuppitod =  findViewById(R.id.llChuppitod);
        recyclerviewchuppitod =  findViewById(R.id.recyclerviewchuppitod);
        recyclerView =  findViewById(R.id.recyclerView);
        ScrollAnubhav =  findViewById(R.id.ScrollAnubhav);
        ImageBack = (ImageView) findViewById(R.id.ImageBack);
        user_profile_photo =  findViewById(R.id.user_profile_photo);

        LiVideo =  findViewById(R.id.LiVideo);
        TvVideo =  findViewById(R.id.TvVideo);
        ImgVideo =  findViewById(R.id.ImgVideo);

        LiQuiz =  findViewById(R.id.LiQuiz);
        btnSajha =  findViewById(R.id.btnSajha);
        EtMsg = (EditText) findViewById(R.id.EtMsg);
        TvQuiz =  findViewById(R.id.TvQuiz);
        user =  findViewById(R.id.user);
        ImgQuiz =  findViewById(R.id.ImgQuiz);

        LiDocument =  findViewById(R.id.LiDocument);
        TvDocument =  findViewById(R.id.TvDocument);
        ImgDocument =  findViewById(R.id.ImgDocument);
        tv_count =  findViewById(R.id.tv_count);
        // Labels are read from resources so they follow the locale that is active; onResume sets
        // them again through updatetext.
        TvDocument.setText(getResources().getString(R.string.aao_chuppee_toden));
        TvQuiz.setText(getResources().getString(R.string.anubhav_sajha_kre));
        TvVideo.setText(getResources().getString(R.string.samajhe_aur_jaanen));


        // Bundle.getInt returns 0 when the key is missing, so an Intent without "flag" falls
        // through to the video tab.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            flag = bundle.getInt("flag");
        }
        if (flag ==2) {
            // The last argument matches the tab being shown (1 video, 2 share, 3 discussion).
            // Every tab switch in this class passes the same nine views.
            Validate.buttoupdatechuppi(ImgVideo,ImgQuiz,ImgDocument,TvVideo,TvQuiz,TvDocument,LiVideo,LiQuiz,LiDocument,2);

            recyclerView.setVisibility(View.GONE);
            llChuppitod.setVisibility(View.GONE);
            // The share tab only shows the form and starts no fetch, so Flag keeps its default.
            ScrollAnubhav.setVisibility(View.VISIBLE);
        }else if (flag ==3) {
            Validate.buttoupdatechuppi(ImgVideo,ImgQuiz,ImgDocument,TvVideo,TvQuiz,TvDocument,LiVideo,LiQuiz,LiDocument,3);

            recyclerView.setVisibility(View.GONE);
            llChuppitod.setVisibility(View.VISIBLE);
            ScrollAnubhav.setVisibility(View.GONE);
            user.setText(Validate.RetriveSharepreferenceString("Name"));
            // Flag is set before execute because the task reads it to choose the discussion-list
            // call.
            Flag=1;
            new Getdata(0, 0).execute();
        }else {
            Validate.buttoupdatechuppi(ImgVideo,ImgQuiz,ImgDocument,TvVideo,TvQuiz,TvDocument,LiVideo,LiQuiz,LiDocument,1);

            recyclerView.setVisibility(View.VISIBLE);
            llChuppitod.setVisibility(View.GONE);
            ScrollAnubhav.setVisibility(View.GONE);
Flag=0;
            new Getdata(0, 0).execute();
        }
        ImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A LanguageId of 1 selects English and anything else selects Hindi. The locale is
                // applied again before going back to the home screen.
                if (Validate.RetriveSharepreferenceInt("LanguageId") == 1) {
                    validate.changeLang("en",ChuppiTodsamajheActivity.this);
                } else  {
                    validate.changeLang("hi",ChuppiTodsamajheActivity.this);
                }
                Intent intent = new Intent(ChuppiTodsamajheActivity.this, HomeDrawerActivity.class);
                // This screen is closed first so that back navigation from home does not return
                // here.
                finish();
                startActivity(intent);
            }
        });

        findViewById(R.id.Cardsos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validate.Customsosdetail(ChuppiTodsamajheActivity.this);

            }
        });

        findViewById(R.id.Logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validate.CustomLogoutAlert(ChuppiTodsamajheActivity.this);
            }
        });
        findViewById(R.id.ImgNotification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(getApplicationContext(),
                        NotificationActivity.class);
                finish();
                startActivity(myIntent);
            }
        });
        LiDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every tap starts a new Getdata task with its own progress dialog, so the list is
                // fetched again each time.
                Validate.buttoupdatechuppi(ImgVideo,ImgQuiz,ImgDocument,TvVideo,TvQuiz,TvDocument,LiVideo,LiQuiz,LiDocument,3);

                recyclerView.setVisibility(View.GONE);
                llChuppitod.setVisibility(View.VISIBLE);
                ScrollAnubhav.setVisibility(View.GONE);
                Flag=1;
                new Getdata(0, 0).execute();

            }
        });
        LiVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Validate.buttoupdatechuppi(ImgVideo,ImgQuiz,ImgDocument,TvVideo,TvQuiz,TvDocument,LiVideo,LiQuiz,LiDocument,1);

                recyclerView.setVisibility(View.VISIBLE);
                llChuppitod.setVisibility(View.GONE);
                ScrollAnubhav.setVisibility(View.GONE);
Flag=0;
                new Getdata(0, 0).execute();

            }
        });
        // Unlike the other two tabs, this one fetches nothing and leaves Flag unchanged.
        LiQuiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Validate.buttoupdatechuppi(ImgVideo,ImgQuiz,ImgDocument,TvVideo,TvQuiz,TvDocument,LiVideo,LiQuiz,LiDocument,2);

                recyclerView.setVisibility(View.GONE);
                llChuppitod.setVisibility(View.GONE);
                ScrollAnubhav.setVisibility(View.VISIBLE);
            }
        });

        user_profile_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChuppiTodsamajheActivity.this, TopicActivity.class);

                startActivity(intent);
            }
        });

        btnSajha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validtionsajha returns 0 only when the message box has text; otherwise it has
                // already shown an alert.
                if (validtionsajha() == 0) {
                    Save(EtMsg.getText().toString());
                }
            }
        });
    }

/**
 * Builds a one-row table with the keys UserID and Feedback. For example, user "7" and message "hi"
 * become {"tbl_Feedback":[{"UserID":"7","Feedback":"hi"}]} in ReturnJson; the key order may vary
 * because a HashMap is used. The upload itself runs on Senddata's background thread.
 */
public void Save(String msg){
    String userid=Validate.RetriveSharepreferenceString("UserId");
    ArrayList<HashMap<String, String>> userdetails = new ArrayList<HashMap<String, String>>();
    HashMap<String, String> questionsdata1 = new HashMap<String, String>();

    questionsdata1.put("UserID", String.valueOf(userid));
questionsdata1.put("Feedback", msg);
    userdetails.add(questionsdata1);

    new ChuppiTodsamajheActivity.Senddata(userdetails, 0).execute();
}
    /**
     * Blocks on the network, so it is called only from Senddata.doInBackground. It reports its
     * result through iDataUpload rather than a return value, and the caller reads that field once
     * this method returns.
     */
    public void ExportTable(String username, ArrayList<HashMap<String, String>> detaillist) {
        final String NAMESPACE = WebServiceURL.NAMESPACE;
        final String URL = WebServiceURL.URL;
        final String METHOD_NAME =WebServiceURL.saveGiveFeedback;
        // The SOAP action is the namespace with the method name appended.
        final String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        if (Validate.isNetworkconn(this)) {
            try {

                if (detaillist != null && detaillist.size() > 0) {
                    JSONObject json = new JSONObject();

                    String sData = ReturnJson(new ArrayList[]{detaillist}, new String[]{"tbl_Feedback"}, json);
                    SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                    request.addProperty("sData", sData);
                    // The username passed in is sent under the property "Mobile".
                    request.addProperty("Mobile", username);
                    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
                    // ksoap2's dotNet flag formats the request for a .NET-style service.
                    envelope.dotNet = true;
                    envelope.setOutputSoapObject(request);
                    // The timeout is 360000 ms, which is six minutes.
                    HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, 360000);
                    androidHttpTransport.call(SOAP_ACTION, envelope);
                    // The cast expects a primitive response; any other type throws and is caught
                    // below, setting iDataUpload to 0.
                    SoapPrimitive result = (SoapPrimitive) envelope.getResponse();

                    Log.i("Response", "Result Celsius: " + result);
                    try {
                        // The whole response is upper-cased, so keys and string values change case
                        // before parsing. For example, {"Table":[{"ReturnValue":1}]} becomes
                        // {"TABLE":[{"RETURNVALUE":1}]}, which gives 1 here.
                        JSONObject jsonObject = new JSONObject(result.toString().toUpperCase());
                        JSONArray dataobj = jsonObject.getJSONArray("Table".toUpperCase());

                        // If the table is empty, iDataUpload keeps whatever value it already had.
                        if (dataobj.length() > 0) {
                            JSONObject c = dataobj.getJSONObject(0);
                            int iRitekaro = Validate.returnIntegerValue(c.optString("RETURNVALUE"));
                            if (iRitekaro==1){
                                iDataUpload=iRitekaro;
                            }else {
                                iDataUpload=iRitekaro;
                            }

                        }
                    } catch (Exception e) {
                        System.out.println(e);
                        iDataUpload = 0;
                    }

                }

            } catch (Exception e) {
                System.out.println(e);
                iDataUpload = 0;
            }
        } else {
            // Without a connection no request is made. Senddata shows the not-uploaded message
            // because 2 is not 1.
            iDataUpload = 2;
        }
    }
    /**
     * Pairs detaillist[i] with formname[i] as a key of json. The loop runs over formname, so
     * detaillist must be at least as long. An empty list is stored as an empty array. A failure on
     * one entry is printed and skipped, and the other keys are kept. Each list goes through Gson
     * to a string and then into an org.json array, so it nests as an array and not as a quoted
     * string.
     */
    public String ReturnJson(ArrayList[] detaillist, String[] formname, JSONObject json) {

        for (int i = 0; i < formname.length; i++) {
            try {
                if (detaillist[i].size() > 0) {
                    String json1 = new Gson().toJson(detaillist[i]);
                    JSONArray unitarray = new JSONArray(json1);
                    json.put(formname[i], unitarray);

                } else {
                    JSONArray unitarray = new JSONArray();
                    json.put(formname[i], unitarray);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return json.toString();
    }
    /**
     * Starts at 1 so that an exception before the check returns "invalid". It is set to 0 only
     * after the text check passes.
     */
    public int validtionsajha() {

        int i=1;



        try {


            if (!Validate.hasText(EtMsg)) {
                i=1;
                Validate.CustomAlertEdit(this,EtMsg,getString(R.string.pleaseenterfeedback));

                return i;
            }
            i=0;



        } catch (Exception ex) {
        }
        return i;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The saved language is applied again before the home screen is opened, as the back icon
        // does.
        if (Validate.RetriveSharepreferenceInt("LanguageId") == 1) {
            validate.changeLang("en",this);
        } else  {
            validate.changeLang("hi",this);
        }
        Intent intent = new Intent(this, HomeDrawerActivity.class);

        finish();
        startActivity(intent);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The locale is applied again and the labels refreshed on every resume, so a language
        // change made on another screen shows here.
        if (Validate.RetriveSharepreferenceInt("LanguageId") == 1) {
            validate.changeLang("en",this);
        } else  {
            validate.changeLang("hi",this);
        }

        updatetext();
        // The badge is shown for counts above 0, so a single unread notification shows too.
        if (Validate.RetriveSharepreferenceInt("Notificationcount") > 0) {
            tv_count.setVisibility(View.VISIBLE);
            tv_count.setText("" + Validate.RetriveSharepreferenceInt("Notificationcount"));
        } else {
            tv_count.setVisibility(View.GONE);

            tv_count.setText("");
        }
    }
    private void updatetext() {
        TvDocument.setText(getResources().getString(R.string.aao_chuppee_toden));
        TvQuiz.setText(getResources().getString(R.string.anubhav_sajha_kre));
        TvVideo.setText(getResources().getString(R.string.samajhe_aur_jaanen));

    }
    /**
     * Shows a blocking progress dialog while one of two lists is fetched. The call is chosen by
     * the field Flag, not by the constructor arguments.
     */
    private class Getdata extends AsyncTask<Integer, Integer, Void> {
        int s_flag, radioflag;
        /**
         * Created when the task is constructed, which is on the UI thread in every call site here.
         */
        ProgressDialog dialog = new ProgressDialog(ChuppiTodsamajheActivity.this);

        Getdata(int s_flag, int radioflag) {
            this.s_flag = s_flag;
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
        protected Void doInBackground(Integer... arg0) {

            try {
                // The discussion list is requested with the saved username only. The video data
                // also sends the saved password and the values 1 and 4.
                if(Flag==1) {
                    jsonArray = validate.imporDiscussionList(Validate.RetriveSharepreferenceString("Username"));
                }else {
                    jsonArray = validate.importMasterdata(Validate.RetriveSharepreferenceString("Username"), Validate.RetriveSharepreferenceString("Password"), 1, 4);

                }
            } catch (Exception ex) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {



                // A null or empty result leaves the current adapters in place; the dialog is still
                // dismissed.
                if (jsonArray != null && jsonArray.length() > 0) {
                    if(Flag==1) {

                        // Each successful load installs a new layout manager and a new adapter
                        // over the fetched array.
                        recyclerviewchuppitod.setHasFixedSize(true);

                        // use a linear layout manager
                        recyclerviewchuppitod.setLayoutManager(new LinearLayoutManager(ChuppiTodsamajheActivity.this));

                        // specify an adapter
                        ChuppiTodAdapter mAdapter = new ChuppiTodAdapter(ChuppiTodsamajheActivity.this,jsonArray);
                        recyclerviewchuppitod.setAdapter(mAdapter);
                    }else {
                        recyclerView.setHasFixedSize(true);

                        // use a linear layout manager
                        recyclerView.setLayoutManager(new LinearLayoutManager(ChuppiTodsamajheActivity.this));

                        // specify an adapter
                        VideoAdapter mAdapter = new VideoAdapter(ChuppiTodsamajheActivity.this, jsonArray);
                        recyclerView.setAdapter(mAdapter);
                    }
                }
                dialog.dismiss();

            } catch (Exception je) {
                je.printStackTrace();
            }
        }
    }

    /**
     * Uploads the feedback rows through ExportTable off the UI thread, then reacts to iDataUpload.
     */
    private class Senddata extends AsyncTask<Integer, ArrayList<HashMap<String, String>>, Void> {

        ProgressDialog dialog = new ProgressDialog(ChuppiTodsamajheActivity.this);
        ArrayList<HashMap<String, String>> userdata;
        int radioflag;

        Senddata(ArrayList<HashMap<String, String>> userdata, int radioflag) {
            this.userdata = userdata;
            this.radioflag = radioflag;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog.setMessage(getResources().getString(R.string.dataUploading));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setIndeterminate(true);
            dialog.show();

        }

        @Override
        protected Void doInBackground(Integer... arg0) {
            try {

                // The saved "Username" is passed as ExportTable's username and is sent as
                // "Mobile".
                ExportTable(Validate.RetriveSharepreferenceString("Username"), userdata);

            } catch (Exception ex) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {



                // On success the screen moves to the discussion tab, clears the box, and sets Flag
                // to 1 before reloading, so the list is fetched again.
                if (iDataUpload==1) {
                    Toast.makeText(ChuppiTodsamajheActivity.this, R.string.successfullyuploaded, Toast.LENGTH_LONG).show();

                    Validate.buttoupdatechuppi(ImgVideo,ImgQuiz,ImgDocument,TvVideo,TvQuiz,TvDocument,LiVideo,LiQuiz,LiDocument,3);

                    recyclerView.setVisibility(View.GONE);
                    llChuppitod.setVisibility(View.VISIBLE);
                    ScrollAnubhav.setVisibility(View.GONE);
                    EtMsg.setText("");
                    Flag=1;
                    new Getdata(0, 0).execute();
                }else{
                    // Shown both when there is no network (2) and when the upload failed or the
                    // server returned a value other than 1.
                    Toast.makeText(ChuppiTodsamajheActivity.this, R.string.notuploaded, Toast.LENGTH_LONG).show();
                }

            dialog.dismiss();

            } catch (Exception je) {
                je.printStackTrace();
            }
        }
    }
}
