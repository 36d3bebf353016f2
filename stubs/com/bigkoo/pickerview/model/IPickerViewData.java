package com.bigkoo.pickerview.model;

/**
 * Stand-in for Android-PickerView's option data interface (the library is not served): the text
 * an option shows in the options picker {@link com.bigkoo.pickerview.OptionsPickerView}.
 */
public interface IPickerViewData {
    String getPickerViewText();
}
