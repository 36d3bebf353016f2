/*
 * Tests the home tab of MainActivity against a StubServer started for each test through Ui.server,
 * whose data object can be edited mid-test to change the next reply. Most tests build MainActivity
 * through Ui.main or Ui.mainController, poll with Ui.waitFor until a reply has changed the views,
 * and use Ui.pull to trigger pull to refresh. Requests are checked through the static body of each
 * ApiEndpoint constant, and a body object replaced since an earlier read is taken as a sign that
 * the request was sent again. The chart tests build the custom line and bar views alone and render
 * them to a bitmap through draw.
 */
package com.weltevex.ncsi.home;

import static com.weltevex.ncsi.home.Ui.click;
import static com.weltevex.ncsi.home.Ui.dialogView;
import static com.weltevex.ncsi.home.Ui.find;
import static com.weltevex.ncsi.home.Ui.login;
import static com.weltevex.ncsi.home.Ui.main;
import static com.weltevex.ncsi.home.Ui.mainController;
import static com.weltevex.ncsi.home.Ui.pull;
import static com.weltevex.ncsi.home.Ui.started;
import static com.weltevex.ncsi.home.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.weltevex.ncsi.R;
import com.weltevex.ncsi.activity.EditPersenolInfoActivity;
import com.weltevex.ncsi.activity.LdgxActivity;
import com.weltevex.ncsi.activity.LoginActivity;
import com.weltevex.ncsi.activity.MainActivity;
import com.weltevex.ncsi.activity.RsgztActivity;
import com.weltevex.ncsi.activity.WebViewActivity;
import com.weltevex.ncsi.activity.ZxActivity;
import com.weltevex.ncsi.activity.kt.RsrcActivity;
import com.weltevex.ncsi.view.MarqueeTextView;
import com.weltevex.ncsi.view.MyBarCharView;
import com.weltevex.ncsi.view.MyLineCharView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Locale;

import app.config.AppConfig;
import app.config.AppUtils;
import app.net.handler.ApiEndpoint;
import app.webview.WebChromeAdapter;
import app.webview.WebViewClientAdapter;
import common.json.ParamMap;
import server.StubServer;

/**
 * Home tab (HomeFragment in MainActivity) against the stand-in server: banner, notice bar, pull to
 * refresh, news teaser and its detail, web pages, workbench tip and charts, shortcuts and gates.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    /** The stand-in server's registered user, who has the workbench permission. */
    static final String[] USER = {"u1001", "511302198506122133", "李明"};

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Ui.server starts the server and gives access to its data for edits; tearDown stops it,
        // and one test stops it early to make requests fail.
        server = Ui.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void bannerAndNoticeLoadAndPullToRefreshReloadsThemAndPageOne() throws Exception {
        Activity main = main();
        ConvenientBanner banner = main.findViewById(R.id.banner_home_top);
        // ConvenientBanner's child 0 is its ViewPager and child 1 the indicator row; two slides
        // give two indicators.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // Polls until the banner reply has built an adapter with the two slides the server sends.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals(2, ((LinearLayout) banner.getChildAt(1)).getChildCount());
        assertNotNull(pager.findViewById(R.id.iv_slide_image));
        View notice = main.findViewById(R.id.ll_home_content);
        MarqueeTextView marquee = main.findViewById(R.id.tv_home_content_marq);
        waitFor(() -> notice.getVisibility() == View.VISIBLE);
        assertFalse(marquee.getText().toString().isEmpty());
        assertScrollsInside(marquee);
        RecyclerView list = main.findViewById(R.id.recycler_home_content);
        // With a page size of 3, four items are three news rows plus one further item; a failed
        // reload keeps only that one, as a later test shows.
        waitFor(() -> list.getAdapter().getItemCount() == 4);

        // Closing the notice hides the bar at once and stops the marquee.
        click(main.findViewById(R.id.iv_home_notice_close));
        assertEquals(View.GONE, notice.getVisibility());
        assertFalse(marquee.running);

        // The current adapter and request body are kept so the wait below can tell that the
        // refresh replaced both.
        PagerAdapter slides = pager.getAdapter();
        ParamMap newsRequest = ApiEndpoint.API_CX_ZXINFO.body;
        // Editing the server's data changes what the next notice reply carries.
        server.data.getJSONObject("notice").put("noticeContent", "新的公告");
        pull(main.findViewById(R.id.ptr_frame_home));
        // All three must hold: the bar is shown again, the banner got a new adapter and the news
        // request was sent again with a new body.
        waitFor(() -> notice.getVisibility() == View.VISIBLE && pager.getAdapter() != slides
                && ApiEndpoint.API_CX_ZXINFO.body != newsRequest);
        assertScrollsInside(marquee);
        assertEquals("新的公告", marquee.text);
        // The refresh restarts the news at page 1 with 3 rows per page.
        assertEquals("1", ApiEndpoint.API_CX_ZXINFO.body.getString("pageIndex"));
        assertEquals("3", ApiEndpoint.API_CX_ZXINFO.body.getString("pageSize"));
        waitFor(() -> list.getAdapter().getItemCount() == 4);
    }

    /** Once laid out, the marquee runs, and a few draws bring its text inside the bar. */
    static void assertScrollsInside(MarqueeTextView marquee) throws Exception {
        // Polls because the marquee only starts after layout.
        waitFor(() -> marquee.running);
        // A bitmap the size of the bar is a canvas to draw into; five draws move the text.
        Bitmap bitmap = Bitmap.createBitmap(marquee.getWidth(), marquee.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 5; i++) {
            marquee.draw(new Canvas(bitmap));
        }
        // The text's leading edge is loopWidth minus offset and must lie in [0, width). For
        // example, loopWidth 900, offset 500 and width 600 give x = 400, inside the bar; offset
        // 200 would give 700 and fail.
        float x = marquee.loopWidth - marquee.offset;
        assertTrue(x + " in " + marquee.getWidth(), x >= 0 && x < marquee.getWidth());
    }

    @Test
    public void emptyNoticeHidesTheBar() throws Exception {
        Activity main = main();
        View notice = main.findViewById(R.id.ll_home_content);
        waitFor(() -> notice.getVisibility() == View.VISIBLE);
        // An empty noticeContent in the next reply must hide the bar and stop the marquee.
        server.data.getJSONObject("notice").put("noticeContent", "");
        pull(main.findViewById(R.id.ptr_frame_home));
        waitFor(() -> notice.getVisibility() == View.GONE);
        assertFalse(((MarqueeTextView) main.findViewById(R.id.tv_home_content_marq)).running);
    }

    @Test
    public void bannerTurnsEveryFourSecondsAndStopsOnPause() throws Exception {
        // The controller is kept so the test can pause the activity later.
        ActivityController<MainActivity> controller = mainController();
        Activity main = controller.get();
        ConvenientBanner banner = main.findViewById(R.id.banner_home_top);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        // The banner turns by itself once its slides are loaded, starting at slide 0.
        assertTrue(banner.isTurning());
        assertEquals(0, pager.getCurrentItem());
        // Advancing the looper's clock 4.1 s, just past one 4 s turn, moves to slide 1; the next
        // 4.1 s wraps back to 0, since there are two slides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        assertEquals(0, pager.getCurrentItem());
        // Pausing stops the turning, so another 4.1 s leaves slide 0 in place.
        controller.pause();
        assertFalse(banner.isTurning());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void newsTeaserShowsThreeRowsAndOpensTheDetail() throws Exception {
        Activity main = main();
        RecyclerView list = main.findViewById(R.id.recycler_home_content);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // The teaser asks for a page of three news rows.
        assertEquals("3", ApiEndpoint.API_CX_ZXINFO.body.getString("pageSize"));
        // Scrolling binds the row at position 1 so its view holder exists before it is read.
        list.scrollToPosition(1);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        String title = ((TextView) row.findViewById(R.id.tv_record_info_title)).getText().toString();
        String time = ((TextView) row.findViewById(R.id.tv_record_info_time)).getText().toString();
        // The title and time are read from the row first, so the Intent's extras can be compared
        // with what the row showed.
        click(row);
        Intent detail = started(WebViewActivity.class);
        assertEquals("详情", detail.getStringExtra(AppConfig.TITLE_KEY));
        assertEquals(title, detail.getStringExtra("WEB_TITLE"));
        assertEquals(time, detail.getStringExtra("WEB_TIME"));
        assertFalse(detail.getStringExtra("DATA").isEmpty());

        // Building WebViewActivity from the same Intent shows those extras in its header and loads
        // the DATA extra as text/html.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, detail).setup().get();
        assertEquals("详情", ((TextView) page.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_web_head).getVisibility());
        assertEquals(title, ((TextView) page.findViewById(R.id.tv_web_title)).getText().toString());
        assertEquals(time, ((TextView) page.findViewById(R.id.tv_web_time)).getText().toString());
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(page.webView).getLastLoadDataWithBaseURL();
        assertEquals(detail.getStringExtra("DATA"), loaded.data);
        assertEquals("text/html", loaded.mimeType);
    }

    @Test
    public void aFailedReloadOnResumeLeavesNoStaleTeaserRows() throws Exception {
        ActivityController<MainActivity> controller = mainController();
        RecyclerView list = controller.get().findViewById(R.id.recycler_home_content);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        list.scrollToPosition(1);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        // Stopping the server makes the reload that resume triggers fail.
        server.stop();
        // pause then resume reloads the teaser; after the failure the adapter drops the news rows,
        // so no holder is left at position 1 and one item remains.
        controller.pause().resume();
        waitFor(() -> list.findViewHolderForAdapterPosition(1) == null);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void webPagesLoadThroughTheAdaptersWithTheActivityAsListener() throws Exception {
        Activity main = main();
        click(main.findViewById(R.id.tv_home_hmhn));
        Intent hmhn = started(WebViewActivity.class);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, hmhn).setup().get();
        assertEquals("惠民惠农", ((TextView) page.findViewById(R.id.txt_title)).getText().toString());
        // This shortcut loads a fixed portal page and hides the news header, which the detail page
        // shows.
        assertEquals("http://portal.example:8017/hmhn/index.jhtml", shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.ll_web_head).getVisibility());

        WebViewClientAdapter client = (WebViewClientAdapter) shadowOf(page.webView).getWebViewClient();
        WebChromeAdapter chrome = (WebChromeAdapter) shadowOf(page.webView).getWebChromeClient();
        // The page registers itself as listener on both adapters, so their callbacks drive its
        // progress bar and result panel.
        assertSame(page, client.listener);
        assertSame(page, chrome.listener);
        // Callbacks are invoked directly in the order a load gives them: start shows the bar,
        // progress 60 sets it, finish hides it.
        client.onPageStarted(page.webView, "http://portal.example:8017/hmhn/index.jhtml", null);
        assertEquals(View.VISIBLE, page.progressBar.getVisibility());
        chrome.onProgressChanged(page.webView, 60);
        assertEquals(60, page.progressBar.getProgress());
        client.onPageFinished(page.webView, "http://portal.example:8017/hmhn/index.jhtml");
        assertEquals(View.GONE, page.progressBar.getVisibility());
        // A load error reveals the ll_result panel.
        client.onReceivedError(page.webView, -2, "unreachable", "http://portal.example:8017/hmhn/index.jhtml");
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_result).getVisibility());

        click(main.findViewById(R.id.tv_home_zw));
        Intent zw = started(WebViewActivity.class);
        assertEquals("社保卡查询", zw.getStringExtra(AppConfig.TITLE_KEY));
        page = Robolectric.buildActivity(WebViewActivity.class, zw).setup().get();
        // This URL is built from AppConfig.baseUrl, so it follows the configured server.
        assertEquals(AppConfig.baseUrl + "wxh5/sbcx/resources/nc_sbcx/index.html#/sbkSearch",
                shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void workbenchTipOpensTheChartsFor7And30Days() throws Exception {
        // The tip shows for a logged-in user the server grants the workbench; USER is that user.
        login(USER[0], USER[1], USER[2]);
        Activity main = main();
        View tip = main.findViewById(R.id.tv_home_work_tip);
        waitFor(() -> tip.getVisibility() == View.VISIBLE);
        click(tip);
        RsgztActivity charts = Robolectric.buildActivity(RsgztActivity.class, started(RsgztActivity.class)).setup().get();
        assertEquals("人社工作台", ((TextView) charts.findViewById(R.id.txt_title)).getText().toString());
        // The page opens on the 7-day range: seven x labels, non-empty bar data and days 7 in both
        // requests.
        waitFor(() -> charts.lineChart.xData.size() == 7 && !charts.barChart.data.isEmpty());
        assertEquals("7", ApiEndpoint.API_CX_ZCTJ_7.body.getString("days"));
        assertEquals("7", ApiEndpoint.API_CX_PTFWTJ_7.body.getString("days"));

        // Switching to 30 days sends the 30-day requests and redraws the line chart with thirty
        // labels.
        click(charts.findViewById(R.id.tv_rsgzt_30));
        waitFor(() -> charts.lineChart.xData.size() == 30);
        assertEquals("30", ApiEndpoint.API_CX_ZCTJ_30.body.getString("days"));
        assertEquals("30", ApiEndpoint.API_CX_PTFWTJ_30.body.getString("days"));
        assertFalse(charts.barChart.data.isEmpty());
    }

    /** The stand-in server always sends 7 or 30 days, so the charts take one entry directly. */
    @Test
    public void chartsDrawASingleEntry() {
        Context context = RuntimeEnvironment.getApplication();
        // The chart views are built alone on the application context and rendered by draw, with no
        // activity.
        MyLineCharView line = new MyLineCharView(context);
        line.setXData(entry("1234"));
        draw(line, 480, 260);
        // A tap right of the only point shows its tooltip.
        line.touchX = line.touchY = 300;
        draw(line, 480, 260);

        MyBarCharView bar = new MyBarCharView(context);
        // Height 0 here: draw below reads the height back after setData, and Bitmap.createBitmap
        // throws for a height of 0, so setData must set a positive one.
        bar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        bar.setData(entry("1234"));
        draw(bar, 480, bar.getLayoutParams().height);
        float y = bar.points.get(0).getPosY();
        // The bar's top must sit below a 40 dp margin and above the bottom edge; if the view were
        // 300 px tall and 40 dp were 40 px, y would have to lie strictly between 40 and 300.
        assertTrue(y + " in " + bar.height, y > AppUtils.dpToPx(context, 40) && y < bar.height);
    }

    @Test
    public void chartsTakeDataInACommaDecimalLocale() {
        Locale locale = Locale.getDefault();
        // Under Locale.GERMANY decimals print with a comma; the charts must still take the value
        // 1234 and scale it to a maximum of 2000.
        Locale.setDefault(Locale.GERMANY);
        try {
            Context context = RuntimeEnvironment.getApplication();
            MyLineCharView line = new MyLineCharView(context);
            line.setXData(entry("1234"));
            assertEquals(2000, line.yTotal);
            MyBarCharView bar = new MyBarCharView(context);
            bar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            bar.setData(entry("1234"));
            assertEquals(2000, bar.maxValue);
        } finally {
            // The default locale is JVM-wide, so it is restored even when an assertion fails.
            Locale.setDefault(locale);
        }
    }

    static LinkedHashMap<String, String> entry(String value) {
        // LinkedHashMap keeps insertion order, so with more entries the x labels would follow the
        // order of put.
        LinkedHashMap<String, String> data = new LinkedHashMap<>();
        data.put("2024-01-01", value);
        return data;
    }

    static void draw(View view, int width, int height) {
        // EXACTLY specs fix the size, layout places the view at the origin and the draw into a
        // same-size bitmap runs onDraw without a window.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        view.draw(new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void workbenchTipStaysHiddenWhenLoggedOut() throws Exception {
        Activity main = main();
        ConvenientBanner banner = main.findViewById(R.id.banner_home_top);
        waitFor(() -> ((ViewPager) banner.getChildAt(0)).getAdapter() != null);
        // The banner reply has arrived by now, so the tip has had its chance; GONE means a
        // logged-out user does not see it.
        assertEquals(View.GONE, main.findViewById(R.id.tv_home_work_tip).getVisibility());
    }

    @Test
    public void shortcutsOpenTheirScreens() throws Exception {
        login(USER[0], USER[1], USER[2]);
        Activity main = main();

        click(main.findViewById(R.id.tv_home_zfsq));
        ZxActivity news = Robolectric.buildActivity(ZxActivity.class, started(ZxActivity.class)).setup().get();
        assertEquals("资讯", ((TextView) news.findViewById(R.id.txt_title)).getText().toString());
        // The news list fills after its reply; the first row's detail carries that row's title and
        // content as extras.
        waitFor(() -> news.recyclerView.findViewHolderForAdapterPosition(0) != null);
        click(news.recyclerView.findViewHolderForAdapterPosition(0).itemView);
        Intent detail = started(WebViewActivity.class);
        assertEquals("详情", detail.getStringExtra(AppConfig.TITLE_KEY));
        assertEquals(news.infoRows.get(0).getInfoTitle(), detail.getStringExtra("WEB_TITLE"));
        assertEquals(news.infoRows.get(0).getInfoContent(), detail.getStringExtra("DATA"));

        click(main.findViewById(R.id.tv_home_max_showNum));
        Intent card = started(WebViewActivity.class);
        assertEquals("社保卡管家", card.getStringExtra(AppConfig.TITLE_KEY));
        // The card page gets its title and a non-empty URL extra.
        assertFalse(card.getStringExtra(AppConfig.URL_KEY).isEmpty());

        click(main.findViewById(R.id.tv_home_resource_ministry));
        RsrcActivity rsrc = Robolectric.buildActivity(RsrcActivity.class, started(RsrcActivity.class)).setup().get();
        assertEquals("人事人才", ((TextView) rsrc.findViewById(R.id.txt_title)).getText().toString());

        click(main.findViewById(R.id.tv_home_jkda));
        started(LdgxActivity.class);
    }

    @Test
    public void gatedShortcutsAskToLogInWhenLoggedOut() throws Exception {
        Activity main = main();
        // Each of the three gated shortcuts sends a logged-out user to LoginActivity.
        for (int id : new int[]{R.id.tv_home_jkda, R.id.tv_home_resource_ministry, R.id.tv_home_max_showNum}) {
            click(main.findViewById(id));
            started(LoginActivity.class);
        }
    }

    @Test
    public void gatedShortcutsAskToCompleteTheProfileWithoutCardId() throws Exception {
        // A null card ID makes the profile incomplete, so each gated shortcut first shows a dialog
        // whose confirm button opens EditPersenolInfoActivity.
        login(USER[0], null, USER[2]);
        Activity main = main();
        for (int id : new int[]{R.id.tv_home_jkda, R.id.tv_home_resource_ministry, R.id.tv_home_max_showNum}) {
            click(main.findViewById(id));
            waitFor(() -> dialogView() != null && find(dialogView(), "完善个人信息") != null);
            click(find(dialogView(), "确定"));
            started(EditPersenolInfoActivity.class);
            // Dismissing the latest dialog lets the next shortcut's dialog be the one dialogView
            // finds.
            ShadowDialog.getLatestDialog().dismiss();
        }
    }
}
