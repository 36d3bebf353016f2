/*
 * requestStatistics is the single entry point. It recolors the two period labels, then sends the
 * card id, user id and day count to the registration and service endpoints for that period. Both
 * replies come to onSuccess, which tells them apart by endpoint. Registration rows become a
 * date-to-count map for the line chart, service rows are summed per channel for the bar chart, and
 * each reply writes its total to a label. Startup requests the 7-day period.
 */
package com.weltevex.ncsi.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.config.AppUtils;
import app.net.handler.ApiEndpoint;

import com.weltevex.ncsi.R;
import com.weltevex.ncsi.modal.BaseEntity;
import com.weltevex.ncsi.modal.ResPtfwtjlisttBody;
import com.weltevex.ncsi.modal.ResZctjlisttBody;
import com.weltevex.ncsi.view.MyBarCharView;
import com.weltevex.ncsi.view.MyLineCharView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 人社工作台: registrations per day (API_CX_ZCTJ_7 / _30) in MyLineCharView and service counts per
 * channel (API_CX_PTFWTJ_7 / _30) in MyBarCharView, for the last 7 or 30 days.
 */
public class RsgztActivity extends BaseActivity {
    public TextView day7View, day30View, registerTotalView, serviceTotalView;
    public MyLineCharView lineChart;
    public MyBarCharView barChart;

    @Override
    public void initContent(Bundle bundle) {
        setContentView(R.layout.activity_rsgzt);
        setTitle("人社工作台");
        showBackButton();
        day7View = findViewById(R.id.tv_rsgzt_7);
        day30View = findViewById(R.id.tv_rsgzt_30);
        registerTotalView = findViewById(R.id.tv_rsgzt_register_total);
        serviceTotalView = findViewById(R.id.tv_rsgzt_service_total);
        lineChart = findViewById(R.id.chart_rsgzt_register);
        barChart = findViewById(R.id.chart_rsgzt_service);
        day7View.setOnClickListener(this);
        day30View.setOnClickListener(this);
        requestStatistics(7);
    }

    @Override
    public void onClick_(View v) {
        if (v.getId() == R.id.tv_rsgzt_7) {
            requestStatistics(7);
        } else if (v.getId() == R.id.tv_rsgzt_30) {
            requestStatistics(30);
        }
    }

    /**
     * Asks for both statistics of the period, sending its length in days.
     */
    public void requestStatistics(int days) {
        // The chosen label gets the highlight color and the other gets the plain one; a days value
        // other than 7 or 30 leaves both plain.
        day7View.setTextColor(Color.parseColor(days == 7 ? "#00a0e8" : "#333333"));
        day30View.setTextColor(Color.parseColor(days == 30 ? "#00a0e8" : "#333333"));
        Map<String, Object> params = new HashMap<>();
        params.put("idCard", AppUtils.getCardId(this));
        params.put("userId", AppUtils.getUserId(this));
        // The day count is sent as a string, while the endpoint choice goes by the int, so any
        // value other than 7 uses both 30-day endpoints.
        params.put("days", String.valueOf(days));
        (days == 7 ? ApiEndpoint.API_CX_ZCTJ_7 : ApiEndpoint.API_CX_ZCTJ_30).request(params, this, this).observe();
        (days == 7 ? ApiEndpoint.API_CX_PTFWTJ_7 : ApiEndpoint.API_CX_PTFWTJ_30).request(params, this, this).observe();
    }

    @Override
    public void onSuccess(ApiEndpoint api, BaseEntity result) {
        super.onSuccess(api, result);
        switch (api) {
            case API_CX_ZCTJ_7:
            case API_CX_ZCTJ_30:
                // The endpoint decides the body type, and these two cases read it as the
                // registration body.
                ResZctjlisttBody register = (ResZctjlisttBody) result.body;
                registerTotalView.setText("注册用户总数：" + register.getRegisterNumberAll());
                // LinkedHashMap keeps the reply's row order as the x-axis order; a repeated date
                // keeps its first position but takes the last count.
                LinkedHashMap<String, String> perDay = new LinkedHashMap<>();
                if (register.getRow() != null) {
                    for (ResZctjlisttBody.Row row : register.getRow()) {
                        perDay.put(row.getStatisticsDate(), String.valueOf(row.getRegistrationNumber()));
                    }
                }
                // A reply without days leaves the line chart as it was.
                if (perDay.size() > 0) {
                    lineChart.setXData(perDay);
                }
                break;
            case API_CX_PTFWTJ_7:
            case API_CX_PTFWTJ_30:
                ResPtfwtjlisttBody service = (ResPtfwtjlisttBody) result.body;
                serviceTotalView.setText("服务总人次：" + service.getServiceNumberAll());
                LinkedHashMap<String, String> perChannel = new LinkedHashMap<>();
                if (service.getRows() != null) {
                    for (ResPtfwtjlisttBody.Rows row : service.getRows()) {
                        // Counts are kept as strings for the chart, so the running total is parsed
                        // back before adding: rows A:3, B:1, A:2 give A mapped to "5" and B to
                        // "1".
                        int before = perChannel.containsKey(row.getChannelNume()) ? Integer.parseInt(perChannel.get(row.getChannelNume())) : 0;
                        perChannel.put(row.getChannelNume(), String.valueOf(before + row.getServiceNumber()));
                    }
                }
                // Unlike the line chart, the bar chart is set even when the map is empty.
                barChart.setData(perChannel);
                break;
            default:
                break;
        }
    }
}
