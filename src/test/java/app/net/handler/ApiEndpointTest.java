/*
 * Runs real requests through ApiEndpoint against a local StubServer. setUp starts the server,
 * points every endpoint's service at it and creates a FragmentActivity to host dialogs and toasts.
 * Recorder captures each callback. idleUntil alternates idling the main looper with short sleeps
 * until the answer arrives. Several tests repoint the endpoints at a dead socket or a bad path, or
 * change the server's version data, to reach the error, session-expiry and update-dialog paths.
 * tearDown restores the default address so later test classes are not affected.
 */
package app.net.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.weltevex.ncsi.R;
import com.weltevex.ncsi.modal.BaseEntity;
import com.weltevex.ncsi.modal.ResRegistBody;
import com.weltevex.ncsi.modal.ResylzhszmxcxBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import app.config.AppConfig;
import app.config.AppUtils;
import app.ui.dialog.ProgressDialog;
import server.StubServer;

/**
 * Requests through ApiEndpoint and ResponseObserver to the stand-in server on a free port and back:
 * the round trip, the loading dialog, the error mapping, session expiry and the update dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiEndpointTest {
    private StubServer server;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        // Passing 0 makes the server choose a free port, read back through port().
        server = StubServer.start(0);
        pointAt("http://127.0.0.1:" + server.port() + "/");
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // This is reset so every test starts with the update dialog not yet marked as shown;
        // optionalUpdateCanBeClosed relies on it turning true.
        AppConfig.updateDialogShown = false;
    }

    @After
    public void tearDown() {
        server.stop();
        // Other test classes in this JVM use the default address.
        pointAt(AppConfig.SERVER);
    }

    /** ApiEndpoint reads the address once; every constant gets a new service for it. */
    static void pointAt(String url) {
        // All three base addresses are set, so any endpoint, whichever address it reads, reaches
        // the same server.
        AppConfig.baseUrl = url;
        AppConfig.noticeUrl = url;
        AppConfig.testBaseUrl = url;
        for (ApiEndpoint endpoint : ApiEndpoint.values()) {
            // The services are rebuilt after the address changes; without this, endpoints would
            // keep the earlier address.
            endpoint.initService(0);
        }
    }

    /**
     * Records the last success, error and completion, so assertions run after the looper has
     * delivered them.
     */
    static class Recorder implements ApiCallback {
        BaseEntity result;
        Integer errorType;
        String errorMessage;
        boolean completed;

        @Override
        public void onSuccess(ApiEndpoint method, BaseEntity tmp) {
            result = tmp;
        }

        @Override
        public boolean onError(ApiEndpoint method, int errorType, String errorMessage) {
            this.errorType = errorType;
            this.errorMessage = errorMessage;
            // It returns false, and with this the error tests still see the server's message as a
            // toast.
            return false;
        }

        @Override
        public void onComplete(ApiEndpoint method) {
            completed = true;
        }

        /**
         * True on either outcome; completed is tracked on its own because a cancelled request
         * completes with no answer.
         */
        boolean answered() {
            return result != null || errorType != null;
        }
    }

    static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 25 ms, about 5 s, and it stops early once done is true.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // One more idle runs any work posted after the last check, such as the dialog dismissal.
        shadowOf(Looper.getMainLooper()).idle();
    }

    Recorder login(String password) throws InterruptedException {
        Map<String, Object> params = new HashMap<>();
        params.put("idCard", "511302198506122133");
        params.put("password", password);
        params.put("login", "0");
        Recorder recorder = new Recorder();
        // Trade code K0001 goes along with the login parameters.
        ApiEndpoint.API_USER_LOGIN.requestWithTrade(params, "K0001", activity, recorder).observe();
        idleUntil(recorder::answered);
        return recorder;
    }

    @Test
    public void loginGoesSignedAndEncryptedAndComesBackDecryptedIntoTheModel() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("idCard", "511302198506122133");
        params.put("password", "test1234");
        Recorder recorder = new Recorder();
        ApiEndpoint.API_USER_LOGIN.requestWithTrade(params, "K0001", activity, recorder).observe();
        // The loading dialog is already showing when observe returns, before any reply.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        assertTrue(loading.isShowing());

        idleUntil(recorder::answered);
        // errorMessage is the assertion message, so a failure prints the server's text.
        assertNull(recorder.errorMessage, recorder.errorType);
        assertEquals("0", recorder.result.head.code);
        ResRegistBody user = (ResRegistBody) recorder.result.body;
        assertEquals("u1001", user.getId());
        assertEquals("李明", user.getName());
        assertEquals("13800138000", user.getPhone());
        // The dialog is dismissed once the reply has been handled.
        assertFalse(loading.isShowing());
    }

    @Test
    public void pagedQueryParsesRowsOfItsTrade() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("idCard", "511302198506122133");
        params.put("income", "");
        params.put("expend", "0");
        params.put("pageIndex", "2");
        // u1001 is the id the login returns; an unknown id would expire the session, as
        // unknownUserIdExpiresTheSession shows.
        AppUtils.setUserId(activity, "u1001");
        Recorder recorder = new Recorder();
        ApiEndpoint.API_CX_YLZHSZXX.requestWithTrade(params, "Q2004", activity, recorder).observe();
        idleUntil(recorder::answered);
        ResylzhszmxcxBody body = (ResylzhszmxcxBody) recorder.result.body;
        assertEquals("1846.30", body.getBalance());
        assertEquals(2, body.getRow().size());
        assertNotNull(body.getRow().get(0).getYke134());
        // The row carries yke134 but not yke132, and the absent field comes back null.
        assertNull(body.getRow().get(0).getYke132());
    }

    @Test
    public void cancellingTheLoadingDialogCompletesAndDropsTheReply() throws Exception {
        // A backlog of 1 and no accept() mean the request never gets a reply, so only cancelling
        // ends it.
        try (java.net.ServerSocket silent = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            pointAt("http://127.0.0.1:" + silent.getLocalPort() + "/");
            Recorder recorder = new Recorder();
            // API_CX_GG is requested with null parameters.
            ApiEndpoint.API_CX_GG.request(null, activity, recorder).observe();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            loading.cancel();
            // Cancelling the dialog alone must lead to onComplete.
            idleUntil(() -> recorder.completed);
            assertTrue(recorder.completed);
            assertFalse(loading.isShowing());
            // The extra wait and idle show that no late success or error arrives after the cancel.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(recorder.answered());
        }
    }

    @Test
    public void nonZeroCodeReachesTheCallbackAndToastsTheServersMessage() throws Exception {
        Recorder recorder = login("wrong1");
        // The server's error code is passed on unchanged, and its message is both handed to the
        // callback and toasted.
        assertEquals(Integer.valueOf(1001), recorder.errorType);
        assertEquals("密码错误", recorder.errorMessage);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void httpErrorKeepsItsStatus() throws Exception {
        // Every endpoint path now sits under /missing/, so each request gets a 404.
        pointAt("http://127.0.0.1:" + server.port() + "/missing/");
        Recorder recorder = login("test1234");
        // The HTTP status becomes the error type, while the toast shows a fixed text rather than
        // the status.
        assertEquals(Integer.valueOf(404), recorder.errorType);
        assertEquals("系统调试中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreachableServerIsANetworkError() throws Exception {
        // With the server stopped, the connection is refused and the error type is 13.
        server.stop();
        Recorder recorder = login("test1234");
        assertEquals(Integer.valueOf(13), recorder.errorType);
        assertEquals("当前网络不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownUserIdExpiresTheSession() throws Exception {
        AppUtils.setUserId(activity, "u9999");
        AppUtils.setCardId(activity, "511302198506122133");
        // Any value other than -1 works here, so the reset to -1 can be seen.
        AppConfig.lastCheckTime = 1234;
        Recorder recorder = new Recorder();
        ApiEndpoint.API_CX_GG.request(null, activity, recorder).observe();
        idleUntil(recorder::answered);
        assertEquals(Integer.valueOf(10086), recorder.errorType);
        assertEquals("", AppUtils.getUserId(activity));
        assertEquals("", AppUtils.getCardId(activity));
        // The guide marker is kept as GuidePageActivity, the same one GuidePageActivity writes,
        // while the user and card ids are cleared.
        assertEquals("GuidePageActivity", AppUtils.getGuideMark(activity));
        assertEquals(-1, AppConfig.lastCheckTime);
    }

    Dialog updateDialogAfterNetworkChange() throws InterruptedException {
        // A connectivity broadcast triggers the version check, which ends in the update dialog.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no update dialog", dialog);
        // The positive button must exist in both the optional and the forced dialog.
        assertNotNull(dialog.findViewById(R.id.btn_pos));
        return dialog;
    }

    @Test
    public void optionalUpdateCanBeClosed() throws Exception {
        Dialog dialog = updateDialogAfterNetworkChange();
        assertTrue(shadowOf(dialog).isCancelable());
        View close = dialog.findViewById(R.id.btn_close);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // Closing the dialog sets the flag, and the activity stays open.
        assertTrue(AppConfig.updateDialogShown);
    }

    @Test
    public void forcedUpdateCannotBeClosedAndItsButtonOpensTheLinkAndFinishes() throws Exception {
        // Setting isbx to 1 in the server's version data turns the update into a forced one.
        server.data.getJSONObject("version").put("isbx", 1);
        Dialog dialog = updateDialogAfterNetworkChange();
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_close).getVisibility());
        dialog.findViewById(R.id.btn_pos).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The button opens the download address from the version data with ACTION_VIEW.
        assertEquals("http://127.0.0.1:" + server.port() + "/download/ncsi.apk", open.getDataString());
        // After a forced update starts, the activity finishes, so the old version cannot go on
        // being used.
        assertTrue(activity.isFinishing());
    }
}
