/*
 * Shows a tabbed screen of quotes: all quotes, favourites, topic names and author names, all drawn
 * from the ServiceHelper singleton. onCreate wires the tab buttons and picks the starting tab from
 * the "tab" intent extra. onResume reads the font settings and loads that tab, but only while
 * fromSettings is true, which holds at first start and again when the settings screen returns
 * true. Each tab load replaces the shared field Quotelist or FilterList and then sets a new
 * adapter that reads that field directly, so a list is always filled before its adapter is set.
 * All quotes load on an AsyncTask behind a progress dialog, while the other tabs load on the
 * calling thread.
 */
package com.garlevex.biblebookrevelation;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.garlevex.common.PreferenceUtils;
import com.garlevex.service.Quote;
import com.garlevex.service.ServiceHelper;
import com.garlevex.util.Utils;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {
	
	Button btnQuotes,btnFav,btnTopics,btnAuthor,btnInfo;
	RelativeLayout rlContent,rlMain;
	/**
	 * Tab whose data LoadSelectedTab loads. It is also sent as the "tab" extra when a row opens
	 * another screen.
	 */
	private Tabs m_selectedTab;
	/**
	 * Progress dialog shown while LoadDataAsync runs. onCreate creates it and dismisses it at
	 * once, so it already exists when the first task calls show.
	 */
	private ProgressDialog pd;
	private ListView listViewQuotes;
	/**
	 * Backing list of both quote adapters. Each load replaces it with a new list rather than
	 * clearing it.
	 */
	ArrayList<Quote> Quotelist;
	MyQuotesListAdapter adapter;
	MyFavQuotesListAdapter fav_adapter;
	MyFilterQuotesListAdapter filter_adapter;	
	/**
	 * Names shown by the topic and author tabs. A tab load replaces it, and so does drilling down
	 * from a topic row.
	 */
	ArrayList<String> FilterList;
	/**
	 * When true, tapping a filter row swaps the list for that topic's authors instead of opening a
	 * filtered quote screen. Every tab load sets it to false.
	 */
	private boolean is_sports=false;
	/**
	 * onResume reads these from settings. Row text sizes are offsets from fontsize: with the
	 * default of 21, authors get 12, quotes get 15 and filter titles get 17.
	 */
	private int fontsize, fontcolor, fontcolorauthor,backgroundImage;
	private String fontstyle;
	private Typeface fonttype;
	/**
	 * Request code used to start the settings screen; onActivityResult matches it.
	 */
	private int SETTING_ACT_FLAG = 0;
	/**
	 * Starts as true so that the first onResume loads the tab. onResume then sets it to false, so
	 * later resumes keep the shown list unless the settings screen returns true.
	 */
	private boolean fromSettings = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Fabric.with(this, new Crashlytics());
		setContentView(R.layout.main);
		m_selectedTab = Tabs.Quotes;
		// Created here only so that pd is non-null; each LoadDataAsync shows and dismisses this
		// same dialog.
		pd = ProgressDialog.show(MainActivity.this, "", "Please wait...",true, true, null);
		pd.dismiss();
		
        btnQuotes = (Button)findViewById(R.id.btnQuotes);
        btnFav = (Button)findViewById(R.id.btnFav);
        btnTopics = (Button)findViewById(R.id.btnTopics);
        btnAuthor = (Button)findViewById(R.id.btnAuthor);
        btnInfo = (Button)findViewById(R.id.btnInfo);
		rlContent = (RelativeLayout)findViewById(R.id.rlContent);
		rlMain = (RelativeLayout)findViewById(R.id.rlMainLayout);

		listViewQuotes =(ListView)findViewById(R.id.listViewQuotes);
		
		btnQuotes.setOnClickListener(this);
		btnFav.setOnClickListener(this);
		btnTopics.setOnClickListener(this);
		btnAuthor.setOnClickListener(this);
		btnInfo.setOnClickListener(this);
		PublisherAdView mAdView = (PublisherAdView) findViewById(R.id.adView);
		PublisherAdRequest adRequest = new PublisherAdRequest.Builder().addTestDevice("19B5464F022F034E8F151232313E934B").build();
		mAdView.loadAd(adRequest);
	    // The tab name is matched against the Tabs names ignoring case. A value that matches none
	    // of them leaves the Quotes tab set above.
	    String tab = this.getIntent().getExtras().getString("tab");
	    if(tab.equalsIgnoreCase(Tabs.Quotes.toString())){
	    	m_selectedTab = Tabs.Quotes;
	    }else if(tab.equalsIgnoreCase(Tabs.Fav.toString())){
	    	m_selectedTab = Tabs.Fav;
	    }else if(tab.equalsIgnoreCase(Tabs.Author.toString())){
	    	m_selectedTab = Tabs.Author;
	    }else if(tab.equalsIgnoreCase(Tabs.Sport.toString())){
	    	m_selectedTab = Tabs.Sport;
	    }
	    
	    // Only warns the user here. Whether the tab actually loads is decided by the connection
	    // check in onResume.
	    if(!checkConnection(this)){
	    	Toast.makeText(getApplicationContext(),
					"Please check your Internet connection. It is required.", Toast.LENGTH_LONG).show();
	    } 
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the settings screen's result changes fromSettings. A true value makes the next
		// onResume reload the fonts and the list.
		if(requestCode == SETTING_ACT_FLAG){
			fromSettings = data.getExtras().getBoolean("fromSettings");
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item ids 1 to 5 must match the cases in onOptionsItemSelected.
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

		switch (item.getItemId()) {
		case 1:
			Intent i = new Intent(Intent.ACTION_VIEW);
			// Opens this app's own store page through the market scheme, using the package name
			// held in resources.
			i.setData(Uri.parse("market://details?id=" + getResources().getString(R.string.package_name)));
			startActivity(i);
			return true;
		// More App
		case 2:
			Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.garlevex.biblekjv&referrer=utm_source%3DRevelation%26utm_medium%3Dapps%26utm_campaign%3DAppOptionLink");
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
			return true;
		case 3:
			// Started for a result so that onActivityResult can set fromSettings before onResume
			// runs.
			startActivityForResult(new Intent(MainActivity.this,SettingsActivity.class), SETTING_ACT_FLAG);
			return true;
		case 4:
			Uri FBuri = Uri.parse(getString(R.string.fb_page_link));
			startActivity(new Intent(Intent.ACTION_VIEW, FBuri));
			return true;
		case 5:
			Intent widgetsettingIntent = new Intent(MainActivity.this,WidgetSelectorActivity.class);
			widgetsettingIntent.putExtra("FromApp", true);
			startActivity(widgetsettingIntent);
			return true;
		// Ids not added by this activity return false, so other handlers can take them.
		default:
				return false;
		   }
	}
	
	@Override
	protected void onResume() {
		// Runs only at first start and after settings returned true. Returning from a detail
		// screen therefore keeps the list already shown.
		if(fromSettings){
			// Defaults are white text for quote and author, size 21, and the chalkduster.ttf
			// asset.
			fontcolor = settings.getInt("fontcolor", Color.WHITE);
			fontcolorauthor = settings.getInt("fontcolorauthor", Color.WHITE);
			fontsize = settings.getInt("font_size", 21);
			fontstyle = settings.getString("fontstyle", "chalkduster.ttf");
			// The reads above use whatever object settings held before this reassignment.
			settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
			
			// Without a connection no tab loads, yet fromSettings is still cleared, so the list
			// stays empty until a tab button is pressed.
			if(checkConnection(this)){
				LoadSelectedTab();
			}
	    	fromSettings = false;
		}
		super.onResume();
	}
	
	/**
	 * Highlights the selected tab's button and fills listViewQuotes for m_selectedTab. Only the
	 * Quotes tab loads in the background; every other branch reads from ServiceHelper on the
	 * calling thread.
	 */
	private void LoadSelectedTab(){
		
		if (m_selectedTab == Tabs.Quotes) {
			Utils.facebookAnalyticsTracking(getApplicationContext(), R.string.facebook_all_quotes_tab);
			is_sports = false;
			setSelectedTab(rlContent,btnQuotes);
			// The adapter for this tab is set later, in onPostExecute, once the list is ready.
			new LoadDataAsync().execute();
        }else if (m_selectedTab == Tabs.Fav) {
        	Utils.facebookAnalyticsTracking(getApplicationContext(), R.string.facebook_fav_tab);
        	is_sports = false;
        	try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
        	setSelectedTab(rlContent,btnFav);
			// Quotelist must be refilled before the new adapter is created, because the adapter
			// reads its size and items directly.
			LoadFavQuotes();
			fav_adapter = new MyFavQuotesListAdapter(MainActivity.this);
			listViewQuotes.setAdapter(fav_adapter);
        }else if (m_selectedTab == Tabs.Sport) {
        	Utils.facebookAnalyticsTracking(getApplicationContext(), R.string.facebook_category_tab);
        	is_sports = false;
        	setSelectedTab(rlContent,btnTopics);
        	FilterList = new ArrayList<String>();
        	// A null or empty topic list shows a server error toast and leaves the previous
        	// adapter in place.
        	if(ServiceHelper.Instance().getAllSports()!=null && ServiceHelper.Instance().getAllSports().size()>0){
        		FilterList.addAll(ServiceHelper.Instance().getAllSports());
        		LoadFilterData();
			}else{
				Toast.makeText(getApplicationContext(),
						"Could not establish connection to the server", Toast.LENGTH_LONG).show();
			}
        }else if (m_selectedTab == Tabs.Author) {
        	Utils.facebookAnalyticsTracking(getApplicationContext(), R.string.facebook_authors_tab);
        	is_sports = false;
        	setSelectedTab(rlContent,btnAuthor);
        	FilterList = new ArrayList<String>();
        	// Same flow as the topic branch, but over author names.
        	if(ServiceHelper.Instance().getAllAuthors()!=null && ServiceHelper.Instance().getAllAuthors().size()>0){
        		FilterList.addAll(ServiceHelper.Instance().getAllAuthors());
        		LoadFilterData();
			}else{
				Toast.makeText(getApplicationContext(),
						"Could not establish connection to the server", Toast.LENGTH_LONG).show();
			}
        }
	}
	
	/**
	 * Runs on the background thread and fills a new list, which onPostExecute shows. A null
	 * result gives an empty list rather than null.
	 */
	private ArrayList<Quote> LoadAllQuotes(){
		ArrayList<Quote> quotes = new ArrayList<Quote>();
		List<Quote> tempList = ServiceHelper.Instance().GetQuotes();
		if(tempList!=null){
			quotes.addAll(tempList);
		}
		return quotes;
	}
	
	/**
	 * Keeps each quote whose id, as a string, is marked favourite in PreferenceUtils, in GetQuotes
	 * order. Any exception, including a null GetQuotes result, leaves Quotelist as filled so far
	 * and shows the connection toast.
	 */
	private void LoadFavQuotes(){
		try{
			Quotelist = new ArrayList<Quote>();
			List<Quote> tempList = ServiceHelper.Instance().GetQuotes();
			for (Quote quote : tempList) {
				if(PreferenceUtils.Instance(getApplicationContext()).isStartedFavorite(String.valueOf(quote.getId()))){
					Quotelist.add(quote);
				}
			}
		}catch (Exception e) {
			Toast.makeText(getApplicationContext(),
					"Please check your Internet connection. It is required.", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Sets a new adapter so the list redraws from the current FilterList. A null or empty list
	 * shows an error and keeps the old adapter.
	 */
	private void LoadFilterData(){
		if (FilterList != null && FilterList.size() > 0) {	    	  
	          filter_adapter = new MyFilterQuotesListAdapter(MainActivity.this);
	          listViewQuotes.setAdapter(filter_adapter);
	    }else{
	    	Toast.makeText(getApplicationContext(),
					"Could not establish connection to the server", Toast.LENGTH_LONG).show();
	    }
	}
	
	/**
	 * Resets the four tab buttons to the plain background and marks only selectedbtn. btnInfo's
	 * background is never changed.
	 */
	private void setSelectedTab(RelativeLayout rlbg,Button selectedbtn){
		btnQuotes.setBackgroundResource(R.drawable.tab_middle);
		btnFav.setBackgroundResource(R.drawable.tab_middle);
		btnTopics.setBackgroundResource(R.drawable.tab_middle);
		btnAuthor.setBackgroundResource(R.drawable.tab_middle);
		selectedbtn.setBackgroundResource(R.drawable.tab_middle_sel);
	}

	@Override
	public void onClick(View view) {
		// Each tab button logs its analytics view, sets m_selectedTab and reloads. The topics
		// button maps to Tabs.Sport, and the info button only opens a store page.
		if (view == btnQuotes) {
			Utils.facebookAnalyticsTrackingView(getApplicationContext(), R.string.facebook_action_all_quotes_tab);
			m_selectedTab = Tabs.Quotes;
			LoadSelectedTab();
		} else if (view == btnFav) {
			Utils.facebookAnalyticsTrackingView(getApplicationContext(), R.string.facebook_action_fav_tab);
			m_selectedTab = Tabs.Fav;
			LoadSelectedTab();
		} else if (view == btnTopics) {
			Utils.facebookAnalyticsTrackingView(getApplicationContext(), R.string.facebook_action_topics_tab);
			m_selectedTab = Tabs.Sport;
			LoadSelectedTab();
		} else if (view == btnAuthor) {
			Utils.facebookAnalyticsTrackingView(getApplicationContext(), R.string.facebook_action_authors_tab);
			m_selectedTab = Tabs.Author;
			LoadSelectedTab();
		} else if (view == btnInfo) {
			Utils.facebookAnalyticsTrackingView(getApplicationContext(), R.string.facebook_action_Tabs_Info_Button);
			Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.garlevex.biblekjv&referrer=utm_source%3DRevelation%26utm_medium%3Dapps%26utm_campaign%3DAppHeaderBanner");
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
	}
	
	/**
	 * Loads all quotes off the UI thread, showing pd before the work and dismissing it after.
	 */
	class LoadDataAsync extends AsyncTask<Void, Void, ArrayList<Quote>> {

		@Override
		protected void onPreExecute() {
			pd.show();
			super.onPreExecute();
		}

		@Override
		protected ArrayList<Quote> doInBackground(Void... params) {
			// Returns null if the selected tab is no longer Quotes when the background work runs.
			if (m_selectedTab == Tabs.Quotes) {
				return LoadAllQuotes();
			}
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<Quote> result) {
			// The tab is checked again so a result that arrives after a tab switch does not
			// replace that tab's list. LoadAllQuotes never returns null, so a null here only comes
			// from the branch above.
			if (m_selectedTab == Tabs.Quotes && result != null) {
				Quotelist = result;
				adapter = new MyQuotesListAdapter(MainActivity.this);
				listViewQuotes.setAdapter(adapter);
			}
			pd.dismiss();
			super.onPostExecute(result);
		}

	}
	
	/**
	 * Holds a row's views in the row's tag, so a recycled row skips the findViewById lookups.
	 */
	public static class ViewHolder {
		RelativeLayout rlQuoteItem;
		TextView txtQuoteText;
		TextView txtAuthor;
	}
	
	/**
	 * Reads Quotelist directly, so a size change needs a new adapter. getItem returns the position
	 * and getItemId returns 0, so each row handles its own clicks.
	 */
	private class MyQuotesListAdapter extends BaseAdapter {
	    
	    public MyQuotesListAdapter(Context c) {}
	
	 
	    public int getCount() {
	        return Quotelist.size();
	    }
	 
	    public Object getItem(int position) {
	        return position;
	    }
	 
	    public long getItemId(int position) {
	        return 0;
	    }
	 
	    /**
	     * Fonts, colours and sizes are set only when a row is first inflated. A recycled row
	     * reuses the holder from its tag and only gets new text and a new click target.
	     */
	    public View getView(final int position, View convertView, ViewGroup parent) {
	    	ViewHolder holder = new ViewHolder();
	    	if(convertView==null){
	    		convertView = getLayoutInflater().inflate(R.layout.list_item, null);
	    		// The tag is the same holder object that is filled just below, so setting it first
	    		// is harmless.
	    		convertView.setTag(holder);
	    		holder.txtQuoteText = (TextView)convertView.findViewById(R.id.txtQuoteText);
                holder.txtAuthor = (TextView)convertView.findViewById(R.id.txtAuthor);
                holder.rlQuoteItem = (RelativeLayout)convertView.findViewById(R.id.rlQuoteItem);
                
                holder.txtAuthor.setTextColor(fontcolorauthor);                
                holder.txtQuoteText.setTextColor(fontcolor);
                                            
                holder.txtAuthor.setTextSize(fontsize - 9);
                holder.txtQuoteText.setTextSize(fontsize - 6);
                // The typeface is loaded from assets for each new row, so fontstyle must name an
                // asset file.
                Typeface type= Typeface.createFromAsset(getAssets(), fontstyle);
                holder.txtQuoteText.setTypeface(type);
                holder.txtAuthor.setTypeface(type);
	    	}else{
	    		holder = (ViewHolder) convertView.getTag();
	    	}
	    	
	        final Quote quote = Quotelist.get(position);
	        holder.txtQuoteText.setText(quote.getQuote());
	        holder.txtAuthor.setText("- " + quote.getAuthor());
	        
	        // The listener is replaced on every bind, so a recycled row opens the quote now at its
	        // position.
	        holder.rlQuoteItem.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(MainActivity.this,QuoteDetailsActivity.class);
					i.putExtra("tab", m_selectedTab.toString());
					i.putExtra("quote_id", quote.getId());
					startActivity(i);
				}
			});
	       
	        return convertView;
	    }
	}
	
	
	/**
	 * Same as ViewHolder, plus the icon that removes the quote from favourites.
	 */
	public static class FavViewHolder {
		RelativeLayout rlQuoteItem;
		TextView txtQuoteText;
		TextView txtAuthor;
		ImageView imgFav;
	}
	
	/**
	 * Works like MyQuotesListAdapter over the favourites in Quotelist, and adds a remove action on
	 * each row's icon.
	 */
	private class MyFavQuotesListAdapter extends BaseAdapter {
	    
	    public MyFavQuotesListAdapter(Context c) {}
	
	 
	    public int getCount() {
	        return Quotelist.size();
	    }
	 
	    public Object getItem(int position) {
	        return position;
	    }
	 
	    public long getItemId(int position) {
	        return 0;
	    }
	 
	    public View getView(final int position, View convertView, ViewGroup parent) {
	    	FavViewHolder holder = new FavViewHolder();
	    	if(convertView==null){
	    		convertView = getLayoutInflater().inflate(R.layout.fav_list_item, null);
	    		convertView.setTag(holder);
	    		holder.txtQuoteText = (TextView)convertView.findViewById(R.id.txtQuoteText);
                holder.txtAuthor = (TextView)convertView.findViewById(R.id.txtAuthor);
                holder.imgFav = (ImageView)convertView.findViewById(R.id.imgFav);
                // The favourite row layout uses its own root id.
                holder.rlQuoteItem = (RelativeLayout)convertView.findViewById(R.id.rlFavQuoteItem);

                holder.txtAuthor.setTextColor(fontcolorauthor);                
                holder.txtQuoteText.setTextColor(fontcolor);
                holder.txtAuthor.setTextSize(fontsize - 9);
                holder.txtQuoteText.setTextSize(fontsize - 6);
                Typeface type= Typeface.createFromAsset(getAssets(), fontstyle);
                holder.txtQuoteText.setTypeface(type);
                holder.txtAuthor.setTypeface(type);
	    	}else{
	    		holder = (FavViewHolder) convertView.getTag();
	    	}
	    	
	        final Quote quote = Quotelist.get(position);
	        holder.txtQuoteText.setText(quote.getQuote());
	        holder.txtAuthor.setText("- " + quote.getAuthor());
	        
	        holder.imgFav.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
			    	// Because the dialog is not cancelable, only Yes or No closes it.
			    	builder.setMessage("Are you sure want to remove quote from favorite?")
			    	       .setCancelable(false)
			    	       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			    	           // After confirmation the favourite id is removed, then the
			    	           // favourites are reloaded and a new adapter is set so the removed
			    	           // row disappears.
			    	           public void onClick(DialogInterface dialog, int id) {
			    	                dialog.cancel();
			    	                PreferenceUtils.Instance().removeFavoriteId(
											String.valueOf(quote.getId()));
			    	        		try {
				    					Thread.sleep(100);
				    				} catch (InterruptedException e) {
				    					e.printStackTrace();
				    				}
			    	                LoadFavQuotes();
			    	    			fav_adapter = new MyFavQuotesListAdapter(MainActivity.this);
			    	    			listViewQuotes.setAdapter(fav_adapter);
			    	       			}
			    	           })
			    	       .setNegativeButton("No", new DialogInterface.OnClickListener() {
			    	           public void onClick(DialogInterface dialog, int id) {
			    	        	   dialog.cancel();
			    	           }
			    	       });
					AlertDialog alertDialog = builder.create();
					alertDialog.setTitle("Alert");
					alertDialog.show();
				}
			});
	        
	        holder.rlQuoteItem.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(MainActivity.this,QuoteDetailsActivity.class);
					i.putExtra("tab", m_selectedTab.toString());
					i.putExtra("quote_id", quote.getId());
					startActivity(i);
				}
			});
	       
	        return convertView;
	    }
	}
	
	public static class FilterViewHolder {
		RelativeLayout rlFilterTitleItem;
		TextView txtTitleText;
	}
	
	/**
	 * Lists the names in FilterList. A tapped name either drills into that topic's authors, when
	 * is_sports is true, or opens FilterQuoteListActivity with the tab and the name.
	 */
	private class MyFilterQuotesListAdapter extends BaseAdapter {

	    public MyFilterQuotesListAdapter(Context c) {}

	 
	    public int getCount() {
	        return FilterList.size();
	    }
	 
	    public Object getItem(int position) {
	        return position;
	    }
	 
	    public long getItemId(int position) {
	        return 0;
	    }
	 
	    public View getView(final int position, View convertView, ViewGroup parent) {
	    	FilterViewHolder holder = new FilterViewHolder();
	    	if(convertView==null){
	    		convertView = getLayoutInflater().inflate(R.layout.filter_criteria_list_item, null);
	    		
	    		convertView.setTag(holder);
	    		holder.txtTitleText = (TextView)convertView.findViewById(R.id.txtTitleText);
                holder.rlFilterTitleItem = (RelativeLayout)convertView.findViewById(R.id.rlFilterTitleItem);
                Typeface type= Typeface.createFromAsset(getAssets(), fontstyle);
                holder.txtTitleText.setTypeface(type);
                // Title text is 4 smaller than fontsize, which gives 17 at the default of 21.
                holder.txtTitleText.setTextSize(fontsize-4);
                holder.txtTitleText.setTextColor(fontcolor);
	    	}else{
	    		holder = (FilterViewHolder) convertView.getTag();
	    	}
	    	
	        
	        holder.txtTitleText.setText(FilterList.get(position));
	        // The name is captured when the row is bound and used to fetch the drill-down list.
	        final String tName = FilterList.get(position);
	        holder.rlFilterTitleItem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					if(is_sports){
						// Authors are fetched once to check the list is non-empty and again to
						// fill the new list. tName equals this position's name as it was at bind
						// time.
						ArrayList<String> tempFilterList = ServiceHelper.Instance().getAllAuthourBySports(FilterList.get(position));
						if(tempFilterList!=null && tempFilterList.size()>0){
	    	        		FilterList = new ArrayList<String>();
	    	        		FilterList.addAll(ServiceHelper.Instance().getAllAuthourBySports(tName));
	    	        		LoadFilterData();
	    				}else{
	    					Toast.makeText(getApplicationContext(),
	    							"Could not establish connection to the server", Toast.LENGTH_LONG).show();
	    				}
						// Cleared after a single drill-down, so tapping an author name next opens
						// its quote list.
						is_sports = false;
					}else{
						Intent i = new Intent(MainActivity.this,FilterQuoteListActivity.class);
						i.putExtra("tab", m_selectedTab.toString());
						// The name is read from FilterList when the row is tapped, not when it was
						// bound.
						i.putExtra("selected_value",FilterList.get(position));
						startActivity(i);
					}
				}
			});
	       
	        return convertView;
	    }
	}
	
	
}
