/*
 * Shows a PDF whose address comes from the "Url" extra. The address is URL-encoded and loaded into
 * Google Docs' embedded viewer inside a WebView with JavaScript enabled. Back finishes the screen,
 * and onResume reapplies the stored language.
 */
package com.zenmevia.bandhantod.views.Activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zenmevia.bandhantod.R;
import com.zenmevia.bandhantod.Utility.Validate;

public class PDFView extends Activity {
	Validate validate;
	WebView webView;
	String Url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	  
		setContentView(R.layout.pdfview);
		validate=new Validate(this);
		webView=(WebView)findViewById(R.id.webView);

		findViewById(R.id.TblBack).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		Bundle bundle = getIntent().getExtras();
		// Without extras, Url stays null.
		if (bundle != null) {
			Url = bundle.getString("Url");
		}

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setBackgroundColor(getResources().getColor(R.color.appBlue));
		String googleDocs = "http://docs.google.com/gview?embedded=true&url=";
		// Uri.encode escapes the PDF address so its own "?" and "&" do not split the viewer's
		// query string.
		String pdfUrl = googleDocs + Uri.encode(Url);
		webView.loadUrl(pdfUrl);
	
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// A stored value of 1 selects English; any other value selects Hindi.
		if(Validate.RetriveSharepreferenceInt("LanguageId")==1){
			validate.changeLang("en",this);
		}
		else{
			validate.changeLang("hi",this);
		}
	}
}
