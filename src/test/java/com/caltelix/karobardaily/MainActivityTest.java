/*
 * Robolectric tests that launch MainActivity while a NewsServer on the loopback answers its
 * requests through the JVM proxy settings. They check the page lists, the saved list, paging, the
 * offline fallback, item clicks and error answers. Each test gets a fresh server from @Before, and
 * @After closes it and restores the default locale, which launch changes to pick the feed
 * language. Loads queued on AsyncTask's serial executor are drained by finishTasks, so each
 * assertion runs only after they and the main looper are done.
 */
package com.caltelix.karobardaily;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.caltelix.newsportal.NewsPortal;
import com.caltelix.utils.NewsAppObj;
import com.google.gson.Gson;

import newsserver.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The news jobs from the start, as the launcher opens the app, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit builds a new instance for each test, so this captures the default before that test's
     * launch overwrites it, and stopServer can put it back.
     */
    private final Locale locale = Locale.getDefault();
    private NewsServer server;

    @Before
    public void startServer() throws Exception {
        server = new NewsServer();
    }

    @After
    public void stopServer() throws Exception {
        server.close();
        Locale.setDefault(locale);
    }

    private static MainActivity launch(String language) throws InterruptedException {
        // Set before the activity is built, because MainActivity reads the default language only
        // in onCreate and hands it to every page.
        Locale.setDefault(new Locale(language));
        // setup() runs create through resume and makes the activity visible, so the pager creates
        // its first pages and they queue their loads before finishTasks waits.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        finishTasks();
        return activity;
    }

    /** Waits, at most ten seconds, for the downloads started so far, then runs their results. */
    private static void finishTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs one task at a time in order, so this countdown runs only after
        // every task queued before it has finished. The ten-second limit fails the test instead of
        // hanging it.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Idling the main looper then delivers the tasks' results and any UI work they posted.
        shadowOf(getMainLooper()).idle();
    }

    private static void goOffline() {
        // With no active network, pages launched afterwards show the saved list, as
        // offlinePageShowsTheListSavedLast checks.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static ListView page(MainActivity activity, int position) {
        // Only pages the pager has already created can be found. With the default offscreen limit
        // of one, those are positions 0 and 1.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position)
                .getView().findViewById(R.id.listView);
    }

    private static View row(ListView list, int position) {
        // Builds a fresh row from the adapter instead of reading the list's children, so rows that
        // are off screen can be checked too.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Stops a scroll with the given row last on screen, then runs the load that it starts. */
    private static void scrollTo(ListView list, int position) throws InterruptedException {
        list.setSelection(position);
        shadowOf(getMainLooper()).idle();
        // The idle state is sent by hand after the looper has applied the selection, because the
        // next page is requested when a scroll stops.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        finishTasks();
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        // Counts through the adapter, so every loaded row is listed whatever is on screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(text(row(list, i), R.id.newsTitleTV));
        }
        return titles;
    }

    @Test
    public void homeShowsTheRecentNewsAndSavesIt() throws Exception {
        MainActivity activity = launch("ne");
        ListView home = page(activity, 0);

        // Six rows is one page. Scrolling to the last row makes it twelve, as
        // scrollingToTheLastRowAppendsTheNextPage shows.
        assertEquals(6, home.getAdapter().getCount());
        View first = row(home, 0);
        assertEquals("राजस्व संकलन बढ्यो", text(first, R.id.newsTitleTV));
        assertEquals("चालु आर्थिक वर्षमा राजस्व संकलन बढेको छ।", text(first, R.id.newsContentTV));
        assertEquals(View.VISIBLE, first.findViewById(R.id.newsIcon).getVisibility());
        assertEquals(View.GONE, row(home, 1).findViewById(R.id.newsIcon).getVisibility());
        // whorl2 gone means the spinner was hidden once the load finished.
        assertEquals(View.GONE, activity.findViewById(R.id.whorl2).getVisibility());

        // pages load one after another, so the list saved last is page 1's
        String saved = activity.getSharedPreferences("news", Context.MODE_PRIVATE).getString("str_newsList", null);
        List<String> savedTitles = new ArrayList<>();
        for (NewsAppObj news : new Gson().fromJson(saved, NewsAppObj[].class)) {
            savedTitles.add(news.getTitle());
        }
        // Compared with the titles page 1 shows rather than fixed strings, so the check follows
        // whatever the server returned.
        assertEquals(titles(page(activity, 1)), savedTitles);
    }

    @Test
    public void englishEditionReadsItsOwnFeed() throws Exception {
        ListView home = page(launch("en"), 0);

        assertEquals(6, home.getAdapter().getCount());
        // Row 1 differs from the Nepali feed's rows, which shows the language picked the feed.
        assertEquals("Banks cut lending rates", text(row(home, 1), R.id.newsTitleTV));
    }

    @Test
    public void categoryPageListsThatCategory() throws Exception {
        // The page lists four rows, fewer than the six on the home page, so it holds that
        // category's items and not the recent feed.
        assertEquals(Arrays.asList("राजस्व संकलन बढ्यो", "Budget deficit narrows", "Inflation eases", "Tax reform proposed"),
                titles(page(launch("ne"), 1)));
    }

    @Test
    public void scrollingToTheLastRowAppendsTheNextPage() throws Exception {
        ListView home = page(launch("ne"), 0);
        // Row 5 is the last of the first six. Stopping there asks for page 2, and row 6 is then
        // the first row of the new page.
        scrollTo(home, 5);

        assertEquals(12, home.getAdapter().getCount());
        assertEquals("Turnover hits a high", text(row(home, 6), R.id.newsTitleTV));
    }

    @Test
    public void englishCategoryScrolledToItsEndRepeatsNoRows() throws Exception {
        ListView category = page(launch("en"), 1);
        List<String> firstPage = titles(category);
        // NewsServer answers a page past a category's end with an empty news array, so the list
        // must neither grow nor repeat its first rows.
        scrollTo(category, 3);

        assertEquals(firstPage, titles(category));
    }

    @Test
    public void offlinePageShowsTheListSavedLast() throws Exception {
        List<String> saved = titles(page(launch("ne"), 1));
        goOffline();

        // The first launch saved page 1's list last. Page 0 launched offline should show exactly
        // those titles.
        assertEquals(saved, titles(page(launch("ne"), 0)));
    }

    @Test
    public void tapOnARowOpensTheArticle() throws Exception {
        MainActivity activity = launch("ne");
        // performItemClick with a null view still reaches the list's click listener. The tasks are
        // drained before checking, because the detail screen opens only after the queued work
        // finishes.
        page(activity, 0).performItemClick(null, 0, 0);
        finishTasks();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("राजस्व संकलन बढ्यो", intent.getStringExtra("title"));
        assertEquals("चालु आर्थिक वर्षमा राजस्व संकलन बढेको छ।", intent.getStringExtra("content"));
        assertEquals("https://karobardaily.com/uploads/114.jpg", intent.getStringExtra("img"));
    }

    @Test
    public void answersThatAreNotTheNewsOpenNothingAndKeepTheRows() throws Exception {
        MainActivity activity = launch("ne");
        // an unknown category answers 404: its page stays empty, its spinner stops, and nothing crashes
        Bundle args = new Bundle();
        args.putString("category", "Unknown");
        args.putString("id", "999");
        args.putString("LANGUAGE_FLAG", "ne");
        // Position 5 is outside the pager, so the fragment is added to android.R.id.content by
        // hand and its view is read from the fragment itself.
        args.putInt("position", 5);
        NewsPortal unknown = new NewsPortal();
        unknown.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, unknown).commit();
        // Creates the fragment's view now, so its load is queued before finishTasks waits.
        activity.getSupportFragmentManager().executePendingTransactions();
        finishTasks();
        assertEquals(0, ((ListView) unknown.getView().findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals(View.GONE, unknown.getView().findViewById(R.id.whorl2).getVisibility());

        // a row whose article answers 404 opens no screen, the rows stay and the spinner stops
        NewsAppObj gone = new NewsAppObj();
        gone.setId("999");
        gone.setTitle("Withdrawn");
        gone.setContent("");
        gone.setImg("null");
        activity.getSharedPreferences("news", Context.MODE_PRIVATE).edit()
                .putString("str_newsList", new Gson().toJson(new NewsAppObj[]{gone})).commit();
        goOffline();
        // Launched offline so that page 0 shows only the saved row, never fresh news.
        MainActivity offline = launch("ne");
        page(offline, 0).performItemClick(null, 0, 0);
        finishTasks();
        assertNull(shadowOf(offline).getNextStartedActivity());
        assertEquals(Arrays.asList("Withdrawn"), titles(page(offline, 0)));
        // The spinner sits beside the list, so it is found through the list's parent.
        assertEquals(View.GONE, ((View) page(offline, 0).getParent()).findViewById(R.id.whorl2).getVisibility());
    }
}
