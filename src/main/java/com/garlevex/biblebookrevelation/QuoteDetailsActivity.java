/*
 * Shows one verse full screen and lets the user move through verses with buttons or horizontal
 * swipes, share one, mark it as a favorite, or save it as an image, as wallpaper or as the verse
 * of the day. onCreate wires the views and starts LoadDataAsync with the "quote_id" extra.
 * LoadDataAsync fetches that verse, or a random one, and passes it to setQuote, or closes the
 * activity when nothing comes back. Every later move goes through the ServiceHelper singleton's
 * current/next/prev/getRandon, which holds the position, while setQuote only renders. onResume
 * reapplies the colour, size, font and background preferences each time the screen comes back.
 * dispatchTouchEvent feeds every touch to the fling detector as well as to the views.
 */
package com.garlevex.biblebookrevelation;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.garlevex.common.FacebookSharing;
import com.garlevex.common.PreferenceUtils;
import com.garlevex.service.Quote;
import com.garlevex.service.ServiceHelper;
import com.garlevex.util.Utils;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class QuoteDetailsActivity extends BaseActivity implements View.OnClickListener {
	
	private Button btnPrev,btnNext,btnAddToFav,btnShareQuote, btnFbShare;
	private Button btnRefresh,btnInfo;
	private TextView txtQuoteContent,txtQuoteAuthor;
	private ProgressDialog pd;
	private Context mContext;
	private RelativeLayout rlContent,rlMain;
	private RelativeLayout rlTopBar;
	private LinearLayout rlQuotesButton;
	
	private int backgroundImage;
    private int fontsize, fontcolor, fontcolorauthor;
    
    private PublisherAdView adView; 
    
    private GestureDetector flingDetector;
    private View.OnTouchListener gestureListener;
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	
	private Typeface fonttype;
	

	/**
	 * Turns a horizontal fling into a page turn. A right-to-left move of more than 120 px moves to
	 * the next verse, and a left-to-right move of more than 120 px moves to the previous one;
	 * either way the x speed must exceed 200 px/s. A vertical drift above 250 px cancels it.
	 * Example: start x=400, end x=250, speed 300 gives 150 > 120, so next() is shown.
	 */
	class MyFlingListener extends GestureDetector.SimpleOnGestureListener { 
		 
		@Override 
		public boolean onFling(MotionEvent e1, MotionEvent e2,  float velocityX, float velocityY){  
				// Any exception from ServiceHelper or setQuote is swallowed, so a failed swipe
				// leaves the current verse on screen.
				try { 
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)  
				return false; 
				
				if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) 
					setQuote(ServiceHelper.Instance().next());
				else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE &&  Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
					setQuote(ServiceHelper.Instance().prev());
			} catch (Exception e) { 
			// nothing 
			} 

		// Every path returns false, even after a page turn.
		return false;
		} 

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
		
		
	} 

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Fabric.with(this, new Crashlytics());
		Utils.facebookAnalyticsTracking(getApplicationContext(), R.string.facebook_quote_details);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.quotedetails);
		
		// The dialog is created once and hidden at once so LoadDataAsync can show and dismiss the
		// same instance; its true flags make it indeterminate and cancelable.
		pd = ProgressDialog.show(QuoteDetailsActivity.this, "", "Loading...Pls wait", true, true, null);
		pd.dismiss();

		// Fed from dispatchTouchEvent, so swipes are seen no matter which child view is under the
		// finger.
		flingDetector = new GestureDetector(new MyFlingListener()); 
		
		gestureListener = new View.OnTouchListener() { 
		public boolean onTouch(View v, MotionEvent event) { 
		//pass everything to the gesture detector 
		if (flingDetector.onTouchEvent(event)) 
		//we handled the gesture 
		 return true; 
		else 
		 return false; 
		} 
		}; 
		
		txtQuoteContent = (TextView)findViewById(R.id.txtQuoteContent);
		txtQuoteAuthor = (TextView)findViewById(R.id.txtQuoteAuthor);
		txtQuoteContent.setTypeface(font);
		txtQuoteAuthor.setTypeface(font);
		

		// getInt yields 0 when "quote_id" is absent; LoadDataAsync treats 0 or less as a request
		// for a random verse.
		Bundle extras = getIntent().getExtras();
		int quoteId = extras.getInt("quote_id");
		
		btnPrev = (Button)findViewById(R.id.btnPrevious);
		btnNext = (Button)findViewById(R.id.btnNext);
		btnAddToFav = (Button)findViewById(R.id.btnAddToFavorite);
		btnShareQuote= (Button)findViewById(R.id.btnShareQuote);
		btnRefresh = (Button)findViewById(R.id.btnRefresh);
		btnFbShare= (Button) findViewById(R.id.btnShareFb);
		btnInfo = (Button)findViewById(R.id.btnInfo);
		rlContent = (RelativeLayout) findViewById(R.id.rlContent);
		rlMain = (RelativeLayout) findViewById(R.id.rlMainLayout);
		rlQuotesButton = (LinearLayout) findViewById(R.id.rlQuotesButtons);
		rlTopBar=(RelativeLayout) findViewById(R.id.RlTopBar);
		
		btnPrev.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		btnAddToFav.setOnClickListener(this);
		btnShareQuote.setOnClickListener(this);
		btnRefresh.setOnClickListener(this);
		btnFbShare.setOnClickListener(this);
		btnInfo.setOnClickListener(this);
		// A long press on the verse offers to save it.
		txtQuoteContent.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				SaveItemDialog("Save verse", ServiceHelper.Instance().current());
				return true;
			}
		});
		
		new LoadDataAsync().execute(quoteId);
	
		// addTestDevice flags the listed device id so it receives test ads instead of live ones.
		adView = (PublisherAdView) this.findViewById(R.id.adView);
		PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
		.addTestDevice("B62B83CE5FF6A90EEA4124E24DF888DC")  
		.build();
		adView.loadAd(adRequest);
	}
	
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The item ids 1 to 5 given here are the cases matched in onOptionsItemSelected.
		menu.add(Menu.NONE, 1, Menu.NONE, "Rate").setIcon(android.R.drawable.ic_menu_info_details);
    	menu.add(Menu.NONE, 2, Menu.NONE, "NEW Bible App").setIcon(android.R.drawable.ic_menu_help);
    	menu.add(Menu.NONE, 3, Menu.NONE, "Settings").setIcon(android.R.drawable.ic_menu_preferences);
    	menu.add(Menu.NONE, 4, Menu.NONE, "Facebook Page").setIcon(android.R.drawable.ic_menu_more);
    	menu.add(Menu.NONE, 5, Menu.NONE, "Widget Settings").setIcon(android.R.drawable.ic_menu_preferences);
    
    	
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
    	Intent viewIntent = null;
		switch(item.getItemId()){
		case 1:
			Intent rateIntent = new Intent(Intent.ACTION_VIEW);
			// The market: scheme opens the store app on the package named in the package_name
			// string resource.
			rateIntent.setData(Uri.parse("market://details?id=" + getResources().getString(R.string.package_name)));
			startActivity(rateIntent);
			
			return true;
		
		case 2:
			viewIntent = new Intent(Intent.ACTION_VIEW,
			Uri.parse("https://play.google.com/store/apps/details?id=com.garlevex.biblekjv&referrer=utm_source%3DRevelation%26utm_medium%3Dapps%26utm_campaign%3DAppOptionLink"));
			startActivity(viewIntent);
			return true;
			
		case 3:
			startActivity(new Intent(QuoteDetailsActivity.this, SettingsActivity.class));
			return true;
			
    	case 4:
    		// Open Facebook page.
    		Uri uri = Uri.parse(getString(R.string.fb_page_link)); 
        		Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
        		startActivity(intent);
    		return true;
    		
    	case 5:
    		Intent widgetsettingIntent = new Intent(QuoteDetailsActivity.this,WidgetSelectorActivity.class);
        	widgetsettingIntent.putExtra("FromApp", true);
        	startActivity(widgetsettingIntent);
        	return true;
		default:
			return false;
			
	}

}

	@Override
	protected void onResume() {
		// Preferences are read on every resume, so changes made in SettingsActivity show when the
		// user returns; `settings` must be set here before SaveItemDialog's verse-of-the-day
		// option uses it.
		settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		backgroundImage = settings.getInt("backgroundImage", R.drawable.background_wood2);
		fontcolor = settings.getInt("fontcolor", Color.WHITE);
		fontcolorauthor = settings.getInt("fontcolorauthor", Color.WHITE);
		fontsize = settings.getInt("font_size", 21);
		
		txtQuoteAuthor.setTextColor(fontcolorauthor);
		txtQuoteContent.setTextColor(fontcolor);
		txtQuoteContent.setTextSize(fontsize);
		// The author line is 7 units smaller than the verse; the default size of 21 gives 14.
		// setTextSize takes sp.
		txtQuoteAuthor.setTextSize(fontsize-7);
		
		String customFont = settings.getString("fontstyle","chalkduster.ttf");
		
		// The font is loaded from assets on each resume and replaces the typeface set in onCreate;
		// the default is chalkduster.ttf.
		Typeface fontType = Typeface.createFromAsset(getAssets(), customFont);
		txtQuoteContent.setTypeface(fontType);
		txtQuoteAuthor.setTypeface(fontType);
		
		
		rlMain.setBackgroundResource(backgroundImage);
		// super.onResume runs after the views are restyled.
		super.onResume();
	}

	
	
	//for click option
	@Override
	public void onClick(View v) {
		
		// Buttons are told apart by reference against the fields. Each branch first logs an
		// analytics event, then acts on ServiceHelper's current position.
		if( v== btnPrev){
			Utils.facebookAnalyticsTrackingView(getApplicationContext(), "SwipePrev");
			setQuote(ServiceHelper.Instance().prev());
		}
		else if(v==btnNext){
			Utils.facebookAnalyticsTrackingView(getApplicationContext(), "SwipeNext");
			setQuote(ServiceHelper.Instance().next());
		}
		else if(v==btnShareQuote){
			Utils.facebookAnalyticsTrackingView(getApplicationContext(), "ClickShareButton");
			Quote quote = ServiceHelper.Instance().current();
			// Message layout: the verse in double quotes, then " - ", the author and the
			// share_quote_append_text suffix.
			String msg = "\""+quote.getQuote() + "\" - " + quote.getAuthor() + getString(R.string.share_quote_append_text);
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, msg);
			startActivity(Intent.createChooser(intent, "Share Quote"));
		}
		else if(v==btnAddToFav){
			Utils.facebookAnalyticsTrackingView(getApplicationContext(), "ClickAddToFavButton");
			// The image is picked from the favorite state read before setFavoriteId runs. A verse
			// not yet marked gets the remove image, which is the image setQuote shows for a marked
			// verse.
			if(!PreferenceUtils.Instance(getApplicationContext()).isStartedFavorite(String.valueOf(ServiceHelper.Instance().current().getId()))){
				btnAddToFav.setBackgroundResource(R.drawable.removefromfav);
   			}else 
   				btnAddToFav.setBackgroundResource(R.drawable.addtofav);
			
				PreferenceUtils.Instance(getApplicationContext()).setFavoriteId(String.valueOf(ServiceHelper.Instance().current().getId()));
		}
		else if(v==btnRefresh){
			
			Utils.facebookAnalyticsTrackingView(getApplicationContext(), R.string.facebook_action_click_random_button);
			setQuote(ServiceHelper.Instance().getRandon());
		}
		else if(v==btnFbShare){
			Utils.facebookAnalyticsTrackingView(getApplicationContext(), R.string.facebook_action_click_facebook_share_button);
			Quote quote = ServiceHelper.Instance().current();
			// Shares only when a current verse exists; nothing happens if no installed share
			// target has "facebook" in its name.
			if(quote != null){
				String msg = "\""+quote.getQuote() + "\" - " + quote.getAuthor() + getString(R.string.share_quote_append_text);
				List<Intent> targetedShareIntents = new ArrayList<Intent>();
	        	
	        	Intent fbShareIntent = getShareIntent("facebook", "subject", msg);
	        	if(fbShareIntent != null)
	        		targetedShareIntents.add(fbShareIntent);
	         
	        	if (targetedShareIntents.size() > 0) {
	        		  // The first targeted intent becomes the chooser's main intent, and any
	        		  // others go in EXTRA_INITIAL_INTENTS; with a single target that array is
	        		  // empty.
	        		  Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Facebook");
	        		  chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
	        		  startActivity(chooserIntent);
	        	}
			}
		}
		else if(v==btnInfo)
		{
		
			Utils.facebookAnalyticsTrackingView(getApplicationContext(), R.string.facebook_action_quotes_details_info_button);
			Intent viewIntent; 
			
			viewIntent = new Intent(Intent.ACTION_VIEW,
			Uri.parse("https://play.google.com/store/apps/details?id=com.garlevex.biblekjv&referrer=utm_source%3DRevelation%26utm_medium%3Dapps%26utm_campaign%3DAppHeaderBanner"));
			startActivity(viewIntent);
		}
	}
	
	/**
	 * A null verse is ignored and the screen keeps its text. The favorite image mirrors the stored
	 * state for this verse's id.
	 */
	private void setQuote(Quote quote){
		if(quote != null){
			txtQuoteContent.setText(quote.getQuote());
			txtQuoteAuthor.setText("- " + quote.getAuthor());
			if(PreferenceUtils.Instance(getApplicationContext()).isStartedFavorite(String.valueOf(quote.getId()))){
				btnAddToFav.setBackgroundResource(R.drawable.removefromfav);
			}else 
				btnAddToFav.setBackgroundResource(R.drawable.addtofav);
		}
	}
	
	/**
	 * The three choices are handled by index. 0 writes a screenshot PNG and shows a toast, 1
	 * writes the same PNG and sets it as wallpaper, and 2 stores the verse as the verse of the
	 * day.
	 */
	protected void SaveItemDialog(String title,final Quote quote) {
		final CharSequence[] items = { "To SD Card","Wallpaper","Quote of Day" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					
					Utils.facebookAnalyticsTrackingView(getApplicationContext(), R.string.facebook_action_click_save_to_sd_button);
					String bitmapPath = SaveBackground();
					// SaveBackground hides these views, so they are shown again here whether or
					// not the write worked.
					rlQuotesButton.setVisibility(View.VISIBLE);
					adView.setVisibility(View.VISIBLE);
					rlTopBar.setVisibility(View.VISIBLE);
					if (bitmapPath != null)
						Toast.makeText(getApplicationContext(), getString(R.string.image_save_to_sdcard_text), Toast.LENGTH_LONG).show();
				} else if (which == 1) { 
					Utils.facebookAnalyticsTrackingView(getApplicationContext(), R.string.facebook_action_click_save_as_wall_paper_button);
					String bitmapPath = SaveBackground();
					rlQuotesButton.setVisibility(View.VISIBLE);
					adView.setVisibility(View.VISIBLE);
					rlTopBar.setVisibility(View.VISIBLE);
					if (bitmapPath != null)
						SetBackground(bitmapPath);
					
				} else if (which == 2) {
					Utils.facebookAnalyticsTrackingView(getApplicationContext(), R.string.facebook_action_click_save_as_quote_of_day_button);
					// `settings` points at "MyPrefsFile", the file QuoteOfDayActivity reads.
					// Setting "auto" to 1 makes that screen show this saved verse instead of
					// loading a random one. commit writes synchronously.
					SharedPreferences.Editor prefedit = settings.edit();
		            prefedit.putString("quoteofday", quote.getQuote());
		            prefedit.putString("quoteofday_author", quote.getAuthor());
		            prefedit.putInt("auto", 1);
		            prefedit.commit();
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Hides the buttons, ad and top bar so the captured image holds only the background and the
	 * quote. Callers must make them visible again. Returns the image's path, or null when the
	 * file could not be written.
	 */
	public String SaveBackground(){
		rlQuotesButton.setVisibility(View.GONE);
		adView.setVisibility(View.GONE);
		rlTopBar.setVisibility(View.GONE);
		String bitmapImageName;
		Bitmap bitmap=null;
		final RelativeLayout container = rlMain;
        Quote quote = ServiceHelper.Instance().current();
        // Capture steps: reapply the background, invalidate, enable and build the drawing cache,
        // and take a bitmap from it before the cache is switched off again.
        container.setBackgroundResource(backgroundImage);
        container.invalidate();
        container.setDrawingCacheEnabled(true);
        container.buildDrawingCache(true);
        bitmap = Bitmap.createBitmap(container.getDrawingCache());
        container.setDrawingCacheEnabled(false);
		MakeFolder();

		// The file name is the absolute hash of a random UUID plus ".png"; a hash of -48213 gives
		// "48213.png" inside the sdcard_folder_name folder.
		bitmapImageName = Environment.getExternalStorageDirectory() + File.separator + getString(R.string.sdcard_folder_name) + File.separator+ Math.abs(UUID.randomUUID().hashCode()) + ".png";
		try {
			if (bitmap != null) {
				FileOutputStream fOut = new FileOutputStream(bitmapImageName);
				// PNG is lossless, so the quality value 100 has no effect on the output.
				bitmap.compress(Bitmap.CompressFormat.PNG,100, fOut);
				fOut.close();
				// Asks the media scanner to add the new image so it shows up in media apps.
				MediaScannerConnection.scanFile(this, new String[] { bitmapImageName }, null, null);
			}
		} catch (IOException e) {
			com.garlevex.common.Utils.LogException(e);
			// A null return makes both dialog options skip their toast or wallpaper step.
			return null;
		}
		return bitmapImageName;
	}

	/**
	 * Makes the sdcard_folder_name folder on external storage, where SaveBackground writes.
	 */
	private void MakeFolder(){
		// mkdirs' result is not checked; if the folder is missing, the FileOutputStream in
		// SaveBackground throws and the save returns null.
		File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.sdcard_folder_name));
		if(!folder.exists())
			folder.mkdirs();
	}

	/**
	 * Decodes the PNG written by SaveBackground and installs it as the system wallpaper. The
	 * confirmation toast appears only when no exception was thrown.
	 */
	public void SetBackground(String bitmapPath){
		
		try {
			Bitmap bitmap = BitmapFactory.decodeFile(bitmapPath);
			getBaseContext().setWallpaper(bitmap);
			Toast.makeText(getApplicationContext(), "Wallpaper has been set", Toast.LENGTH_SHORT).show();
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads the first verse off the UI thread. An id above 0 is fetched with getById; otherwise a
	 * random one is fetched, and a failure there shows a connectivity toast and yields null.
	 */
	class LoadDataAsync extends AsyncTask<Integer, Void, Quote> {

		@Override
		protected void onPreExecute() {
			pd.show();
			super.onPreExecute();
		}

		@Override
		protected Quote doInBackground(Integer... params) {
			int quoteId = params[0];
			Quote quote = null;
			if(quoteId > 0){
				quote = ServiceHelper.Instance().getById(quoteId);
			}else{
				try{
					quote = ServiceHelper.Instance().getRandon();
				}catch(Exception e){
					// a Toast has to be shown from the UI thread
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "Please check your Internet connection. It is required.", Toast.LENGTH_LONG).show();
						}
					});
				}
				
			}
			return quote;
		}

		@Override
		protected void onPostExecute(Quote result) {
			// A null result closes the screen, since there is nothing to show.
			if(result != null)setQuote(result);
			else QuoteDetailsActivity.this.finish();
			pd.dismiss();
			super.onPostExecute(result);
		}

	}
	
	/**
	 * Waits in the background until FacebookSharing reports its login as done, then shares msg on
	 * the UI thread if the session is valid.
	 */
	class FacebookCompletion extends AsyncTask<String, String, Boolean> {
		String msg ="";

		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
		}
	 
		// This is in the UI thread, so we can mess with the UI
		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			
		}
	 
		// Waits until the Facebook login has finished
		@Override
		protected Boolean doInBackground(String... params) {
			msg = params[0];
	 
			// Polls once a second with no limit on tries, for as long as IsDone stays false.
			while (true) {
				if (FacebookSharing.Instance().getFacebookInfo().IsDone) break;
				
				try {
					// publishProgress calls onProgressUpdate, which here only calls super.
					publishProgress("Waiting for Facebook...");
					Thread.sleep(1000);
				} 
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			
			return true;
		}
	 
		@Override
		protected void onPostExecute(Boolean result) {
			
			if (FacebookSharing.Instance().isValidSession(QuoteDetailsActivity.this)) {
				FacebookSharing.Instance().share(msg,QuoteDetailsActivity.this);
				Toast.makeText(QuoteDetailsActivity.this, "Your message has been sent successfully.",Toast.LENGTH_LONG).show();
				
			}
			super.onPostExecute(result);
		}
	}
	
	
	/**
	 * The touch is dispatched to the views first, then to the fling detector; the value returned
	 * is the detector's, not the views'.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) 
	{ 
		super.dispatchTouchEvent(ev); 
		return flingDetector.onTouchEvent(ev); 
	} 
	
	/**
	 * Finds an ACTION_SEND text/plain handler whose package or activity name, lowercased, contains
	 * `type`, and pins the intent to that package so it opens directly. It returns null when no
	 * handler matches, the list is empty or any exception occurs. `type` must be lowercase to
	 * match.
	 */
	private Intent getShareIntent(String type,String subject,String text) 
    {
 	 boolean found = false;
 	 Intent share = new Intent(android.content.Intent.ACTION_SEND); 
 	 share.setType("text/plain");

	 try {
		 // gets the list of intents that can be loaded.
		 PackageManager packageManager = QuoteDetailsActivity.this.getPackageManager();
		 List<ResolveInfo> resInfo = packageManager.queryIntentActivities(share, 0);
		 if (!resInfo.isEmpty()){
		        for (ResolveInfo info : resInfo) {
		        	 if (info.activityInfo.packageName.toLowerCase().contains(type) || 
		                    info.activityInfo.name.toLowerCase().contains(type) ) {
		        		 share.putExtra(Intent.EXTRA_SUBJECT,  subject);
			             share.putExtra(Intent.EXTRA_TEXT,     text);
			             share.setPackage(info.activityInfo.packageName);
			             found = true;
			             break;
		             }
		        }
		        if (!found)
		        	return null;
		
		        return share;
		 }
	 } catch (Exception e) {
	 }

	 return null;
  }
 
}
