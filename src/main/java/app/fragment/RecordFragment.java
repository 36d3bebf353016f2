/*
 * Shows a paged list of account records for a month range chosen in a list header, with a balance
 * and a masked name and ID card number. onCreateView builds the header once, fills the year, month
 * and day option lists through DataModel.initTime and derives default start and end months from
 * them. Whichever of onCreateView or setUserVisibleHint finds both a view and a visible page turns
 * the two header labels into startTime and endTime and requests the first page. onSuccess appends
 * rows and advances pageIndex, while the pickers and query button rewrite the range and restart
 * from page one.
 */
package app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.RecordListAdapter;
import app.config.AppUtils;
import app.net.handler.ApiCallback;
import app.net.handler.ApiEndpoint;
import app.tracking.ClickTracker;

import com.bigkoo.pickerview.OptionsPickerView;

import com.weltevex.ncsi.R;
import com.weltevex.ncsi.modal.BaseEntity;
import com.weltevex.ncsi.modal.DataModel;
import com.weltevex.ncsi.modal.ProvinceBean;
import com.weltevex.ncsi.modal.ResylzhszmxcxBody;
import com.weltevex.ncsi.view.CustomRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Passes itself as the ApiCallback in queryRecords, so request results come back through
 * onSuccess, and as the list's LoadingListener, so scrolling to the end calls onLoadMore.
 */
public class RecordFragment extends Fragment implements ApiCallback, CustomRecyclerView.LoadingListener, View.OnClickListener {
    private View rootView;
    private CustomRecyclerView recyclerView;
    /**
     * The text of these labels is the only record of the chosen range; startTime and endTime are
     * rebuilt from it before every first-page query.
     */
    private TextView startTimeView, endTimeView;
    private TextView queryButton, balanceView, nameView, idCardView, incomeLabel;
    private RecordListAdapter recordAdapter;
    private OptionsPickerView pickerView;

    private LinearLayout summaryLayout;

    /**
     * Both stay empty until built from the labels, and queryRecords sends whatever they hold, so
     * they must be set before it runs.
     */
    private String startTime = "";
    private String endTime = "";

    //開始前兩個数字和末尾数字
    private int startYearIndex = 0;
    private int startMonthIndex = 0;
    private int startDayCount = 0;

    //結束前兩個数字和末尾数字
    private int endYearIndex = 0;
    private int endMonthIndex = 0;
    private int endDayCount = 0;

    /**
     * Starts at 1, goes up only after a non-empty page and is reset by the query button.
     */
    private int pageIndex = 1;//分页
    private int visibleMonths = 4;//显示月份
    /**
     * Only onSuccess sets this, and nothing clears it, so a failed first request is tried again on
     * the next visibility change.
     */
    private boolean dataLoaded;//是否已经查询过，避免重复加载
    /**
     * Lets onCreateView start the query when the visible hint arrived before the view existed.
     */
    private boolean userVisible;//对用户可见

    /**
     * Pages accumulate here; only the query button clears it.
     */
    private List<ResylzhszmxcxBody.Row> rows = new ArrayList<>();
    /**
     * The three lists are nested by index: monthOptions.get(y) holds the months of year y, and
     * dayOptions.get(y).get(m) holds the days of that month.
     */
    private ArrayList<ProvinceBean> yearOptions = new ArrayList<>();
    private ArrayList<ArrayList<ProvinceBean>> monthOptions = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<ProvinceBean>>> dayOptions = new ArrayList<>();

    public static RecordFragment newInstance() {
        RecordFragment fragment = new RecordFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept across view re-creation, so the header, default range and adapter are
        // built once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.page_record, null);
            recyclerView = rootView.findViewById(R.id.lv_ac_transfer_record_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setLoadingListener(this);

            View headView = View.inflate(getContext(), R.layout.head_record, null);

            LinearLayout startTimeLayout = headView.findViewById(R.id.ll_head_item_start_time);
            startTimeLayout.setOnClickListener(this);
            startTimeView = headView.findViewById(R.id.tv_head_item_start_time);

            LinearLayout endTimeLayout = headView.findViewById(R.id.ll_head_item_end_time);
            endTimeLayout.setOnClickListener(this);
            endTimeView = headView.findViewById(R.id.tv_head_item_end_time);

            LinearLayout typeLayout = headView.findViewById(R.id.ll_head_layout_type);
            typeLayout.setVisibility(View.GONE);


            incomeLabel = headView.findViewById(R.id.tv_head_income_title);
            incomeLabel.setText("收入");

            queryButton = headView.findViewById(R.id.tv_head_item_query);
            queryButton.setOnClickListener(this);

            summaryLayout = headView.findViewById(R.id.ll_head_total_view);
            summaryLayout.setVisibility(View.VISIBLE);
            balanceView = headView.findViewById(R.id.tv_head_item_account_balance);

            nameView = headView.findViewById(R.id.tv_head_item_name);
            // Falls back to "---" when no name is stored.
            nameView.setText(TextUtils.isEmpty(AppUtils.getRealName(getContext())) ? "---" : AppUtils.maskString(AppUtils.getRealName(getContext()), 1, 0));

            idCardView = headView.findViewById(R.id.tv_head_item_card_id);
            idCardView.setText(!TextUtils.isEmpty(AppUtils.getCardId(getContext())) ? AppUtils.maskCardId(AppUtils.getCardId(getContext())) : "---");

            // Everything below indexes the last year, so at least one year must be present, and
            // the else branch also reads the year before it.
            DataModel.initTime(yearOptions, monthOptions, dayOptions);

            //StartTime默认设置前visibleMonths月份
            if ((monthOptions.get(yearOptions.size() - 1).size() / visibleMonths) >= 1) {
                startYearIndex = yearOptions.size() - 1;
                startMonthIndex = monthOptions.get(yearOptions.size() - 1).size() - visibleMonths;
                startDayCount = dayOptions.get(yearOptions.size() - 1).get(monthOptions.get(yearOptions.size() - 1).size() - visibleMonths).size();
                startTimeView.setText(new StringBuilder().append(yearOptions.get(startYearIndex).getPickerViewText())
                        .append("-").append(monthOptions.get(startYearIndex).get(startMonthIndex).getPickerViewText()).toString());
            } else {
                // When the last year is short, the start moves into the year before by the
                // shortfall. With 2 months in the last year and 12 in the one before, the index is
                // 12 - |2 - 4| = 10.
                startYearIndex = yearOptions.size() - 2;
                startMonthIndex = monthOptions.get(yearOptions.size() - 2).size() - Math.abs(monthOptions.get(yearOptions.size() - 1).size() - visibleMonths);
                startDayCount = dayOptions.get(yearOptions.size() - 2).get(monthOptions.get(yearOptions.size() - 2).size() - Math.abs(monthOptions.get(yearOptions.size() - 1).size() - visibleMonths)).size();
                startTimeView.setText(new StringBuilder().append(yearOptions.get(startYearIndex).getPickerViewText())
                        .append("-").append(monthOptions.get(startYearIndex).get(startMonthIndex).getPickerViewText()).toString());
            }

            //endTime默认设置最后一个时间段
            endYearIndex = yearOptions.size() - 1;
            // End defaults to the last month of the last year, and endDayCount takes that month's
            // day count for the end date.
            endMonthIndex = monthOptions.get(yearOptions.size() - 1).size() - 1;
            endDayCount = dayOptions.get(yearOptions.size() - 1).get(monthOptions.get(yearOptions.size() - 1).size() - 1).size();
            endTimeView.setText(yearOptions.get(endYearIndex).getPickerViewText() + "-" + monthOptions.get(endYearIndex).get(endMonthIndex).getPickerViewText());

            recordAdapter = new RecordListAdapter(getContext());
            // The header goes in as the adapter's header view, so it scrolls with the rows.
            recordAdapter.setHeaderView(headView);
            recyclerView.setAdapter(recordAdapter);
        }


        // A cached view still attached from an earlier creation is detached so it can be returned
        // again, and no query runs in that case.
        ViewGroup parent = (ViewGroup) rootView.getParent();

        if (parent != null) {
            parent.removeView(rootView);
        } else if (userVisible) {
            // This string is built the same way in three places and must stay identical. The start
            // suffix is the month's first day ("-01"); the end suffix is the third-level count,
            // padded below 10 (5 gives "-05", 12 gives "-12").
            startTime = startTimeView.getText().toString() + "-01";
            endTime = new StringBuilder().append(endTimeView.getText().toString()).append(endDayCount >= 10 ? "-" + String.valueOf(endDayCount) : "-0" + String.valueOf(endDayCount)).toString();
            queryIfNeeded();
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View view) {
        // onClickStart and onClickEnd bracket the handling, and the break in the invalid-range
        // case still reaches onClickEnd.
        ClickTracker.onClickStart(view, this);
        switch (view.getId()) {
            case R.id.ll_head_item_start_time:
                showPicker(0);
                break;
            case R.id.ll_head_item_end_time:
                showPicker(1);
                break;
            case R.id.tv_head_item_query:
                // Each label is compared as a number with the dash removed, so "2023-11" becomes
                // 202311. Only a start greater than the end is rejected, and equal months pass.
                if (Integer.parseInt(startTimeView.getText().toString().trim().replace("-", "")) > Integer.parseInt(endTimeView.getText().toString().trim().replace("-", ""))) {
                    AppUtils.showToast(getContext(), "开始时间大于结束时间，请重新选择");
                    break;
                }
                // Rows are cleared and the adapter notified before the request, so the list is
                // empty while the new first page loads.
                if (rows != null && rows.size() > 0) {
                    rows.clear();
                }
                startTime = startTimeView.getText().toString() + "-01";
                endTime = new StringBuilder().append(endTimeView.getText().toString()).append(endDayCount >= 10 ? "-" + String.valueOf(endDayCount) : "-0" + String.valueOf(endDayCount)).toString();
                pageIndex = 1;
                recordAdapter.notifyDataSetChanged();
                queryRecords();
                break;
        }
        ClickTracker.onClickEnd();
    }

    @Override
    public void onLoadMore() {
        // Load-more does nothing until a first page has succeeded.
        if (dataLoaded) queryRecords();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onMiddle() {

    }

    @Override
    public void onComplete(ApiEndpoint endpoint) {

    }

    @Override
    public boolean onError(ApiEndpoint endpoint, int errCode, String errMessage) {
        return false;
    }

    @Override
    public void onSuccess(ApiEndpoint endpoint, BaseEntity data) {
        // Only this endpoint is handled, and any other result is ignored.
        switch (endpoint) {
            case API_CX_YLZHSZXX:
                ResylzhszmxcxBody body = (ResylzhszmxcxBody) data.body;
                dataLoaded = true;
                // The balance is refreshed from every page's response, not just the first.
                balanceView.setText(body.getBalance());
                List<ResylzhszmxcxBody.Row> subList = body.getRow();
                // On an empty page, rows and pageIndex stay unchanged and the server message is
                // shown, so the next load-more asks for the same page again.
                if (!AppUtils.isEmptyValue(subList)) {
                    rows.addAll(subList);
                    if (pageIndex == 1) {
                        // The adapter receives the list only on the first page, and later pages
                        // reach the screen through rows and notifyDataSetChanged.
                        recordAdapter.setData(rows, 4);
                    }
                    recordAdapter.notifyDataSetChanged();
                    if (pageIndex == 1) {
                        summaryLayout.setVisibility(View.VISIBLE);
                        // What message 1 triggers is handled by messageHandler, 200 ms later.
                        messageHandler.sendEmptyMessageDelayed(1, 200);
                    }
                    pageIndex++;
                } else {
                    AppUtils.showToast(getContext(), data.head.message);
                }
                break;
        }
    }


    /**
     * Created without an explicit Looper, so it runs on the looper of the thread that constructs
     * the fragment.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Scrolls by the summary's y position minus 20 dp, which leaves the summary 20
                    // dp below the list top.
                    recyclerView.smoothScrollBy(0, (int) (summaryLayout.getY() - AppUtils.dpToPx(getContext(), 20.0F)));
                    break;
            }
            return false;
        }
    });

    public void showPicker(int type) {
        // A new picker is built on every call, and the listener captures type to decide which end
        // of the range to update.
        pickerView = new OptionsPickerView<>(getContext());
        if (type == 0) {
            // Only year and month levels are supplied, so options3 in the listener carries no
            // choice.
            pickerView.setPicker(yearOptions, monthOptions, true);
            pickerView.setSelectOptions(startYearIndex, startMonthIndex);
        } else if (type == 1) {
            pickerView.setPicker(yearOptions, monthOptions, true);
            pickerView.setSelectOptions(endYearIndex, endMonthIndex);
        }
        pickerView.setCyclic(false);
        pickerView.setTextSize(16.0F);
        pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                try {
                    if (type == 0) {
                        startYearIndex = options1;
                        startMonthIndex = options2;
                        // The third-level list size for the chosen pair is kept as that month's
                        // day count; endTime takes it as its day part.
                        startDayCount = dayOptions.get(options1).get(options2).size();
                        startTimeView.setText(new StringBuilder().append(yearOptions.get(options1).getPickerViewText()).append("-").append(monthOptions.get(options1).get(options2).getPickerViewText()));
                    } else if (type == 1) {
                        endYearIndex = options1;
                        endMonthIndex = options2;
                        endDayCount = dayOptions.get(options1).get(options2).size();
                        endTimeView.setText(new StringBuilder().append(yearOptions.get(options1).getPickerViewText()).append("-").append(monthOptions.get(options1).get(options2).getPickerViewText()));
                    }
                } catch (IndexOutOfBoundsException e) {
                    AppUtils.showToast(getContext(), "请重新选择");
                }
            }
        });
        pickerView.show();
    }

    /**
     * A fresh map is built each call from the current startTime, endTime and pageIndex, so callers
     * set those first.
     */
    public void queryRecords() {
        Map<String, Object> params = new HashMap<>();
        if (!params.isEmpty()) params.clear();
        params.put("idCard", AppUtils.getCardId(getContext()));
        params.put("handleTimeStart", startTime);
        params.put("handleTimeEnd", endTime);
        params.put("income", "0");
        params.put("expend", "");
        params.put("pageIndex", String.valueOf(pageIndex));

        // Trade code "Q2004" is passed through unchanged, and results arrive through this
        // fragment's ApiCallback methods.
        ApiEndpoint.API_CX_YLZHSZXX.requestWithTrade(params, "Q2004", getActivity(), this).observe();
    }

    public void queryIfNeeded() {
        // Skipped once a page has loaded, so switching back to the page does not reload.
        if (!dataLoaded)
            queryRecords();
    }

    /**
     * This hint can arrive before or after onCreateView. While rootView is null, only userVisible
     * is recorded, and onCreateView finishes the work.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        userVisible = visible;
        if (visible && rootView != null) {
            startTime = startTimeView.getText().toString() + "-01";
            endTime = new StringBuilder().append(endTimeView.getText().toString()).append(endDayCount >= 10 ? "-" + String.valueOf(endDayCount) : "-0" + String.valueOf(endDayCount)).toString();
            queryIfNeeded();
        }
    }
}
