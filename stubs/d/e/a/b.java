package d.e.a;

/**
 * Stand-in for Android-PickerView's option data interface (the library is not served): the text
 * an option shows in the options picker {@link a}.
 */
public interface b {
    String getPickerViewText();
}
