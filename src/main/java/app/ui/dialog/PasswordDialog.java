/*
 * Shows a full-screen dialog for entering a password on a custom on-screen keyboard driven by
 * LetterKeyboardHelper. build() inflates the layout, hides every optional part and wires the
 * input's focus, clear icon and text listeners. The setters fill in texts and listeners and raise
 * flags, and show() calls updateButtons, which reveals parts and picks button backgrounds from
 * those flags. build() must come first, because the setters, show() and dismiss() all use the
 * views, helper or dialog it creates. The keyboard helper is shared by the focus listener, both
 * buttons and dismiss().
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.tracking.ClickTracker;
import hc.mhis.paic.com.essclibrary.R;

public class PasswordDialog {

    public Context context;
    public Dialog dialog;
    public TextView titleView;
    public TextView tipView;
    public Button confirmButton;
    public Button cancelButton;
    public ImageView passwordClear;
    public ImageView buttonDivider;
    public RelativeLayout inputLayout;

    public Display display;
    public EditText passwordInput;

    /**
     * These flags record which setters were called; only updateButtons reads them, when show()
     * runs.
     */
    public boolean titleSet = false;
    public boolean tipSet = false;
    public boolean confirmSet = false;
    public boolean cancelSet = false;
    public boolean inputVisible = false;

    public KeyboardView keyboard;
    /**
     * Created in build() from the constructor's context cast to Activity, so that context must be
     * an Activity or build() throws ClassCastException.
     */
    public LetterKeyboardHelper keyboardHelper;

    public DismissCallback dismissCallback;

    /**
     * 构造函数
     */
    public PasswordDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public PasswordDialog build() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_password_dialog, null);
        keyboard = view.findViewById(R.id.keyboard);
        keyboardHelper = new LetterKeyboardHelper((Activity) context, keyboard);
        titleView = view.findViewById(R.id.tv_title);
        // Every optional part starts hidden; updateButtons shows only the parts whose flags are
        // set.
        titleView.setVisibility(View.GONE);
        tipView = view.findViewById(R.id.tv_content);
        tipView.setVisibility(View.GONE);
        cancelButton = view.findViewById(R.id.btn_cancel);
        cancelButton.setVisibility(View.GONE);
        confirmButton = view.findViewById(R.id.btn_confirm);
        confirmButton.setVisibility(View.GONE);
        buttonDivider = view.findViewById(R.id.iv_ic);
        buttonDivider.setVisibility(View.GONE);
        inputLayout = view.findViewById(R.id.rl_number_tip);
        inputLayout.setVisibility(View.GONE);
        passwordInput = view.findViewById(R.id.et_input);
        passwordClear = view.findViewById(R.id.iv_clear);
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the input gains focus the custom keyboard opens, unless it is already
                // showing.
                if (hasFocus) {
                    if (!keyboardHelper.isKeyboardShowing()) {
                        keyboardHelper.showKeyboard();
                    }
                }
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the field holds text.
                if (s == null || s.length() == 0) {
                    passwordClear.setVisibility(View.GONE);
                } else {
                    passwordClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                //nothing
            }
        });
        passwordClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClickStart(v, this);
                passwordInput.setText("");
                ClickTracker.onClickEnd();
            }
        });

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The window is sized to the whole display, so the dialog covers the screen.
        lp.width = display.getWidth();
        lp.height = display.getHeight();
        dialog.getWindow().setAttributes(lp);

        return this;
    }

    /**
     * The dismiss listener is attached only if build() has already created the dialog; called
     * earlier, this only stores the callback and it never fires.
     */
    public PasswordDialog setDismissCallback(DismissCallback callback) {
        dismissCallback = callback;
        if (dialog != null) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dismissCallback.onDismiss();
                }
            });
        }
        return this;
    }

    /**
     * 输入密码
     */
    public PasswordDialog setHint(String title) {
        // An empty title leaves the layout's hint in place; otherwise the title is wrapped in a
        // fixed prompt.
        if (!TextUtils.isEmpty(title)) {
            passwordInput.setHint("请输入" + title + "App登陆密码");
        }
        return this;
    }

    /**
     * 设置标题
     */
    public PasswordDialog setTitle(String title) {
        // The flag is raised even for an empty title, which then shows a fallback label.
        titleSet = true;
        if (TextUtils.isEmpty(title)) {
            titleView.setText("标题");
        } else {
            titleView.setText(title);
        }
        return this;
    }

    /**
     * 设置弹框是否可取消
     */
    public PasswordDialog setCancelable(boolean cancel) {
        // Relies on build() having created the dialog.
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * 设置确定按钮
     */
    public PasswordDialog setConfirmButton(String text, final View.OnClickListener listener) {
        confirmSet = true;
        if (TextUtils.isEmpty(text)) {
            confirmButton.setText("确定");
        } else {
            confirmButton.setText(text);
        }

        // Confirm hides the keyboard but leaves the dialog open. Closing it is left to the
        // listener or to dismiss().
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs before the keyboard is hidden.
                ClickTracker.onClickStart(v, this);
                if (listener != null) {
                    listener.onClick(v);
                }
                keyboardHelper.hideKeyboard();
                ClickTracker.onClickEnd();
            }
        });
        return this;
    }

    /**
     * 设置取消按钮
     */
    public PasswordDialog setCancelButton(String text, final View.OnClickListener listener) {
        // Cancel runs the listener, hides the keyboard and then closes the dialog, in that order.
        cancelSet = true;
        if (TextUtils.isEmpty(text)) {
            cancelButton.setText("取消");
        } else {
            cancelButton.setText(text);
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClickStart(v, this);
                if (listener != null) {
                    listener.onClick(v);
                }
                keyboardHelper.hideKeyboard();
                dialog.dismiss();
                ClickTracker.onClickEnd();
            }
        });
        return this;
    }

    /**
     * The keyboard is bound to the input for either value of enable. The flag only controls
     * whether the input row is shown.
     */
    public PasswordDialog setKeyboardEnabled(boolean enable) {
        keyboardHelper.setupEditText(passwordInput);
        inputVisible = enable;
        return this;
    }

    public EditText getPasswordInput() {
        return passwordInput;
    }

    /**
     * 根据选项控制按钮
     */
    public final void updateButtons() {
        // If neither a title nor a tip was set, the title view shows a fallback text, so the
        // dialog always has a heading.
        if (titleSet || tipSet) {
        } else {
            titleView.setText("提示");
            titleView.setVisibility(View.VISIBLE);
        }
        if (titleSet) {
            titleView.setVisibility(View.VISIBLE);
        }
        if (tipSet) {
            tipView.setVisibility(View.VISIBLE);
        }
        if (inputVisible) {
            inputLayout.setVisibility(View.VISIBLE);
        }
        // With no button configured, the confirm button appears alone with a default label.
        if (confirmSet || cancelSet) {
        } else {
            confirmButton.setText("确定");
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }

        // Two buttons use paired backgrounds and show buttonDivider. A lone button uses the
        // single-button background and hides it.
        if (confirmSet && cancelSet) {//两个
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setBackgroundResource(R.drawable.alertdialog_right_selector);
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setBackgroundResource(R.drawable.alertdialog_left_selector);
            buttonDivider.setVisibility(View.VISIBLE);
        }
        // For example, with only setCancelButton called, the cancel button shows with the single
        // background and the confirm button stays hidden.
        if (confirmSet && !cancelSet) {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
            buttonDivider.setVisibility(View.GONE);
        }
        if (!confirmSet && cancelSet) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
            buttonDivider.setVisibility(View.GONE);
        }
    }

    public void show() {
        updateButtons();
        dialog.show();
    }

    public interface DismissCallback {
        void onDismiss();
    }

    public void dismiss() {
        // Hides the custom keyboard first if it is open, so it does not stay on screen after the
        // dialog closes.
        if (keyboardHelper.isKeyboardShowing()) {
            keyboardHelper.hideKeyboard();
        }
        dialog.dismiss();
    }
}
