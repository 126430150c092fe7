/*
 * A screen with three tabs: video, quiz and document. Tapping a tab switches which views are
 * visible, and Validate.buttoupdate highlights the chosen tab by its last argument (1 video, 2
 * quiz, 3 document). The video and document lists are fetched by the background task Getdata,
 * which reads the shared Flag field to pick the request and the RecyclerView to fill. The quiz
 * reads questions from the local table through DataProvider, shuffles them once, and steps through
 * them with Pos and size. The score is kept in the shared preference "NOOfRightAns", and the
 * result dialog shows it after the last question.
 */
package com.zenmevia.bandhantod.views.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.zenmevia.bandhantod.views.Adapter.EndVideoAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;

public class EndofSexualHarassmentActivity extends AppCompatActivity {

    LinearLayout LiVideo,LiDocument,LiQuiz,LinaerDocument;

    TextView TvVideo,TvQuiz,TvDocument,tv_count;
    
    ImageView ImgVideo,ImgQuiz,ImgDocument;
    Validate validate;

    RecyclerView recyclerView,recyclerViewDocument;
    LinearLayout linearQues, LinearANS, LinaerQoizLayout, LinearQuiz, LinearRecycleView,LinaerQoizblank;
    TableRow tbl_Quiz, TblrecyclerView, tbl_law;
    Button BtnNext, BtnPrev;
    TableRow TblBack;
    TableRow ImageView_Msg;
    TextView tvQuestionText,Tv_topmost;
    ArrayList<HashMap<String, String>> question = null;
    /**
     * Pos is the index of the shown question in the shuffled list. size is the row count from the
     * last quiz query and stays 0 until the quiz tab first loads. LanguageID is passed to
     * CustomiseView when answer views are built, and nothing in this class reassigns it.
     */
    int Pos = 0, size = 0, QuestionID = 0, LanguageID = 1;
    DataProvider dataProvider;
    /**
     * jsonArray is written by doInBackground on a worker thread and read by onPostExecute on the
     * UI thread. It keeps its last value between runs.
     */
    JSONArray  jsonArray = null,json = null;
    /**
     * Selects which list Getdata loads: 1 for documents, 0 for videos. initViews2 has a parameter
     * with the same name, so inside that method Flag means the parameter, not this field.
     */
    int Flag=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws. That is why
        // this line comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.endofsexualharassment_activity);

        LiVideo=findViewById(R.id.LiVideo);
        TvVideo=findViewById(R.id.TvVideo);
        ImgVideo=findViewById(R.id.ImgVideo);

        LiQuiz=findViewById(R.id.LiQuiz);
        TvQuiz=findViewById(R.id.TvQuiz);
        ImgQuiz=findViewById(R.id.ImgQuiz);

        LiDocument=findViewById(R.id.LiDocument);
        TvDocument=findViewById(R.id.TvDocument);
        ImgDocument=findViewById(R.id.ImgDocument);
        tv_count = findViewById(R.id.tv_count);

        validate = new Validate(this);
        recyclerView=findViewById(R.id.recyclerView);
        TblrecyclerView=findViewById(R.id.TblrecyclerView);
        ImageView_Msg=findViewById(R.id.ImageView_Msg);
        TblBack=findViewById(R.id.TblBack);

        TvDocument.setText(getResources().getString(R.string.Document));
        TvQuiz.setText(getResources().getString(R.string.Quiz));
        TvVideo.setText(getResources().getString(R.string.video));
        dataProvider = new DataProvider(this);
        recyclerViewDocument=findViewById(R.id.recyclerViewDocument);

        tbl_law=findViewById(R.id.tbl_law);
        tbl_Quiz=findViewById(R.id.tbl_Quiz);
        Tv_topmost= findViewById(R.id.Tv_topmost);
        Tv_topmost.setText(getResources().getString(R.string.langik_utpidan_ka_ant));
        LinearQuiz=findViewById(R.id.LinearQuiz);

        LinaerQoizLayout=findViewById(R.id.LinaerQoizLayout);
        LinaerQoizblank=findViewById(R.id.LinaerQoizblank);
        linearQues=findViewById(R.id.linearQues);
        LinearRecycleView=findViewById(R.id.LinearRecycleView);
        tvQuestionText=findViewById(R.id.tvQuestionText);
        LinearANS=findViewById(R.id.LinearANS);
        BtnNext=findViewById(R.id.BtnNext);

        // Flag is still 0 here, so the first load fetches the video list, which matches tab 1
        // highlighted just below.
        new Getdata(0,0).execute();

        Validate.buttoupdate(ImgVideo,ImgQuiz,ImgDocument,TvVideo,TvQuiz,TvDocument,LiVideo,LiQuiz,LiDocument,1);

        TblBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A stored LanguageId of 1 selects English, and any other value, including an
                // unset one, selects Hindi. The locale is applied before the home screen starts so
                // that it opens in that language.
                if (Validate.RetriveSharepreferenceInt("LanguageId") == 1) {
                    validate.changeLang("en", EndofSexualHarassmentActivity.this);
                } else {
                    validate.changeLang("hi", EndofSexualHarassmentActivity.this);
                }

                Intent intent = new Intent(EndofSexualHarassmentActivity.this, HomeDrawerActivity.class);
                finish();
                startActivity(intent);
            }
        });

        LiDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Validate.buttoupdate(ImgVideo,ImgQuiz,ImgDocument,TvVideo,TvQuiz,TvDocument,LiVideo,LiQuiz,LiDocument,3);
                LinearRecycleView.setVisibility(View.VISIBLE);
                tbl_law.setVisibility(View.GONE);
                TblrecyclerView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                LinaerQoizLayout.setVisibility(View.GONE);
                recyclerViewDocument.setVisibility(View.VISIBLE);
                // Flag must be set before execute, because doInBackground and onPostExecute read
                // the field when they run rather than taking it as an argument.
                Flag=1;
                new Getdata(0, 0).execute();
            }
        });

        LiVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinearRecycleView.setVisibility(View.VISIBLE);
                Validate.buttoupdate(ImgVideo,ImgQuiz,ImgDocument,TvVideo,TvQuiz,TvDocument,LiVideo,LiQuiz,LiDocument,1);
                LinaerQoizLayout.setVisibility(View.GONE);
                TblrecyclerView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerViewDocument.setVisibility(View.GONE);
                tbl_law.setVisibility(View.VISIBLE);
                // Back to 0 so the next Getdata run requests and fills the video list.
                Flag=0;
                new Getdata(0, 0).execute();
            }
        });

        findViewById(R.id.CardChuppi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(EndofSexualHarassmentActivity.this, ChuppiTodsamajheActivity.class);
                intent.putExtra("flag",3);
                startActivity(intent);
            }
        });

        BtnPrev = findViewById(R.id.BtnPrev);

        LiQuiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinearRecycleView.setVisibility(View.GONE);
                tbl_law.setVisibility(View.GONE);
                TblrecyclerView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                Validate.buttoupdate(ImgVideo,ImgQuiz,ImgDocument,TvVideo,TvQuiz,TvDocument,LiVideo,LiQuiz,LiDocument,2);
                LinaerQoizLayout.setVisibility(View.VISIBLE);
                recyclerViewDocument.setVisibility(View.GONE);
                // Questions are queried and shuffled, and the score starts at 0, only on the first
                // visit. Later visits keep the same order, position and score. If the table is
                // empty, size stays 0 and the query runs again on every visit.
                if (size == 0) {
                    validate.SaveSharepreferenceInt("NOOfRightAns", 0);
                    initViews2(0, 0);
                }
            }
        });

        BtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the current answer views to CustomiseView before initViews2 rebuilds
                // LinearANS for the next question.
                CustomiseView.GetAnswerTypeRadioButtonID(LinearANS, validate);
                // On the last question the result dialog opens instead of advancing. For example,
                // with size 5 and Pos 4, Pos + 1 equals size. Otherwise initViews2 is called with
                // flag 1, which reuses the shuffled list without querying or shuffling it again.
                if (Pos + 1 != size) {
                    initViews2(Pos + 1, 1);
                    BtnPrev.setVisibility(View.VISIBLE);
                } else {
                    String score = String.valueOf(validate.RetriveSharepreferenceInt("NOOfRightAns"));
                    // The message is built from the stored count and size, e.g. "You have
                    // correctly answered 3 out of 5".
                    EndofSexualHarassmentActivity.CustomAlertSave(EndofSexualHarassmentActivity.this,
                            "You have correctly answered  " + String.valueOf(validate.
                                    RetriveSharepreferenceInt("NOOfRightAns")) + " out of " + String.valueOf(size), validate);
                }
            }
        });

        BtnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At Pos 0 nothing happens. initViews2 also hides this button whenever it shows
                // question 0.
                if (Pos > 0)
                    initViews2(Pos - 1, 1);
            }
        });

        findViewById(R.id.Cardsos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validate.Customsosdetail(EndofSexualHarassmentActivity.this);
            }
        });

        findViewById(R.id.CardChuppi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(EndofSexualHarassmentActivity.this, ChuppiTodsamajheActivity.class);
                intent.putExtra("flag",3);
                startActivity(intent);
            }
        });

        findViewById(R.id.Logout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                validate.CustomLogoutAlert(EndofSexualHarassmentActivity.this);
            }
        });

        findViewById(R.id.ImgNotification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), NotificationActivity.class);
                finish();
                startActivity(intent);
            }
        });

    }

    /**
     * Flag 0 runs the query and shuffles the rows, so the Sequence ordering only fixes the
     * starting order before the shuffle. Flag 1 reuses the list already held. A Pos outside the
     * list changes nothing on screen and leaves this.Pos as it was.
     */
    public void initViews2(int Pos, int Flag) {
        if (Flag == 0) {
            question = dataProvider.getDynamicVal("Select * from MSTFormQuestion order by Sequence");
            // size is recorded before shuffling. Shuffling reorders rows but does not change their
            // count.
            size = question.size();
            Collections.shuffle(question);
        }

        // With no rows, the blank-quiz layout is shown and the question area and its button row
        // are hidden.
        if (question != null && question.size() > 0) {
            LinaerQoizblank.setVisibility(View.GONE);
            if (Pos < question.size()) {
                tvQuestionText.setText(question.get(Pos).get("Question"));
                QuestionID = Integer.parseInt(question.get(Pos).get("QuestionID"));
                if (Pos == 0) {
                    BtnPrev.setVisibility(View.INVISIBLE);
                }
                // Answer views are built here only for question type 4. Other types get no answer
                // views from this method.
                if (Integer.valueOf(question.get(Pos).get("QestionTypeID")) == 4) {
                    // The row's Flag and AnwerOftheQuestion values are parsed as ints. A missing
                    // or non-numeric value makes parseInt throw NumberFormatException.
                    CustomiseView.AnswerTypeRadioButton(this, Integer.parseInt(question.get(Pos).get("Flag")), dataProvider, LanguageID, LinearANS, Integer.parseInt(question.get(Pos).get("AnwerOftheQuestion")));
                }
                // The field is updated last, and only when a question was actually shown. Next and
                // Prev then step from the new position.
                this.Pos = Pos;
            }
        } else {
            LinaerQoizblank.setVisibility(View.VISIBLE);
            LinearQuiz.setVisibility(View.GONE);
            tbl_Quiz.setVisibility(View.GONE);
        }
    }

    /**
     * Static, so it takes the activity and Validate explicitly. Only touches outside the dialog
     * are blocked. The dialog stays cancelable with Back, which closes it without the score reset
     * below.
     */
    public static void CustomAlertSave(final Activity activity, String Message, final Validate validate) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // LAYOUT_INFLATER_SERVICE resolves to the Context constant inherited through the activity
        // class.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_layout, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout);
        // A transparent window background lets the inflated layout's own background define the
        // dialog's visible shape.
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView txt_alert_message = (TextView) dialog.findViewById(R.id.txt_alert_message);
        txt_alert_message.setText(Message);
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The score is reset before the activity finishes, so the next quiz session starts
                // from 0.
                Validate.SaveSharepreferenceInt("NOOfRightAns", 0);
                activity.finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity. The language is then reapplied and
        // the home screen started, as the back tile does.
        super.onBackPressed();
        if (Validate.RetriveSharepreferenceInt("LanguageId") == 1) {
            validate.changeLang("en", EndofSexualHarassmentActivity.this);
        } else {
            validate.changeLang("hi", EndofSexualHarassmentActivity.this);
        }

        Intent intent = new Intent(EndofSexualHarassmentActivity.this, HomeDrawerActivity.class);
        finish();
        startActivity(intent);
    }

    /**
     * Each run shows a blocking progress dialog, fetches one list, and binds it to the
     * RecyclerView chosen by Flag.
     */
    private class Getdata extends AsyncTask<Integer, Integer, Void> {
        int s_flag,radioflag;
        /**
         * The dialog is created when the task is constructed on the UI thread, before onPreExecute
         * shows it.
         */
        ProgressDialog dialog = new ProgressDialog(EndofSexualHarassmentActivity.this);

        Getdata(int s_flag,int radioflag)
        {
            this.s_flag=s_flag;
            this.radioflag=radioflag;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage(getResources().getString(R.string.DataLoading));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setIndeterminate(true);
            dialog.show();
        }

        /**
         * The login stored in preferences is sent with request codes 3 and 2 for documents, or 3
         * and 4 for videos. Any exception is swallowed, so jsonArray keeps its previous value,
         * which is null before the first successful load.
         */
        protected Void doInBackground(Integer... arg0) {
            try {
                // Flag 1 loads the document list, otherwise the video list
                if (Flag==1){
                    jsonArray=validate.importMasterdata(Validate.RetriveSharepreferenceString("Username"),
                            Validate.RetriveSharepreferenceString("Password"),3,2);
                }else {
                    jsonArray=validate.importMasterdata(Validate.RetriveSharepreferenceString("Username"),
                            Validate.RetriveSharepreferenceString("Password"),3,4);
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // A null or empty array leaves the RecyclerView with whatever adapter it already
                // had.
                if (jsonArray != null && jsonArray.length() > 0) {
                    if (Flag==1){
                        // Each successful load installs a new layout manager and a new adapter
                        // built over the fetched array.
                        recyclerViewDocument.setHasFixedSize(true);
                        recyclerViewDocument.setLayoutManager(new LinearLayoutManager(EndofSexualHarassmentActivity.this));
                        DocumentAdapter recyclerViewAdaptershg = new DocumentAdapter(EndofSexualHarassmentActivity.this, jsonArray);
                        recyclerViewDocument.setAdapter(recyclerViewAdaptershg);
                    }else {
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setLayoutManager(new LinearLayoutManager(EndofSexualHarassmentActivity.this));
                        EndVideoAdapter recyclerViewAdaptershg = new EndVideoAdapter(EndofSexualHarassmentActivity.this, jsonArray);
                        recyclerView.setAdapter(recyclerViewAdaptershg);
                    }

                }


                // The dialog is dismissed whether or not a list was bound.
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The language is reapplied on every resume, so returning from another screen restores the
        // locale chosen by LanguageId.
        if (Validate.RetriveSharepreferenceInt("LanguageId") == 1) {
            validate.changeLang("en", EndofSexualHarassmentActivity.this);
        } else {
            validate.changeLang("hi", EndofSexualHarassmentActivity.this);
        }
        updatetext();
        // The badge shows for any unread count. A count of 0 hides it.
        if (validate.RetriveSharepreferenceInt("Notificationcount") > 0) {
            tv_count.setVisibility(View.VISIBLE);
            // Concatenating with "" turns the int count into the text shown on the badge.
            tv_count.setText("" + validate.RetriveSharepreferenceInt("Notificationcount"));
        } else {
            tv_count.setVisibility(View.GONE);
            tv_count.setText("");
        }
    }
    /**
     * Reads the title and tab labels from resources again, after changeLang, so they follow the
     * locale just applied.
     */
    private void updatetext() {
        Tv_topmost.setText(getResources().getString(R.string.langik_utpidan_ka_ant));
        TvDocument.setText(getResources().getString(R.string.Document));
        TvQuiz.setText(getResources().getString(R.string.Quiz));
        TvVideo.setText(getResources().getString(R.string.video));
    }
}
