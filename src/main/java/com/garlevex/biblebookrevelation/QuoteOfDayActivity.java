/*
 * Startup screen for the verse of the day. When the show_quote_of_day_screen resource equals
 * "true" (ignoring case), it shows either the verse saved in "MyPrefsFile" or a random one loaded
 * off the UI thread, and its Next button opens MigrateKingJamesBible and closes this screen.
 * Otherwise it goes straight to HomeActivity.
 */
package com.garlevex.biblebookrevelation;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.garlevex.service.Quote;
import com.garlevex.service.ServiceHelper;
import com.garlevex.util.Utils;

import io.fabric.sdk.android.Fabric;

public class QuoteOfDayActivity extends BaseActivity{
	public static final String PREFS_NAME = "MyPrefsFile";
	private TextView txtQuote, txtAuthor;
	private Button btnNext;
	private ProgressDialog pd;
	SharedPreferences settings;
	int totalRecords = 0;
	/**
	 * -1 means no verse of the day has been saved; QuoteDetailsActivity stores 1 here along with
	 * the verse.
	 */
	int automatic = -1;
    
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Fabric.with(this, new Crashlytics());
		Utils.facebookAnalyticsTracking(getApplicationContext(), R.string.facebook_quote_of_day);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.quote_of_day);
		
		settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		if(getString(R.string.show_quote_of_day_screen).equalsIgnoreCase("true"))
		{
		
			txtQuote = (TextView) findViewById(R.id.txtQuoteofday);
			txtAuthor = (TextView) findViewById(R.id.txtQuoteofdayAuthor);
			btnNext = (Button) findViewById(R.id.btnNext);
			// Created and hidden at once so LoadAsync can reuse the same dialog with its own
			// message.
			pd = ProgressDialog.show(this, "", "Please wait...", true, true, null);
			pd.dismiss();
			
			btnNext.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				
				Intent quoteRead = new Intent(QuoteOfDayActivity.this, MigrateKingJamesBible.class);
				startActivity(quoteRead);
				finish();
				}
			});
			
			// Called only for its effect; the returned instance is discarded.
			ServiceHelper.Instance();
			LoadQuoteOfTheDay();
		}else{
			startActivity(new Intent(QuoteOfDayActivity.this, HomeActivity.class));
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void LoadQuoteOfTheDay() {
		String lastQuote = settings.getString("quoteofday", "");
		String lastAuthor = settings.getString("quoteofday_author", "");
		automatic = settings.getInt("auto", -1);
		// Any "auto" value of 0 or more shows the saved text, even if it is empty; only the -1
		// default triggers a load.
		if (automatic>=0) {
			txtQuote.setText(lastQuote);
			txtAuthor.setText(lastAuthor);
		} else
			new LoadAsync().execute();
	}
	
	
	class LoadAsync extends AsyncTask<Void, Void, Quote>{
		
		@Override
		protected void onPreExecute() {
			pd.setMessage("Loading Verse of The Day.");
			pd.show();
			super.onPreExecute();
		}
		
		@Override
		protected Quote doInBackground(Void... params) {
			Quote quote = null;
			try{
				// Failures are logged and give null, which leaves the text views as the layout
				// defines them.
				quote = ServiceHelper.Instance().getRandon();
			}catch(Exception e){
				com.garlevex.common.Utils.LogException(e);
			}
			return quote;
		}
		
		@Override
		protected void onPostExecute(Quote quote) {
			if(quote != null){
				txtQuote.setText(quote.getQuote());
				txtAuthor.setText(quote.getAuthor());
			}
			if (pd != null) {
				pd.dismiss();
			}
			super.onPostExecute(quote);
		}
		
	}

}
