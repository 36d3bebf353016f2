/*
 * Drives the launch path under Robolectric against one StubServer that lives for the whole class,
 * on the port taken from AppConfig.SERVER. Each step builds the next activity from the Intent the
 * previous one started, which nextStarted takes off the application's queue of started activities.
 * idle drains the main looper so fragment transactions and posted work finish before views are
 * checked. The permission tests call PermissionDeniedHandler.onAction on a built MainActivity and
 * inspect the dialog that MainActivity.getPermissionDialog returns, and the update test feeds
 * NetworkChangeReceiver two replies in a row.
 */
package com.weltevex.ncsi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.config.AppUtils;
import app.fragment.HomeFragment;
import app.fragment.NewsListFragment;
import app.fragment.PersonalCenterFragment;
import app.ui.dialog.SmsCodeDialog;

import com.weltevex.ncsi.R;
import com.alibaba.fastjson.JSON;
import com.weltevex.ncsi.home.Ui;
import com.weltevex.ncsi.modal.BaseEntity;
import com.weltevex.ncsi.modal.ResCheckUpdataBody;
import com.weltevex.ncsi.receiver.NetworkChangeReceiver;
import com.weltevex.ncsi.activity.kt.GuidePageActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import app.config.AppConfig;
import app.net.handler.ApiEndpoint;
import server.StubServer;

/**
 * The start: WelcomeActivity opens the guide on a first run and MainActivity after it; MainActivity
 * hosts its three tabs; the permission-denied dialog offers exit and settings.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The port is read from the configured server URI, so requests the app sends to
        // AppConfig.SERVER reach this server.
        server = StubServer.start(java.net.URI.create(AppConfig.SERVER).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void launcherOpensGuideOnFirstRunThenMainWithThreeTabs() {
        // Granted beforehand, so AndPermission's own BridgeActivity does not start in between.
        grantPermissions();
        // Precondition: the guide mark is blank; the assertion after the guide button shows that
        // the button stores the guide's simple class name there.
        assertEquals("", AppUtils.getGuideMark(RuntimeEnvironment.getApplication()));
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // setup() runs the activity through resume; by then WelcomeActivity has already started
        // its next page and is finishing.
        assertTrue(welcome.get().isFinishing());
        // nextStarted removes the Intent it returns from the queue, so the next call sees the
        // following start.
        Intent next = nextStarted();
        assertEquals(GuidePageActivity.class.getName(), next.getComponent().getClassName());

        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class, next).setup().get();
        guide.findViewById(R.id.btn_guide_enter).performClick();
        assertEquals("GuidePageActivity", AppUtils.getGuideMark(guide));
        assertTrue(guide.isFinishing());
        next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Lets MainActivity commit its fragment transactions so the visible tab can be counted.
        idle();
        assertShown(main, HomeFragment.class);
        main.findViewById(R.id.tv_tab_news).performClick();
        idle();
        assertShown(main, NewsListFragment.class);
        main.findViewById(R.id.tv_tab_personal).performClick();
        idle();
        assertShown(main, PersonalCenterFragment.class);
        main.findViewById(R.id.tv_tab_home).performClick();
        idle();
        assertShown(main, HomeFragment.class);

        // The next start skips the guide.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The first two Intents were already taken off the queue, so this one comes from the fresh
        // WelcomeActivity.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * The handler is the request's onDenied action; it is called here as AndPermission calls it
     * when the user refuses (AndPermission's BridgeActivity round trip runs on its own thread).
     */
    @Test
    public void deniedPermissionsShowTheDialogWithExitAndSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertNull(MainActivity.getPermissionDialog(main));
        PermissionDeniedHandler handler = new PermissionDeniedHandler(main);
        // onAction runs on the test thread, so the dialog is built and shown before it returns,
        // with no looper idling.
        handler.onAction(Arrays.asList(Manifest.permission.READ_PHONE_STATE));
        SmsCodeDialog dialog = MainActivity.getPermissionDialog(main);
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // confirmButton carries the exit label and cancelButton the settings label; the two clicks
        // below rely on that mapping.
        assertEquals("提示", dialog.titleView.getText().toString());
        assertEquals("退出App", dialog.confirmButton.getText().toString());
        assertEquals("去设置", dialog.cancelButton.getText().toString());

        // While it shows, a second denial of these permissions does not stack another dialog.
        handler.onAction(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION));
        // Reference equality: the stored dialog must be the same object, not a replacement built
        // for the new denial.
        assertTrue(dialog == MainActivity.getPermissionDialog(main));

        // 去设置 opens the app's permission settings and closes the main page.
        dialog.cancelButton.performClick();
        // Effects of the click may be posted, so the looper is drained before the finishing and
        // the settings Intent are checked.
        idle();
        assertTrue(main.isFinishing());
        Intent settings = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        // 退出App only closes the main page.
        MainActivity main2 = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A second MainActivity, since the first is already finishing; its dialog is clicked
        // without idling.
        new PermissionDeniedHandler(main2).onAction(Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION));
        MainActivity.getPermissionDialog(main2).confirmButton.performClick();
        assertTrue(main2.isFinishing());
    }

    @Test
    public void grantedPermissionsStoreTheDialogWithoutShowingIt() {
        grantPermissions();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        new PermissionDeniedHandler(main).onAction(Arrays.asList(Manifest.permission.CAMERA));
        // With the start permissions granted, onAction still builds and stores a dialog for the
        // listed permission but does not show it.
        assertNotNull(MainActivity.getPermissionDialog(main));
        assertFalse(MainActivity.getPermissionDialog(main).isShowing());
    }

    /** NCApplication's receiver: the update dialog of one reply keeps its link after a later empty reply. */
    @Test
    public void networkUpdateDialogOpensItsOwnLinkAfterALaterEmptyReply() {
        grantPermissions();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // updateDialogShown is static state, so it is cleared before the first reply is fed in.
        AppConfig.updateDialogShown = false;
        BaseEntity<ResCheckUpdataBody> reply = new BaseEntity<>();
        // fastjson parses the unquoted keys and single-quoted values; the body carries an update
        // flag and its own update URL.
        reply.body = JSON.parseObject("{isupdate:'1',isbx:0,updateurl:'http://127.0.0.1/ncsi.apk'}", ResCheckUpdataBody.class);
        // Calls the singleton receiver's success callback directly, as the check-update request
        // would on a reply.
        NetworkChangeReceiver.getInstance().onSuccess(ApiEndpoint.API_CHECK_UPDATA, reply);
        // The first reply's dialog view is captured now, before the second reply arrives.
        View dialog = Ui.dialogView();
        // A reply with no body follows; clicking the first dialog's button must still open the
        // first reply's URL.
        NetworkChangeReceiver.getInstance().onSuccess(ApiEndpoint.API_CHECK_UPDATA, new BaseEntity<>());
        Ui.find(dialog, "立即更新").performClick();
        Intent view;
        // Other starts may sit in the queue before the ACTION_VIEW one, so the loop discards them;
        // nextStarted fails the test if the queue empties first.
        while (!Intent.ACTION_VIEW.equals((view = nextStarted()).getAction())) { }
        assertEquals("http://127.0.0.1/ncsi.apk", view.getDataString());
        // Opening the update link must leave MainActivity running.
        assertFalse(main.isFinishing());
    }

    /**
     * Counts fragments that are not hidden: exactly one may be, of the expected class, with a
     * VISIBLE view. After the news tab click, for instance, only NewsListFragment may count; any
     * other fragment still shown makes shown 2 and fails.
     */
    private static void assertShown(MainActivity main, Class<? extends Fragment> type) {
        int shown = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                shown++;
                assertEquals(type, f.getClass());
                assertEquals(View.VISIBLE, f.getView().getVisibility());
            }
        }
        assertEquals(1, shown);
    }

    private static void grantPermissions() {
        // Grants phone-state and both location permissions on the application's shadow, so
        // activities built afterwards find them granted.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static Intent nextStarted() {
        // Asserting non-null here makes an absent start fail at the call rather than as a
        // NullPointerException later.
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private static void idle() {
        // Runs every task already due on the main looper without advancing its clock.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
