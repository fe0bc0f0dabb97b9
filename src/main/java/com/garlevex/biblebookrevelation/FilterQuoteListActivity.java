/*
 * Lists the verses that share one topic or one reference. onCreate reads the tab and the selected
 * value from the intent, asks ServiceHelper for the matching quotes, and loads the font settings
 * before it attaches the adapter. A tap on a row passes the same tab and the quote's id on to
 * QuoteDetailsActivity.
 */
package com.garlevex.biblebookrevelation;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garlevex.service.Quote;
import com.garlevex.service.ServiceHelper;

import java.util.ArrayList;

/**
 * The verses of one topic (tab Sport) or one reference (tab Author), chosen on MainActivity's
 * lists. A verse opens QuoteDetailsActivity.
 */
public class FilterQuoteListActivity extends BaseActivity {

	private ArrayList<Quote> quotes;
	private String tab;
	private int fontsize, fontcolor, fontcolorauthor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filter_quote_list);

		// The launching intent must carry both the tab extra and the selected_value extra.
		tab = getIntent().getExtras().getString("tab");
		String selectedValue = getIntent().getExtras().getString("selected_value");
		((TextView) findViewById(R.id.txtTitleText)).setText(selectedValue);
		// Any tab other than Sport, compared without regard to case, filters by reference.
		if (tab.equalsIgnoreCase(Tabs.Sport.toString())) {
			quotes = ServiceHelper.Instance().GetQuotesBySport(selectedValue);
		} else {
			quotes = ServiceHelper.Instance().GetQuotesByAuthor(selectedValue);
		}

		// These values are read only when the screen is created, so a change made in
		// SettingsActivity shows the next time this screen is created.
		fontcolor = settings.getInt("fontcolor", Color.WHITE);
		fontcolorauthor = settings.getInt("fontcolorauthor", Color.WHITE);
		fontsize = settings.getInt("font_size", 21);

		((ListView) findViewById(R.id.listViewQuotes)).setAdapter(new FilterQuotesAdapter());
	}

	/**
	 * Rows as on MainActivity's list, in the saved font, sizes and colours.
	 */
	private class FilterQuotesAdapter extends BaseAdapter {

		public int getCount() {
			return quotes.size();
		}

		public Object getItem(int position) {
			return quotes.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Colours, sizes and typeface are set only when a row is inflated, and a recycled row
			// keeps them. Sizes are scaled down from the saved size: 21 gives 15 for the verse and
			// 12 for the reference.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.list_item, parent, false);
				TextView txtQuoteText = (TextView) convertView.findViewById(R.id.txtQuoteText);
				TextView txtAuthor = (TextView) convertView.findViewById(R.id.txtAuthor);
				txtQuoteText.setTextColor(fontcolor);
				txtAuthor.setTextColor(fontcolorauthor);
				txtQuoteText.setTextSize(fontsize - 6);
				txtAuthor.setTextSize(fontsize - 9);
				txtQuoteText.setTypeface(font);
				txtAuthor.setTypeface(font);
			}
			final Quote quote = quotes.get(position);
			((TextView) convertView.findViewById(R.id.txtQuoteText)).setText(quote.getQuote());
			((TextView) convertView.findViewById(R.id.txtAuthor)).setText("- " + quote.getAuthor());
			// The listener is set again on every bind, so a recycled row opens the quote it now
			// shows, which the listener holds through the final quote.
			convertView.findViewById(R.id.rlQuoteItem).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(FilterQuoteListActivity.this, QuoteDetailsActivity.class);
					i.putExtra("tab", tab);
					i.putExtra("quote_id", quote.getId());
					startActivity(i);
				}
			});
			return convertView;
		}
	}
}
