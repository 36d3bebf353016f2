/*
 * Builds a bottom-anchored action sheet whose rows are text views made from a list of SheetItem
 * entries. Callers construct it, call build() to inflate the layout and create the Dialog, add
 * titles with addItems(), then call show(), which turns the items into rows and displays the
 * dialog. Each row's background depends on its position and on bottomCancel, and each row's text
 * color comes from its ItemColor. Tapping a row passes its 1-based position to that item's
 * listener and then dismisses the dialog, while the cancel view cancels it.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.tracking.ClickTracker;
import hc.mhis.paic.com.essclibrary.R;

public class ActionSheetDialog {

    /**
     * 字体颜色枚举
     */
    public enum ItemColor {
        black("#000000"),
        Blue("#037BFF"),
        Red("#FD4A2E");

        public String hex;

        ItemColor(String hex) {
            this.hex = hex;
        }

        public String getHex() {
            return hex;
        }
    }

    public Context context;
    public Dialog dialog;
    public TextView cancelView;
    /**
     * When true the rows are drawn as if a separate cancel row sits below them: no row gets the
     * top background, and the last row gets the bottom one.
     */
    public boolean bottomCancel = false;
    public LinearLayout itemContainer;
    public Display display;
    public ScrollView scrollView;

    /**
     * Created by the first addItems call and null until then, in which case show() adds no rows.
     */
    public List<SheetItem> items;

    /**
     * 构造函数
     */
    public ActionSheetDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // The display supplies the sheet's minimum width in build() and the half-height cap that
        // addItemViews applies to long lists.
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Must run before addItemViews() or show(), because it assigns scrollView, itemContainer,
     * cancelView and dialog, and those methods use them.
     */
    @SuppressLint("InflateParams")
    public ActionSheetDialog build() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_actionsheet, null);
        // Stretches the content to the full display width so the sheet spans the screen.
        view.setMinimumWidth(display.getWidth());
        scrollView = view.findViewById(R.id.scrollView);
        itemContainer = view.findViewById(R.id.itemContainer);
        cancelView = view.findViewById(R.id.tv_cancle);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClickStart(v, this);
                // cancel() rather than dismiss(), so a cancel listener set on the Dialog also runs
                // before it closes.
                dialog.cancel();
                ClickTracker.onClickEnd();
            }
        });

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Bottom-left gravity with a zero x and y offset pins the window to the bottom edge of the
        // screen.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        return this;
    }

    /**
     * Appends one SheetItem per title, with no color (so it shows in the default color) and the
     * same listener for all of them. A null or empty array adds nothing but still creates the
     * list, and repeated calls add to the titles already there.
     */
    public ActionSheetDialog addItems(String[] itemTitle, OnItemClickListener listener) {

        if (items == null) {
            items = new ArrayList<>();
        }

        if (itemTitle != null && itemTitle.length > 0) {
            for (String str : itemTitle) {
                items.add(new SheetItem(str, null, listener));
            }
        }

        return this;
    }

    public final void addItemViews() {
        if (items != null && items.size() > 0) {
            final int size = items.size();
            // With seven or more items the scroll view is capped at half the display height; for
            // example a 1920 px display gives 960 px. Shorter lists keep the height set in the
            // layout.
            if (size >= 7) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                params.height = display.getHeight() / 2;
                scrollView.setLayoutParams(params);
            }
            // The loop counts from 1 so that i is both the position handed to the listener and the
            // position used to pick the background; items are read at i - 1.
            for (int i = 1; i <= size; i++) {
                SheetItem sheetItem = items.get(i - 1);
                String strItem = sheetItem.text;
                ItemColor color = sheetItem.color;
                final OnItemClickListener listener = sheetItem.listener;
                // 布局设置
                TextView textView = new TextView(context);
                textView.setText(strItem);
                textView.setTextSize(18);
                textView.setGravity(Gravity.CENTER);
                // A lone row uses the bottom background under a cancel row and the single
                // background otherwise.
                if (size == 1) {
                    if (bottomCancel) {
                        textView.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
                    } else {
                        textView.setBackgroundResource(R.drawable.actionsheet_single_selector);
                    }
                } else {
                    // For three items with bottomCancel, rows 1 and 2 get the middle background
                    // and row 3 the bottom one. Without it, row 1 is top, row 2 middle and row 3
                    // bottom.
                    if (bottomCancel) {
                        if (i >= 1 && i < size) {//第一个到倒数第二个
                            textView.setBackgroundResource(R.drawable.actionsheet_middle_selector);
                        } else {//最后一个
                            textView.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
                        }
                    } else {
                        if (i == 1) {
                            textView.setBackgroundResource(R.drawable.actionsheet_top_selector);
                        } else if (i >= size) {
                            textView.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
                        } else {
                            textView.setBackgroundResource(R.drawable.actionsheet_middle_selector);
                        }
                    }
                }
                // Items with no color, such as those added through addItems, fall back to Blue.
                if (color == null) {
                    textView.setTextColor(Color.parseColor(ItemColor.Blue.getHex()));
                } else {
                    textView.setTextColor(Color.parseColor(color.getHex()));
                }

                // 高度
                float scale = context.getResources().getDisplayMetrics().density;
                // 45 dp converted to pixels and rounded; at a density of 3.0 this gives 135.5,
                // which truncates to 135.
                int height = (int) (45 * scale + 0.5f);
                textView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, height));
                // The final copy of i is what the click listener reports, so positions start at 1,
                // not 0.
                final int position = i;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.onClickStart(v, this);
                        listener.onItemClick(position);
                        dialog.dismiss();
                        ClickTracker.onClickEnd();
                    }
                });

                itemContainer.addView(textView);
            }
        }
    }

    public void show() {
        addItemViews();
        dialog.show();
    }

    /**
     * Holds one row's text, its optional color and the listener that receives its position.
     */
    public static class SheetItem {
        public String text;
        public ItemColor color;
        public OnItemClickListener listener;

        public SheetItem(String text, ItemColor color, OnItemClickListener listener) {
            this.text = text;
            this.color = color;
            this.listener = listener;
        }
    }

    public interface OnItemClickListener {
        /**
         * which is the row's 1-based position in the order the items were added.
         */
        void onItemClick(int which);
    }

}
