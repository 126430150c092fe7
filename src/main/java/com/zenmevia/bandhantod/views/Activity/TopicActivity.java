/*
 * Fills the category spinner from the local MstCategory table, with the prompt at position 0. It
 * then checks that a category is chosen and a topic is written. Senddata posts a new
 * Discussion_UID from Validate.random(), the stored username as Mobile, the category id, the topic
 * and the stored LanguageId to the SOAP method GetStartDiscussion. The answer's ReturnValue goes
 * into iDataUpload, and onPostExecute uses it to choose between reopening the discussion list and
 * a failure toast.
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmevia.bandhantod.R;
import com.zenmevia.bandhantod.Utility.UploadAndDownload;
import com.zenmevia.bandhantod.Utility.Validate;
import com.zenmevia.bandhantod.Utility.WebServiceURL;

import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * Starts a discussion: a category from MstCategory and the topic's text are sent to StartDiscussion,
 * then the discussion list opens again (ChuppiTodsamajheActivity with flag 3).
 */
public class TopicActivity extends Activity {
    Validate validate;
    Spinner SpinCategory;
    EditText et_topic;
    Button btnsubmit;
    TextView Tv_topmost;
    /**
     * The same query fills the spinner and lets returnID map the selected position back to a
     * CategoryID. Both uses must see the same rows in the same order, or positions point at the
     * wrong category.
     */
    String sqlcategory = "Select * from MstCategory order by CategoryID";
    /**
     * Stays 0 unless a ReturnValue is parsed, so any failure shows the failure toast.
     */
    int iDataUpload = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.topic);
        validate = new Validate(this);
        SpinCategory = findViewById(R.id.SpinCategory);
        et_topic = findViewById(R.id.et_topic);
        btnsubmit = findViewById(R.id.btnsubmit);
        Tv_topmost = findViewById(R.id.Tv_topmost);
        Validate.fillspinner(this, SpinCategory, sqlcategory, "Category", getString(R.string.select_category));
        findViewById(R.id.TblBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the prompt item. The category is checked before the topic, so at
                // most one alert appears.
                if (SpinCategory.getSelectedItemPosition() == 0) {
                    Validate.CustomAlertSpinner(TopicActivity.this, SpinCategory, getString(R.string.select_category) + " " + getString(R.string.ismandatory));
                } else if (!Validate.hasText(et_topic)) {
                    Validate.CustomAlertEdit(TopicActivity.this, et_topic, getString(R.string.write_here) + " " + getString(R.string.ismandatory));
                } else {
                    // The category id is resolved on the UI thread from the selected position
                    // before the task starts; the task carries the id and the trimmed topic.
                    new Senddata(Validate.returnID(TopicActivity.this, SpinCategory, sqlcategory, "CategoryID"),
                            et_topic.getText().toString().trim()).execute();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Validate.RetriveSharepreferenceInt("LanguageId") == 1) {
            validate.changeLang("en", this);
        } else {
            validate.changeLang("hi", this);
        }
        Tv_topmost.setText(R.string.start_discussion);
    }

    /** Sends the new discussion off the UI thread; ReturnValue 1 of the answer's Table is success. */
    private class Senddata extends AsyncTask<Integer, Integer, Void> {
        ProgressDialog dialog = new ProgressDialog(TopicActivity.this);
        int categoryId;
        String topic;

        Senddata(int categoryId, String topic) {
            this.categoryId = categoryId;
            this.topic = topic;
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
                SoapObject request = new SoapObject(WebServiceURL.NAMESPACE, WebServiceURL.GetStartDiscussion);
                // Each send generates a new discussion id on the device.
                request.addProperty("Discussion_UID", Validate.random());
                request.addProperty("Mobile", Validate.RetriveSharepreferenceString("Username"));
                request.addProperty("CategoryID", categoryId);
                request.addProperty("Topic", topic);
                // The stored LanguageId is sent along with the new discussion.
                request.addProperty("LanguageId", Validate.RetriveSharepreferenceInt("LanguageId"));
                String response = UploadAndDownload.uploaddata(request, WebServiceURL.NAMESPACE + WebServiceURL.GetStartDiscussion);
                // Only the first row of the answer's Table is read; a missing Table or empty row
                // list throws into the catch.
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
                Toast.makeText(TopicActivity.this, R.string.successfullyuploaded, Toast.LENGTH_LONG).show();
                Intent intent = new Intent(TopicActivity.this, ChuppiTodsamajheActivity.class);
                intent.putExtra("flag", 3);
                // With the default launch mode, CLEAR_TOP removes the screens above an existing
                // ChuppiTodsamajheActivity and creates it again with flag 3, so the list loads
                // again with the new topic.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                finish();
                startActivity(intent);
            } else {
                // On failure the screen stays open with its input, so the user can submit again.
                Toast.makeText(TopicActivity.this, R.string.notuploaded, Toast.LENGTH_LONG).show();
            }
        }
    }
}
