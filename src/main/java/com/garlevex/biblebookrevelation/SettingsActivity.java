/*
 * Offers five spinners and saves each choice as soon as it is made. onCreate reads the option
 * lists from resources, finds the index that matches each saved value, and hands every spinner to
 * offer along with a Choice that turns a position into a stored value. The result is set up front,
 * so the caller learns that settings may have changed however the screen closes.
 */
package com.garlevex.biblebookrevelation;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.Arrays;

/**
 * Display settings: font size, font, verse and reference colours, and background. Each choice is
 * saved in the "MyPrefsFile" preferences as it is made.
 */
public class SettingsActivity extends BaseActivity {

	/**
	 * Turns a spinner position into the preference it stands for; each spinner has its own
	 * implementation.
	 */
	private interface Choice {
		void save(SharedPreferences.Editor editor, int position);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		// MainActivity reloads its list when this screen answers with fromSettings.
		setResult(RESULT_OK, new Intent().putExtra("fromSettings", true));

		final String[] sizes = getResources().getStringArray(R.array.font_sizes);
		final String[] fonts = getResources().getStringArray(R.array.font_styles);
		final String[] colors = getResources().getStringArray(R.array.font_color_values);
		final int[] backgrounds = backgroundImages(this);

		// Finds the saved size among the size strings, so the default 21 matches "21". A size
		// missing from the list gives -1, which offer treats as 0.
		offer(R.id.spnFontSize, R.array.font_sizes,
				Arrays.asList(sizes).indexOf(String.valueOf(settings.getInt("font_size", 21))), new Choice() {
			public void save(SharedPreferences.Editor editor, int position) {
				editor.putInt("font_size", Integer.parseInt(sizes[position]));
			}
		});
		offer(R.id.spnFontStyle, R.array.font_styles,
				Arrays.asList(fonts).indexOf(settings.getString("fontstyle", "chalkduster.ttf")), new Choice() {
			public void save(SharedPreferences.Editor editor, int position) {
				editor.putString("fontstyle", fonts[position]);
			}
		});
		// Colours are offered by name but saved as the parsed int of the entry at the same index
		// in font_color_values, so the names and values must stay in the same order.
		offer(R.id.spnFontColor, R.array.font_color_names,
				colorIndex(colors, settings.getInt("fontcolor", Color.WHITE)), new Choice() {
			public void save(SharedPreferences.Editor editor, int position) {
				editor.putInt("fontcolor", Color.parseColor(colors[position]));
			}
		});
		offer(R.id.spnFontColorAuthor, R.array.font_color_names,
				colorIndex(colors, settings.getInt("fontcolorauthor", Color.WHITE)), new Choice() {
			public void save(SharedPreferences.Editor editor, int position) {
				editor.putInt("fontcolorauthor", Color.parseColor(colors[position]));
			}
		});
		// The saved background is matched by drawable id; if none matches, the first entry is
		// selected.
		int background = settings.getInt("backgroundImage", R.drawable.background_wood2);
		int selected = 0;
		for (int i = 0; i < backgrounds.length; i++) {
			if (backgrounds[i] == background)
				selected = i;
		}
		offer(R.id.spnBackground, R.array.background_names, selected, new Choice() {
			public void save(SharedPreferences.Editor editor, int position) {
				editor.putInt("backgroundImage", backgrounds[position]);
			}
		});
	}

	/**
	 * The drawable ids of the backgrounds that can be chosen, in the order of background_names.
	 */
	static int[] backgroundImages(BaseActivity activity) {
		// WidgetSelectorActivity uses this too, so both screens index the same list. An entry that
		// is not a resource falls back to background_wood2.
		TypedArray images = activity.getResources().obtainTypedArray(R.array.background_images);
		int[] ids = new int[images.length()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = images.getResourceId(i, R.drawable.background_wood2);
		}
		// The TypedArray is recycled only after every id has been copied out.
		images.recycle();
		return ids;
	}

	/**
	 * Returns the index of the colour string whose parsed value equals the saved int, or 0 when
	 * none matches.
	 */
	private static int colorIndex(String[] colors, int color) {
		for (int i = 0; i < colors.length; i++) {
			if (Color.parseColor(colors[i]) == color)
				return i;
		}
		return 0;
	}

	/**
	 * Shows the names of namesId in the spinner, with the saved choice selected, and saves each
	 * new choice through choice.
	 */
	private void offer(int spinnerId, int namesId, int selected, final Choice choice) {
		Spinner spinner = (Spinner) findViewById(spinnerId);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, namesId,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		// Math.max turns a -1 from indexOf into the first entry.
		spinner.setSelection(Math.max(selected, 0));
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				SharedPreferences.Editor editor = settings.edit();
				choice.save(editor, position);
				// commit writes synchronously, so the value is stored before any screen reads it
				// next.
				editor.commit();
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
}
