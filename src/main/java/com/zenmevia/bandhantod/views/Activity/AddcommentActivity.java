/*
 * Reads the chosen discussion from the JSON array stored under "topic", at the index stored under
 * "pos", and shows its topic. The submit button sends the trimmed comment, that discussion's id
 * and the stored "Username" as Mobile to the SOAP method GetStartComment. Senddata writes the
 * answer's ReturnValue into iDataUpload, and onPostExecute reads it to choose between reopening
 * the comments and a failure toast.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmevia.bandhantod.R;
import com.zenmevia.bandhantod.Utility.UploadAndDownload;
import com.zenmevia.bandhantod.Utility.Validate;
import com.zenmevia.bandhantod.Utility.WebServiceURL;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * Adds a comment to the discussion CommentActivity shows (the stored "topic" list at "pos"), through
 * StartComment, then shows CommentActivity again with the comments reloaded.
 */
public class AddcommentActivity extends Activity {
    Validate validate;
    EditText et_comment;
    TextView tv_topic, Tv_topmost;
    /**
     * Stays "" when the stored list or index cannot be read; a comment is then sent with an empty
     * Discussion_UID.
     */
    String discussionid = "";
    /**
     * Set by the background task and read in onPostExecute. It stays 0 on any network or parse
     * failure, which shows the failure toast.
     */
    int iDataUpload = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.addcomment);
        validate = new Validate(this);
        et_comment = findViewById(R.id.et_comment);
        tv_topic = findViewById(R.id.tv_topic);
        Tv_topmost = findViewById(R.id.Tv_topmost);
        try {
            // If "topic" is not a valid array, or "pos" is past its end, the exception is caught
            // and the topic label stays blank.
            JSONObject discussion = new JSONArray(validate.LoadJsonArray("topic")).getJSONObject(Validate.RetriveSharepreferenceInt("pos"));
            discussionid = Validate.returnStringValue(discussion.optString("Discussion_UID"));
            tv_topic.setText(Validate.returnStringValue(discussion.optString("Topic")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById(R.id.TblBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btnsubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty comment only raises an alert on the field; nothing is sent.
                if (!Validate.hasText(et_comment)) {
                    Validate.CustomAlertEdit(AddcommentActivity.this, et_comment, getString(R.string.write_here) + " " + getString(R.string.ismandatory));
                } else {
                    new Senddata(et_comment.getText().toString().trim()).execute();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // LanguageId 1 selects English and any other stored value selects Hindi. The title is set
        // after the locale change so it appears in the current language.
        if (Validate.RetriveSharepreferenceInt("LanguageId") == 1) {
            validate.changeLang("en", this);
        } else {
            validate.changeLang("hi", this);
        }
        Tv_topmost.setText(R.string.add_comment);
    }

    /** Sends the comment off the UI thread; ReturnValue 1 of the answer's Table is success. */
    private class Senddata extends AsyncTask<Integer, Integer, Void> {
        /**
         * One dialog per task, and it cannot be cancelled, so the screen stays blocked until the
         * answer is handled.
         */
        ProgressDialog dialog = new ProgressDialog(AddcommentActivity.this);
        String post;

        Senddata(String post) {
            this.post = post;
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
        protected Void doInBackground(Integer... integers) {
            try {
                SoapObject request = new SoapObject(WebServiceURL.NAMESPACE, WebServiceURL.GetStartComment);
                request.addProperty("Discussion_UID", discussionid);
                request.addProperty("Mobile", Validate.RetriveSharepreferenceString("Username"));
                request.addProperty("Post", post);
                String response = UploadAndDownload.uploaddata(request, WebServiceURL.NAMESPACE + WebServiceURL.GetStartComment);
                // Expects an answer like {"Table":[{"ReturnValue":"1"}]}; only the first row is
                // read, and an empty Table throws into the catch, leaving iDataUpload at 0.
                JSONObject table = new JSONObject(response).getJSONArray("Table").getJSONObject(0);
                iDataUpload = Validate.returnIntegerValue(table.optString("ReturnValue"));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            dialog.dismiss();
            if (iDataUpload == 1) {
                Toast.makeText(AddcommentActivity.this, R.string.successfullyuploaded, Toast.LENGTH_LONG).show();
                // CLEAR_TOP recreates the CommentActivity below, so it loads the comments again.
                Intent intent = new Intent(AddcommentActivity.this, CommentActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                finish();
                startActivity(intent);
            } else {
                // On failure the screen stays open with the typed comment, so the user can submit
                // again.
                Toast.makeText(AddcommentActivity.this, R.string.notuploaded, Toast.LENGTH_LONG).show();
            }
        }
    }
}
