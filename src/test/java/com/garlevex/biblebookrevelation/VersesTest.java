/*
 * Exercises the loaded verses and the screens that show them. ServiceHelper acts as a cursor over
 * 15 verses in id order: getById and getRandon set the position, while next and prev move it and
 * return null at the ends. The list, details, favourite and long-press features are driven through
 * their views. Every test starts from the singleton filled by the CDN server in the @Before step.
 * One test builds its own ServiceHelper and feeds it XML directly to cover empty, small and broken
 * downloads.
 */
package com.garlevex.biblebookrevelation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garlevex.common.PreferenceUtils;
import com.garlevex.service.Quote;
import com.garlevex.service.ServiceHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VersesTest {

    /**
     * The loaded singleton shares one cursor across tests, so each test sets the position it
     * relies on first.
     */
    private ServiceHelper service;

    @Before
    public void loadVerses() throws Exception {
        service = TestSupport.loadVerses();
    }

    @Test
    public void nextAndPreviousStepToTheNeighbouringVerse() {
        // getById also moves the cursor, and next and prev step from there: 5 → 6 → 5 → 4 → 5.
        service.getById(5);
        assertEquals(6, service.next().getId());
        assertEquals(5, service.prev().getId());
        assertEquals(4, service.prev().getId());
        assertEquals(5, service.next().getId());

        // getRandon moves the cursor too, so prev and next step from the randomly picked verse.
        Quote random = service.getRandon();
        assertEquals(random.getId() - 1, service.prev().getId());
        // Verse 15 is last, where next returns null, so the draw repeats until some other verse
        // comes up.
        do {
            random = service.getRandon();
        } while (random.getId() == 15);
        assertEquals(random.getId() + 1, service.next().getId());
    }

    @Test
    public void stepsStopAtBothEndsOfTheList() {
        // At the last verse next returns null without moving: current stays 15 and prev still
        // reaches 14.
        service.getById(15);
        assertNull(service.next());
        assertEquals(15, service.current().getId());
        assertEquals(14, service.prev().getId());
        assertEquals(15, service.next().getId());
        assertNull(service.next());
        assertEquals(14, service.prev().getId());

        // The same holds at the first verse for prev.
        service.getById(1);
        assertNull(service.prev());
        assertEquals(1, service.current().getId());
        assertEquals(2, service.next().getId());
        assertEquals(1, service.prev().getId());
        assertNull(service.prev());
        assertEquals(2, service.next().getId());

        // first and last jump to the ends. From first, next gives 2; from last, next gives null.
        service.first();
        assertEquals(2, service.next().getId());
        service.last();
        assertNull(service.next());
    }

    @Test
    public void noneOneOrTwoVersesAndABrokenDownloadNeitherHangNorCrash() throws Exception {
        // A new ServiceHelper rather than the singleton, so it starts with nothing downloaded. Its
        // filters must return empty lists, not fail.
        ServiceHelper loading = new ServiceHelper(RuntimeEnvironment.getApplication());
        assertTrue(loading.GetQuotesBySport("Hope").isEmpty());
        assertTrue(loading.GetQuotesByAuthor("Revelation 1").isEmpty());

        // Feeds a parsed response straight in, without Volley.
        loading.onVolleyDownloadResponse(xml(verse(1)));
        // Runs getRandon on another thread with a 10 s limit, so a pick that never returns fails
        // with a timeout instead of hanging. With one verse the only answer is id 1.
        assertEquals(1, CompletableFuture.supplyAsync(loading::getRandon).get(10, TimeUnit.SECONDS).getId());
        loading.onVolleyDownloadResponse(xml(verse(1) + verse(2)));
        // With verses 1 and 2 and the cursor on 2, the pick must still return 1 within the limit.
        loading.getById(2);
        assertEquals(1, CompletableFuture.supplyAsync(loading::getRandon).get(10, TimeUnit.SECONDS).getId());

        // A response cut off mid-element must leave the earlier two verses in place. Verse 3,
        // which comes before the break, is not kept.
        loading.onVolleyDownloadResponse(xml(verse(3) + "<Quote><column_1>4</colu"));
        assertEquals(2, loading.GetQuotes().size());
    }

    /**
     * Wraps the verse elements in the Quotes root element.
     */
    private static InputStream xml(String verses) {
        return new ByteArrayInputStream(("<Quotes>" + verses + "</Quotes>").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * One Quote element with the given id in column_1 and fixed values in the other three columns.
     */
    private static String verse(int id) {
        return "<Quote><column_1>" + id + "</column_1><column_2>v</column_2><column_3>Revelation 1</column_3>"
                + "<column_4>Hope</column_4></Quote>";
    }

    @Test
    public void tabsListVersesTopicsAndReferencesAndATopicOpensItsVerses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("tab", Tabs.Quotes.toString())).setup().get();
        ListView list = main.findViewById(R.id.listViewQuotes);
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        // The Quotes tab lists all 15 verses. The idle lets the ListView lay out rows, so child
        // views exist.
        assertEquals(15, list.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("rows laid out", list.getChildCount() > 0);

        // Author and Topics swap the adapter on the same ListView, giving 7 and 4 rows from the
        // server's data.
        main.findViewById(R.id.btnAuthor).performClick();
        assertEquals(7, list.getAdapter().getCount());
        main.findViewById(R.id.btnTopics).performClick();
        assertEquals(4, list.getAdapter().getCount());
        // getView builds row 0 on its own. Clicking its item layout opens the filtered list for
        // that topic, here Hope.
        list.getAdapter().getView(0, null, list).findViewById(R.id.rlFilterTitleItem).performClick();
        FilterQuoteListActivity filter = TestSupport.next(main, FilterQuoteListActivity.class);
        assertEquals("Hope", ((TextView) filter.findViewById(R.id.txtTitleText)).getText().toString());

        ListView verses = filter.findViewById(R.id.listViewQuotes);
        // Hope has 5 verses. Row 1 among them must open details with quote_id 3.
        assertEquals(5, verses.getAdapter().getCount());
        verses.getAdapter().getView(1, null, verses).findViewById(R.id.rlQuoteItem).performClick();
        Intent details = shadowOf(filter).getNextStartedActivity();
        assertEquals(3, details.getIntExtra("quote_id", 0));
    }

    @Test
    public void versesScreenStepsRefreshesSharesAndHandsTheVerseToFacebook() {
        // Verse 7 is list index 6, because ids start at 1 and the list is in id order.
        QuoteDetailsActivity details = openDetails(7);
        TextView verse = details.findViewById(R.id.txtQuoteContent);
        assertEquals(service.GetQuotes().get(6).getQuote(), verse.getText().toString());
        // A non-zero height shows the layout has been measured by setup's visible step.
        assertTrue("buttons laid out", details.findViewById(R.id.btnNext).getHeight() > 0);

        details.findViewById(R.id.btnNext).performClick();
        assertEquals("- Revelation 7", ((TextView) details.findViewById(R.id.txtQuoteAuthor)).getText().toString());
        // From 8, two Previous clicks reach verse 6, list index 5.
        details.findViewById(R.id.btnPrevious).performClick();
        details.findViewById(R.id.btnPrevious).performClick();
        assertEquals(service.GetQuotes().get(5).getQuote(), verse.getText().toString());

        // Share starts a chooser that wraps the send intent. The text begins with the quoted verse
        // followed by its reference.
        details.findViewById(R.id.btnShareQuote).performClick();
        Intent chooser = shadowOf(details).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("\"" + verse.getText() + "\" - Revelation 3"));

        // Registers a resolver entry for Facebook's share activity among text/plain senders. The
        // intent then started must be addressed to that package.
        ResolveInfo facebook = new ResolveInfo();
        facebook.activityInfo = new ActivityInfo();
        facebook.activityInfo.packageName = "com.facebook.katana";
        facebook.activityInfo.name = "com.facebook.composer.ShareActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), facebook);
        details.findViewById(R.id.btnShareFb).performClick();
        Intent toFacebook = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.facebook.katana", toFacebook.getPackage());

        // current is read after the click, so whatever verse Refresh picks must be the one shown.
        details.findViewById(R.id.btnRefresh).performClick();
        assertEquals(service.current().getQuote(), verse.getText().toString());
    }

    @Test
    public void favouriteButtonTogglesAndTheFavouritesTabRemovesAfterAsking() {
        QuoteDetailsActivity details = openDetails(9);
        // Favourites are tracked by id as a string. The test does not assume the starting state:
        // it toggles once, and toggles again if needed, so it always ends with 9 marked.
        PreferenceUtils favourites = PreferenceUtils.Instance(details);
        boolean before = favourites.isStartedFavorite("9");
        details.findViewById(R.id.btnAddToFavorite).performClick();
        assertNotEquals(before, favourites.isStartedFavorite("9"));
        if (before)
            details.findViewById(R.id.btnAddToFavorite).performClick();
        assertTrue(favourites.isStartedFavorite("9"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("tab", Tabs.Fav.toString())).setup().get();
        ListView list = main.findViewById(R.id.listViewQuotes);
        int count = list.getAdapter().getCount();
        // The last row of the favourites tab is taken to be verse 9. Its heart icon opens a
        // confirmation dialog.
        list.getAdapter().getView(count - 1, null, list).findViewById(R.id.imgFav).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming removes the favourite. The looper runs the button handler before the checks.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(favourites.isStartedFavorite("9"));
        assertEquals(count - 1, list.getAdapter().getCount());
    }

    @Test
    public void favouritesStayListedUntilAllVersesFinishLoading() {
        // setFavoriteId is called only when 4 is not yet marked, so the favourites tab has at
        // least one row.
        if (!PreferenceUtils.Instance(RuntimeEnvironment.getApplication()).isStartedFavorite("4"))
            PreferenceUtils.Instance(RuntimeEnvironment.getApplication()).setFavoriteId("4");
        // PausedExecutorService holds AsyncTask background work until runAll, so the test decides
        // when loading runs.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("tab", Tabs.Fav.toString())).setup().get();
        ListView list = main.findViewById(R.id.listViewQuotes);
        int favourites = list.getAdapter().getCount();
        main.findViewById(R.id.btnQuotes).performClick();
        // Running only the background part must leave the favourites rows in place. The 15-verse
        // adapter arrives only when the posted result runs on the main looper.
        background.runAll();
        assertEquals(favourites, list.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(15, list.getAdapter().getCount());
    }

    @Test
    public void longPressSavesTheVerseAsImageWallpaperOrVerseOfTheDay() {
        QuoteDetailsActivity details = openDetails(12);
        // Long-press opens a list of actions. Item 2 stores the verse as verse of the day, item 0
        // saves an image, and item 1 sets the wallpaper.
        details.findViewById(R.id.txtQuoteContent).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(2);
        assertEquals(service.GetQuotes().get(11).getQuote(),
                details.getSharedPreferences("MyPrefsFile", 0).getString("quoteofday", ""));

        details.findViewById(R.id.txtQuoteContent).performLongClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        // The image goes into a BookOfRevelation folder on external storage. Exactly one file is
        // expected, and its path must have been passed to the media scanner.
        File folder = new File(Environment.getExternalStorageDirectory(), "BookOfRevelation");
        assertEquals(1, folder.listFiles().length);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(folder.listFiles()[0].getPath()));

        details.findViewById(R.id.txtQuoteContent).performLongClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertNotNull(shadowOf(WallpaperManager.getInstance(details)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals("Wallpaper has been set", ShadowToast.getTextOfLatestToast());
        // After the wallpaper is set, the button bar, ad view and top bar must all be visible.
        for (int id : new int[] { R.id.rlQuotesButtons, R.id.adView, R.id.RlTopBar })
            assertEquals(View.VISIBLE, details.findViewById(id).getVisibility());
    }

    /**
     * Opens details for the id and waits until its verse text has been filled in.
     */
    private QuoteDetailsActivity openDetails(int quoteId) {
        QuoteDetailsActivity details = Robolectric.buildActivity(QuoteDetailsActivity.class,
                new Intent().putExtra("quote_id", quoteId)).setup().get();
        TextView verse = details.findViewById(R.id.txtQuoteContent);
        TestSupport.waitUntil(() -> verse.getText().length() > 0);
        return details;
    }
}
