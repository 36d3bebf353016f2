/*
 * For each view type, a RecordListAdapter is given one row and a header, put on a RecyclerView,
 * and measured and laid out at 1080 by 1920, so that its holders are created and bound. The test
 * then gathers every TextView's text from the bound row. The header must stay at position 0 and
 * the row at 1. A second test replaces and then removes the header on a list that is already
 * shown, and checks which views remain.
 */
package com.weltevex.ncsi.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.weltevex.ncsi.modal.ResCbjfxxcxBody;
import com.weltevex.ncsi.modal.ResCbxxcxBody;
import com.weltevex.ncsi.modal.ResDyxxcxBody;
import com.weltevex.ncsi.modal.ResDyxxffjlcxBody;
import com.weltevex.ncsi.modal.ResHnhmDetailsBody;
import com.weltevex.ncsi.modal.ResSmzqBody;
import com.weltevex.ncsi.modal.ResYlbxlnjscxBody;
import com.weltevex.ncsi.modal.ResYlgrzyxxcxBody;
import com.weltevex.ncsi.modal.ResZxInfoBody;
import com.weltevex.ncsi.modal.ResylzhszmxcxBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.adapter.RecordListAdapter;

/**
 * Every RecordListAdapter view type inflates its row layout and binds a row: each view that its
 * holder looks up is in the layout, of the type the holder casts to.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordListAdapterTest {

    @Test
    public void everyTypeBindsARowBehindAHeader() {
        // Each entry holds the view type, the row class that fastjson parses the JSON into, the
        // JSON, and an optional text the bound row must contain. For example, type 4 with yke132
        // '12.50' must show "+12.50元", type 5 with yke134 '3.20' must show "-3.20元", and type 15
        // with months '12' must show "(12个月)". Entries with "{}" check only that binding a row
        // with no fields still yields its TextViews.
        Object[][] types = {
                {0, ResSmzqBody.Row.class, "{}"},
                {1, ResCbxxcxBody.Row.class, "{}"},
                {2, ResDyxxcxBody.Row.class, "{aae041:'2020-03-15'}", "2020-03-15"},
                {3, ResDyxxffjlcxBody.Row.class, "{checked:true}"},
                {4, ResylzhszmxcxBody.Row.class, "{yke132:'12.50'}", "+12.50元"},
                {5, ResylzhszmxcxBody.Row.class, "{yke134:'3.20',akb021:'市医院'}", "-3.20元"},
                {6, ResYlgrzyxxcxBody.Row.class, "{}"},
                {7, ResDyxxcxBody.Row.class, "{}"},
                {8, ResDyxxffjlcxBody.Row.class, "{aae002:'2020-03'}", "2020-03"},
                {9, ResCbjfxxcxBody.Row.class, "{aae078_:'未缴'}"},
                {10, ResCbjfxxcxBody.Row.class, "{aae078_:'已缴'}"},
                {11, ResCbjfxxcxBody.Row.class, "{}"},
                {12, ResZxInfoBody.Row.class, "{infoTitle:'标题'}", "标题"},
                {14, ResHnhmDetailsBody.Row.class, "{}"},
                {15, ResYlbxlnjscxBody.Row.class, "{aae001:'2020',months:'12'}", "(12个月)"},
        };
        // One activity is reused; each pass puts a new RecyclerView in as its content view.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (Object[] type : types) {
            RecyclerView list = new RecyclerView(activity);
            list.setLayoutManager(new LinearLayoutManager(activity));
            activity.setContentView(list);
            // Wrapped in an ArrayList because Collections.singletonList returns a list that cannot
            // be changed.
            List<Object> rows = new ArrayList<>(Collections.singletonList(JSON.parseObject((String) type[2], (Class<?>) type[1])));
            RecordListAdapter adapter = new RecordListAdapter(activity, rows, (Integer) type[0]);
            TextView header = new TextView(activity);
            adapter.setHeaderView(header);
            list.setAdapter(adapter);
            // Without an exact measure and a layout pass the RecyclerView creates no holders, and
            // findViewHolderForAdapterPosition would return null.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);

            // One header plus one row gives a count of 2.
            assertEquals(2, adapter.getItemCount());
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(1);
            assertNotNull("type " + type[0], holder);
            // The holder at position 1 must be a row holder, not the header view.
            assertTrue("type " + type[0], holder instanceof RecordListAdapter.BaseViewHolder && holder.itemView != header);
            List<String> texts = new ArrayList<>();
            collect(holder.itemView, texts);
            assertTrue("type " + type[0] + " " + texts, texts.size() >= 2);
            // Entries with only three elements skip the text check.
            assertTrue("type " + type[0] + " " + texts, type.length < 4 || texts.contains(type[3]));
        }
    }

    @Test
    public void aHeaderCanBeReplacedAndRemovedOnAShownList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Without an item animator, a replaced or removed header view leaves the list at the next
        // layout instead of staying for an animation, so the child counts below are exact.
        list.setItemAnimator(null);
        activity.setContentView(list);
        List<Object> rows = new ArrayList<>(Collections.singletonList(JSON.parseObject("{infoTitle:'标题'}", ResZxInfoBody.Row.class)));
        RecordListAdapter adapter = new RecordListAdapter(activity, rows, 12);
        adapter.setHeaderView(new TextView(activity));
        list.setAdapter(adapter);
        layout(list);
        TextView header = new TextView(activity);
        adapter.setHeaderView(header);
        layout(list);
        assertEquals(2, list.getChildCount());
        // Position 0 must be the new header instance, not the first one.
        assertSame(header, list.findViewHolderForAdapterPosition(0).itemView);
        adapter.setHeaderView(null);
        layout(list);
        // Once the header is gone only the row is left, and it moves to position 0.
        assertEquals(1, list.getChildCount());
        List<String> texts = new ArrayList<>();
        collect(list.findViewHolderForAdapterPosition(0).itemView, texts);
        assertTrue(texts.toString(), texts.contains("标题"));
    }

    /**
     * Uses the same exact 1080 by 1920 size as the first test.
     */
    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /**
     * Walks the tree depth first and in child order; any TextView subclass counts, and the search
     * does not look inside it.
     */
    static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
