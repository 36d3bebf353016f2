/*
 * Clicks the e-card shortcuts of MainActivity's home tab against a StubServer started for each
 * test, with the user set by writing a card ID and name through AppUtils before MainActivity is
 * built. After each click the test polls with Ui.waitFor until the EsscSDK singleton records the
 * URL it was asked to open, or until a toast or dialog appears; the URL's prefix, taken from Biap,
 * tells which SDK page was reached. setUp resets the static lastCheckTime and closes the SDK so
 * that neither carries over from an earlier test.
 */
package com.weltevex.ncsi.ecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.weltevex.ncsi.home.Ui.click;
import static com.weltevex.ncsi.home.Ui.dialogView;
import static com.weltevex.ncsi.home.Ui.find;
import static com.weltevex.ncsi.home.Ui.idle;
import static com.weltevex.ncsi.home.Ui.started;
import static com.weltevex.ncsi.home.Ui.waitFor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.weltevex.ncsi.R;
import com.weltevex.ncsi.activity.MainActivity;
import com.weltevex.ncsi.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;

import app.config.AppConfig;
import app.config.AppUtils;
import essclib.pingan.ai.request.biap.Biap;
import hc.mhis.paic.com.essclibrary.EsscSDK;
import server.StubServer;

/**
 * Home's e-card shortcuts against the stand-in server and the SDK stand-in: user/select, the
 * 领取 dialog for an unclaimed card, token/sign, the SDK page and HomeFragment's handling of its
 * result.
 */
@RunWith(RobolectricTestRunner.class)
public class EcardFlowTest {
    /** A user of the stand-in server's data whose e-card is claimed, and one whose card is not. */
    static final String[] CLAIMED = {"511302198506122133", "李明"};
    /**
     * login reads user[0] as the card ID and user[1] as the name.
     */
    static final String[] UNCLAIMED = {"511302198803041620", "王芳"};
    /**
     * One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
     */
    static final long HOUR = 60 * 60 * 1000;

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(URI.create(AppConfig.SERVER).getPort());
        // -1 lies far more than an hour back, so the first query click of a test runs the password
        // check.
        AppConfig.lastCheckTime = -1;
        // The tests below assert openUrl is null before any SDK page opens, so the SDK is closed
        // first.
        EsscSDK.getInstance().closeSDK();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void passwordCheckOpensQueryAndSkipsTheCheckForAnHour() throws Exception {
        Activity home = home(CLAIMED);
        click(home.findViewById(R.id.tv_home_open_area));
        Intent query = started(WebViewActivity.class);
        assertEquals("社保查询", query.getStringExtra(AppConfig.TITLE_KEY));
        // The check stamped lastCheckTime within the last minute; openUrl stays null because this
        // path opens a WebViewActivity, not an SDK page.
        assertTrue(System.currentTimeMillis() - AppConfig.lastCheckTime < 60000);
        assertEquals(null, EsscSDK.getInstance().openUrl);

        // Within the hour the query opens straight away: no check, so lastCheckTime stays.
        long halfHourAgo = System.currentTimeMillis() - HOUR / 2;
        AppConfig.lastCheckTime = halfHourAgo;
        click(home.findViewById(R.id.tv_home_open_area));
        started(WebViewActivity.class);
        assertEquals(halfHourAgo, AppConfig.lastCheckTime);

        // After the hour the password check runs again and stamps the time anew.
        AppConfig.lastCheckTime = System.currentTimeMillis() - HOUR - 1000;
        click(home.findViewById(R.id.tv_home_open_area));
        started(WebViewActivity.class);
        assertTrue(System.currentTimeMillis() - AppConfig.lastCheckTime < 60000);
    }

    @Test
    public void claimedCardSignsAndOpensTheSdkPages() throws Exception {
        Activity home = home(CLAIMED);
        click(home.findViewById(R.id.tv_home_fun_setting));
        // Signing goes through the server first, so the test polls until the SDK receives a URL.
        waitFor(() -> EsscSDK.getInstance().openUrl != null);
        assertTrue(EsscSDK.getInstance().openUrl.startsWith(Biap.getInstance().getMainUrl() + "?"));

        click(home.findViewById(R.id.tv_home_no_card_apply));
        // openUrl still holds the first page's URL until this flow ends, so the prefix is checked
        // only after its toast appears.
        waitFor(() -> "认证成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(EsscSDK.getInstance().openUrl.startsWith(Biap.getInstance().getTreamentValidate() + "?"));
    }

    @Test
    public void unclaimedCardAsksToClaimItThenOpensTheIndex() throws Exception {
        Activity home = home(UNCLAIMED);
        click(home.findViewById(R.id.tv_home_open_area));
        // For the unclaimed user a claim dialog comes first and no SDK page has opened.
        waitFor(() -> find(dialogView(), "领取电子社保卡") != null);
        assertEquals(null, EsscSDK.getInstance().openUrl);

        click(find(dialogView(), "确定"));
        waitFor(() -> EsscSDK.getInstance().openUrl != null);
        assertTrue(EsscSDK.getInstance().openUrl.startsWith(Biap.getInstance().getMainUrl() + "?"));
    }

    @Test
    public void personalCentreSignOpensTheIndex() throws Exception {
        Activity main = home(CLAIMED);
        click(main.findViewById(R.id.tv_tab_personal));
        // The sign button is on the personal centre tab, so that tab is opened first.
        click(main.findViewById(R.id.tv_sign));
        waitFor(() -> EsscSDK.getInstance().openUrl != null);
        assertTrue(EsscSDK.getInstance().openUrl.startsWith(Biap.getInstance().getMainUrl() + "?"));
    }

    static void login(String[] user) {
        Context context = RuntimeEnvironment.getApplication();
        // Fixed user ID and phone, plus the given card ID and name; callers run this before
        // MainActivity is built.
        AppUtils.setUserId(context, "u1001");
        AppUtils.setCardId(context, user[0]);
        AppUtils.setRealName(context, user[1]);
        AppUtils.setPhone(context, "13800138000");
    }

    static Activity home(String[] user) throws Exception {
        login(user);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Ten passes over the main looper let work that earlier posted work schedules run too,
        // before the test clicks.
        for (int i = 0; i < 10; i++) {
            idle();
        }
        return main;
    }
}
