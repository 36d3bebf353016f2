/*
 * Opens the screens the e-card flow leads to directly, each against a StubServer started per test
 * with the claimed user logged in through EcardFlowTest.login. assertRows waits for a query
 * screen's RecyclerView adapter, checks its viewType and items, then lays the list out by hand so
 * rows are created without a window. The launcher test calls an EsscApi constant's launcher and
 * reads back both the URL EsscSDK received and the callback's text. assertShows shows each SDK
 * DialogFragment under the tag d, dismissing the previous one first, and checks that its views
 * were inflated.
 */
package com.weltevex.ncsi.ecard;

import static com.weltevex.ncsi.home.Ui.click;
import static com.weltevex.ncsi.home.Ui.idle;
import static com.weltevex.ncsi.ecard.EcardFlowTest.login;
import static com.weltevex.ncsi.home.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltevex.ncsi.R;
import com.weltevex.ncsi.activity.CbjfxxcxActivity;
import com.weltevex.ncsi.activity.CbxxcxActivity;
import com.weltevex.ncsi.activity.NoCertificationActivity;
import com.weltevex.ncsi.activity.SbkzyActivity;
import com.weltevex.ncsi.activity.dyxxcx.DyxxcxActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;

import app.adapter.RecordListAdapter;
import app.config.AppConfig;
import app.essc.EsscApi;
import essclib.pingan.ai.request.biap.Biap;
import hc.mhis.paic.com.essclibrary.EsscSDK;
import hc.mhis.paic.com.essclibrary.dialog.FaceExitDialog;
import hc.mhis.paic.com.essclibrary.dialog.MapSelectDialog;
import hc.mhis.paic.com.essclibrary.dialog.TimeOutDialog;
import hc.mhis.paic.com.essclibrary.dialog.UpLoadPicSelectDialog;
import server.StubServer;

/**
 * The screens the e-card flow leads to, the launcher and SDK stand-in, and the SDK's dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class EcardScreensTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(URI.create(AppConfig.SERVER).getPort());
        login(EcardFlowTest.CLAIMED);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void treatmentQueryShowsRowsOfType2() throws Exception {
        assertRows(DyxxcxActivity.class, 2);
    }

    @Test
    public void paymentQueryShowsRowsOfType9() throws Exception {
        assertRows(CbjfxxcxActivity.class, 9);
    }

    @Test
    public void insuredQueryShowsRowsOfType1() throws Exception {
        assertRows(CbxxcxActivity.class, 1);
    }

    private void assertRows(Class<? extends Activity> type, int viewType) throws Exception {
        Activity activity = Robolectric.buildActivity(type).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_record_query);
        // The adapter is set only once the server's reply arrives, so the test polls for it.
        waitFor(() -> list.getAdapter() != null);
        RecordListAdapter adapter = (RecordListAdapter) list.getAdapter();
        // viewType must match the screen: 2, 9 or 1 for the three query screens above.
        assertEquals(viewType, adapter.viewType);
        assertFalse(adapter.items.isEmpty());
        // A RecyclerView outside a window has no children until measured and laid out; measure(0,
        // 0) passes two UNSPECIFIED specs, and the 1080 by 1920 layout gives rows room.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertTrue(list.getChildCount() > 0);
    }

    @Test
    public void emptyReplyShowsTheResultPanel() throws Exception {
        // Overrides setUp's user; the server's reply for this user leads the screen to its empty
        // result panel.
        login(EcardFlowTest.UNCLAIMED);
        DyxxcxActivity activity = Robolectric.buildActivity(DyxxcxActivity.class).setup().get();
        waitFor(() -> activity.resultLayout.getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", activity.resultText.getText().toString());
    }

    @Test
    public void notCertifiedUserCertifies() throws Exception {
        NoCertificationActivity activity = Robolectric.buildActivity(NoCertificationActivity.class).setup().get();
        click(activity.findViewById(R.id.tv_certify));
        // The screen finishes itself once certified, and only then is the latest toast checked.
        waitFor(activity::isFinishing);
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void transferPicksAnAreaAndSubmits() throws Exception {
        SbkzyActivity activity = Robolectric.buildActivity(SbkzyActivity.class).setup().get();
        // The area list arrives from the server; the picker is opened only after it is filled.
        waitFor(() -> !activity.areas.isEmpty());
        click(activity.findViewById(R.id.tv_sbkzy_area));
        idle();
        // The positive button picks the first area, whose text then fills the area field.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(activity.areas.get(0).getPickerViewText(),
                ((TextView) activity.findViewById(R.id.tv_sbkzy_area)).getText().toString());
        click(activity.findViewById(R.id.tv_sbkzy_submit));
        waitFor(() -> "申请已提交".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void launcherOpensThePageOfItsTypeAndGetsItsActionType() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda store its result, since a captured local must be
        // effectively final.
        String[] result = new String[1];
        EsscApi.ESSC_API_LOGOUT_VALIDATE_PWD.createLauncher(activity, "signNo=S1",
                (api, info) -> result[0] = api + " " + info).launch();
        // The SDK received the page URL from Biap plus '?' plus the query passed to
        // createLauncher.
        assertEquals(Biap.getInstance().getPwdValidate() + "?signNo=S1", EsscSDK.getInstance().openUrl);
        // The callback comes after launch, so the test waits for it.
        waitFor(() -> result[0] != null);
        assertEquals("ESSC_API_LOGOUT_VALIDATE_PWD {\"actionType\":\"009\"}", result[0]);
    }

    @Test
    public void sdkDialogsOpenWithTheirLayouts() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertShows(activity, new FaceExitDialog(), R.id.tv_fed_out, R.id.tv_fed_reset);
        // The tip text is read from the fragment found by tag d, which assertShows keeps pointing
        // at the latest dialog.
        assertShows(activity, new TimeOutDialog(0), R.id.tv_exit, R.id.tv_re_start);
        assertEquals("操作超时", ((TextView) activity.getFragmentManager().findFragmentByTag("d")
                .getView().findViewById(R.id.tv_tip)).getText().toString());
        // With a single map name in the list, the tv_map_baidu option is GONE, as checked next.
        assertShows(activity, new MapSelectDialog(new ArrayList<>(Arrays.asList("gd")), "成都"),
                R.id.tv_map_gaode, R.id.tv_map_cancle);
        assertEquals(View.GONE, activity.getFragmentManager().findFragmentByTag("d").getView()
                .findViewById(R.id.tv_map_baidu).getVisibility());
        // Null constructor arguments still let the dialog inflate its two option views.
        assertShows(activity, new UpLoadPicSelectDialog(null, null), R.id.tv_ulp_photo, R.id.tv_ulp_takephoto);
    }

    private void assertShows(Activity activity, DialogFragment dialog, int... ids) throws Exception {
        DialogFragment old = (DialogFragment) activity.getFragmentManager().findFragmentByTag("d");
        if (old != null) {
            old.dismiss();
            // Commits the removal now, before a new dialog is added under the same tag; otherwise
            // findFragmentByTag could return the old one.
            activity.getFragmentManager().executePendingTransactions();
        }
        dialog.show(activity.getFragmentManager(), "d");
        // Commits the show at once so getDialog and getView are ready; idle then runs any posted
        // work.
        activity.getFragmentManager().executePendingTransactions();
        idle();
        assertTrue(dialog.getDialog().isShowing());
        for (int id : ids) {
            assertNotNull(dialog.getView().findViewById(id));
        }
    }
}
