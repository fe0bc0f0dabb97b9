package com.garlevex.biblebookrevelation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.database.DataSetObserver;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garlevex.common.ImageProvider;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoMoreAppsTest {

    @Test
    public void infoButtonsOpenTheirLinksAndTheMoreAppsScreen() {
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        info.findViewById(R.id.btnRate).performClick();
        assertEquals("market://details?id=com.garlevex.biblebookrevelation",
                shadowOf(info).getNextStartedActivity().getDataString());
        info.findViewById(R.id.btnFeedback).performClick();
        assertEquals(info.getString(R.string.feedback_link), shadowOf(info).getNextStartedActivity().getDataString());
        info.findViewById(R.id.btnWebsite).performClick();
        assertEquals(info.getString(R.string.website_link), shadowOf(info).getNextStartedActivity().getDataString());
        info.findViewById(R.id.btnCheckOutThisApp).performClick();
        assertEquals(info.getString(R.string.check_out_this_app_link), shadowOf(info).getNextStartedActivity().getDataString());
        info.findViewById(R.id.btnMoreApps).performClick();
        TestSupport.next(info, MoreAppActivity.class);
    }

    @Test
    public void moreAppsListsTheCdnEntriesAndRedrawsWhenAnIconArrives() throws Exception {
        TestSupport.loadVerses();
        MoreAppActivity more = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        ListView list = more.findViewById(R.id.listMyApp);
        ListAdapter adapter = list.getAdapter();
        TestSupport.waitUntil(() -> adapter.getCount() == 3);
        AtomicBoolean redrawn = new AtomicBoolean();
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                redrawn.set(true);
            }
        });

        View row = adapter.getView(1, null, list);
        assertEquals("Daily Psalms", ((TextView) row.findViewById(R.id.txtAppName)).getText().toString());
        assertEquals("A psalm for every day.", ((TextView) row.findViewById(R.id.txtAppDesc)).getText().toString());
        ImageView icon = row.findViewById(R.id.imgIcon);
        assertSame(ImageProvider.getLoadingImage(), ((BitmapDrawable) icon.getDrawable()).getBitmap());
        TestSupport.waitUntil(redrawn::get);
        row = adapter.getView(1, row, list);
        assertNotSame(ImageProvider.getLoadingImage(), ((BitmapDrawable) icon.getDrawable()).getBitmap());
        assertEquals(48, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());

        row.findViewById(R.id.btnMarket).performClick();
        assertEquals("https://www.example.com/apps/psalms", shadowOf(more).getNextStartedActivity().getDataString());
        more.findViewById(R.id.btnInfo).performClick();
        TestSupport.next(more, InfoActivity.class);
    }
}
