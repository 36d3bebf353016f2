/*
 * Drives LdgxActivity under Robolectric and checks the Q2004 requests it sends and what it shows
 * from the replies. setUp starts a StubServer on a free port and a RequestRecorder on the port of
 * AppConfig.baseUrl that forwards to it, then stores the user id, card id and name that the pages
 * send and show. Each test builds its own activity against a new recorder, so every count starts
 * from zero. Sent bodies are read through recorder.count and recorder.lastBody, and the static
 * helpers below click views, turn the main looper, drive the month picker and read texts from the
 * layout or from list rows.
 */
package com.weltevex.ncsi.records;

import static com.weltevex.ncsi.home.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.weltevex.ncsi.R;
import com.weltevex.ncsi.activity.LdgxActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.config.AppConfig;
import app.config.AppUtils;
import app.fragment.AccountFlowFragment;
import app.fragment.RecordFragment;
import server.RequestRecorder;
import server.StubServer;

/**
 * 健康档案 (LdgxActivity): the first Q2004 query of each page, paging, and the month range picked
 * in the options picker reaching the request. The app talks to a recorder that keeps the decrypted
 * requests and passes them on to the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    /**
     * Stored through AppUtils in setUp; expected back as idCard in each Q2004 body and, masked
     * with AppUtils.maskCardId, in the page head.
     */
    static final String CARD_ID = "511302198506122133";
    static final String NAME = "李明";

    /**
     * Both are made in setUp and stopped in tearDown, so no test sees the requests of another.
     */
    private StubServer server;
    private RequestRecorder recorder;

    @Before
    public void setUp() throws Exception {
        // The recorder takes the app's server address (AppConfig, 18089 unless set); the stand-in
        // server any free port.
        int port;
        // Binding port 0 lets the system pick a free port; the socket is closed at once so that
        // StubServer can bind the same port just after.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        server = StubServer.start(port);
        // The recorder must sit on the port of AppConfig.baseUrl because that is where the app
        // sends its requests; it passes each one on to the server's port.
        recorder = RequestRecorder.start(URI.create(AppConfig.baseUrl).getPort(), port);
        Context context = RuntimeEnvironment.getApplication();
        // These values are stored before any activity is built, since each test builds its
        // activity only after setUp.
        AppUtils.setUserId(context, "u1001");
        AppUtils.setCardId(context, CARD_ID);
        AppUtils.setRealName(context, NAME);
    }

    @After
    public void tearDown() {
        // Both must release their ports, because the next setUp binds the recorder to the same
        // AppConfig port again.
        recorder.stop();
        server.stop();
    }

    @Test
    public void eachPageQueriesWhenShownAndShowsBalanceAndRows() throws Exception {
        LdgxActivity activity = Robolectric.buildActivity(LdgxActivity.class).setup().get();
        RecyclerView income = activity.findViewById(R.id.lv_ac_transfer_record_list);
        // Position 0 of this list is the head (the start-time field is found inside the list in
        // another test), so a count above 1 means at least one record row has arrived.
        waitFor(() -> income.getAdapter().getItemCount() > 1);

        // Only the visible page has asked so far: income "0", expend empty, page 1.
        assertEquals(1, recorder.count("Q2004"));
        JSONObject body = recorder.lastBody("Q2004");
        assertEquals(CARD_ID, body.getString("idCard"));
        assertEquals("0", body.getString("income"));
        assertEquals("", body.getString("expend"));
        assertEquals("1", body.getString("pageIndex"));
        assertEquals(defaultStart(), body.getString("handleTimeStart"));
        assertEquals(defaultEnd(), body.getString("handleTimeEnd"));

        View head = activity.findViewById(R.id.ll_head_total_view);
        assertTrue(text(head, R.id.tv_head_item_account_balance).length() > 0);
        assertEquals(AppUtils.maskString(NAME, 1, 0), text(head, R.id.tv_head_item_name));
        assertEquals(AppUtils.maskCardId(CARD_ID), text(head, R.id.tv_head_item_card_id));
        // Position 1 is the first record row after the head.
        String amount = rowText(income, 1, R.id.tv_record_account_amount);
        assertTrue(amount, amount.startsWith("+") && amount.endsWith("元"));

        // The 支出 tab shows the other page, which asks for the expenses.
        click(activity.findViewById(R.id.tv_ldgx_expense));
        RecyclerView expense = activity.findViewById(R.id.recyclerView);
        waitFor(() -> expense.getAdapter().getItemCount() > 1);
        // A count of 2 means showing the expense page sent exactly one new query.
        assertEquals(2, recorder.count("Q2004"));
        body = recorder.lastBody("Q2004");
        assertEquals("", body.getString("income"));
        assertEquals("0", body.getString("expend"));
        assertEquals("1", body.getString("pageIndex"));
        assertEquals(defaultStart(), body.getString("handleTimeStart"));
        amount = rowText(expense, 1, R.id.tv_record_account_amount);
        assertTrue(amount, amount.startsWith("-") && amount.endsWith("元"));
        assertTrue(text(activity.findViewById(R.id.ll_filter_result), R.id.tv_amount).length() > 0);

        // Back on 收入 nothing is asked again.
        click(activity.findViewById(R.id.tv_ldgx_income));
        // Ten rounds of idle give about half a second for any late query to arrive before the
        // count is checked.
        idle(10);
        assertEquals(2, recorder.count("Q2004"));
    }

    @Test
    public void theEndOfTheListLoadsTheNextPage() throws Exception {
        LdgxActivity activity = Robolectric.buildActivity(LdgxActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.lv_ac_transfer_record_list);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        // Kept so that the later wait can show that page 2 adds rows to page 1 rather than
        // replacing them.
        int firstPage = list.getAdapter().getItemCount();

        // onLoadMore is called directly on the first RecordFragment found, instead of scrolling
        // the list to its end.
        fragment(activity, RecordFragment.class).onLoadMore();
        waitFor(() -> recorder.count("Q2004") == 2);
        assertEquals("2", recorder.lastBody("Q2004").getString("pageIndex"));
        waitFor(() -> list.getAdapter().getItemCount() > firstPage);
    }

    @Test
    public void thePickedMonthsReachTheRequest() throws Exception {
        LdgxActivity activity = Robolectric.buildActivity(LdgxActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.lv_ac_transfer_record_list);
        waitFor(() -> list.getAdapter().getItemCount() > 1);

        // Years run from 1970, months from 01: pick 2023-02 to 2023-05.
        pick(activity.findViewById(R.id.ll_head_item_start_time), 2023 - 1970, 1);
        pick(activity.findViewById(R.id.ll_head_item_end_time), 2023 - 1970, 4);
        // The picked months show in the head as yyyy-MM before any query is sent.
        assertEquals("2023-02", text(list, R.id.tv_head_item_start_time));
        assertEquals("2023-05", text(list, R.id.tv_head_item_end_time));
        click(activity.findViewById(R.id.tv_head_item_query));
        // The first of the two requests is the one sent when the page was shown; the second comes
        // from the query button.
        waitFor(() -> recorder.count("Q2004") == 2);
        JSONObject body = recorder.lastBody("Q2004");
        // The range runs from the start month's first day to the end month's last.
        assertEquals("2023-02-01", body.getString("handleTimeStart"));
        // May has 31 days, so the end date is the 31st.
        assertEquals("2023-05-31", body.getString("handleTimeEnd"));
        // A new range starts again from page 1.
        assertEquals("1", body.getString("pageIndex"));
    }

    @Test
    public void expensePageMadeVisibleBeforeItsViewQueriesOnceItHasOne() throws Exception {
        AccountFlowFragment fragment = AccountFlowFragment.newInstance();
        // The fragment is marked visible before it is added, so it has no view yet when it is told
        // it is shown.
        fragment.setUserVisibleHint(true);
        LdgxActivity activity = Robolectric.buildActivity(LdgxActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its rootView exists by the next line.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "expense").commitNow();
        assertNotNull(fragment.rootView);
        // The null check comes first because lastBody gives null until some Q2004 has been
        // recorded.
        waitFor(() -> recorder.lastBody("Q2004") != null && "0".equals(recorder.lastBody("Q2004").getString("expend")));
    }

    // Today's default range: the fourth month back (counting this one) to this month.
    static String defaultStart() {
        // Calendar is 0-based in MONTH, hence the +1 below; adding -3 months also moves the year,
        // e.g. on 2024-02-15 it gives 2023-11, so the start is "2023-11-01".
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -3);
        return String.format("%d-%02d-01", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
    }

    static String defaultEnd() {
        Calendar c = Calendar.getInstance();
        // Today's date, zero-padded, e.g. "2024-02-15"; it is computed when the assertion runs.
        return String.format("%d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /** Opens the picker from its header field, sets both wheels and confirms. */
    static void pick(View field, int first, int second) throws Exception {
        // The picker dialog is shown from the field's click; idle lets it appear before it is
        // looked up.
        click(field);
        idle(2);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> pickers = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), pickers);
        // The layout holds two wheels, the first for the year and the second for the month.
        assertEquals(2, pickers.size());
        // setValue does not call the listener that a turn of the wheel would call.
        int old = pickers.get(0).getValue();
        pickers.get(0).setValue(first);
        shadowOf(pickers.get(0)).getOnValueChangeListener().onValueChange(pickers.get(0), old, first);
        // After the year listener has run, the month wheel holds twelve entries, indexes 0 to 11.
        assertEquals(11, pickers.get(1).getMaxValue());
        pickers.get(1).setValue(second);
        // Confirming hands the two wheel values to the page; the idle after it lets the head texts
        // update.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(2);
    }

    /**
     * Walks the tree depth-first, so pickers come in layout order and index 0 is the first wheel.
     */
    static void collect(View view, List<NumberPicker> pickers) {
        if (view instanceof NumberPicker) {
            pickers.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), pickers);
            }
        }
    }

    /**
     * Returns the first fragment of the given type among those the activity's fragment manager
     * holds, and fails the test when there is none.
     */
    static <T> T fragment(LdgxActivity activity, Class<T> type) {
        for (Object fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static String rowText(RecyclerView list, int position, int id) {
        // Gives null when the row at that position has not been laid out, which fails the
        // assertion below.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return text(holder.itemView, id);
    }

    static String text(View parent, int id) {
        TextView view = parent.findViewById(id);
        assertNotNull(view);
        return view.getText().toString();
    }

    static void click(View view) {
        assertNotNull(view);
        // lastClickTime is zeroed before every click, so a time left by an earlier click does not
        // carry into this one.
        AppUtils.lastClickTime = 0;
        view.performClick();
    }

    static void idle(int times) throws InterruptedException {
        // Each round runs the tasks queued on the main looper and then sleeps 50 ms, giving work
        // on other threads time to post its results.
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
