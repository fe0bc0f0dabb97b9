/*
 * Decides at launch whether to show a promotional popup before the quote-of-the-day screen, and
 * records the user's answer in the integer preference entry_alert. The popup is kept only when the
 * show_popup string resource is "true" and entry_alert is 1, which is its default on first launch.
 * Close keeps the value at 1 so the popup returns next time. Download stores 0 and opens a store
 * listing, and Never stores 2. Every path then starts QuoteOfDayActivity and finishes this
 * activity.
 */
package com.garlevex.biblebookrevelation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.garlevex.util.Utils;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Shows a popup before opening the quote of the day screen
 */
public class PopupActivity extends BaseActivity
{
	private WebView txtHeading1;
	private Button btnClose,btnDownload;
	private TextView txtNever;
	private SharedPreferences.Editor editor;
	private static final int BUTTON_POSITIVE = 0;
	private static final int BUTTON_NEUTRAL = 1;
	private static final int BUTTON_NEGATIVE = 2;

	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Fabric.with(this, new Crashlytics());
		Utils.facebookAnalyticsTracking(getApplicationContext(),R.string.facebook_popup_screen);

		// Window features must be requested before setContentView, so the no-title and fullscreen
		// settings come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.popup);
		// settings comes from BaseActivity, and each button handler commits through this one
		// editor.
		editor = settings.edit();

		if(getString(R.string.show_popup).equalsIgnoreCase("true"))
		{
			if(settings.getInt("entry_alert", 1) != 1)
			{
				startActivity(new Intent(PopupActivity.this, QuoteOfDayActivity.class));
				finish();
			}
			txtHeading1=(WebView)findViewById(R.id.txtHeading1);
			btnClose=(Button)findViewById(R.id.btnClose);
			btnDownload=(Button) findViewById(R.id.btnDownload);
			txtNever=(TextView)findViewById(R.id.txtNever);

			SpannableString content = new SpannableString("Never - Don't show me this again");
			// The span runs from character 0 to 32, the full length of the 32-character message,
			// so the whole text is underlined.
			content.setSpan(new UnderlineSpan(), 0, 32, 0);
			txtNever.setText(content);


			txtHeading1.loadUrl("file:///android_asset/popuptext.html");
			// A transparent background lets the layout behind the WebView show through.
			txtHeading1.setBackgroundColor(Color.TRANSPARENT);

			btnClose.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					editor.putInt("entry_alert", 1);						
					editor.commit();
					startActivity(new Intent(PopupActivity.this, QuoteOfDayActivity.class));
					finish();
				}
			});
			
			btnDownload.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					// Like 2, the value 0 differs from 1, so the next launch skips the popup and
					// goes straight to the quote screen.
					editor.putInt("entry_alert", 0);						
					editor.commit();
					// The task is started before finish(), and its onPostExecute then opens the
					// store listing.
					new downloadAsync().execute();
					startActivity(new Intent(PopupActivity.this, QuoteOfDayActivity.class));
					finish();
					
				}
			});

			txtNever.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					editor.putInt("entry_alert", 2);						
					editor.commit();
					startActivity(new Intent(PopupActivity.this, QuoteOfDayActivity.class));
					finish();
				}
			});
		}
		else
		{
			startActivity(new Intent(PopupActivity.this, QuoteOfDayActivity.class));
			finish();
		}
	}

	class downloadAsync extends AsyncTask<Void, Void, Void>{

		/**
		 * Runs on the UI thread after the empty doInBackground and opens the fixed store listing
		 * with ACTION_VIEW. A failure to start it is logged and shown as a toast.
		 */
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try
			{
				Intent i = new Intent(Intent.ACTION_VIEW);
				Uri u = Uri.parse("https://play.google.com/store/apps/details?id=com.garlevex.biblekjv&referrer=utm_source%3DRevelation%26utm_medium%3Dapps%26utm_campaign%3DAppStart");
				i.setData(u);
				startActivity(i);
			}
			catch (Exception e)
			{
				com.garlevex.common.Utils.LogException(e);
				Toast.makeText(PopupActivity.this, "Url not wellformed.", Toast.LENGTH_LONG).show();
			}
		};

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}
	}

	@Override
	protected void onDestroy () {
		super.onDestroy();
	}

	@Override
	protected void onResume () {
		super.onResume();
	}


	/**
	 * Read the text of an asset file
	 * 
	 * @param file
	 *            - name of file to read
	 * @param context
	 *            - context
	 * @return text
	 */
	public String ReadFromfile (String file, Context context)
	{
		// readLine strips line endings, so the asset's lines are joined with no separator. Any
		// read error is swallowed and the text gathered so far, possibly empty, is returned. The
		// finally block closes each stream that was opened.
		StringBuilder ReturnString = new StringBuilder();
		InputStream fIn = null;
		InputStreamReader isr = null;
		BufferedReader input = null;
		try
		{
			fIn = context.getResources().getAssets().open(file, Context.MODE_WORLD_READABLE);
			isr = new InputStreamReader(fIn);
			input = new BufferedReader(isr);
			String line = "";
			while ((line = input.readLine()) != null)
			{
				ReturnString.append(line);
			}
		}
		catch(Exception e)
		{

			String error = e.getMessage();
			error = "";
		}
		finally
		{
			try
			{
				if (isr != null)
					isr.close();
				if (fIn != null)
					fIn.close();
				if (input != null)
					input.close();
			}
			catch (Exception e2)
			{
				String error = e2.getMessage();
				error  = "";
			}
		}
		return ReturnString.toString();
	}
}
