/*
 * Routes key codes from a KeyboardView loaded with a letter layout into the last attached
 * EditText, and keeps the system soft keyboard from opening. Keys arrive through keyActionListener
 * and go to handleKeyPress, which deletes, inserts at the cursor, or hands the shift key to
 * toggleCase, which relabels the letter keys. attach or setupEditText set the shared editText and
 * block soft input, and the optional focus listener shows this keyboard view on focus and hides it
 * on blur.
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
import java.util.List;

/**
 * Drives a custom letter keyboard for one EditText at a time and keeps the system soft keyboard
 * from opening, in the window of the activity it was created in.
 */
public class LetterKeyboardHelper {
    public Activity activity;
    public KeyboardView keyboardView;
    public Keyboard keyboard;

    public EditText editText;
    /**
     * Tracks which case the letter keys currently show. It starts false, so toggleCase assumes the
     * layout loads its letter keys in lower case, and no other code may change their codes.
     */
    public boolean shifted = false;

    public LetterKeyboardHelper(Activity ctx, KeyboardView view) {
        activity = ctx;
        keyboard = new Keyboard(activity, R.xml.device_keyboard_char);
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


    public final void toggleCase() {
        List<Keyboard.Key> keyList = keyboard.getKeys();
        // lets reverse the case!
        if (shifted) {
            shifted = false;
            for (Keyboard.Key k : keyList) {
                if (k.codes[0] == Keyboard.KEYCODE_SHIFT) {
                    k.icon = activity.getDrawable(
                            R.mipmap.discard_selector_shift);
                }
                if (k.label != null && isLetter(k.label.toString())) {
                    k.label = k.label.toString().toLowerCase();
                    // Upper and lower case ASCII letters sit 32 apart, so code 65 for 'A' becomes
                    // 97 for 'a'; only the first code of each key is changed.
                    k.codes[0] += 32;
                }
            }
        } else {
            shifted = true;
            for (Keyboard.Key k : keyList) {
                if (k.codes[0] == Keyboard.KEYCODE_SHIFT) {
                    k.icon = activity.getDrawable(
                            R.mipmap.discard_selector_shift_up);
                }
                if (k.label != null && isLetter(k.label.toString())) {
                    k.label = k.label.toString().toUpperCase();
                    // Shifting up subtracts the same 32, so 113 for 'q' becomes 81 for 'Q',
                    // matching the upper-cased label.
                    k.codes[0] -= 32;
                }
            }
        }
    }

    public final void handleKeyPress(int code, EditText view) {
        Editable editable = view.getText();
        int start = view.getSelectionStart();
        if (code == Keyboard.KEYCODE_DELETE) {
            if (view.hasFocus()) {
                if (!TextUtils.isEmpty(editable)) {
                    // The character just before the cursor is removed: with the cursor at 3 in
                    // "abcd", the range 2..3 removes 'c'. At position 0 there is nothing before
                    // the cursor, so nothing is deleted.
                    if (start > 0) {
                        editable.delete(start - 1, start);
                    }
                }
            }
        } else if (code == Keyboard.KEYCODE_SHIFT) {
            toggleCase();
            // Setting the same keyboard again makes the view lay out and redraw its keys with the
            // labels and shift icon that toggleCase just changed.
            keyboardView.setKeyboard(keyboard);
        } else if (code == 10086) {
            // key 10086 inserts nothing
        } else {
            if (view.hasFocus()) {
                // Any other code is taken as a character code, so 97 inserts "a" at the cursor;
                // input is dropped while the field lacks focus.
                editable.insert(start, Character.toString((char) code));
            }
        }
    }

    /**
     * Unlike attach, this leaves any focus listener on the field untouched.
     */
    public void setupEditText(EditText text) {
        editText = text;
        disableSoftInput(editText);
    }

    public void attach(EditText view, boolean focusable) {
        this.editText = view;
        disableSoftInput(editText);
        setFocusEnabled(focusable);
    }

    public void setFocusEnabled(boolean enable) {
        if (editText == null) {
            return;
        }
        // Passing false sets the listener to null, which removes whatever focus listener the field
        // had, not only this one.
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

    public final boolean isLetter(String str) {
        String string = "abcdefghijklmnopqrstuvwxyz";
        // Tests the lower-cased label as a substring of the alphabet, so "Q" lowercases to "q" and
        // is found at index 16.
        if (string.indexOf(str.toLowerCase()) > -1) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isKeyboardShowing() {
        return keyboardView.getVisibility() == View.VISIBLE;
    }

    public void hideKeyboard() {
        if (keyboardView.getVisibility() == View.VISIBLE) {
            // Visibility goes to GONE before clearFocus. If the focus listener is installed, its
            // nested call back into hideKeyboard then finds the view hidden and returns at once.
            keyboardView.setVisibility(View.GONE);
            keyboardView.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.keyboard_bottom_out));
            editText.clearFocus();
        }
    }

    public void showKeyboard() {
        keyboardView.setVisibility(View.VISIBLE);
        keyboardView.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.keyboard_bottom_in));
    }

    public void disableSoftInput(EditText ipEdit) {
        // This stops the window from raising the system keyboard on its own; the per-field call
        // below stops it opening when this EditText gains focus.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        String methodName = null;
        int currentVersion = android.os.Build.VERSION.SDK_INT;

        // API 16 and later name the switch setShowSoftInputOnFocus, and API 14 and 15 name it
        // setSoftInputShownOnFocus. Older releases get TYPE_NULL, which removes the field's input
        // type altogether.
        if (currentVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            methodName = "setShowSoftInputOnFocus";
        } else if (currentVersion >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            methodName = "setSoftInputShownOnFocus";
        }

        if (methodName == null) {
            ipEdit.setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            Method method;
            try {
                method = cls.getMethod(methodName, boolean.class);
                method.setAccessible(true);
                method.invoke(ipEdit, false);
            } catch (NoSuchMethodException e) {
                // Only a missing method falls back to TYPE_NULL; the other failures are just
                // printed and leave the field's input type as it was.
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
