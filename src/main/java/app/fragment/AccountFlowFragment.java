/*
 * Shows a paged list of account transaction records for a chosen month range, with the balance, a
 * masked name and a masked card number in a header that scrolls with the list. onCreateView builds
 * the header once and caches rootView. It fills the year, month and day picker lists and defaults
 * the range to the last visibleMonths months. When the fragment becomes visible, or Query is
 * pressed, the shown year-month texts become full dates and requestAccountFlow sends them with
 * pageIndex. onSuccess appends each returned page to rows, moves pageIndex on and, after the first
 * page, scrolls the header's result row near the top. The dataLoaded flag lets onLoadMore fetch
 * further pages and stops refreshIfNeeded from requesting again.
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

//账户流水记录
public class AccountFlowFragment extends Fragment implements ApiCallback,
        CustomRecyclerView.LoadingListener, View.OnClickListener {
    public CustomRecyclerView recyclerView;
    public TextView queryButton;
    public TextView startTimeView;
    public TextView endTimeView;
    public TextView balanceView;
    public LinearLayout resultLayout;
    public TextView userNameView;
    public TextView idCardView;

    /**
     * Request dates built from the header texts, for example "2024-03-01"; they stay empty until
     * the fragment is first shown or Query is pressed.
     */
    public String startTime = "";
    public String endTime = "";
    /**
     * Page to request next; it starts at 1 and only goes up after a page that returned rows.
     */
    public int pageIndex = 1;
    public View rootView;
    /**
     * Rows from every loaded page, in order; the adapter receives this list on the first page.
     */
    public List<ResylzhszmxcxBody.Row> rows = new ArrayList<>();
    /**
     * Parallel picker data: monthList.get(i) holds the months of yearList.get(i), and the size of
     * dayList.get(i).get(j) is used as that month's day count.
     */
    public ArrayList<ProvinceBean> yearList = new ArrayList<>();
    public ArrayList<ArrayList<ProvinceBean>> monthList = new ArrayList<>();
    public ArrayList<ArrayList<ArrayList<ProvinceBean>>> dayList=new ArrayList<>();
    public RecordListAdapter recordAdapter;
    public OptionsPickerView timePicker;// 条件选择器
    /**
     * Picker positions of the current start and end choices, used to preselect the picker when it
     * reopens.
     */
    public int startYearIndex = 0;
    public int startMonthIndex = 0;
    public int startDayCount = 0;
    public int endYearIndex = 0;
    public int endMonthIndex = 0;
    public int endDayCount = 0;
    /**
     * Set on the first successful response, even an empty one; onLoadMore waits for it and
     * refreshIfNeeded skips the request once it is set.
     */
    public boolean dataLoaded;
    public int visibleMonths=4;//默认查询的月份数

    /**
     * Returns a fragment with an empty arguments bundle.
     */
    public static AccountFlowFragment newInstance() {
        AccountFlowFragment fragment = new AccountFlowFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // All view setup and the default range run once per fragment instance, so the chosen range
        // and the loaded rows survive when the view is recreated.
        if (rootView == null) {
            // Inflated without a parent; the fragment container attaches the returned view.
            rootView = inflater.inflate(R.layout.activity_record_list, null);
            recyclerView = rootView.findViewById(R.id.recyclerView);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setLoadingListener(this);

            View headView = View.inflate(getContext(), R.layout.view_filter_header,
                    null);
            LinearLayout startTimeLayout = headView.findViewById(R.id.ll_start_time);
            startTimeLayout.setOnClickListener(this);
            startTimeView = headView.findViewById(R.id.tv_start_time);
            LinearLayout endTimeLayout = headView.findViewById(R.id.ll_end_time);
            endTimeLayout.setOnClickListener(this);
            endTimeView = headView.findViewById(R.id.tv_end_time);
            LinearLayout typeLayout = headView.findViewById(R.id.ll_type);
            // The type filter is hidden, and the request always sends income "" and expend "0".
            typeLayout.setVisibility(View.GONE);
            queryButton = headView.findViewById(R.id.tv_query);
            queryButton.setOnClickListener(this);
            resultLayout = headView.findViewById(R.id.ll_filter_result);
            resultLayout.setVisibility(View.VISIBLE);
            balanceView = headView.findViewById(R.id.tv_amount);
            userNameView = headView.findViewById(R.id.tv_user_name);
            // An empty stored name or card number shows "---"; otherwise the value goes through
            // AppUtils masking first.
            userNameView.setText(TextUtils.isEmpty(AppUtils.getRealName(getContext())) ?
                    "---" : AppUtils.maskString(AppUtils.getRealName(getContext()), 1, 0));
            idCardView = headView.findViewById(R.id.tv_idcard);
            idCardView.setText(TextUtils.isEmpty(AppUtils.getCardId(getContext())) ?
                    "---" : AppUtils.maskCardId(AppUtils.getCardId(getContext())));

            // Fills the three lists in place; the default range below reads the last year as the
            // end year and expects it to hold at least one month.
            DataModel.initTime(yearList, monthList,dayList);

            // Default start is visibleMonths months back, counting the end month. If the last year
            // holds at least visibleMonths months, the start stays in that year. For example, 7
            // months and visibleMonths 4 give index 3, so indices 3 to 6 cover four months.
            if (monthList.get(yearList.size() - 1).size()/visibleMonths >= 1) {
                startTimeView.setText(yearList.get(yearList.size() - 1).getPickerViewText()
                        + "-" + monthList.get(yearList.size() - 1).get(monthList.get(yearList.size() - 1).size() - visibleMonths).getPickerViewText());
                startYearIndex = yearList.size() - 1;
                startMonthIndex = monthList.get(yearList.size() - 1).size() - visibleMonths;
                // The day count of the chosen month is kept beside the indices, as the end month's
                // is; the picker only chooses year and month, and the start date takes day 01.
                startDayCount = dayList.get(yearList.size() - 1).get(monthList.get(yearList.size() - 1).size() - visibleMonths).size();

            } else {
                // Otherwise the start moves into the previous year, so yearList needs at least two
                // entries here. For example, 2 months in the last year, 12 in the previous year
                // and visibleMonths 4 give 12 - |2 - 4| = 10. Indices 10 and 11 of the previous year
                // plus 0 and 1 of the last year make four months.
                startTimeView.setText(yearList.get(yearList.size() - 2).getPickerViewText()
                        + "-" + monthList.get(yearList.size() - 2).get(monthList.get(yearList.size() - 2).size()
                        - Math.abs(monthList.get(yearList.size() - 1).size() - visibleMonths)).getPickerViewText());
                startYearIndex = yearList.size() - 2;
                startMonthIndex = monthList.get(yearList.size() - 2).size() - Math.abs(monthList.get(yearList.size() - 1).size() - visibleMonths);
                startDayCount = dayList.get(yearList.size() - 2).get(monthList.get(yearList.size() - 2).size()
                        - Math.abs(monthList.get(yearList.size() - 1).size()-visibleMonths)).size();
            }

            // The default end is the last month of the last year, and its day count becomes the
            // end date's day.
            endTimeView.setText(yearList.get(yearList.size() - 1).getPickerViewText()
                    + "-" + monthList.get(yearList.size() - 1).get(monthList.get(yearList.size() - 1).size() - 1).getPickerViewText());
            endYearIndex = yearList.size() - 1;
            endMonthIndex = monthList.get(yearList.size() - 1).size() - 1;
            endDayCount = dayList.get(yearList.size() - 1).get(monthList.get(yearList.size() - 1).size() - 1).size();

            recordAdapter = new RecordListAdapter(getContext());
            // As the adapter's header, the filter and result area scrolls with the records.
            recordAdapter.setHeaderView(headView);
            recyclerView.setAdapter(recordAdapter);

        }

        //缓存的rootView需要判断是否已经被加过parent
        //如果有parent需要从parent删除,要不然会发生这个rootview已经有parent的错误。

        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A cached rootView still inside an old parent must be detached before it is returned, or
        // adding it again fails.
        if (parent != null) {
            parent.removeView(rootView);
        } else if (getUserVisibleHint()) {
            // A visibility hint set before rootView existed did nothing, so it is replayed here to
            // start the first request.
            setUserVisibleHint(true);
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The rootView check skips hints that arrive before the view is built.
        if (isVisibleToUser && rootView != null) {
            // The displayed year-month texts get a day appended to form the request range: the
            // start month's first day, and the end month's day count padded to two digits, so 9
            // becomes "-09" and 30 stays "-30".
            startTime = startTimeView.getText().toString()
                    + "-01";
            endTime = endTimeView.getText().toString()
                    + (endDayCount >= 10 ? "-" + String.valueOf(endDayCount) :
                    "-0" + String.valueOf(endDayCount));
            // Only the first visit requests; later visits keep the rows already shown.
            refreshIfNeeded();
        }
    }


    @Override
    public void onSuccess(ApiEndpoint endpoint, BaseEntity entity) {
        switch (endpoint) {
            case API_CX_YLZHSZXX:
                // The cast relies on this endpoint always returning this body type.
                ResylzhszmxcxBody body = (ResylzhszmxcxBody) entity.body;
                balanceView.setText(body.getBalance());
                dataLoaded=true;
                List<ResylzhszmxcxBody.Row> list = body.getRow();

                if (!AppUtils.isEmptyValue(list)) {
                    // Rows are appended to the shared list; the adapter is bound to it only on
                    // page 1, and later pages just notify.
                    rows.addAll(list);
                    if (pageIndex == 1) {
                        recordAdapter.setData(rows, 5);
                    }

                    recordAdapter.notifyDataSetChanged();

                    if (pageIndex == 1) {
                        resultLayout.setVisibility(View.VISIBLE);
                        // The 200 ms delay lets the new rows lay out before the scroll in handler
                        // measures resultLayout.
                        handler.sendEmptyMessageDelayed(1, 200);
                    }
                    // An empty page leaves pageIndex unchanged, so the next load-more asks for the
                    // same page again.
                    pageIndex++;

                } else {
                    // When no rows come back, the server's head message is shown instead.
                    AppUtils.showToast(getContext(), entity.head.message);
                }

                break;
        }
    }

    @Override
    public void onComplete(ApiEndpoint endpoint) {

    }

    /**
     * Created with the fragment, so it runs on the looper of the thread that built the fragment;
     * what 1 is the only message handled.
     */
    public Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                //第一次进入页面加载完毕  滚动列表  显示头部交易过滤  让尾部list显示在头部
                recyclerView.smoothScrollBy(0, (int) (
                        resultLayout.getY() - AppUtils.dpToPx(getContext(), 20.0F)
                ));
            }
            return false;
        }
    });

    @Override
    public boolean onError(ApiEndpoint endpoint, int code, String msg) {
        return false;
    }

    @Override
    public void onMiddle() {

    }

    @Override
    public void onLoadMore() {
        // Paging waits until the first response, so it never starts before the date range has been
        // sent once.
        if (dataLoaded) {
            requestAccountFlow();
        }
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Type 0 edits the start and type 1 the end; a new picker is built for each call and opens on
     * the stored indices.
     */
    public void showOptionsPicker(final int type) {
        timePicker = new OptionsPickerView<>(getContext());
        if (type == 0) {
            //起始时间
            timePicker.setPicker(yearList, monthList, true);
            timePicker.setSelectOptions(startYearIndex, startMonthIndex);
        } else if (type == 1) {
            timePicker.setPicker(yearList, monthList, true);
            timePicker.setSelectOptions(endYearIndex, endMonthIndex);
        }

        timePicker.setCyclic(false);
        timePicker.setTextSize(16.0F);

        timePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // An option position outside the nested lists raises IndexOutOfBoundsException,
                // which is caught and turned into a toast asking the user to choose again.
                try {
                    if (type == 0) {
                        startYearIndex = options1;
                        startMonthIndex = option2;
                        // The day count is stored with the indices so a later end date uses the
                        // chosen month's length.
                        startDayCount = dayList.get(options1).get(option2).size();
                        startTimeView.setText(yearList.get(options1).getPickerViewText()
                                + "-" + monthList.get(options1).get(option2).getPickerViewText());
                    } else if (type == 1) {
                        endYearIndex = options1;
                        endMonthIndex = option2;
                        endDayCount = dayList.get(options1).get(option2).size();
                        endTimeView.setText(yearList.get(options1).getPickerViewText()
                                + "-" + monthList.get(options1).get(option2).getPickerViewText()
                        );
                    }
                } catch (IndexOutOfBoundsException e) {
                    AppUtils.showToast(getContext(), "请重新选择");
                }
            }
        });
        timePicker.show();
    }

    /**
     * Sends the current startTime, endTime and pageIndex, so callers must set them first; the
     * reply reaches onSuccess through this callback.
     */
    public void requestAccountFlow() {

        Map<String, Object> params = new HashMap<>();
        if (!params.isEmpty()) params.clear();

        params.put("idCard", AppUtils.getCardId(getContext()));
        params.put("handleTimeStart", this.startTime);
        params.put("handleTimeEnd", this.endTime);
        params.put("income", "");
        params.put("expend", "0");
        params.put("pageIndex", String.valueOf(pageIndex));

        // observe() starts the call, with trade code "Q2004".
        ApiEndpoint.API_CX_YLZHSZXX.requestWithTrade(params,
                "Q2004", getActivity(), this).observe();
    }

    @Override
    public void onClick(View v) {
        // Click tracking wraps the whole handler and ends after every branch.
        ClickTracker.onClickStart(v, this);
        switch (v.getId()) {
            case R.id.ll_start_time:
                showOptionsPicker(0);
                break;
            case R.id.ll_end_time:
                showOptionsPicker(1);
                break;
            case R.id.tv_query:
                // Compares year-month as integers after removing the dash, for example "2023-11"
                // gives 202311 and "2024-02" gives 202402, so that range passes.
                if (Integer.parseInt(startTimeView.getText().toString().trim().replace("-", ""))
                        > Integer.parseInt(endTimeView.getText().toString().trim().replace("-", ""))) {
                    AppUtils.showToast(getContext(), "开始时间大于结束时间，请重新选择");
                } else {
                    // Clearing rows and resetting pageIndex makes the next response count as page
                    // 1, which rebinds the adapter and scrolls again.
                    if (rows != null && rows.size() > 0) {
                        rows.clear();
                    }

                    // Builds the dates the same way as setUserVisibleHint does, so Query and the
                    // first visit send the same format.
                    startTime = startTimeView.getText().toString()
                            + "-01";
                    endTime = endTimeView.getText().toString()
                            + (endDayCount >= 10 ? "-" + String.valueOf(endDayCount) :
                            "-0" + String.valueOf(endDayCount));
                    pageIndex = 1;
                    recordAdapter.notifyDataSetChanged();
                    requestAccountFlow();
                }
                break;
        }
        ClickTracker.onClickEnd();
    }

    /**
     * Requests only while no response has yet been received.
     */
    public void refreshIfNeeded() {
        if (!dataLoaded) {
            requestAccountFlow();
        }
    }
}
