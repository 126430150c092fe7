/*
 * Screen with three tabs about sexual harassment: videos, a quiz and documents. Getdata fetches
 * videos or documents in the background through validate.importMasterdata, using the saved
 * Username and Password. It then shows them in one of two RecyclerViews with VideoAdapter or
 * DocumentAdapter. The activity field Flag tells Getdata which set to fetch, so each tab listener
 * sets Flag before starting the task. The quiz reads MSTFormQuestion from the local DataProvider,
 * shuffles it and steps through it with Pos. The right-answer count is kept in the "NOOfRightAns"
 * preference and shown in a dialog after the last question.
 */
package com.zenmevia.bandhantod.views.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmevia.bandhantod.DataProvider.DataProvider;
import com.zenmevia.bandhantod.R;
import com.zenmevia.bandhantod.Utility.CustomiseView;
import com.zenmevia.bandhantod.Utility.Validate;
import com.zenmevia.bandhantod.views.Adapter.DocumentAdapter;
import com.zenmevia.bandhantod.views.Adapter.VideoAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class LangikUtpidanActivity extends  AppCompatActivity {

    List<String> youtubeVideos = new ArrayList<>();
    ImageView  Image_Survey, ImgDocument, ImgQuiz, ImgVideo;
    RecyclerView recyclerView, recyclerViewDocument;

    Validate validate;
    Button BtnNext, BtnPrev;

    DataProvider dataProvider;
    /**
     * Quiz rows in shuffled order. It stays null until the quiz tab first calls initViews2 with
     * callfrom 0.
     */
    ArrayList<HashMap<String, String>> question = null;
    TextView Tv_topmost, TvDocument, tvOption, TvQuiz, tvQuestion, tvQuestionText, TvVideo, tv_count;
    /**
     * Pos is the index in question of the question on screen. size is the number of loaded
     * questions, and 0 means the quiz is not loaded yet.
     */
    int Pos = 0;
    int size = 0;
    int QuestionID = 0;
    /**
     * Never changed in this class, so answer options are always built with language 1.
     */
    int LanguageID = 1;
    /**
     * Holds the result of the latest fetch. doInBackground writes it and onPostExecute reads it.
     */
    JSONArray jsonArray = null,json= null;
    LinearLayout  LinearANS, LiDocument, LinaerQoizblank, LinaerQoizLayout, LiQuiz, LiVideo, LinearQuiz, LinearRecycleView, linearQues;
    ProgressDialog progressDialog;
    String downloadmsg = "Data Download failed";
    int iDataDownloadSuccess = 0;
    TableRow tbl_law,ImageView_Msg,TblrecyclerView,tbl_Quiz,TblBack;
    /**
     * 1 means the documents tab and 0 the videos tab. Getdata reads it when its background work
     * runs.
     */
    int Flag=0;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.langikutpidanactivity);
        LiVideo = (LinearLayout) findViewById(R.id.LiVideo);

        TvVideo = (TextView) findViewById(R.id.TvVideo);

        ImgVideo = (ImageView) findViewById(R.id.ImgVideo);
        LiQuiz = (LinearLayout) findViewById(R.id.LiQuiz);
        TvQuiz = (TextView) findViewById(R.id.TvQuiz);

        ImgQuiz = (ImageView) findViewById(R.id.ImgQuiz);
        LiDocument = (LinearLayout) findViewById(R.id.LiDocument);
        TvDocument = (TextView) findViewById(R.id.TvDocument);

        ImgDocument = (ImageView) findViewById(R.id.ImgDocument);
        validate = new Validate(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        TblrecyclerView = (TableRow) findViewById(R.id.TblrecyclerView);
        ImageView_Msg=(TableRow)findViewById(R.id.ImageView_Msg);
        TblBack=(TableRow)findViewById(R.id.TblBack);
        LiVideo = (LinearLayout) findViewById(R.id.LiVideo);


        TvDocument.setText(getResources().getString(R.string.Document));
        TvQuiz.setText(getResources().getString(R.string.Quiz));
        TvVideo.setText(getResources().getString(R.string.video));
        dataProvider = new DataProvider(this);
        recyclerViewDocument = (RecyclerView) findViewById(R.id.recyclerViewDocument);
        tbl_law = (TableRow)findViewById(R.id.tbl_law);
        tbl_Quiz = (TableRow)findViewById(R.id.tbl_Quiz);

        Tv_topmost=(TextView)findViewById(R.id.Tv_topmost);
        Tv_topmost.setText(getResources().getString(R.string.langik_utpidan_ka_ant));

        tv_count= (TextView)findViewById(R.id.tv_count);
        LinearQuiz = (LinearLayout) findViewById(R.id.LinearQuiz);
        LinaerQoizLayout = (LinearLayout) findViewById(R.id.LinaerQoizLayout);
        LinaerQoizblank = (LinearLayout) findViewById(R.id.LinaerQoizblank);
        linearQues= findViewById(R.id.linearQues);
        LinearRecycleView = (LinearLayout) findViewById(R.id.LinearRecycleView);
        tvQuestionText = (TextView) findViewById(R.id.tvQuestionText);
        Image_Survey = (ImageView) findViewById(R.id.Image_Survey);
        tvOption = (TextView) findViewById(R.id.tvOption);
        LinearANS = (LinearLayout) findViewById(R.id.LinearANS);
        BtnNext = (Button) findViewById(R.id.BtnNext);

        // The title is HTML: a bold, coloured heading, then the second string, with non-breaking
        // spaces around the heading. It replaces the plain text set just above.
        String tittle="&nbsp;<b><font color='#015089'>"+getResources().getString(R.string.Sexual_Harassment)+"</font></b>&nbsp;"+getResources().getString(R.string.Sexual_Harassment1);
        Tv_topmost=(TextView) findViewById(R.id.Tv_topmost);
        Tv_topmost.setText(Html.fromHtml(tittle));

        // Flag is still 0 here, so the first fetch loads videos, matching the video tab selected
        // on the next line.
        new LangikUtpidanActivity.Getdata(0,0).execute();

        // The last argument is the tab being selected: 1 video, 2 quiz, 3 document, as in the tab
        // listeners below.
        Validate.buttoupdate(ImgVideo, ImgQuiz, ImgDocument, TvVideo, TvQuiz, TvDocument, LiVideo, LiQuiz, LiDocument, 1);

        // The stored language is applied again before returning home. This screen is finished
        // first, so Back from home does not come back here.
        TblBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate.RetriveSharepreferenceInt("LanguageId") == 1) {
                    validate.changeLang("en",LangikUtpidanActivity.this);
                } else {
                    validate.changeLang("hi",LangikUtpidanActivity.this);
                }
                Intent mainintent = new Intent(LangikUtpidanActivity.this, HomeDrawerActivity.class);
                finish();
                startActivity(mainintent);
            }
        });

        findViewById(R.id.Cardsos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validate.Customsosdetail(LangikUtpidanActivity.this);
            }
        });
        // The extra "flag" is 3 when opened from this screen.
        findViewById(R.id.CardChuppi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LangikUtpidanActivity.this, ChuppiTodsamajheActivity.class);
                i.putExtra("flag",3);
                startActivity(i);
            }
        });

        findViewById(R.id.ImageView_Msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LangikUtpidanActivity.this, NotificationActivity.class);
                startActivity(i);
            }
        });

        // Unlike the ImageView_Msg row above, this finishes the current screen before opening
        // notifications.
        findViewById(R.id.ImgNotification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), NotificationActivity.class);
                finish();
                startActivity(i);
            }
        });

        findViewById(R.id.Logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validate.CustomLogoutAlert(LangikUtpidanActivity.this);
            }
        });

        // Each tap fetches again. Flag is set to 1 before execute() so that doInBackground
        // requests documents.
        LiDocument.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Validate.buttoupdate(ImgVideo, ImgQuiz, ImgDocument, TvVideo, TvQuiz, TvDocument, LiVideo, LiQuiz, LiDocument, 3);
                LinearRecycleView.setVisibility(View.VISIBLE);
                TblrecyclerView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                tbl_law.setVisibility(View.GONE);
                LinaerQoizLayout.setVisibility(View.GONE);
                recyclerViewDocument.setVisibility(View.VISIBLE);
                Flag=1;
                new LangikUtpidanActivity.Getdata(0,0).execute();
            }
        });

        // Shows the video rows, hides the documents and quiz, resets Flag to 0 and fetches videos
        // again.
        LiVideo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Validate.buttoupdate(ImgVideo, ImgQuiz, ImgDocument, TvVideo, TvQuiz, TvDocument, LiVideo, LiQuiz, LiDocument, 1);
                LinearRecycleView.setVisibility(View.VISIBLE);
                LinaerQoizLayout.setVisibility(View.GONE);
                TblrecyclerView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerViewDocument.setVisibility(View.GONE);
                tbl_law.setVisibility(View.VISIBLE);
                Flag=0;
                new LangikUtpidanActivity.Getdata(0,0).execute();
            }
        });

        BtnPrev  = (Button) findViewById(R.id.BtnPrev);

        // The quiz tab uses only local data, so no Getdata task is started.
        LiQuiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearRecycleView.setVisibility(View.GONE);
                tbl_law.setVisibility(View.GONE);
                TblrecyclerView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                Validate.buttoupdate(ImgVideo, ImgQuiz, ImgDocument, TvVideo, TvQuiz, TvDocument, LiVideo, LiQuiz, LiDocument, 2);
                LinaerQoizLayout.setVisibility(View.VISIBLE);
                recyclerViewDocument.setVisibility(View.GONE);
                // Questions are loaded and shuffled, and the right-answer count kept in shared
                // preferences restarts at 0, only while size is 0. Opening the tab again keeps the
                // same order, the question already shown and the count.
                if (size == 0) {
                    validate.SaveSharepreferenceInt("NOOfRightAns", 0);
                    initViews2(0,0);
                }
            }
        });

        BtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs on the answer views of the current question before they are replaced by the
                // next one.
                CustomiseView.GetAnswerTypeRadioButtonID(LinearANS, validate);
                // With size 5, Pos 3 shows index 4. At Pos 4, 4 + 1 equals 5, so the result dialog
                // opens instead.
                if ((Pos + 1) != size) {
                    initViews2(Pos + 1,1);
                    BtnPrev.setVisibility(View.VISIBLE);
                } else {

                    String.valueOf(validate.RetriveSharepreferenceInt("NOOfRightAns"));
                    // The message is fixed English text with the stored count, for example "You
                    // have correctly answered 3 out of 5".
                    CustomAlertSave(LangikUtpidanActivity.this, "You have correctly answered  " + validate.RetriveSharepreferenceInt("NOOfRightAns") + " out of " + size, validate);
                }

            }
        });

        BtnPrev.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // At the first question nothing happens. initViews2 also hides the button when pos
                // is 0.
                if (Pos > 0)
                    initViews2((Pos - 1),1);
            }
        });
    }


    /**
     * Shows question number pos: it sets the text and QuestionID, hides Prev at index 0 and builds
     * radio options for type 4. For those options it passes the row's Flag and AnwerOftheQuestion
     * columns to CustomiseView. An empty table shows the blank layout and hides the quiz views.
     */
    public void initViews2(int pos,int callfrom) {
        // callfrom 0 loads and shuffles the questions, other values only move to another one
        if (callfrom==0) {
            question = dataProvider.getDynamicVal("Select * from MSTFormQuestion order by Sequence");
            size = question.size();
            // The shuffle comes after the Sequence ordering, so the order shown changes with each
            // load.
            Collections.shuffle(question);
        }
        if (question != null && question.size() > 0) {
            LinaerQoizblank.setVisibility(View.GONE);
            // If pos is out of range, the screen and Pos stay as they were.
            if (pos < question.size()) {
                tvQuestionText.setText(question.get(pos).get("Question"));
                QuestionID = Integer.parseInt(question.get(pos).get("QuestionID"));
                if (pos == 0)
                    BtnPrev.setVisibility(View.INVISIBLE);
                int IntquestionTypeID = Integer.valueOf(question.get(pos).get("QestionTypeID"));
                // Answer options are built here only for question type 4.
                if (IntquestionTypeID == 4) {

                    CustomiseView.AnswerTypeRadioButton(this,
                            Integer.parseInt(question.get(pos).get("Flag")),
                            dataProvider, LanguageID,
                            LinearANS,
                            Integer.parseInt(question.get(pos).get("AnwerOftheQuestion")));

                }
                // Pos is set last, so Next and Prev step from the question now on screen.
                Pos = pos;
            }
        } else {
            LinaerQoizblank.setVisibility(View.VISIBLE);
            LinearQuiz.setVisibility(View.GONE);
            tbl_Quiz.setVisibility(View.GONE);
        }

    }


    /**
     * Shows the message in a custom dialog that touches outside it do not close. OK resets
     * NOOfRightAns to 0, so a new quiz starts from zero, and finishes the given activity. Because
     * setCancelable is not called, Back can still close the dialog without that reset.
     */
    public static void CustomAlertSave(final Activity activity, String message, final Validate validate) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_layout, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout);
        // The transparent window background lets only the inflated layout's own shape show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView dialogText = (TextView) dialog.findViewById(R.id.txt_alert_message);
        dialogText.setText(message);

        Button ok = (Button) dialog.findViewById(R.id.btn_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                validate.SaveSharepreferenceInt("NOOfRightAns", 0);
                activity.finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the stored language again before opening HomeDrawerActivity, as the back row
        // does.
        if (validate.RetriveSharepreferenceInt("LanguageId") == 1) {
            validate.changeLang("en",LangikUtpidanActivity.this);
        } else {
            validate.changeLang("hi",LangikUtpidanActivity.this);
        }
        Intent mainintent = new Intent(LangikUtpidanActivity.this, HomeDrawerActivity.class);
        finish();
        startActivity(mainintent);
    }
    @Override
    protected void onResume()
    {
        super.onResume();

        // The language is applied on every resume, and updatetext then reloads the labels. This
        // way, a language changed on another screen shows here when the user returns.
        if (validate.RetriveSharepreferenceInt("LanguageId") == 1) {
            validate.changeLang("en", LangikUtpidanActivity.this);
        } else {
            validate.changeLang("hi", LangikUtpidanActivity.this);
        }
        updatetext();
        // The badge shows when there is an unread notification. A count of 0 hides it.
        if(validate.RetriveSharepreferenceInt("Notificationcount")>0)
        {
            tv_count.setVisibility(View.VISIBLE);
            tv_count.setText(""+ validate.RetriveSharepreferenceInt("Notificationcount"));
        }
        else{
            tv_count.setVisibility(View.GONE);
            tv_count.setText("");
        }
    }

    /**
     * Resets Tv_topmost to the plain string, which replaces the HTML title set in onCreate.
     */
    private void updatetext() {
        Tv_topmost.setText(getResources().getString(R.string.langik_utpidan_ka_ant));
        TvDocument.setText(getResources().getString(R.string.Document));
        TvQuiz.setText(getResources().getString(R.string.Quiz));
        TvVideo.setText(getResources().getString(R.string.video));
    }

    /**
     * Shows a progress dialog that cannot be cancelled, fetches in the background, then fills the
     * RecyclerView for the current Flag. Its constructor values are stored but do not decide what
     * is fetched.
     */
    private class  Getdata extends AsyncTask<Integer, Integer, Void> {
        ProgressDialog dialog = new ProgressDialog(LangikUtpidanActivity.this);
        int s_flag=0,radioflag=0;
        Getdata(int s_flag,int radioflag){
            this.s_flag=s_flag;
            this.radioflag=radioflag;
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
        protected Void doInBackground(Integer... params) {
            try {
                // Flag 1 loads the documents, otherwise the videos
                if (Flag==1) {
                    // Only the last argument differs between the document and video requests.
                    jsonArray = validate.importMasterdata(validate.RetriveSharepreferenceString("Username"), validate.RetriveSharepreferenceString("Password"), 2, 2);
                }
                else{
                    jsonArray = validate.importMasterdata(validate.RetriveSharepreferenceString("Username"),validate.RetriveSharepreferenceString("Password"),2 ,4);
                }
            } catch (Exception ex) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // A null or empty result keeps the adapter already set. In that case only the
                // progress dialog is dismissed.
                if (jsonArray != null && jsonArray.length() > 0) {
                    if (Flag==1) {
                        // A new LinearLayoutManager and adapter are built on every successful
                        // fetch, replacing the previous ones.
                        recyclerViewDocument.setHasFixedSize(true);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(LangikUtpidanActivity.this);
                        recyclerViewDocument.setLayoutManager(layoutManager);
                        DocumentAdapter docadapter= new DocumentAdapter(LangikUtpidanActivity.this, jsonArray);
                        recyclerViewDocument.setAdapter(docadapter);
                    }
                    else {
                        recyclerView.setHasFixedSize(true);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(LangikUtpidanActivity.this);
                        recyclerView.setLayoutManager(layoutManager);
                        VideoAdapter videoadapter = new VideoAdapter(LangikUtpidanActivity.this, jsonArray);
                        recyclerView.setAdapter(videoadapter);
                    }
                }
                dialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
