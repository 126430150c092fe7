/*
 * The first tab lists the learn videos, which Getdata fetches through Validate.importMasterdata
 * with the stored username and password. The second tab collects a name, a short and a long
 * description, and a video picked through the system chooser. onActivityResult copies the picked
 * video into the app cache and keeps that path in filePath. The upload button needs all three
 * fields and that path before it starts UploadActivity with them as extras and closes this screen.
 * Back, by either route, leads to HomeDrawerActivity.
 */
package com.zenmevia.bandhantod.views.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmevia.bandhantod.R;
import com.zenmevia.bandhantod.Utility.UploadActivity;
import com.zenmevia.bandhantod.Utility.Validate;
import com.zenmevia.bandhantod.views.Adapter.LearnVideoAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONArray;

/**
 * Learn section with two tabs, as Validate.buttoupdatelearn colours them: 1 lists the learn videos
 * (category 5), 2 picks a video and its name and descriptions and hands them to UploadActivity.
 */
public class LearnActivity extends AppCompatActivity {
    /**
     * Request code that onActivityResult matches to recognise the video pick.
     */
    private static final int PICK_VIDEO = 1;
    Validate validate;
    LinearLayout LiVideo, LiUpload;
    ImageView ImgVideo, ImgUpload;
    TextView TvVideo, TvUpload, Tv_topmost, txtVideo;
    RecyclerView recyclerView;
    ScrollView ScrollUpload;
    EditText et_name, et_shortdesc, et_longdesc;
    /**
     * Written by Getdata on the background thread and read in its onPostExecute; each load
     * replaces it.
     */
    JSONArray jsonArray;
    /** The picked video, copied into the cache; UploadActivity deletes it once uploaded. */
    String filePath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.learn);
        validate = new Validate(this);
        LiVideo = findViewById(R.id.LiVideo);
        LiUpload = findViewById(R.id.LiUpload);
        ImgVideo = findViewById(R.id.ImgVideo);
        ImgUpload = findViewById(R.id.ImgUpload);
        TvVideo = findViewById(R.id.TvVideo);
        TvUpload = findViewById(R.id.TvUpload);
        Tv_topmost = findViewById(R.id.Tv_topmost);
        txtVideo = findViewById(R.id.txtVideo);
        recyclerView = findViewById(R.id.recyclerView);
        ScrollUpload = findViewById(R.id.ScrollUpload);
        et_name = findViewById(R.id.et_name);
        et_shortdesc = findViewById(R.id.et_shortdesc);
        et_longdesc = findViewById(R.id.et_longdesc);

        // The screen opens on tab 1 and starts loading the list at once.
        Validate.buttoupdatelearn(ImgVideo, ImgUpload, TvVideo, TvUpload, LiVideo, LiUpload, 1);
        new Getdata().execute();

        findViewById(R.id.TblBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        LiVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Validate.buttoupdatelearn(ImgVideo, ImgUpload, TvVideo, TvUpload, LiVideo, LiUpload, 1);
                recyclerView.setVisibility(View.VISIBLE);
                ScrollUpload.setVisibility(View.GONE);
                // Each return to the videos tab fetches the list again from the service.
                new Getdata().execute();
            }
        });
        LiUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Validate.buttoupdatelearn(ImgVideo, ImgUpload, TvVideo, TvUpload, LiVideo, LiUpload, 2);
                recyclerView.setVisibility(View.GONE);
                ScrollUpload.setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.btnChoose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // Restricts the chooser to video content; the choice returns to onActivityResult
                // under PICK_VIDEO.
                intent.setType("video/*");
                startActivityForResult(Intent.createChooser(intent, getString(R.string.choose_video)), PICK_VIDEO);
            }
        });
        findViewById(R.id.btnUpload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in this order and checking stops at the first empty one, so
                // only one alert shows, labelled with that field's hint. For example, with the
                // name filled and the short description empty, the alert points at et_shortdesc.
                EditText[] fields = {et_name, et_shortdesc, et_longdesc};
                for (EditText field : fields) {
                    if (!Validate.hasText(field)) {
                        Validate.CustomAlertEdit(LearnActivity.this, field, field.getHint() + " " + getString(R.string.ismandatory));
                        return;
                    }
                }
                // filePath is set only after a pick has been copied completely.
                if (filePath == null) {
                    Validate.CustomAlertText(LearnActivity.this, txtVideo, getString(R.string.choose_video) + " " + getString(R.string.ismandatory));
                    return;
                }
                Intent intent = new Intent(LearnActivity.this, UploadActivity.class);
                intent.putExtra("filePath", filePath);
                intent.putExtra("name", et_name.getText().toString().trim());
                intent.putExtra("shortdesc", et_shortdesc.getText().toString().trim());
                intent.putExtra("longdesc", et_longdesc.getText().toString().trim());
                // Closing this screen before opening UploadActivity means Back from there does not
                // return to this form.
                finish();
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result leaves any earlier filePath unchanged.
        if (requestCode == PICK_VIDEO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            // A timestamped name gives each pick its own cache file.
            File file = new File(getCacheDir(), "upload_" + System.currentTimeMillis());
            // The chooser returns a content URI, not a file, so its bytes are copied 8 KB at a
            // time to give UploadActivity a plain path. try-with-resources closes both streams
            // even when the copy fails.
            try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
                // Assigned only after the whole copy succeeds; on an exception filePath keeps its
                // earlier value and the label is not updated.
                filePath = file.getPath();
                // Shows the URI's last path segment as the chosen video's label.
                txtVideo.setText(uri.getLastPathSegment());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, and then the home screen is started. TblBack calls this
        // same method, so both ways back lead home.
        super.onBackPressed();
        Intent intent = new Intent(LearnActivity.this, HomeDrawerActivity.class);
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
        // Labels are set again after the locale change so they follow the stored language.
        Tv_topmost.setText(R.string.learn);
        TvVideo.setText(R.string.video);
        TvUpload.setText(R.string.upload);
    }

    /** Fetches the learn videos (category 5, type 4) and binds them to the list. */
    private class Getdata extends AsyncTask<Integer, Integer, Void> {
        ProgressDialog dialog = new ProgressDialog(LearnActivity.this);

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
        protected Void doInBackground(Integer... integers) {
            // Runs on the background thread; the result replaces jsonArray, whether it is null or
            // a list.
            jsonArray = validate.importMasterdata(Validate.RetriveSharepreferenceString("Username"), Validate.RetriveSharepreferenceString("Password"), 5, 4);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // On a null or empty result the list keeps any adapter it already had; the dialog is
            // dismissed in both cases.
            if (jsonArray != null && jsonArray.length() > 0) {
                // Each successful load installs a new layout manager and a new adapter over the
                // fresh array.
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(LearnActivity.this));
                recyclerView.setAdapter(new LearnVideoAdapter(LearnActivity.this, jsonArray));
            }
            dialog.dismiss();
        }
    }
}
