/*
 * Each test opens the news tab in a fresh MainActivity and then waits on the main looper through
 * Ui.waitFor until the fragment's lists or counters show the server's reply. A new StubServer is
 * started before every test and stopped after it. sent() reads a field of the request body held on
 * the API_CX_ZXINFO endpoint, so it shows the request made most recently. Scrolling, pulling and
 * the filter popup are driven through real touch events and views; load-more is also called
 * directly on the list's listener.
 */
package com.weltevex.ncsi.news;

import static com.weltevex.ncsi.home.Ui.click;
import static com.weltevex.ncsi.home.Ui.drag;
import static com.weltevex.ncsi.home.Ui.main;
import static com.weltevex.ncsi.home.Ui.pull;
import static com.weltevex.ncsi.home.Ui.started;
import static com.weltevex.ncsi.home.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.weltevex.ncsi.R;
import com.weltevex.ncsi.activity.WebViewActivity;
import com.weltevex.ncsi.home.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.config.AppConfig;
import app.fragment.NewsListFragment;
import app.net.handler.ApiEndpoint;
import server.StubServer;

/**
 * News tab (NewsListFragment in MainActivity) against the stand-in server, which holds 13 news
 * rows published 2 to 420 days ago (7 of them within three months): pages of 10, load more, pull
 * to refresh, the month-range filter and the detail.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {
    /**
     * Started in setUp and stopped in tearDown; aFailedRefreshLeavesNoStaleRowToTap also stops it
     * partway through so that the refresh fails.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Ui.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Ui.click resets the click-throttle time first, so repeated taps are not swallowed; the cast
     * fails if the fragment tagged "tab1" is not a NewsListFragment.
     */
    static NewsListFragment openNews(Activity main) {
        click(main.findViewById(R.id.tv_tab_news));
        return (NewsListFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("tab1");
    }

    /**
     * Values are compared as strings, so page numbers read as "1", not 1.
     */
    static String sent(String key) {
        return ApiEndpoint.API_CX_ZXINFO.body.getString(key);
    }

    @Test
    public void firstPageLoadsOnOpeningAndLoadMoreFetchesUntilTheServerHasNoMore() throws Exception {
        NewsListFragment news = openNews(main());
        // pageIndex holds the next page to ask for: after page 1 it is 2, and after page 2 (three
        // rows, 13 in all) it is 3.
        waitFor(() -> news.infoList.size() == 10);
        assertEquals("1", sent("pageIndex"));
        assertEquals("10", sent("pageSize"));
        assertEquals("", sent("monthRange"));
        assertEquals(10, news.newsAdapter.getItemCount());
        assertEquals(2, news.pageIndex);

        // A finger pushing the list up to its end asks for the next page.
        drag(news.recyclerView, -3000);
        // Moving the clock 3 s on lets the tasks the drag posted with a delay run before the rows
        // are awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> news.infoList.size() == 13);
        assertEquals("2", sent("pageIndex"));
        assertEquals(3, news.pageIndex);

        // The count is taken before the call so that waitFor sees a new toast and not an older
        // one.
        int toasts = ShadowToast.shownToastCount();
        news.recyclerView.loadingListener.onLoadMore();
        // Checked right after onLoadMore returns, before any waiting, so the page-3 request body
        // is already set by then.
        assertEquals("3", sent("pageIndex"));
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("暂无更多", ShadowToast.getTextOfLatestToast());
        // A page with no rows adds nothing and leaves pageIndex at 3, so a later load-more would
        // ask for page 3 again.
        assertEquals(13, news.infoList.size());
        assertEquals(3, news.pageIndex);

        // Back at the top, pulling starts again at page 1.
        drag(news.recyclerView, 3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        pull(news.refreshLayout);
        waitFor(() -> "1".equals(sent("pageIndex")));
        // After a refresh the list holds only page 1: 10 rows, not 13 plus 10.
        waitFor(() -> news.infoList.size() == 10 && news.pageIndex == 2);
    }

    @Test
    public void filterSendsItsRangeAndReloads() throws Exception {
        NewsListFragment news = openNews(main());
        waitFor(() -> news.infoList.size() == 10);
        TextView title = news.filterTitleView;
        assertEquals("全部", title.getText().toString());

        // The three arrays line up by index: option text, the monthRange it sends, and the rows
        // expected on page 1. Three months yields 7 rows, while six, twelve and all reach 10
        // because a page holds at most 10.
        String[] options = {"近三个月", "近六个月", "近一年", "全部"};
        String[] ranges = {"3", "6", "12", ""};
        int[] rows = {7, 10, 10, 10};
        for (int i = 0; i < options.length; i++) {
            click(title);
            assertTrue(news.filterPopup.isShowing());
            assertEquals(View.VISIBLE, news.filterLayout.getVisibility());
            ListView list = news.filterPopup.listView;
            assertEquals(4, list.getAdapter().getCount());
            // Position and id are both i, so each pass picks the i-th option in the order of the
            // options array.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            assertFalse(news.filterPopup.isShowing());
            assertEquals(View.GONE, news.filterLayout.getVisibility());
            assertEquals(options[i], title.getText().toString());
            assertEquals(ranges[i], sent("monthRange"));
            assertEquals("1", sent("pageIndex"));
            final int expected = rows[i];
            waitFor(() -> news.infoList.size() == expected);
        }
        // The full range keeps paging: the second page holds the last three rows.
        news.recyclerView.loadingListener.onLoadMore();
        assertEquals("", sent("monthRange"));
        waitFor(() -> news.infoList.size() == 13);
    }

    @Test
    public void aFailedRefreshLeavesNoStaleRowToTap() throws Exception {
        NewsListFragment news = openNews(main());
        // Waiting on a bound holder at position 1 makes sure a row is on screen before the server
        // goes away.
        waitFor(() -> news.recyclerView.findViewHolderForAdapterPosition(1) != null);
        server.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        pull(news.refreshLayout);
        waitFor(() -> news.infoList.isEmpty() && !news.refreshLayout.isRefreshing());
        // With infoList empty the list must show no row at position 1, so no tap can open data
        // from before the refresh.
        assertNull(news.recyclerView.findViewHolderForAdapterPosition(1));
    }

    @Test
    public void rowOpensTheDetailWithItsTitle() throws Exception {
        NewsListFragment news = openNews(main());
        waitFor(() -> news.recyclerView.findViewHolderForAdapterPosition(1) != null);
        click(news.recyclerView.findViewHolderForAdapterPosition(1).itemView);
        // started() skips other launched activities and fails if no WebViewActivity start appears
        // within 100 idle passes.
        Intent detail = started(WebViewActivity.class);
        assertEquals("详情", detail.getStringExtra(AppConfig.TITLE_KEY));
        assertEquals("电子社保卡可在线申领", detail.getStringExtra("WEB_TITLE"));
        // The row at adapter position 1 carries infoList.get(1)'s publish time into the detail.
        assertEquals(news.infoList.get(1).getPublishTime(), detail.getStringExtra("WEB_TIME"));
        assertEquals("<p>登录后在首页即可申领电子社保卡。</p>", detail.getStringExtra("DATA"));
    }
}
