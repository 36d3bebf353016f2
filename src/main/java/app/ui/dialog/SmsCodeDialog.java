/*
 * Runs a dialog that can show a title, a content text, a phone input row, an SMS code input row
 * and confirm and cancel buttons, with a resend view that counts down. build() inflates the
 * layout, hides the optional parts and wires the clear icons, and the setters fill in texts and
 * listeners and raise flags. show() calls updateButtons, which reveals parts from those flags.
 * setCodeEnabled registers the dialog with the EventBus instance, and each onEvent call starts a
 * 90-second ResendTimer that disables the resend view and rewrites its text every second until it
 * is enabled again. Dismissing the dialog cancels the current timer, and dismiss() also calls
 * removeDefault on the bus first.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.event.EventBus;
import app.event.Subscriber;
import app.tracking.ClickTracker;
import hc.mhis.paic.com.essclibrary.R;

public class SmsCodeDialog implements Subscriber {

    public Context context;
    public Dialog dialog;
    public TextView titleView;
    public TextView contentView;
    public Button confirmButton;
    public Button cancelButton;
    public ImageView inputClear;
    public RelativeLayout phoneLayout;
    public ImageView buttonDivider;
    public LinearLayout codeLayout;
    public RelativeLayout containerLayout;

    public TextView resendView;
    public ImageView codeClear;

    public Display display;

    public EventBus eventBus;

    /**
     * These flags record which setters ran; only updateButtons reads them, when show() runs.
     */
    public boolean titleSet = false;
    public boolean contentSet = false;
    public boolean confirmSet = false;
    public boolean cancelSet = false;
    public boolean phoneVisible = false;
    public boolean codeVisible = false;

    public EditText phoneInput;
    public EditText codeInput;

    /**
     * Replaced by each onEvent call; only the most recent timer is kept here.
     */
    public ResendTimer timer;


    /**
     * 构造函数
     */
    public SmsCodeDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public SmsCodeDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_sms_code_dialog, null);
        containerLayout = view.findViewById(R.id.rl_container);
        titleView = view.findViewById(R.id.tv_title);
        // Every optional part starts hidden; updateButtons shows only the parts whose flags are
        // set.
        titleView.setVisibility(View.GONE);
        contentView = view.findViewById(R.id.tv_content);
        contentView.setVisibility(View.GONE);
        cancelButton = view.findViewById(R.id.btn_cancel);
        cancelButton.setVisibility(View.GONE);
        confirmButton = view.findViewById(R.id.btn_confirm);
        confirmButton.setVisibility(View.GONE);
        buttonDivider = view.findViewById(R.id.iv_ic);
        buttonDivider.setVisibility(View.GONE);
        phoneLayout = view.findViewById(R.id.rl_number_tip);
        phoneLayout.setVisibility(View.GONE);
        phoneInput = view.findViewById(R.id.et_input);
        inputClear = view.findViewById(R.id.iv_clear);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The phone field's clear icon is visible only while the field holds text.
                if (s == null || s.length() == 0) {
                    inputClear.setVisibility(View.GONE);
                } else {
                    inputClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                //nothing
            }
        });
        inputClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClickStart(v, this);
                phoneInput.setText("");
                ClickTracker.onClickEnd();
            }
        });

        codeLayout = view.findViewById(R.id.rl_input_code);
        codeLayout.setVisibility(View.GONE);
        codeInput = view.findViewById(R.id.split_edit_text);
        codeClear = view.findViewById(R.id.iv_code_clear);
        codeClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClickStart(v, this);
                codeInput.setText("");
                ClickTracker.onClickEnd();
            }
        });
        resendView = view.findViewById(R.id.tv_hint_resend);
        // Until setResendButton replaces this listener, tapping the resend view only makes the
        // ClickTracker calls.
        resendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClickStart(v, this);
                ClickTracker.onClickEnd();
            }
        });
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The code field's clear icon follows the same rule as the phone field's: visible
                // only while text is present.
                if (s == null || s.length() == 0) {
                    codeClear.setVisibility(View.GONE);
                } else {
                    codeClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                //nothing
            }
        });

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // A running resend countdown ends with the dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Cancels the current countdown so it stops rewriting the resend view after the
                // dialog closes.
                if (timer != null) timer.cancel();
            }
        });

        DisplayMetrics metric = new DisplayMetrics();
        display.getMetrics(metric);

        // The container is 85% of the screen width; for a 1080 px wide screen that is 918 px. Its
        // height wraps its content.
        containerLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (metric.widthPixels * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));

        return this;
    }

    /**
     * 设置标题
     */
    public SmsCodeDialog setTitle(String title) {
        titleSet = true;
        // An empty title or content still raises the flag and shows a fallback label.
        if (TextUtils.isEmpty(title)) {
            titleView.setText("标题");
        } else {
            titleView.setText(title);
        }
        return this;
    }

    /**
     * 设置内容
     */
    public SmsCodeDialog setContent(String msg) {
        contentSet = true;
        if (TextUtils.isEmpty(msg)) {
            contentView.setText("内容");
        } else {
            contentView.setText(msg);
        }
        return this;
    }

    /**
     * 设置弹框是否可取消
     */
    public SmsCodeDialog setCancelable(boolean cancel) {
        // Relies on build() having created the dialog.
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * 设置确定按钮
     */
    public SmsCodeDialog setConfirmButton(String text, final View.OnClickListener listener) {
        confirmSet = true;
        if (TextUtils.isEmpty(text)) {
            confirmButton.setText("确定");
        } else {
            confirmButton.setText(text);
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClickStart(v, this);
                if (listener != null) {
                    listener.onClick(v);
                }
                // The listener runs first; the dialog then closes only if the code row is hidden.
                // While code entry is showing, the listener or dismiss() has to close it.
                if (codeLayout.getVisibility() != View.VISIBLE) {
                    dialog.dismiss();
                }
                ClickTracker.onClickEnd();
            }
        });
        return this;
    }

    /**
     * 设置取消按钮
     */
    public SmsCodeDialog setCancelButton(String text, final View.OnClickListener listener) {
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
                // While the phone row is visible, cancel leaves the dialog open after the
                // listener runs.
                if (phoneLayout.getVisibility() != View.VISIBLE) {
                    dialog.dismiss();
                }
                ClickTracker.onClickEnd();
            }
        });
        return this;
    }

    /**
     * Registration with the bus happens for either value of enable; the flag only controls whether
     * the code row is shown.
     */
    public SmsCodeDialog setCodeEnabled(boolean enable) {
        eventBus = EventBus.getInstance();
        eventBus.register(this);
        codeVisible = enable;
        return this;
    }

    public SmsCodeDialog setResendButton(String text, final View.OnClickListener listener) {
        // Empty text clears the resend label. Setting a click listener makes the view clickable
        // again, so calling this during a countdown turns taps back on.
        if (TextUtils.isEmpty(text)) {
            resendView.setText("");
        } else {
            resendView.setText(text);
        }
        resendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClickStart(v, this);
                if (listener != null) {
                    listener.onClick(v);
                }
                ClickTracker.onClickEnd();
            }
        });
        return this;
    }

    /**
     * Called through the Subscriber interface; it disables the resend view before starting the
     * countdown.
     */
    @Override
    public void onEvent() {
        timer = new ResendTimer(90000, 1000);
        resendView.setClickable(false);
        timer.start();
    }

    /**
     * An inner class, so it can update the outer dialog's resendView and read its context.
     */
    public class ResendTimer extends CountDownTimer {

        /**
         * @param millisInFuture    millis
         * @param countDownInterval interval millis
         */
        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            resendView.setClickable(true);
            resendView.setText("重新获取");
            resendView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder; for example, 45,600 ms left shows 45.
            long sec = millisUntilFinished / 1000;
            resendView.setText(sec + "s后重发");
        }
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    /**
     * Relies on build() having created the dialog.
     */
    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * Makes the code field focusable, moves focus to it and returns it to the caller.
     */
    public EditText focusCodeInput() {
        codeInput.setFocusable(true);
        codeInput.requestFocus();
        return codeInput;
    }

    /**
     * 根据选项控制按钮
     */
    public final void updateButtons() {
        // If neither a title nor content was set, the title view shows a fallback text.
        if (titleSet || contentSet) {
        } else {
            titleView.setText("提示");
            titleView.setVisibility(View.VISIBLE);
        }
        if (titleSet) {
            titleView.setVisibility(View.VISIBLE);
        }
        if (contentSet) {
            contentView.setVisibility(View.VISIBLE);
        }
        if (phoneVisible) {
            phoneLayout.setVisibility(View.VISIBLE);
        }
        if (codeVisible) {
            codeLayout.setVisibility(View.VISIBLE);
        }
        // With no button configured, the confirm button appears alone with a default label and the
        // single background.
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

    public void dismiss() {
        // The bus is set only after setCodeEnabled, so without that call only the dialog is
        // closed. Closing it also cancels the timer through the dismiss listener set in build().
        if (eventBus != null) {
            eventBus.removeDefault();
        }
        dialog.dismiss();
    }
}
