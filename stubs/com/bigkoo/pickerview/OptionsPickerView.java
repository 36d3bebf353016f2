package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * Stand-in for Android-PickerView's two-level options picker (the library is not served),
 * written from its callers: a dialog with two linked NumberPickers that hands the picked
 * indexes to the listener when confirmed.
 */
public class OptionsPickerView<T> {
    public Context context;
    public List<T> options1;
    public List<? extends List<T>> options2;
    public int select1, select2;
    public boolean cyclic;
    public float textSize;
    public OnOptionsSelectListener listener;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3);
    }

    public OptionsPickerView(Context context) {
        this.context = context;
    }

    // The second-level list shown is the one at the picked first-level index.
    public void setPicker(List<T> options1, List<? extends List<T>> options2, boolean linkage) {
        this.options1 = options1;
        this.options2 = options2;
    }

    public void setSelectOptions(int select1, int select2) {
        this.select1 = select1;
        this.select2 = select2;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    // Item text size in sp.
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    // Without second-level lists only the first picker is shown, and the second index is 0.
    public void show() {
        final NumberPicker first = new NumberPicker(context), second = new NumberPicker(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.addView(first);
        fill(first, options1, select1);
        if (options2 != null) {
            fill(second, options2.get(first.getValue()), select2);
            first.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fill(second, options2.get(newVal), second.getValue());
                }
            });
            layout.addView(second);
        }
        new AlertDialog.Builder(context).setView(layout).setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onOptionsSelect(first.getValue(), second.getValue(), 0);
                    }
                }).show();
    }

    // A selection beyond the list is moved to its last entry.
    public void fill(NumberPicker picker, List<T> options, int select) {
        String[] texts = new String[options.size()];
        for (int i = 0; i < texts.length; i++) {
            T option = options.get(i);
            texts[i] = option instanceof IPickerViewData ? ((IPickerViewData) option).getPickerViewText() : String.valueOf(option);
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(texts.length - 1);
        picker.setDisplayedValues(texts);
        picker.setValue(Math.min(select, texts.length - 1));
        picker.setWrapSelectorWheel(cyclic);
        if (textSize > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, context.getResources().getDisplayMetrics()));
        }
    }
}
