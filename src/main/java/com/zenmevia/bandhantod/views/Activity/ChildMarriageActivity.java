/*
 * Shows the child-marriage topic as three tabs: videos and documents fetched from the server, and
 * a quiz built from the local question table. Getdata reads the shared Flag field to choose which
 * list to fetch, stores the result in the shared jsonArray field, and on the UI thread binds it to
 * the video or document RecyclerView. Each tab listener sets Flag before starting a new Getdata.
 * The quiz keeps its place in Pos and size, shows one question at a time through initViews2, and
 * keeps the right-answer count in the shared preference NOOfRightAns, reset when the quiz starts
 * and when the result dialog closes. Language and notification count come from shared preferences
 * and are reapplied in onResume.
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

public class ChildMarriageActivity extends AppCompatActivity {
    DataProvider dataProvider;
    LinearLayout linearQues;
    Button BtnNext, BtnPrev;
    /**
     * QuestionID holds the ID of the question on screen; LanguageID stays 1 and is passed to the
     * answer builder for every question.
     */
    int QuestionID = 0, LanguageID = 1;
    ProgressDialog progressDialog;
    TextView tvQuestionText, Tv_topmost, tv_count;
    LinearLayout LiVideo, LiQuiz, LiDocument;
    TextView TvVideo, TvQuiz, TvDocument;
    ImageView ImgVideo, ImgQuiz, ImgDocument;
    RecyclerView recyclerView, recyclerViewDocument;
    TableRow TblBack, ImageView_Msg, TblrecyclerView, tbl_Quiz;
    Validate validate;
    LinearLayout LinearQuiz, LinaerQoizblank, LinaerQoizLayout;
    LinearLayout LinearANS;
    List<String> youtubeVideos = new ArrayList<>();
    /**
     * Quiz questions as rows keyed by column name, null until the quiz tab first loads them, then
     * held in shuffled order.
     */
    ArrayList<HashMap<String, String>> question = null;
    ArrayList<HashMap<String, String>> document = null;
    /**
     * Pos is the index into question of the question on screen; size is the number of questions
     * loaded and stays 0 until the quiz tab is first opened, which is how that tab knows it must
     * load.
     */
    int Pos = 0, size = 0;

    String downloadmsg = "Data Download failed";
    int iDataDownloadSuccess = 0;
    /**
     * Written by Getdata on its background thread and read by its onPostExecute; an earlier run's
     * array stays here until a later successful fetch replaces it.
     */
    JSONArray jsonArray = null;
    JSONArray json = null;
    /**
     * Selects what Getdata fetches and where it shows it: 1 for documents, 0 for videos.
     */
    int Flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window calls come before setContentView, as window features must be requested
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.childmarriage_activity);

        LiVideo = findViewById(R.id.LiVideo);
        TvVideo = findViewById(R.id.TvVideo);
        ImgVideo = findViewById(R.id.ImgVideo);
        LiQuiz = findViewById(R.id.LiQuiz);
        TvQuiz = findViewById(R.id.TvQuiz);
        ImgQuiz = findViewById(R.id.ImgQuiz);
        tv_count = findViewById(R.id.tv_count);
        LiDocument = findViewById(R.id.LiDocument);
        TvDocument = findViewById(R.id.TvDocument);
        ImgDocument = findViewById(R.id.ImgDocument);
        validate = new Validate(this);
        recyclerView = findViewById(R.id.recyclerView);
        TblBack = findViewById(R.id.TblBack);
        ImageView_Msg = findViewById(R.id.ImageView_Msg);
        TvDocument.setText(getResources().getString(R.string.Document));
        TvQuiz.setText(getResources().getString(R.string.Quiz));
        TvVideo.setText(getResources().getString(R.string.video));

        dataProvider = new DataProvider(this);
        recyclerView = findViewById(R.id.recyclerView);
        TblrecyclerView = findViewById(R.id.TblrecyclerView);
        recyclerViewDocument = findViewById(R.id.recyclerViewDocument);
        tbl_Quiz = findViewById(R.id.tbl_Quiz);
        recyclerView.setHasFixedSize(true);
        // use a linear layout manager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);


        Tv_topmost = findViewById(R.id.Tv_topmost);
        Tv_topmost.setText(getResources().getString(R.string.childmarriage));

        LinearQuiz = findViewById(R.id.LinearQuiz);
        LinaerQoizblank = findViewById(R.id.LinaerQoizblank);
        LinaerQoizLayout = findViewById(R.id.LinaerQoizLayout);
        linearQues = findViewById(R.id.linearQues);
        tvQuestionText = findViewById(R.id.tvQuestionText);
        LinearANS = findViewById(R.id.LinearANS);

        BtnNext = findViewById(R.id.BtnNext);
        findViewById(R.id.Cardsos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validate.Customsosdetail(ChildMarriageActivity.this);
            }
        });

        findViewById(R.id.ImageView_Msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), NotificationActivity.class);
                finish();
                startActivity(intent);
            }
        });

        // Opens the inform screen with the extra flag set to 3, the same value ChuppiTodActivity
        // sends to that screen.
        findViewById(R.id.CardChuppi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChildMarriageActivity.this, ChuppiTodsamajheActivity.class);
                intent.putExtra("flag", 3);
                startActivity(intent);
            }
        });

        findViewById(R.id.Logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validate.CustomLogoutAlert(ChildMarriageActivity.this);
            }
        });
        // A view keeps one click listener, so this one replaces the listener set above: a tap
        // opens notifications and leaves this screen on the back stack.
        ImageView_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChildMarriageActivity.this, NotificationActivity.class);
                startActivity(intent);
            }
        });


        // Flag is still 0 here, so the first load fetches the video list, and the video tab is
        // highlighted to match. The last argument of buttoupdate is 1 for video, 2 for quiz and 3
        // for document throughout.
        new Getdata(0, 0).execute();

        Validate.buttoupdate(ImgVideo, ImgQuiz, ImgDocument
                , TvVideo, TvQuiz, TvDocument, LiVideo, LiQuiz, LiDocument, 1);

        TblBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LanguageId 1 selects English and any other value Hindi; the locale is applied
                // before going home so the next screen uses it.
                if (Validate.RetriveSharepreferenceInt("LanguageId") == 1) {
                    validate.changeLang("en", ChildMarriageActivity.this);
                } else {
                    validate.changeLang("hi", ChildMarriageActivity.this);
                }
                Intent intent = new Intent(ChildMarriageActivity.this, HomeDrawerActivity.class);
                finish();
                startActivity(intent);
            }
        });

        LiDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Validate.buttoupdate(ImgVideo, ImgQuiz, ImgDocument
                        , TvVideo, TvQuiz, TvDocument, LiVideo, LiQuiz, LiDocument, 3);
                TblrecyclerView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                LinaerQoizLayout.setVisibility(View.GONE);
                recyclerViewDocument.setVisibility(View.VISIBLE);
                // Flag must be set before execute, since doInBackground and onPostExecute read it
                // to pick the data set and the list.
                Flag = 1;
                new Getdata(0, 0).execute();

            }
        });

        LiVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Validate.buttoupdate(ImgVideo, ImgQuiz, ImgDocument
                        , TvVideo, TvQuiz, TvDocument, LiVideo, LiQuiz, LiDocument, 1);
                LinaerQoizLayout.setVisibility(View.GONE);
                TblrecyclerView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerViewDocument.setVisibility(View.GONE);
                Flag = 0;
                new Getdata(0, 0).execute();
            }
        });

        BtnPrev = findViewById(R.id.BtnPrev);
        LiQuiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TblrecyclerView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                Validate.buttoupdate(ImgVideo, ImgQuiz, ImgDocument
                        , TvVideo, TvQuiz, TvDocument, LiVideo, LiQuiz, LiDocument, 2);
                LinaerQoizLayout.setVisibility(View.VISIBLE);
                recyclerViewDocument.setVisibility(View.GONE);
                // The questions are loaded and shuffled, and the right-answer count is reset, only
                // on the first visit. Later visits keep the current order, position and count.
                if (size == 0) {
                    Validate.SaveSharepreferenceInt("NOOfRightAns", 0);
                    initViews2(0, 0);
                    BtnPrev.setVisibility(View.INVISIBLE);
                }
            }
        });
        BtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The answer is read before the position moves, while LinearANS still holds the
                // answer views of the question on screen.
                CustomiseView.GetAnswerTypeRadioButtonID(LinearANS, validate);
                // Example: with 5 questions and Pos 3, Pos+1 is 4, so the fifth question is shown;
                // at Pos 4, Pos+1 equals size and the result dialog opens instead.
                if (Pos + 1 != size) {
                    initViews2(Pos + 1, 1);
                    BtnPrev.setVisibility(View.VISIBLE);
                } else {
                    Validate.RetriveSharepreferenceInt("NOOfRightAns");
                    CustomAlertSave(ChildMarriageActivity.this, "You have correctly answered  "
                            + String.valueOf(Validate.RetriveSharepreferenceInt("NOOfRightAns")) + " out of " + String.valueOf(size), validate);

                }

            }
        });


        BtnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At the first question Prev only hides itself; initViews2 also hides it whenever
                // it shows position 0.
                if (Pos > 0) {
                    initViews2(Pos - 1, 1);
                } else {
                    BtnPrev.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * With reload 0 it reloads the questions from the local table and shuffles them, so the
     * Sequence order of the query is replaced by a random one, and size is set to the count. Any
     * other reload value reuses the current list. It then shows the question at position, or shows
     * the empty placeholder and hides the quiz when no questions exist.
     */
    public void initViews2(int position, int reload) {
        if (reload == 0) {
            question = dataProvider.getDynamicVal("Select * from MSTFormQuestion order by Sequence");
            size = question.size();
            Collections.shuffle(question);
        }

        if (question != null && question.size() > 0) {
            LinaerQoizblank.setVisibility(View.GONE);

            // A position past the end changes nothing on screen, and Pos keeps its old value.
            if (position < question.size()) {

                tvQuestionText.setText(question.get(position).get("Question"));
                // Integer.parseInt and Integer.valueOf throw NumberFormatException if a column is
                // missing or not a number, so rows need numeric QuestionID and QestionTypeID, plus
                // Flag and AnwerOftheQuestion for type 4.
                QuestionID = Integer.parseInt(question.get(position).get("QuestionID"));
                if (position == 0) {
                    BtnPrev.setVisibility(View.INVISIBLE);
                }

                // Only type 4 gets answer views built here; the row's Flag and AnwerOftheQuestion
                // columns go to the builder along with LanguageID.
                if (Integer.valueOf(question.get(position).get("QestionTypeID")) == 4) {
                    CustomiseView.AnswerTypeRadioButton(ChildMarriageActivity.this,
                            Integer.parseInt(question.get(position).get("Flag")), dataProvider,
                            LanguageID, LinearANS, Integer.parseInt(question.get(position).get("AnwerOftheQuestion"))
                    );
                }
                // Pos moves only after the question is drawn, so Next and Prev always step from
                // the question on screen.
                Pos = position;

            }

        } else {
            // Reached when the table is empty, or when Next is pressed before the quiz tab loaded
            // anything, since question is then still null.
            LinaerQoizblank.setVisibility(View.VISIBLE);
            LinearQuiz.setVisibility(View.GONE);
            tbl_Quiz.setVisibility(View.GONE);

        }
    }

    /**
     * Shows the quiz result in a dialog built from dialog_layout; OK resets the stored
     * right-answer count and finishes the given activity. Touching outside does not close it, but
     * the dialog stays cancelable, so the back key can still dismiss it without the reset.
     */
    public static void CustomAlertSave(final Activity activity, String msg, final Validate validate) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.dialog_layout, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogLayout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txt_alert_message = dialog.findViewById(R.id.txt_alert_message);
        txt_alert_message.setText(msg);
        Button btn_ok = dialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Validate.SaveSharepreferenceInt("NOOfRightAns", 0);
                activity.finish();
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Fetches the video or document list off the UI thread and binds it when done, behind a
     * progress dialog; which list is chosen depends on the outer Flag field alone, read when
     * doInBackground runs.
     */
    private class Getdata extends AsyncTask<Integer, Integer, Void> {
        ProgressDialog dialog = new ProgressDialog(ChildMarriageActivity.this);
        int s_flag;
        int radioflag;

        Getdata(int s_flag, int radioflag) {
            this.s_flag = s_flag;
            this.radioflag = radioflag;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable and indeterminate, so the user waits until onPostExecute dismisses
            // it.
            dialog.setMessage(getResources().getString(R.string.DataLoading));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setIndeterminate(true);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Integer... integers) {
            try {
                // Both branches send the stored username and password; documents use the argument
                // pair 6, 2 and videos 6, 4.
                if (Flag == 1) {

                    jsonArray = validate.importMasterdata(Validate.RetriveSharepreferenceString("Username"), Validate.RetriveSharepreferenceString("Password"), 6, 2);
                } else {
                    jsonArray = validate.importMasterdata(Validate.RetriveSharepreferenceString("Username"), Validate.RetriveSharepreferenceString("Password"), 6, 4);
                }
            } catch (Exception ignored) {
            }
            // Any exception from the fetch is dropped, so a failure ends here with jsonArray
            // unchanged and onPostExecute binding whatever it already held, or nothing if it is
            // still null.
            return null;
        }

        @Override
        protected void onPostExecute(Void allOrganisation) {
            try {
                // A null or empty array leaves both lists as they were; a new layout manager and
                // adapter are made on each successful load.
                if (jsonArray != null && jsonArray.length() > 0) {
                    if (Flag == 1) {
                        recyclerViewDocument.setHasFixedSize(true);
                        // use a linear layout manager
                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(ChildMarriageActivity.this);
                        recyclerViewDocument.setLayoutManager(layoutManager);
                        DocumentAdapter adapter = new DocumentAdapter(ChildMarriageActivity.this, jsonArray);
                        recyclerViewDocument.setAdapter(adapter);
                    } else {


                        recyclerView.setHasFixedSize(true);
                        // use a linear layout manager
                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(ChildMarriageActivity.this);
                        recyclerView.setLayoutManager(layoutManager);
                        VideoAdapter adapter = new VideoAdapter(ChildMarriageActivity.this, jsonArray);
                        recyclerView.setAdapter(adapter);
                    }
                }


                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (Validate.RetriveSharepreferenceInt("LanguageId") == 1) {
            validate.changeLang("en", this);
        } else {
            validate.changeLang("hi", this);
        }
        Intent intent = new Intent(ChildMarriageActivity.this, HomeDrawerActivity.class);
        finish();
        startActivity(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (Validate.RetriveSharepreferenceInt("LanguageId") == 1) {
            validate.changeLang("en", this);
        } else {
            validate.changeLang("hi", this);
        }

        updatetext();

        // The badge appears for counts above 0. A count of 0 hides it.
        if (Validate.RetriveSharepreferenceInt("Notificationcount") > 0) {
            tv_count.setVisibility(View.VISIBLE);
            tv_count.setText("" + Validate.RetriveSharepreferenceInt("Notificationcount"));
        } else {
            tv_count.setVisibility(View.GONE);
            tv_count.setText("");
        }
    }

    /**
     * Rereads the four label strings so they follow the locale set by changeLang; onCreate sets
     * three of them the same way and the title separately.
     */
    private void updatetext() {
        TvDocument.setText(getResources().getString(R.string.Document));
        TvQuiz.setText(getResources().getString(R.string.Quiz));
        TvVideo.setText(getResources().getString(R.string.video));
        Tv_topmost.setText(getResources().getString(R.string.childmarriage));
    }


}
