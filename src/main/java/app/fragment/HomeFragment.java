/*
 * Builds the home tab: a pull-to-refresh list whose header holds an image banner, a scrolling
 * notice, a work-tip entry and service buttons, and whose body is a paged list of info rows. Every
 * network reply comes back to this fragment's onSuccess, onError and onComplete, which switch on
 * the ApiEndpoint and update the matching view. Each resume and each pull reloads the header data
 * and restarts paging at page 1. Several service buttons set the shared serviceType field before
 * querying the electronic card state; the query reply, the sign reply and the SDK result in
 * onApiResult all branch on that same field, so it has to stay unchanged until the flow ends. An
 * app update check is also sent once, when the views are built.
 */
package app.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.weltevex.ncsi.R;
import com.weltevex.ncsi.activity.CbjfxxcxActivity;
import com.weltevex.ncsi.activity.CbxxcxActivity;
import com.weltevex.ncsi.activity.LdgxActivity;
import com.weltevex.ncsi.activity.NoCertificationActivity;
import com.weltevex.ncsi.activity.RsgztActivity;
import com.weltevex.ncsi.activity.SbkzyActivity;
import com.weltevex.ncsi.activity.WebViewActivity;
import com.weltevex.ncsi.activity.ZxActivity;
import com.weltevex.ncsi.activity.dyxxcx.DyxxcxActivity;
import com.weltevex.ncsi.activity.kt.RsrcActivity;
import com.weltevex.ncsi.essc.model.RequestEsscSignData;
import com.weltevex.ncsi.essc.model.ResponesEsscQueryData;
import com.weltevex.ncsi.modal.BaseEntity;
import com.weltevex.ncsi.modal.HtmlBean;
import com.weltevex.ncsi.modal.ResCheckGztBody;
import com.weltevex.ncsi.modal.ResCheckUpdataBody;
import com.weltevex.ncsi.modal.ResGgBody;
import com.weltevex.ncsi.modal.ResRzzgBody;
import com.weltevex.ncsi.modal.ResSlidesBody;
import com.weltevex.ncsi.modal.ResZxInfoBody;
import com.weltevex.ncsi.view.CustomRecyclerView;
import com.weltevex.ncsi.view.MarqueeTextView;

import app.adapter.RecordListAdapter;
import app.config.AppConfig;
import app.config.AppUtils;
import app.essc.EsscApi;
import app.essc.EsscResultListener;
import app.net.handler.ApiCallback;
import app.net.handler.ApiEndpoint;
import app.ui.dialog.SmsCodeDialog;
import app.ui.dialog.UpdateDialog;
import app.tracking.ClickTracker;
import com.squareup.picasso.Picasso;

import hc.mhis.paic.com.essclibrary.EsscSDK;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements banner item clicks, electronic card SDK results, list row clicks and API callbacks,
 * so every asynchronous result of the screen comes back to this one object.
 */
public class HomeFragment extends BaseFragment implements OnItemClickListener,
        EsscResultListener, RecordListAdapter.OnItemClickListener, ApiCallback {

    /**
     * Banner page data, replaced on each slide reply; the banner holder reads images from this
     * field by position, not from the data argument it is given.
     */
    private List<ResSlidesBody.Photos> photos;
    private CustomRecyclerView recyclerView;
    private PtrClassicFrameLayout refreshLayout;
    //轮播图
    private ConvenientBanner banner;
    private TextView workTipView;
    private RecordListAdapter infoAdapter;
    //Header布局
    private View headerView;
    /**
     * Next page to request; it starts at 1, is reset to 1 on each pull and resume, and advances
     * only when a page comes back with rows.
     */
    private int pageIndex = 1;
    /**
     * Row list handed to infoAdapter, so it is changed in place and the adapter is told through
     * notifyDataSetChanged; it is created in the constructor, so the clear calls in refresh and
     * onResume never see null.
     */
    private List<ResZxInfoBody.Row> infoRows;
    /**
     * Last card-state reply; requestEsscSign takes aab301 and signNo from it, and it stays null
     * until the first query returns.
     */
    private ResponesEsscQueryData esscQuery;

    /**
     * Selects what happens after the card query, the sign reply and the SDK result; the buttons in
     * this class set 0, 4 or 6, and the switches also handle 1, 2, 3 and 5.
     */
    private int serviceType;
    /**
     * Kept in a field so the update dialog's confirm listener can still read the download URL and
     * the forced flag after onSuccess has returned.
     */
    private ResCheckUpdataBody updateInfo;
    /**
     * Read only by checkCanDoRefresh; it starts true, so pulls are allowed by default.
     */
    private boolean canRefresh = true;
    /**
     * Set by the API_CX_DYZGZ_ZG reply and read by the face-validation result for aae116, so that
     * reply must have arrived before the face flow completes.
     */
    private ResRzzgBody certifyBody;
    private MarqueeTextView noticeView;
    private LinearLayout noticeLayout;

    public HomeFragment() {
        infoRows = new ArrayList<>();
    }

    /**
     * Wires the refresh layout, the list and its header, then sends the update check; the banner
     * and notice views are looked up here, so onPause, onResume and checkCanDoRefresh depend on
     * this running first.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        inflateContent(R.layout.fragment_home);
        showTip("示例服务");
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.ptr_frame_home);
        // Stops a sideways swipe, such as paging the banner, from being taken as a pull.
        refreshLayout.disableWhenHorizontalMove(true);
        // Keys the stored last-refresh time to this fragment, so the header's time label belongs
        // to this screen.
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Halts banner paging while data reloads; the slide reply starts it again, but
                // only when it is not already turning.
                if (banner != null && banner.isTurning()) {
                    banner.stopTurning();
                }
                loadHeaderData();
                // Paging is reset and the old rows are removed before loadInfoPage, so the request
                // asks for page 1 and stale rows are not shown beside the new ones.
                pageIndex = 1;
                if (!infoRows.isEmpty()) {
                    infoRows.clear();
                    infoAdapter.notifyDataSetChanged();
                }
                loadInfoPage();
            }

            @Override
            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                // Refresh is allowed only when canRefresh is true and banner.isPageMoving() returns
                // false, in addition to the checkContentCanBePulledDown result.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
                        && !banner.isPageMoving() && canRefresh;
            }
        });
        //阻尼系数
        refreshLayout.setResistance(1.7f);
        //触发刷新时移动的位置比例
        refreshLayout.setRatioOfHeaderHeightToRefresh(1f);
        //回弹延时
        refreshLayout.setDurationToClose(200);
        //回滚到刷新高度所用时间
        refreshLayout.setDurationToCloseHeader(500);
        // With false, a refresh starts when the finger is released past the threshold, not as soon
        // as the threshold is reached.
        refreshLayout.setPullToRefresh(false);
        //刷新是否保持头部
        refreshLayout.setKeepHeaderWhenRefresh(false);
        // Starts a refresh from code, so the first load goes through onRefreshBegin without a user
        // pull.
        refreshLayout.autoRefresh(false);
        recyclerView = (CustomRecyclerView) findView(R.id.recycler_home_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //添加Header布局
        headerView = View.inflate(getActivity(), R.layout.content_header_home, null);
        // The banner lives in the list header rather than the fragment layout, so it scrolls away
        // with the list.
        banner = headerView.findViewById(R.id.banner_home_top);
        headerView.findViewById(R.id.tv_home_no_card_apply).setOnClickListener(this);
        //惠民惠农
        headerView.findViewById(R.id.tv_home_hmhn).setOnClickListener(this);
        headerView.findViewById(R.id.tv_home_zfsq).setOnClickListener(this);
        headerView.findViewById(R.id.tv_home_fun_setting).setOnClickListener(this);
        //公告删除
        headerView.findViewById(R.id.iv_home_notice_close).setOnClickListener(this);
        //人社工作台
        workTipView = headerView.findViewById(R.id.tv_home_work_tip);
        // Its visibility is set by the workbench check reply, and it is hidden when no user is
        // logged in.
        headerView.findViewById(R.id.tv_home_work_tip).setOnClickListener(this);
        //社保卡
        headerView.findViewById(R.id.tv_home_zw).setOnClickListener(this);
        //公告
        noticeLayout = headerView.findViewById(R.id.ll_home_content);
        noticeView = headerView.findViewById(R.id.tv_home_content_marq);
        headerView.findViewById(R.id.tv_home_open_area).setOnClickListener(this);
        headerView.findViewById(R.id.tv_home_max_showNum).setOnClickListener(this);
        headerView.findViewById(R.id.tv_home_resource_ministry).setOnClickListener(this);
        headerView.findViewById(R.id.tv_home_jkda).setOnClickListener(this);
        // The adapter is built over infoRows, given the header before it is attached, and reports
        // row taps back to this fragment.
        infoAdapter = new RecordListAdapter(getActivity(), infoRows, 12);
        infoAdapter.setHeaderView(headerView);
        recyclerView.setAdapter(infoAdapter);
        infoAdapter.setOnItemClickListener(this);
        //检查更新
        Map<String, Object> updateParams = new HashMap<>();
        if (!updateParams.isEmpty()) {
            updateParams.clear();
        }
        // Sends channel, current version name and platform with an empty trade code; the reply is
        // handled under API_CHECK_UPDATA.
        updateParams.put("channelid", "all");
        updateParams.put("version", AppUtils.getAppVersionName(getActivity()));
        updateParams.put("os", "android");
        ApiEndpoint.API_CHECK_UPDATA.requestWithTrade(updateParams, "", getActivity(), this).observe();
    }


    /**
     * Dispatches header taps by view id. Most services first require a login and then a stored
     * card id and real name; without a login the login screen opens, and with an incomplete
     * profile the fill-in dialog is shown instead.
     */
    @Override
    public void onViewClick(final View v) {
        super.onViewClick(v);
        Intent intent;
        Map<String, Object> params;
        switch (v.getId()) {
            //惠民惠农
            case R.id.tv_home_hmhn:
                startActivity(new Intent(getActivity(), WebViewActivity.class)
                        .putExtra(AppConfig.TITLE_KEY, "惠民惠农")
                        .putExtra(AppConfig.URL_KEY, "http://portal.example:8017/hmhn/index.jhtml"));
                break;
            // This card page needs no login; only the base address changes with the test-server
            // switch.
            case R.id.tv_home_zw:
                // useTestServer switches the page to testBaseUrl instead of baseUrl.
                intent = new Intent(getActivity(), WebViewActivity.class)
                        .putExtra(AppConfig.TITLE_KEY, "社保卡查询")
                        .putExtra(AppConfig.URL_KEY, (AppConfig.useTestServer ? AppConfig.testBaseUrl : AppConfig.baseUrl) + "wxh5/sbcx/resources/nc_sbcx/index.html#/sbkSearch");
                startActivity(intent);
                break;
            case R.id.tv_home_zfsq:
                startActivity(new Intent(getContext(), ZxActivity.class));
                break;
            case R.id.tv_home_jkda:
                // Same login and profile gate as the other services; only when both pass does
                // LdgxActivity open.
                if (AppUtils.isLoggedIn(getActivity())) {
                    if (!TextUtils.isEmpty(AppUtils.getCardId(getActivity())) &&
                            !TextUtils.isEmpty(AppUtils.getRealName(getActivity()))) {
                        startActivity(new Intent(getActivity(), LdgxActivity.class));
                    } else {
                        showPerfectInfoDialog();
                    }
                } else {
                    AppUtils.startLoginActivity(getActivity());
                }
                break;
            //公告移除
            case R.id.iv_home_notice_close:
                //停止滚动
                noticeLayout.setVisibility(View.GONE);
                noticeView.stopMarquee();
                break;
            //人社工作台
            case R.id.tv_home_work_tip:
                startActivity(new Intent(getActivity(), RsgztActivity.class));
                break;
            case R.id.tv_home_resource_ministry:
                if (AppUtils.isLoggedIn(getActivity())) {
                    if (!TextUtils.isEmpty(AppUtils.getCardId(getActivity())) &&
                            !TextUtils.isEmpty(AppUtils.getRealName(getActivity()))) {
                        startActivity(new Intent(getActivity(), RsrcActivity.class));
                    } else {
                        showPerfectInfoDialog();
                    }
                } else {
                    AppUtils.startLoginActivity(getActivity());
                }
                break;
            case R.id.tv_home_fun_setting:
                if (AppUtils.isLoggedIn(getActivity())) {
                    if (!TextUtils.isEmpty(AppUtils.getCardId(getActivity())) &&
                            !TextUtils.isEmpty(AppUtils.getRealName(getActivity()))) {
                        // Type 0: the query reply goes straight to requestEsscSign, and the sign
                        // reply opens the SDK's index page.
                        serviceType = 0;
                        params = new HashMap<>();
                        params.put("aac002", AppUtils.getCardId(getActivity()));
                        params.put("aac003", AppUtils.getRealName(getActivity()));
                        ApiEndpoint.API_ESSC_QUERY.request(params, getActivity(), this).observe();
                    } else {
                        showPerfectInfoDialog();
                    }
                } else {
                    AppUtils.startLoginActivity(getActivity());
                }
                break;
            case R.id.tv_home_open_area:
                if (AppUtils.isLoggedIn(getActivity())) {
                    if (!TextUtils.isEmpty(AppUtils.getCardId(getActivity())) &&
                            !TextUtils.isEmpty(AppUtils.getRealName(getActivity()))) {
                        // Type 6: within an hour of the last password check the query reply opens
                        // the web page at once; otherwise it goes through sign and password
                        // validation first.
                        serviceType = 6;
                        params = new HashMap<>();
                        params.put("aac002", AppUtils.getCardId(getActivity()));
                        params.put("aac003", AppUtils.getRealName(getActivity()));
                        ApiEndpoint.API_ESSC_QUERY.request(params, getActivity(), this).observe();
                    } else {
                        showPerfectInfoDialog();
                    }
                } else {
                    AppUtils.startLoginActivity(getActivity());
                }
                break;
            case R.id.tv_home_no_card_apply:
                if (AppUtils.isLoggedIn(getActivity())) {
                    if (!TextUtils.isEmpty(AppUtils.getCardId(getActivity())) &&
                            !TextUtils.isEmpty(AppUtils.getRealName(getActivity()))) {
                        // Type 4: query, then sign, then the SDK's validation page; a "014" result
                        // only shows a success toast.
                        serviceType = 4;
                        params = new HashMap<>();
                        params.put("aac002", AppUtils.getCardId(getActivity()));
                        params.put("aac003", AppUtils.getRealName(getActivity()));
                        ApiEndpoint.API_ESSC_QUERY.request(params, getActivity(), this).observe();
                    } else {
                        showPerfectInfoDialog();
                    }
                } else {
                    AppUtils.startLoginActivity(getActivity());
                }
                break;
            case R.id.tv_home_max_showNum:
                if (AppUtils.isLoggedIn(getActivity())) {
                    if (!TextUtils.isEmpty(AppUtils.getCardId(getActivity())) &&
                            !TextUtils.isEmpty(AppUtils.getRealName(getActivity()))) {
                        // Needs no card query: it sends the profile, phone and the stored sign
                        // number, and the returned URL is opened in a web view.
                        params = new HashMap<>();
                        if (!params.isEmpty()) {
                            params.clear();
                        }
                        params.put("aac002", AppUtils.getCardId(getActivity()));
                        params.put("aac003", AppUtils.getRealName(getActivity()));
                        params.put("phone", AppUtils.getPhone(getActivity()));
                        params.put("aab301", "511300");
                        params.put("signno", AppUtils.getSignNo(getActivity()));
                        params.put("code", "toScGgfw");
                        params.put("themeCode", "SHBZK");
                        ApiEndpoint.API_GET_URL.request(params, getActivity(), this).observe();
                    } else {
                        showPerfectInfoDialog();
                    }
                } else {
                    AppUtils.startLoginActivity(getActivity());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 电子社保卡返回
     */
    @Override
    public void onApiResult(final EsscApi api, final String resultInfo) {
        // Each SDK result is JSON carrying an actionType; optString yields an empty string when
        // the key is missing, so no branch fires, and text that does not parse is printed and
        // ignored.
        try {
            JSONObject object = new JSONObject(resultInfo);
            String actionType = object.optString("actionType");
            switch (api) {
                //电子社保卡注销
                case ESSC_API_LOGOUT_VALIDATE_PWD:
                    // "009" ends the password step: the SDK is closed and lastCheckTime is
                    // stamped, and the stored serviceType picks the page to open.
                    if ("009".equals(actionType)) {
                        EsscSDK.getInstance().closeSDK();
                        // This stamp feeds the one-hour window in the query reply: stamped at time
                        // T, a query at T+30 minutes opens the page directly, while one at T+61
                        // minutes goes through sign again.
                        AppConfig.lastCheckTime = System.currentTimeMillis();
                        Intent intent;
                        switch (serviceType) {
                            case 1:
                                //待遇信息查询
                                startActivity(new Intent(getActivity(), DyxxcxActivity.class));
                                break;
                            case 2:
                                //缴费信息查询
                                startActivity(new Intent(getActivity(), CbjfxxcxActivity.class));
                                break;
                            case 3:
                                //参保信息查询
                                startActivity(new Intent(getActivity(), CbxxcxActivity.class));
                                break;
                            case 6:
                                // Passes the stored sign number as the card id in the page query.
                                intent = new Intent(getActivity(), WebViewActivity.class)
                                        .putExtra(AppConfig.TITLE_KEY, "社保查询")
                                        .putExtra(AppConfig.URL_KEY, (AppConfig.useTestServer ? AppConfig.testBaseUrl : AppConfig.baseUrl) + "h5/sbcx/resources/nc_sbcx/index.html#/sbcxIndex?channel=QD0001&medical_card_id=" + AppUtils.getSignNo(getActivity()) + "&channel_name=示例服务");
                                startActivity(intent);
                                break;
                            default:
                                break;
                        }

                    }
                    break;
                case ESSC_API_FACE_VALIDATE:
                    // "011" ends face validation: the SDK is closed and the certification is
                    // submitted with trade code RZ0002; aae116 is read from certifyBody, which
                    // must already be set.
                    if ("011".equals(actionType)) {
                        EsscSDK.getInstance().closeSDK();
                        Map<String, Object> params = new HashMap<>();
                        if (!params.isEmpty()) {
                            params.clear();
                        }
                        params.put("idCard", AppUtils.getCardId(getContext()));
                        params.put("name", AppUtils.getRealName(getContext()));
                        params.put("certifiedChannel", "50");
                        params.put("certifiedWay", "52");
                        params.put("phone", AppUtils.getPhone(getContext()));
                        params.put("remark", "无");
                        params.put("handlePerson", AppUtils.getPhone(getContext()));
                        // The test-server switch changes both the organization name and the region
                        // value that are sent.
                        params.put("organization", AppConfig.useTestServer ? "省社保" : "示例服务中心");
                        params.put("aab301", AppConfig.useTestServer ? "519900" : "511300");
                        params.put("aac003", AppUtils.getRealName(getContext()));
                        params.put("aae116", certifyBody.getAae116());
                        ApiEndpoint.API_CX_DYZG_UP.requestWithTrade(params, "RZ0002", getActivity(), this).observe();
                    }
                    break;
                case ESSC_API_TREAMENT_VALIDATE:
                    // "014" only shows a toast; no request follows.
                    if ("014".equals(actionType)) {
                        AppUtils.showToast(getActivity(), "认证成功");
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Banner item clicks, registered on the banner in the slide reply, land here and do nothing.
     */
    @Override
    public void onItemClick(final int position) {
    }

    /**
     * The fast-click guard drops repeated taps; position is used directly as an index into
     * infoRows, and the row's content, title and time go to the web view as extras.
     */
    @Override
    public void onRowClick(final int position) {
        if (AppUtils.isFastClick()) {
            return;
        }
        startActivity(new Intent(getActivity(), WebViewActivity.class)
                .putExtra(AppConfig.TITLE_KEY, "详情")
                .putExtra("DATA", infoRows.get(position).getInfoContent())
                .putExtra("WEB_TITLE", infoRows.get(position).getInfoTitle())
                .putExtra("WEB_TIME", infoRows.get(position).getPublishTime()));
    }

    /**
     * 统一接口 返回
     */
    @Override
    public void onSuccess(final ApiEndpoint api, final BaseEntity responses) {
        // The refresh is completed on every reply, so the header closes on the first reply of a
        // refresh, whichever endpoint it came from.
        refreshLayout.refreshComplete();
        switch (api) {
            //检查更新版本
            case API_CHECK_UPDATA:
                updateInfo = (ResCheckUpdataBody) responses.body;
                if (!AppUtils.isEmptyValue(updateInfo)) {
                    //0：没有版本更新  1： 有版本更新
                    if (!(Integer.parseInt(updateInfo.getIsupdate()) == 0)) {
                        UpdateDialog updateDialog = new UpdateDialog(getActivity());
                        updateDialog.initView();
                        updateDialog.setTitle("更新内容");
                        updateDialog.setMessage(TextUtils.isEmpty(updateInfo.getText()) ? "" : updateInfo.getText());
                        // isbx == 1 marks a forced update: the dialog cannot be cancelled, and the
                        // close button gets "" instead of "1".
                        updateDialog.setCancelable(!(updateInfo.getIsbx() == 1));
                        updateDialog.setCloseButton(updateInfo.getIsbx() == 1 ? "" : "1", null);
                        updateDialog.setConfirmButton("立即更新", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ClickTracker.onClickStart(v, this);
                                // With an empty update URL the tap does nothing and the dialog
                                // stays open.
                                if (!TextUtils.isEmpty(updateInfo.getUpdateurl())) {
                                    Intent intent = new Intent();
                                    intent.setData(Uri.parse(updateInfo.getUpdateurl()));
                                    intent.setAction(Intent.ACTION_VIEW);
                                    startActivity(intent);
                                    //强制更新
                                    if (updateInfo.getIsbx() == 1) {
                                        // A forced update finishes the host activity after handing
                                        // the URL to a viewer, so the old version cannot keep
                                        // running.
                                        getActivity().finish();
                                    }
                                }
                                ClickTracker.onClickEnd();
                            }
                        });
                        updateDialog.show();
                        // Sets a global flag in AppConfig once the dialog has been shown.
                        AppConfig.updateDialogShown = true;
                    }
                }
                break;
            case API_CX_GG:
                ResGgBody notice = (ResGgBody) responses.body;
                // The notice bar shows only when the body exists and its content is not empty;
                // otherwise it is hidden and scrolling stops.
                if (!AppUtils.isEmptyValue(notice) && !TextUtils.isEmpty(notice.getNoticeContent())) {
                    noticeLayout.setVisibility(View.VISIBLE);
                    //跑马灯
                    noticeView.setText(notice.getNoticeContent());
                    // measure() needs the bar laid out, and the relayout after setText stops the
                    // marquee, so both run once the bar has been laid out.
                    noticeView.post(new Runnable() {
                        @Override
                        public void run() {
                            noticeView.measure();
                            noticeView.startMarquee();
                        }
                    });
                } else {
                    noticeLayout.setVisibility(View.GONE);
                    noticeView.stopMarquee();
                }
                break;
            case API_ESSC_QUERY:
                // The reply and its sign number are saved before branching, because
                // requestEsscSign and later URL building read them.
                esscQuery = (ResponesEsscQueryData) responses.body;
                AppUtils.setSignNo(getActivity(), esscQuery.getSignNo());
                Intent intent;
                //是否已领取社保卡
                if (!TextUtils.isEmpty(esscQuery.getIsSign()) && "0".equals(esscQuery.getIsSign())) {
                    if (serviceType != 0) {
                        serviceType = 0;
                        showGetCardDialog();
                        break;
                    }
                }
                switch (serviceType) {
                    case 0:
                        requestEsscSign();
                        break;
                    case 1:
                        // String.valueOf of a long is never empty, so only the time test decides:
                        // within one hour since lastCheckTime the page opens directly, otherwise a
                        // new sign request starts.
                        if (!TextUtils.isEmpty(String.valueOf(AppConfig.lastCheckTime)) &&
                                (System.currentTimeMillis() - AppConfig.lastCheckTime) <= DateUtils.HOUR_IN_MILLIS) {
                            //待遇查询
                            startActivity(new Intent(getActivity(), DyxxcxActivity.class));
                        } else {
                            requestEsscSign();
                        }
                        break;
                    case 2:
                        if (!TextUtils.isEmpty(String.valueOf(AppConfig.lastCheckTime)) &&
                                (System.currentTimeMillis() - AppConfig.lastCheckTime) <= DateUtils.HOUR_IN_MILLIS) {
                            //缴费查询
                            startActivity(new Intent(getActivity(), CbjfxxcxActivity.class));
                        } else {
                            requestEsscSign();
                        }
                        break;
                    case 3:
                        if (!TextUtils.isEmpty(String.valueOf(AppConfig.lastCheckTime)) &&
                                (System.currentTimeMillis() - AppConfig.lastCheckTime) <= DateUtils.HOUR_IN_MILLIS) {
                            //参保查询
                            startActivity(new Intent(getActivity(), CbxxcxActivity.class));
                        } else {
                            requestEsscSign();
                        }
                        break;
                    case 4:
                        requestEsscSign();
                        break;
                    // Type 5 opens its screen straight after the query, without signing.
                    case 5:
                        startActivity(new Intent(getActivity(), SbkzyActivity.class));
                        break;
                    case 6:
                        if (!TextUtils.isEmpty(String.valueOf(AppConfig.lastCheckTime)) &&
                                (System.currentTimeMillis() - AppConfig.lastCheckTime) <= DateUtils.HOUR_IN_MILLIS) {
                            //社保查询
                            startActivity(new Intent(getActivity(), WebViewActivity.class)
                                    .putExtra(AppConfig.TITLE_KEY, "社保查询")
                                    .putExtra(AppConfig.URL_KEY, (AppConfig.useTestServer ? AppConfig.testBaseUrl : AppConfig.baseUrl) + "h5/sbcx/resources/nc_sbcx/index.html#/sbcxIndex?channel=QD0001&medical_card_id=" + AppUtils.getSignNo(getActivity()) + "&channel_name=示例服务"));
                        } else {
                            requestEsscSign();
                        }
                        break;
                    default:
                        requestEsscSign();
                        break;
                }
                break;
            case API_ESSC_SIGN:
                // The sign reply carries the SDK entry URL, with "" passed when it is empty;
                // serviceType picks the SDK entry, and its result comes back to onApiResult.
                RequestEsscSignData eData = (RequestEsscSignData) responses.body;
                switch (serviceType) {
                    case 0:
                        EsscApi.ESSC_API_INDEX_URL.createLauncher(getActivity(), TextUtils.isEmpty(eData.getUrl()) ? "" : eData.getUrl(), this).launch();
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 6:
                        EsscApi.ESSC_API_LOGOUT_VALIDATE_PWD.createLauncher(getActivity(), TextUtils.isEmpty(eData.getUrl()) ? "" : eData.getUrl(), this).launch();
                        break;
                    case 4:
                        EsscApi.ESSC_API_TREAMENT_VALIDATE.createLauncher(getActivity(), TextUtils.isEmpty(eData.getUrl()) ? "" : eData.getUrl(), this).launch();
                        break;
                    default:
                        break;
                }
                break;
            case API_CX_SLIDE:
                // 解析轮播图片
                ResSlidesBody body = (ResSlidesBody) responses.body;
                // The old photo list is emptied before the field is pointed at the new list from
                // the reply.
                if (photos != null && !photos.isEmpty()) {
                    photos.clear();
                }
                photos = body.getPhotos();
                banner.setPages(new CBViewHolderCreator<Holder>() {
                    @Override
                    public Holder createHolder() {
                        return new Holder<ResSlidesBody.Photos>() {
                            private ImageView imageView;

                            @Override
                            public View createView(final Context context) {
                                View view = LayoutInflater.from(context).inflate(R.layout.content_item_home_slide, banner, false);
                                imageView = view.findViewById(R.id.iv_slide_image);
                                return view;
                            }

                            @Override
                            public void UpdateUI(final Context context, final int position, final ResSlidesBody.Photos data) {
                                // Picasso loads by position from the photos field, fits the image
                                // to the view, and shows the same empty image while loading and on
                                // error.
                                Picasso.with(context)
                                        .load(photos.get(position).getPhotoUrl())
                                        .fit()
                                        .placeholder(R.mipmap.ic_image_empty)
                                        .error(R.mipmap.ic_image_empty)
                                        .into(imageView);
                            }
                        };
                    }
                }, photos);
                banner.setOnItemClickListener(this);
                // The two drawables are the indicator's unselected and selected states, in that
                // order.
                banner.setPageIndicator(new int[]{
                        R.mipmap.shape_banner_nor,
                        R.mipmap.shape_banner_sel});
                if (!banner.isTurning()) {
                    // Pages turn every 4000 ms; the turning check keeps an already running banner
                    // from being started again.
                    banner.startTurning(4000L);
                }
                break;
            case API_CX_CHECK_GZT:
                ResCheckGztBody workBody = (ResCheckGztBody) responses.body;
                // The tip shows when the first row's status is anything but 1, for example 0; a
                // missing or empty row list hides it.
                if (!AppUtils.isEmptyValue(workBody.getRows()) && workBody.getRows().get(0).getStatus() != 1) {
                    workTipView.setVisibility(View.VISIBLE);
                } else {
                    workTipView.setVisibility(View.GONE);
                }
                break;
            case API_CX_ZXINFO:
                ResZxInfoBody infoBody = (ResZxInfoBody) responses.body;
                // A page with rows is appended and moves pageIndex on, so the first page turns 1
                // into 2; an empty page leaves pageIndex unchanged and shows "no data" on page 1
                // or "no more" on later pages.
                if (!AppUtils.isEmptyValue(infoBody.getRow())) {
                    infoRows.addAll(infoBody.getRow());
                    infoAdapter.notifyDataSetChanged();
                    pageIndex++;
                } else {
                    if (pageIndex == 1) {
                        AppUtils.showToast(getActivity(), "暂无数据");
                    } else {
                        AppUtils.showToast(getActivity(), "暂无更多");
                    }
                }
                break;
            case API_CX_DYZG_UP:
                AppUtils.showToast(getContext(), "认证通过");
                break;
            case API_CX_DYZGZ_ZG:
                // The flag picks the path: empty does nothing; "2" opens NoCertificationActivity;
                // "1" asks for confirmation before signing again; any other value signs at once.
                // The returns leave onSuccess, which has nothing after the switch.
                certifyBody = (ResRzzgBody) responses.body;
                if (TextUtils.isEmpty(certifyBody.getFlag())) {
                    return;
                }
                if ("2".equals(certifyBody.getFlag())) {
                    intent = new Intent(getContext(), NoCertificationActivity.class);
                    startActivity(intent);
                    return;
                }
                if ("1".equals(certifyBody.getFlag())) {
                    SmsCodeDialog dialog = new SmsCodeDialog(getActivity());
                    dialog.build();
                    dialog.setTitle("是否再次认证");
                    dialog.setContent("您已认证过，是否再次认证");
                    dialog.setConfirmButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickTracker.onClickStart(v, this);
                            requestEsscSign();
                            ClickTracker.onClickEnd();
                        }
                    });
                    dialog.setCancelButton("取消", null);
                    dialog.show();
                    return;
                }
                requestEsscSign();
                break;
            case API_GET_URL:
                // Opens the URL returned by the server in a web view.
                intent = new Intent(getActivity(), WebViewActivity.class)
                        .putExtra(AppConfig.TITLE_KEY, "社保卡管家")
                                .putExtra(AppConfig.URL_KEY, ((HtmlBean)responses.body).getUrl());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * A failed request still closes the refresh header; false is returned to the caller.
     */
    @Override
    public boolean onError(final ApiEndpoint api, final int errorStatus, final String msg) {
        refreshLayout.refreshComplete();
        return false;
    }

    /**
     * Also closes the header once a request ends, whatever its result.
     */
    @Override
    public void onComplete(final ApiEndpoint api) {
        refreshLayout.refreshComplete();
    }

    /**
     * Confirming calls requestEsscSign with the current serviceType; the query reply resets it to
     * 0 first, so the sign reply opens the SDK's index page.
     */
    public void showGetCardDialog() {
        SmsCodeDialog dialog = new SmsCodeDialog(getActivity());
        dialog.build();
        dialog.setTitle("领取电子社保卡");
        dialog.setContent("去领取电子社保卡吧，拥有更多功能");
        dialog.setCancelButton("取消", null);
        dialog.setConfirmButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ClickTracker.onClickStart(v, this);
                requestEsscSign();
                ClickTracker.onClickEnd();
            }
        });
        dialog.show();
    }

    /**
     * Three independent requests whose replies may arrive in any order: slides and notice always,
     * and the workbench check only for a logged-in user, with the tip hidden otherwise.
     */
    private void loadHeaderData() {
        ApiEndpoint.API_CX_SLIDE.requestWithTrade(null, "", getActivity(), this).observe();
        ApiEndpoint.API_CX_GG.requestWithTrade(null, "", getActivity(), this).observe();
        //工作台
        if (AppUtils.isLoggedIn(getActivity())) {
            Map<String, Object> params = new HashMap<>();
            if (!params.isEmpty()) {
                params.clear();
            }
            params.put("idCard", AppUtils.getCardId(getActivity()));
            params.put("userId", AppUtils.getUserId(getActivity()));
            params.put("moduleCode", "WORKBENCH");
            ApiEndpoint.API_CX_CHECK_GZT.request(params, getActivity(), this).observe();
        } else {
            workTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Requests page pageIndex with a page size of 3, both sent as strings; the reply is appended
     * under API_CX_ZXINFO.
     */
    private void loadInfoPage() {
        Map<String, Object> params = new HashMap<>();
        if (!params.isEmpty()) {
            params.clear();
        }
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", "3");
        ApiEndpoint.API_CX_ZXINFO.requestWithTrade(params, "", getActivity(), this).observe();
    }

    /**
     * Builds the sign request from the profile and the last card query. isIndep is added only for
     * a serviceType other than 0; when no query has arrived, serviceType is set to 0 after that
     * check, so the reply opens the index page. For example, type 4 with no query sends isIndep
     * "1" and then launches the index page.
     */
    public void requestEsscSign() {
        Map<String, Object> params = new HashMap<>();
        if (serviceType != 0) {
            params.put("isIndep", "1");
        }
        params.put("accessKey", AppConfig.accessKey);
        params.put("channelNo", AppConfig.appCode);
        params.put("aac002", AppUtils.getCardId(getActivity()));
        params.put("aac003", AppUtils.getRealName(getActivity()));
        if (esscQuery != null) {
            params.put("aab301", TextUtils.isEmpty(esscQuery.getAab301()) ? "" : esscQuery.getAab301());
            params.put("signNo", TextUtils.isEmpty(esscQuery.getSignNo()) ? "" : esscQuery.getSignNo());
        } else {
            //默认
            serviceType = 0;
        }
        params.put("aac067", AppUtils.getPhone(getActivity()));
        params.put("historyFlag", "");
        ApiEndpoint.API_ESSC_SIGN.request(params, getActivity(), this).observe();
    }

    /**
     * Paging stops while the tab is not in front; onResume starts it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        //停止轮播
        banner.stopTurning();
    }

    @Override
    public void onResume() {
        // Every resume reloads the header data and the first page of rows, so the list is rebuilt
        // from page 1 each time the tab comes back.
        super.onResume();
        // Clears FLAG_SECURE on the host window each time this tab resumes while shown, so its
        // content can be captured and shown in recents; a hidden tab leaves the shown one's flag.
        if (!isHidden()) getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        loadHeaderData();
        pageIndex = 1;
        if (!infoRows.isEmpty()) {
            infoRows.clear();
            infoAdapter.notifyDataSetChanged();
        }
        loadInfoPage();
        // Restarts banner paging stopped in onPause, with the same 4000 ms interval the slide
        // reply uses.
        if (!banner.isTurning()) {
            banner.startTurning(4000L);
        }
    }

}
