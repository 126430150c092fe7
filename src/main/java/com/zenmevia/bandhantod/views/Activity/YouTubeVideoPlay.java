/*
 * Loads the embed page for the given id with autoplay=1. JavaScript is enabled and media may play
 * without a tap, so the player starts on its own. The WebView is paused and resumed together with
 * the activity, so playback halts while the screen is hidden.
 */
package com.zenmevia.bandhantod.views.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zenmevia.bandhantod.R;
import com.zenmevia.bandhantod.Utility.Validate;

/**
 * Plays the video whose id comes in the extra "YoutubeID", in a WebView showing its embed page.
 */
public class YouTubeVideoPlay extends Activity {
    Validate validate;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtubevideoplay);
        validate = new Validate(this);
        webView = (WebView) findViewById(R.id.webView);
        findViewById(R.id.TblBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String youtubeId = getIntent().getStringExtra("YoutubeID");
        WebSettings webSettings = webView.getSettings();
        // The embed player needs JavaScript, and lifting the user-gesture requirement lets
        // autoplay=1 start the video without a tap.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webView.loadUrl("https://www.youtube.com/embed/" + Validate.returnStringValue(youtubeId) + "?autoplay=1");
    }

    @Override
    protected void onPause() {
        // Pausing the WebView before super stops playback and its scripts while the activity is in
        // the background.
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        if (Validate.RetriveSharepreferenceInt("LanguageId") == 1) {
            validate.changeLang("en", this);
        } else {
            validate.changeLang("hi", this);
        }
    }
}
