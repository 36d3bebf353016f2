/*
 * Shows a news list with pull-to-refresh, paging and a month-range filter picked from a dropdown
 * popup. initViews inflates the layout and calls initView, which wires the list, popup and refresh
 * layout and then starts an automatic refresh. The refresh handler clears infoList, resets
 * pageIndex and requests page 1. requestNewsList sends monthRange and pageIndex, and onSuccess
 * appends each page to infoList, which the adapter was given at construction, and moves the page
 * on. Choosing a filter resets the list and the page and requests again, and tapping a row opens
 * WebViewActivity with that item's content.
 */
package app.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RecordListAdapter;
import app.config.AppConfig;
import app.config.AppUtils;
import app.net.handler.ApiCallback;
import app.net.handler.ApiEndpoint;
import app.ui.dialog.SelectPopupWindow;
import app.tracking.ClickTracker;

import com.weltevex.ncsi.R;
import com.weltevex.ncsi.activity.WebViewActivity;
import com.weltevex.ncsi.modal.BaseEntity;
import com.weltevex.ncsi.modal.ResZxInfoBody;
import com.weltevex.ncsi.view.CustomRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsListFragment extends BaseFragment implements RecordListAdapter.OnItemClickListener,
        ApiCallback, CustomRecyclerView.LoadingListener {

    public ImageView arrowImage;
    public SelectPopupWindow filterPopup;
    public PtrClassicFrameLayout refreshLayout;
    public TextView filterTitleView;
    public LinearLayout filterLayout;
    public CustomRecyclerView recyclerView;
    /**
     * Positions line up with the switch in filterItemListener: 0 maps to 3, 1 to 6, 2 to 12 and 3
     * to 9.
     */
    public String[] filterOptions = {"近三个月", "近六个月", "近一年", "全部"};
    /**
     * 9 is the value for the last option, and requestNewsList sends it as an empty string; the
     * first load therefore sends no range.
     */
    public int monthRange = 9;
    public int pageIndex = 1;
    public List<ResZxInfoBody.Row> infoList = new ArrayList<>();
    public RecordListAdapter newsAdapter;
    /**
     * Set false by onMiddle and true by onRefresh; checkCanDoRefresh allows a pull only while it
     * is true.
     */
    public boolean canLoadMore=true;

    @Override
    public void initViews(Bundle savedInstanceState) {

        inflateContent(R.layout.activity_herit_record);

        showTip("资讯");
        initView();
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {

            case R.id.tv_title:
                // Shows the overlay and the up arrow and opens the popup below the title; the
                // popup's dismiss listener undoes both.
                filterLayout.setVisibility(View.VISIBLE);
                arrowImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_up_red_blue));
                filterPopup.setFilterText(filterTitleView.getText().toString().trim());
                filterPopup.showAsDropDown(filterTitleView, 0, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onComplete(ApiEndpoint endpoint) {
        // refreshComplete runs on complete, success and error alike, so the refresh header closes
        // whichever of them arrives.
        refreshLayout.refreshComplete();
    }

    @Override
    public void onSuccess(ApiEndpoint endpoint, BaseEntity entity) {
        refreshLayout.refreshComplete();
        switch (endpoint) {
            case API_CX_ZXINFO:
                ResZxInfoBody body = (ResZxInfoBody) entity.body;

                // A page with rows is appended and advances pageIndex; an empty page shows a
                // different toast on page 1 than on later pages.
                if (!AppUtils.isEmptyValue(body.getRow())) {
                    infoList.addAll(body.getRow());
                    newsAdapter.notifyDataSetChanged();
                    pageIndex++;
                } else {
                    AppUtils.showToast(getActivity(), pageIndex == 1 ? "暂无数据" : "暂无更多");
                }
                break;
        }
    }

    @Override
    public boolean onError(ApiEndpoint endpoint, int code, String msg) {
        refreshLayout.refreshComplete();
        return false;
    }

    @Override
    public void onRefresh() {
        canLoadMore=true;
    }

    @Override
    public void onMiddle() {
        canLoadMore=false;
    }

    @Override
    public void onLoadMore() {
        // Paging starts only after a page has returned rows.
        if (infoList!=null&&infoList.size()>0) {
            requestNewsList();
        }
    }

    @Override
    public void onRowClick(int position) {

        // Ignores a quick repeat tap so the detail screen is not opened twice.
        if (AppUtils.isFastClick()) return;

        // Passes the tapped item's content, title and publish time to the web view screen.
        startActivity(new Intent(getActivity(), WebViewActivity.class)
                .putExtra(AppConfig.TITLE_KEY, "详情")
                .putExtra("DATA", infoList.get(position).getInfoContent())
                .putExtra("WEB_TITLE", infoList.get(position).getInfoTitle())
                .putExtra("WEB_TIME", infoList.get(position).getPublishTime()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // FLAG_SECURE is a window flag, so clearing it here affects the whole hosting activity's
        // window, not just this fragment: a hidden tab leaves it to the shown one.
        if (!isHidden()) getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Requests pages of 10 items; for example, monthRange 6 on page 2 sends "6" and "2", while
     * monthRange 9 sends "".
     */
    public final void requestNewsList() {

        Map<String, Object> params = new HashMap<>();
        if (!params.isEmpty()) params.clear();

        params.put("monthRange", monthRange == 9 ? "" : String.valueOf(monthRange));
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", "10");

        ApiEndpoint.API_CX_ZXINFO.requestWithTrade(params,
                "", getActivity(), this).observe();
    }

    public final void initView() {

        refreshLayout = (PtrClassicFrameLayout) findView(R.id.ptr_framelayout);

        recyclerView = (CustomRecyclerView) findView(R.id.recyclerView);

        //setLayoutManager也可在layout文件中添加
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()){
            @Override
            public int getExtraLayoutSpace(RecyclerView.State state) {
                return 200;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadingListener(this);

        filterPopup = new SelectPopupWindow<>(getContext(),
                Arrays.asList(filterOptions), filterItemListener);
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                filterLayout.setVisibility(View.GONE);
                arrowImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_down_red_blue));
            }
        });

        filterTitleView = (TextView) findView(R.id.tv_title);

        filterTitleView.setOnClickListener(this);
        arrowImage = (ImageView) findView(R.id.layout_change_type_iv);
        filterLayout = (LinearLayout) findView(R.id.ll_filter);

        // The adapter receives infoList itself; every later change clears or appends to that list
        // and then notifies.
        newsAdapter = new RecordListAdapter(getActivity(), infoList, 12);
        recyclerView.setAdapter(newsAdapter);
        newsAdapter.setOnItemClickListener(this);

        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Clears the old rows before resetting to page 1, so a refreshed list never mixes
                // old and new pages.
                if (!infoList.isEmpty()) {
                    infoList.clear();
                    newsAdapter.notifyDataSetChanged();
                }
                pageIndex = 1;
                requestNewsList();
            }

            @Override
            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                // A pull is accepted only when the content is scrolled to the top and canLoadMore
                // is true.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
                        &&canLoadMore;
            }
        });

        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.0f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(500);
        // With pull-to-refresh off, the refresh starts when the user releases the pull rather than
        // while still pulling.
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(false);

        // The first load comes from this automatic refresh through onRefreshBegin, not from a
        // separate request.
        refreshLayout.autoRefresh(true);
    }

    public AdapterView.OnItemClickListener filterItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            ClickTracker.onClickStart(view, position, this);

            // The chosen label becomes the title, and the next popup opening passes it back
            // through setFilterText.
            filterTitleView.setText(filterOptions[position]);
            switch (position) {
                case 0:
                    monthRange = 3;
                    break;
                case 1:
                    monthRange = 6;
                    break;
                case 2:
                    monthRange = 12;
                    break;
                case 3:
                    monthRange = 9;
                    break;
            }
            // Resets the page and the list before requesting, so the new range's first page
            // replaces the old rows.
            pageIndex = 1;

            if(infoList!=null&&infoList.size()>0) {
                infoList.clear();
            }

            newsAdapter.notifyDataSetChanged();

            requestNewsList();

            // Dismissing the popup runs its dismiss listener, which hides the overlay and turns
            // the arrow back down.
            filterPopup.dismiss();

            ClickTracker.onClickEnd();
        }
    };
}
