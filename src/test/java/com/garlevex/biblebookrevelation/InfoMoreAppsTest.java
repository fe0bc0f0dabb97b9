/*
 * Robolectric tests of InfoActivity and MoreAppActivity. The first checks that each Info button
 * starts an intent with its link and that More Apps opens MoreAppActivity. The second loads
 * content, empties ImageProvider's caches, and checks the rows, an icon replacing its placeholder,
 * and the market button. The third counts connection attempts while loading and checks that each
 * app entry is then listed only once.
 */
package com.garlevex.biblebookrevelation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garlevex.common.ImageProvider;
import com.garlevex.service.ServiceHelper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        ServiceHelper service = TestSupport.loadVerses();
        // The app list arrives asynchronously, so waiting for its three entries keeps the row
        // checks from racing the load.
        TestSupport.waitUntil(() -> service.GetAppList().size() == 3);
        // The map is private and static, so it is cleared through reflection. Otherwise an icon
        // kept by an earlier test would skip the download and redraw under test.
        Field caches = ImageProvider.class.getDeclaredField("caches");
        caches.setAccessible(true);
        ((Map<?, ?>) caches.get(null)).clear();
        MoreAppActivity more = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        ListView list = more.findViewById(R.id.listMyApp);
        assertEquals("entries laid out", 3, list.getChildCount());

        View row = list.getChildAt(1);
        assertEquals("Daily Psalms", ((TextView) row.findViewById(R.id.txtAppName)).getText().toString());
        assertEquals("A psalm for every day.", ((TextView) row.findViewById(R.id.txtAppDesc)).getText().toString());
        // The row first shows the loading placeholder; a different bitmap means the download
        // finished and the list was redrawn.
        TestSupport.waitUntil(() -> icon(list) != ImageProvider.getLoadingImage());
        // The placeholder is also 48 pixels wide, so the wait above, not this check, shows that
        // the download happened.
        assertEquals(48, icon(list).getWidth());

        list.getChildAt(1).findViewById(R.id.btnMarket).performClick();
        assertEquals("https://www.example.com/apps/psalms", shadowOf(more).getNextStartedActivity().getDataString());
        more.findViewById(R.id.btnInfo).performClick();
        TestSupport.next(more, InfoActivity.class);
    }

    @Test
    public void moreAppsListsEachEntryOnceAfterAStartWithoutNetwork() throws Exception {
        TestSupport.resetService();
        ProxySelector cdn = ProxySelector.getDefault();
        CountDownLatch asked = new CountDownLatch(2);
        // Connections made through java.net ask the default ProxySelector first, so the latch
        // counts the first two connection attempts of the load. NO_PROXY lets them go direct.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                asked.countDown();
                return List.of(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            ServiceHelper.LoadContent(RuntimeEnvironment.getApplication());
            assertTrue(asked.await(10, TimeUnit.SECONDS));
        } finally {
            // The previous selector is restored even if the wait fails, so later tests are not
            // affected.
            ProxySelector.setDefault(cdn);
        }

        MoreAppActivity more = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        ListAdapter adapter = ((ListView) more.findViewById(R.id.listMyApp)).getAdapter();
        // Waits for at least three entries, then gives any late duplicate delivery time to arrive
        // and runs pending main-looper work before checking the exact count.
        TestSupport.waitUntil(() -> adapter.getCount() >= 3);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, adapter.getCount());
    }

    /**
     * Returns the bitmap in the second row's icon; the drawable must be a BitmapDrawable.
     */
    private static Bitmap icon(ListView list) {
        ImageView icon = list.getChildAt(1).findViewById(R.id.imgIcon);
        return ((BitmapDrawable) icon.getDrawable()).getBitmap();
    }
}
