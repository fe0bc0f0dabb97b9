/*
 * Shows a list of other apps, each with a name, a description and an icon, and opens an app's link
 * when its row, description or market button is tapped. onCreate sets up crash reporting,
 * analytics, a banner ad and the info button, then attaches MyAppsAdapter only when a connection
 * is present. Every row is read from the shared list returned by
 * ServiceHelper.Instance().GetAppList(), so that list's size and contents drive what is shown.
 * Icons come from ImageProvider, and one shared ImageNotifyHandler calls notifyDataSetChanged when
 * an image update finishes, so rows are rebuilt with the new bitmap.
 */
package com.garlevex.biblebookrevelation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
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
import com.garlevex.common.ImageDownloader;
import com.garlevex.common.ImageNotifyHandler;
import com.garlevex.common.ImageProvider;
import com.garlevex.service.ServiceHelper;
import com.garlevex.util.Utils;

import io.fabric.sdk.android.Fabric;

public class MoreAppActivity extends BaseActivity implements View.OnClickListener
{
	private ListView listMyApp;
	private MyAppsAdapter adapter;
	private ImageDownloader downloader;
	private Button btnInfo;	
	/**
	 * Created lazily by getNotifyHandler and shared by every row's icon request.
	 */
	private ImageNotifyHandler _imageNotifyHandler;


	/** Called when the activity is first created. */
	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Fabric.with(this, new Crashlytics());
		setContentView(R.layout.moreapp);

		Utils.facebookAnalyticsTracking(getApplicationContext(),R.string.facebook_more_apps);

		btnInfo = (Button) findViewById(R.id.btnInfo);
		btnInfo.setOnClickListener(this);
		
		PublisherAdView ad = (PublisherAdView)findViewById(R.id.adView);
		PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
        .addTestDevice("19B5464F022F034E8F151232313E934B")
        .build();


		ad.loadAd(adRequest);


		listMyApp = (ListView) findViewById(R.id.listMyApp);
		// Without a connection the adapter is never set, so the list stays empty and adapter and
		// downloader stay null.
		if (!checkConnection(this))
		{
			Toast.makeText(getApplicationContext(), "Please check your Internet connection. It is required.", Toast.LENGTH_LONG).show();
		}
		else
		{
			adapter = new MyAppsAdapter(MoreAppActivity.this);
			listMyApp.setAdapter(adapter);
			downloader = new ImageDownloader();
		}
	}

	public void onClick(View v) {

		if(v == btnInfo)
		{
			Intent intent = new Intent(this,InfoActivity.class);
			startActivity(intent);
		}
	}
	/**
	 * Opens the URL in a browser
	 * 
	 * @param url
	 *            - the main url with http or https
	 */
	private void openUrl (String url)
	{
		// A failure to parse the URL or start the view intent, such as no app able to handle the
		// URI, is logged and reported with a toast instead of ending the activity.
		try
		{
			Intent i = new Intent(Intent.ACTION_VIEW);
			Uri u = Uri.parse(url);
			i.setData(u);
			startActivity(i);
		}
		catch (Exception e)
		{
			com.garlevex.common.Utils.LogException(e);
			Toast.makeText(MoreAppActivity.this, "Url not wellformed.", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Holds a row's child views in the row's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	public static class ViewHolder
	{
		TextView txtAppName;
		TextView txtAppDesc;
		ImageView imgIcon;
		Button btnMarket;
		RelativeLayout rlMoreAppItem;
	}

	private class MyAppsAdapter extends BaseAdapter
	{

		public MyAppsAdapter (Context context)
		{

		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getCount() */
		public int getCount ()
		{
			// The count is read fresh on each call, so the rows follow whatever the shared list
			// holds when the list view asks.
			return ServiceHelper.Instance().GetAppList().size();
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getItem(int) */
		public Object getItem (int position)
		{
			return ServiceHelper.Instance().GetAppList().get(position);

		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getItemId(int) */
		public long getItemId (int position)
		{
			return 0;
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup) */
		public View getView (final int position, View convertView, ViewGroup parent)
		{

			View vi = convertView;
			ViewHolder holder = new ViewHolder();
			// A new row is inflated and its holder is stored as the tag. A recycled row brings
			// back the holder stored when it was first inflated.
			if (convertView == null)
			{
				vi = getLayoutInflater().inflate(R.layout.moreapp_list_item, null);
				vi.setTag(holder);
				holder.imgIcon = (ImageView) vi.findViewById(R.id.imgIcon);
				holder.txtAppName = (TextView) vi.findViewById(R.id.txtAppName);
				holder.txtAppDesc = (TextView) vi.findViewById(R.id.txtAppDesc);
				holder.btnMarket = (Button) vi.findViewById(R.id.btnMarket);
				holder.rlMoreAppItem = (RelativeLayout) vi.findViewById(R.id.rlMoreAppItem);
			}
			else
				// we have a filled rowHolder that we can reuse
				holder = (ViewHolder) vi.getTag();

			// The item is final so the three click listeners below can capture it, and each of
			// them opens the same AppUrl.
			final OtherAppInfo info = ServiceHelper.Instance().GetAppList().get(position);

			holder.txtAppName.setText(info.AppName.toString());
			holder.txtAppDesc.setText(info.AppDesc.toString());

			holder.rlMoreAppItem.setOnClickListener(new View.OnClickListener()
			{

				public void onClick (View v)
				{
					openUrl(info.AppUrl.toString());
				}
			});

			holder.btnMarket.setOnClickListener(new View.OnClickListener()
			{

				public void onClick (View v)
				{
					openUrl(info.AppUrl.toString());

				}
			});

			holder.txtAppDesc.setOnClickListener(new View.OnClickListener()
			{

				public void onClick (View v)
				{
					openUrl(info.AppUrl.toString());
				}
			});

			Bitmap image = solveBitmapCrisis(position);

			holder.imgIcon.setImageBitmap(image);

			return vi;

		}

		/**
		 * Picks the icon for a row. A non-empty Icon value is requested from ImageProvider with
		 * the shared notify handler, and a null or empty Icon gets the coming-soon image. If
		 * either path yields null, the loading image is used. When a requested icon later finishes
		 * updating, the handler redraws the list and getView calls this method again.
		 */
		private Bitmap solveBitmapCrisis (int position)
		{
			Bitmap image = null;

			if(ServiceHelper.Instance().GetAppList().get(position).Icon != null &&
					!ServiceHelper.Instance().GetAppList().get(position).Icon.equals(""))

			{
				String icon = ServiceHelper.Instance().GetAppList().get(position).Icon;
				image = ImageProvider.getBitmap(icon,
						getNotifyHandler(MoreAppActivity.this.adapter), "QuoteDB");
			}
			else
			{
				image = ImageProvider.getComingSoonImage();
			}

			if (image == null)
			{
				image = ImageProvider.getLoadingImage();
			}

			return image;
		}
	}

	/**
	 * Returns the notify handler
	 * 
	 * @return notifyHandler used for updating the UI on UI thread using main looper
	 */
	protected ImageNotifyHandler getNotifyHandler (final BaseAdapter adapter)
	{
		// The handler is built once and keeps the adapter passed on that first call. Later calls
		// return it unchanged, whatever adapter they pass.
		if (this._imageNotifyHandler == null)
		{
			this._imageNotifyHandler = new ImageNotifyHandler(new ImageNotifyHandler.OnImageUpdateListener()
			{
				/**
				 * called when image update complete
				 */
				public void onImageUpdate (String url)
				{
					// A late image update does not redraw a screen that is already finishing.
					if (isFinishing() == false)
					{
						// check if activity is not finished
						adapter.notifyDataSetChanged(); // redraw screen
					}
				}
			});

		}

		return _imageNotifyHandler;
	}
}
