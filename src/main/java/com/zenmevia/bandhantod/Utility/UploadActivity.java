/*
 * Shows a preview of a chosen video and uploads it to the SOAP service in two steps. PutFiles
 * receives the whole file as Base64, and then SaveVideos records its name and descriptions. The
 * launching intent supplies filePath, name, shortdesc and longdesc. UploadFileToServer runs both
 * calls off the main thread behind a spinner that cannot be dismissed, turns the outcome into a
 * message string and shows it in an alert. The back button and the TblBack view both reapply the
 * language saved in the "LanguageId" preference and return to LearnActivity.
 */
package com.zenmevia.bandhantod.Utility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.zenmevia.bandhantod.R;
import com.zenmevia.bandhantod.views.Activity.LearnActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

@SuppressLint("SdCardPath")
public class UploadActivity extends Activity {
    private static final String TAG = UploadActivity.class.getSimpleName();
    private VideoView vidPreview;
    private Button btnUpload;
    /**
     * Stays null when the intent has no "filePath" extra; both previewMedia and uploadFile read
     * it.
     */
    private String filePath = null;
    private TextView txtPercentage;
    private String name = "";
    private String longdesc = "";
    private String shortdesc = "";
    long totalSize = 0;
    Validate validate;
    TextView Tv_topmost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);

        txtPercentage = (TextView) findViewById(R.id.txtPercentage);
        btnUpload = (Button) findViewById(R.id.btnUpload);
        Tv_topmost = (TextView) findViewById(R.id.Tv_topmost);
        validate = new Validate(UploadActivity.this);
        Tv_topmost.setText(getResources().getString(R.string.learn));
        vidPreview = (VideoView) findViewById(R.id.videoPreview);
        findViewById(R.id.TblBack).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A LanguageId of 1 selects English and any other value selects Hindi, before
                // going back to LearnActivity.
                if (Validate.RetriveSharepreferenceInt("LanguageId") == 1) {
                    validate.changeLang("en", UploadActivity.this);
                } else {
                    validate.changeLang("hi", UploadActivity.this);
                }
                Intent i=new Intent(UploadActivity.this,LearnActivity.class);
                // This screen is closed and a new LearnActivity is started, instead of returning
                // to an earlier one.
                finish();
                startActivity(i);

            }
        });
        // Receiving the data from previous activity
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // video path passed by the previous activity
            filePath = extras.getString("filePath");
            name = extras.getString("name");
            shortdesc = extras.getString("shortdesc");
            longdesc = extras.getString("longdesc");

        }

        if (filePath != null) {
            // Displaying the video on the screen
            previewMedia();
        } else {

            Toast.makeText(getApplicationContext(),
                    "Sorry, file path is missing!", Toast.LENGTH_LONG).show();
        }

        btnUpload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // uploading the file to server
                if (vidPreview.isPlaying()) {
                    vidPreview.stopPlayback();

                }

                // A new task is created on every click because an AsyncTask instance can be
                // executed only once.
                new UploadFileToServer().execute();

            }
        });

    }

    /**
     * Displaying the selected video on the screen
     */
    private void previewMedia() {
        vidPreview.setVisibility(View.VISIBLE);
        vidPreview.setVideoPath(filePath);
        // start playing
        vidPreview.start();
    }


    @Override
    public void onBackPressed() {

         // The default back action finishes the activity; the language is then reapplied and
         // LearnActivity is started.
         super.onBackPressed();
        if (Validate.RetriveSharepreferenceInt("LanguageId") == 1) {
            validate.changeLang("en", UploadActivity.this);
        } else {
            validate.changeLang("hi", UploadActivity.this);
        }
        Intent i=new Intent(UploadActivity.this,LearnActivity.class);
        finish();
        startActivity(i);



    }

    /**
     * Uploading the file to server
     */
    private class UploadFileToServer
            extends
            AsyncTask<Void, Integer, String> {
        /**
         * The dialog is built when the task is constructed, which happens on the UI thread inside
         * the click handler.
         */
        ProgressDialog dialog = new ProgressDialog(UploadActivity.this);

        @Override
        protected void onPreExecute() {
            dialog.setTitle(UploadActivity.this.getString(R.string.app_name));
            dialog.setMessage(UploadActivity.this.getString(R.string.VideoUploading));
            // The dialog cannot be cancelled or touched away, so it stays up until uploadFile
            // dismisses it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setIndeterminate(true);
            dialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected String doInBackground(Void... params) {
            // This runs on a worker thread, and its string is passed to onPostExecute on the UI
            // thread.
            return uploadFile();
        }

        @SuppressWarnings("deprecation")
        private String uploadFile() {
            final String SOAP_ACTION = WebServiceURL.NAMESPACE + WebServiceURL.PutFiles;
            final String METHOD_NAME = WebServiceURL.PutFiles;
            final String NAMESPACE = WebServiceURL.NAMESPACE;
            final String URL = WebServiceURL.URL;
            String responseString = null;
            File sourceFile = new File(filePath);
            String data = "";
            try {
                // The whole file is read into memory and Base64 grows it by about a third, so a 30
                // MB video becomes a string of roughly 40 MB; DEFAULT also inserts line breaks.
                data = Base64.encodeToString(convert(filePath), Base64.DEFAULT);
            } catch (Exception e) {
                dialog.dismiss();
                // If the file cannot be read, the "not uploaded" message is returned without any
                // network call.
                return getString(R.string.VideonotUploaded);
            }

            try {

                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                request.addProperty("filebytes", data);
                request.addProperty("UserId", validate.RetriveSharepreferenceString("UserId"));
                request.addProperty("fileName", name);
                // The same category value 5 is sent again in uploadvideodata.
                request.addProperty("CategoryID", 5);
                request.addProperty("shortdesc", shortdesc);
                request.addProperty("longdesc", longdesc);


                final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER12);
                envelope.dotNet = true;

                envelope.setOutputSoapObject(request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,360 * 1000);
                androidHttpTransport.call(SOAP_ACTION, envelope);
                SoapPrimitive respString = (SoapPrimitive) envelope.getResponse();
                String response = respString.toString();

                Log.i("Response", "Result Celsius: " + respString);

                try {

                    // The file at filePath is deleted as soon as PutFiles replies, whatever the
                    // reply was, so a later attempt from this screen cannot read it again.
                    deleteTempFile(sourceFile);

                    // Any reply containing "OK" moves on to SaveVideos: a result of 1 means
                    // uploaded, 2 means the video already exists, and anything else, including the
                    // 0 returned on failure, means not uploaded.
                    if (respString.toString().contains("OK")) {
                        int insert_id = uploadvideodata();
                        if (insert_id == 1) {
                            responseString = getString(R.string.VideouploadedSuccessfully);
                        } else if (insert_id == 2) {
                            responseString = getString(R.string.videoalreadyexits);
                        } else {
                            responseString = getString(R.string.VideonotUploaded);
                        }
                    } else {
                        responseString = getString(R.string.VideonotUploaded);
                    }

                } catch (Exception ex) {
                    // On this path responseString stays null, so onPostExecute receives null.
                    System.out.println(ex);
                    dialog.dismiss();
                }
            } catch (Exception ex) {
                System.out.println(ex);
                responseString = getString(R.string.VideonotUploaded);
                dialog.dismiss();
            }
            // Every path that reaches the end dismisses the dialog before returning.
            dialog.dismiss();
            return responseString;

        }

        @Override
        protected void onPostExecute(String result) {
            Log.e(TAG, "Response from server: " + result);

            // showing the server response in an alert dialog
            Validate.CustomAlertSave(UploadActivity.this, result);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The saved language is reapplied each time the activity returns to the foreground.
        if (Validate.RetriveSharepreferenceInt("LanguageId") == 1) {
            validate.changeLang("en", UploadActivity.this);
        } else {
            validate.changeLang("hi", UploadActivity.this);
        }
    }
    /**
     * Sends the video's metadata to SaveVideos and reads RetValue from the first row of the
     * "Table" array in the JSON reply. It returns 0 if the call or the parsing fails. Unlike
     * NotificationService, the keys are matched exactly as sent, with no change of case. It is
     * called from uploadFile, so it runs on the worker thread.
     */
    private int uploadvideodata() {
        int insert_id = 0;

        final String SOAP_ACTION = WebServiceURL.NAMESPACE + WebServiceURL.SaveVideos;
        final String METHOD_NAME = WebServiceURL.SaveVideos;
        final String NAMESPACE = WebServiceURL.NAMESPACE;
        final String URL = WebServiceURL.URL;

        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);

        try {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

            request.addProperty("UserId", Validate.RetriveSharepreferenceString("UserId"));
            request.addProperty("fileName", name);
            request.addProperty("CategoryID", 5);
            request.addProperty("shortdesc", shortdesc);
            request.addProperty("longdesc", longdesc);

            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, 360 * 1000);

            androidHttpTransport.call(SOAP_ACTION, envelope);
            final SoapPrimitive respString = (SoapPrimitive) envelope.getResponse();
            String response = respString.toString();

            Log.i("Response", "Result Celsius: " + respString);

            try {
                JSONObject root = new JSONObject(response);// Root JSON Object
                root = root.getJSONArray("Table").getJSONObject(0);
                insert_id = Validate.returnIntegerValue(root.optString("RetValue"));

            } catch (Exception ex) {
                System.out.println(ex);
            }
        } catch (Exception ex) {
            System.out.println(ex);
        }
        return insert_id;
    }
    private void deleteTempFile(File file) {
        // A null or missing file is skipped; the result of delete is not checked.
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * Copies the file into a byte array in 1024-byte chunks. Each write uses len because the last
     * read may return fewer bytes, and read returns -1 at end of file. An IOException from opening
     * or reading goes to the caller, which uploadFile catches.
     */
    public byte[] convert(String fileName) throws IOException {
        FileInputStream inputStream = new FileInputStream(fileName);
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        inputStream.close();
        return byteBuffer.toByteArray();


    }
}
