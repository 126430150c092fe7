/*
 * Shows one discussion topic picked on an earlier screen, then loads and lists its comments.
 * show() reads the cached "topic" JSON array, fills the header views from the entry at the stored
 * "pos" index, and records that entry's Discussion_UID. onCreate calls show() before starting
 * Getdata, so the background fetch can use that id. Getdata shows a blocking progress dialog,
 * fetches the comments into the shared jsonArray field off the main thread, then binds them to the
 * RecyclerView and the count label. onResume reapplies the saved language and refreshes the
 * notification badge.
 */
package com.zenmevia.bandhantod.views.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmevia.bandhantod.R;
import com.zenmevia.bandhantod.Utility.Validate;
import com.zenmevia.bandhantod.views.Adapter.ChuppiTodCommentAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentActivity extends Activity {

    TextView tv_writerdata,tv_name,tv_topic,tv_like,tv_comment,tvcount,tv_count,tv_date,Tv_topmost;
    RecyclerView recyclerView;
    EditText et_topic;
    Validate validate;
    Button btnsubmit;
    int flag = 0;
    /**
     * Getdata.doInBackground writes this on a worker thread, and onPostExecute reads it on the
     * main thread afterwards.
     */
    JSONArray jsonArray;
    int iDataUpload =0,Flag=0;
    /**
     * Stays at its initial value unless show() finds an entry at the stored position. Getdata
     * sends it as the discussion to fetch comments for.
     */
    String discussionid="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to come first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.commentactivity);
        validate = new Validate(this);
        tv_writerdata = findViewById(R.id.tv_writerdata);
        tv_name = findViewById(R.id.tv_name);
        tv_topic = findViewById(R.id.tv_topic);
        tvcount = findViewById(R.id.tvcount);
        tv_like = findViewById(R.id.tv_like);
        tv_comment = findViewById(R.id.tv_comment);
        tv_date = findViewById(R.id.tv_date);
        recyclerView = findViewById(R.id.recyclerView);
        et_topic = findViewById(R.id.et_topic);
        btnsubmit = findViewById(R.id.btnsubmit);
        tv_count=findViewById(R.id.tv_count);
        // Must run before Getdata starts, because the fetch reads discussionid, which show() sets.
        show();
        new Getdata(0,0).execute();
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CommentActivity.this, AddcommentActivity.class);
                startActivity(i);

            }
        });
        Tv_topmost=findViewById(R.id.Tv_topmost);
        Tv_topmost.setText(getResources().getString(R.string.aao_chuppee_toden));
        findViewById(R.id.TblBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CommentActivity.this, ChuppiTodsamajheActivity.class);
                i.putExtra("flag", 3);
                // Finishing first closes this screen, so going back from the list screen does not
                // return here.
                finish();
                startActivity(i);
            }
        });

        findViewById(R.id.Cardsos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validate.Customsosdetail(CommentActivity.this);
            }
        });
        findViewById(R.id.CardChuppi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the back button, this leaves the current screen on the back stack.
                Intent intent = new Intent(CommentActivity.this, ChuppiTodsamajheActivity.class);
                intent.putExtra("flag", 3);
                startActivity(intent);
            }
        });
        findViewById(R.id.ImgNotification).setOnClickListener(view -> {
            Intent i = new Intent(getApplicationContext(), NotificationActivity.class);
            finish();
            startActivity(i);
        });

        findViewById(R.id.Logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validate.CustomLogoutAlert(CommentActivity.this);
            }
        });

    }
    @Override
    public void onBackPressed() {
        // The default back action finishes this activity. The list screen is then started
        // explicitly with flag 3.
        super.onBackPressed();
        Intent i = new Intent(this, ChuppiTodsamajheActivity.class);
        i.putExtra("flag", 3);
        finish();
        startActivity(i);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A stored LanguageId of 1 selects English. Any other value, including an unset one,
        // selects Hindi.
        if (Validate.RetriveSharepreferenceInt("LanguageId") == 1) {
            validate.changeLang("en", this);
        } else {
            validate.changeLang("hi", this);
        }

        // Re-reads the title string after the locale change, so the heading matches the newly
        // applied language.
        updatetext();

        int value = Validate.RetriveSharepreferenceInt("Notificationcount");
        // The badge appears for counts of 1 or more. A count of 0 hides it and clears its text.
        if (value > 0) {
            tv_count.setVisibility(View.VISIBLE);
            tv_count.setText(""+Validate.RetriveSharepreferenceInt("Notificationcount"));
        } else {
            tv_count.setVisibility(View.GONE);
            tv_count.setText("");
        }

    }

    private void updatetext() {
       Tv_topmost.setText(getResources().getString(R.string.aao_chuppee_toden));
    }

    /**
     * The loop only matches when the stored pos lies between 0 and length-1. For example, pos 2
     * with five entries stops at i = 2 and fills the views from entry 2. A negative or too-large
     * pos leaves the views and discussionid untouched. Malformed JSON throws, the catch swallows
     * it, and the views keep their layout defaults.
     */
    protected void show() {
        try {
            JSONArray jsonArray = new JSONArray(validate.LoadJsonArray("topic"));
            for (int i = 0; i < jsonArray.length(); i++) {
                if (Validate.RetriveSharepreferenceInt("pos") == i) {
                    JSONObject jsonObject = jsonArray.getJSONObject(Validate.RetriveSharepreferenceInt("pos"));
                    tv_name.setText(Validate.returnStringValue(jsonObject.optString("Name")));
                    tv_topic.setText(Validate.returnStringValue(jsonObject.optString("Category")));
                    tv_writerdata.setText(Validate.returnStringValue(jsonObject.optString("Topic")));
                    tv_like.setText(Validate.returnStringValue(jsonObject.optString("NoOfLikes")));
                    tv_comment.setText(Validate.returnStringValue(jsonObject.optString("NoOfComments")));
                    tv_date.setText(Validate.returnStringValue(jsonObject.optString("CreatedOn")));
                    discussionid = Validate.returnStringValue(jsonObject.optString("Discussion_UID"));
                    // Stops after the single matching entry. Without it, the loop would keep
                    // scanning to the end of the array.
                    return;
                }
            }
        } catch (Exception e) {
        }
    }


    private class Getdata extends AsyncTask<Integer, Integer, Void> {
        /**
         * Created when the task object is built, so it is tied to this activity's window.
         */
        ProgressDialog dialog = new ProgressDialog(CommentActivity.this);
        int s_flag, radioflag;



        Getdata(int s_Flag, int radioFlag) {
            s_flag = s_Flag;
            radioflag = radioFlag;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage(getResources().getString(R.string.DataLoading));
            // These settings stop the user from dismissing the dialog before the fetch finishes.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setIndeterminate(true);
            dialog.show();
        }


        @Override
        protected Void doInBackground(Integer... integers) {

            try {
                // Uses the username saved in preferences. If the call throws, jsonArray keeps its
                // earlier value, which is null on the first run.
                jsonArray = validate.imporCommentList(Validate.RetriveSharepreferenceString("Username"), discussionid);
            } catch (Exception ignored) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // A null or empty result leaves the list and the count label unchanged. The dialog
                // below is still dismissed in that case.
                if (jsonArray !=null && jsonArray.length()>0)
                {
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setLayoutManager(new LinearLayoutManager(CommentActivity.this));
                    ChuppiTodCommentAdapter commentAdapter = new ChuppiTodCommentAdapter(CommentActivity.this, jsonArray);
                    recyclerView.setAdapter(commentAdapter);
                    if (jsonArray.length()!=0)
                    {
                        // The label is the count followed by a localized suffix. For example, four
                        // comments give "4 " plus the viewcomment string.
                        tvcount.setText(jsonArray.length()+" "+getString(R.string.viewcomment));

                    }
                }

                dialog.dismiss();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
