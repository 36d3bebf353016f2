/*
 * Routes key codes from a KeyboardView loaded with a number layout into the attached EditText,
 * either deleting before the cursor or inserting the code as a character. attach stores the field,
 * blocks the system soft keyboard for it and for the window, and can install the focus listener
 * that shows this keyboard view on focus and hides it on blur.
 */
package app.ui.dialog;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.app.client.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Number-keyboard counterpart of LetterKeyboardHelper, with no shift handling.
 */
public class SimpleKeyboardHelper {
    public Activity activity;
    public KeyboardView keyboardView;
    public Keyboard keyboard;

    /**
     * The one field that receives input. attach replaces it, and until then key presses are
     * ignored, though the view is still redrawn.
     */
    public EditText editText;

    public SimpleKeyboardHelper(Activity ctx, KeyboardView view) {
        activity = ctx;
        keyboard = new Keyboard(activity, R.xml.keyboard_num);
        keyboardView = view;
        keyboardView.setKeyboard(keyboard);
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(keyActionListener);
    }


    public KeyboardView.OnKeyboardActionListener keyActionListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onPress(int i) {

        }

        @Override
        public void onRelease(int i) {

        }

        @Override
        public void onKey(int i, int[] ints) {
            if (editText != null) {
                handleKeyPress(i, editText);
            }
            keyboardView.postInvalidate();
        }

        @Override
        public void onText(CharSequence charSequence) {

        }

        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeDown() {

        }

        @Override
        public void swipeUp() {

        }
    };

    public final void handleKeyPress(int code, EditText view) {
        Editable editable = view.getText();
        int start = view.getSelectionStart();
        if (code == Keyboard.KEYCODE_DELETE) {
            if (view.hasFocus()) {
                if (!TextUtils.isEmpty(editable)) {
                    // Deletes the single character before the cursor; for example, cursor 2 in
                    // "123" removes '2'. At 0, or on an empty or unfocused field, nothing changes.
                    if (start > 0) {
                        editable.delete(start - 1, start);
                    }
                }
            }
        } else {
            if (view.hasFocus()) {
                // Every other code is treated as a character code, so 49 inserts "1" at the
                // cursor.
                editable.insert(start, Character.toString((char) code));
            }
        }
    }


    public void attach(EditText view, boolean focusable) {
        this.editText = view;
        disableSoftInput(editText);
        // Focus handling is set last. With focusable false, any existing focus listener is
        // removed, and the caller must show and hide the keyboard view itself.
        setFocusEnabled(focusable);
    }

    public void setFocusEnabled(boolean enable) {
        if (editText == null) {
            return;
        }
        editText.setOnFocusChangeListener(enable ? focusListener : null);
    }

    public View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                showKeyboard();
            } else {
                hideKeyboard();
            }
        }
    };

    public boolean isKeyboardShowing() {
        return keyboardView.getVisibility() == View.VISIBLE;
    }

    public void hideKeyboard() {
        if (keyboardView.getVisibility() == View.VISIBLE) {
            // Hiding the view before clearFocus means the focus listener's nested hideKeyboard
            // call finds it already gone and does nothing.
            keyboardView.setVisibility(View.GONE);
            keyboardView.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.keyboard_bottom_out));
            // This uses the attached field, so a field must have been attached before the keyboard
            // is hidden.
            editText.clearFocus();
        }
    }

    public void showKeyboard() {
        keyboardView.setVisibility(View.VISIBLE);
        keyboardView.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.keyboard_bottom_in));
    }

    public void disableSoftInput(EditText ipEdit) {
        // The window-wide hidden mode covers the activity as a whole, and the reflective per-field
        // call below covers this field gaining focus.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        String methodName = null;
        int currentVersion = android.os.Build.VERSION.SDK_INT;

        if (currentVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            methodName = "setShowSoftInputOnFocus";
        } else if (currentVersion >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            methodName = "setSoftInputShownOnFocus";
        }

        // Below API 14 no switch exists, so TYPE_NULL is set, which leaves the field with no input
        // type.
        if (methodName == null) {
            ipEdit.setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            Method method;
            try {
                // getMethod finds public methods, including those EditText inherits from TextView.
                method = cls.getMethod(methodName, boolean.class);
                method.setAccessible(true);
                method.invoke(ipEdit, false);
            } catch (NoSuchMethodException e) {
                // Only NoSuchMethodException falls back to TYPE_NULL; the other exceptions are
                // printed and leave the input type unchanged.
                ipEdit.setInputType(InputType.TYPE_NULL);
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }
}
