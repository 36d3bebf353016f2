/*
 * Shows a modal confirmation dialog with a subtitle, a message and two buttons. The message can be
 * a spannable with tappable links or plain text. The setters only store values, and initViews
 * applies them when onCreate runs, so callers set the callback and labels before the dialog is
 * first shown. Both buttons dismiss the dialog and then pass the clicked button to the one shared
 * callback, which tells them apart by the view it receives.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.tracking.ClickTracker;
import hc.mhis.paic.com.essclibrary.R;

public class ConfirmDialog extends Dialog {

    public SpannableString richMessage;
    public String plainMessage;
    public String positiveText;
    public String negativeText;
    public String subtitle;
    public TextView messageView;
    public TextView subtitleView;
    public Button negativeButton;
    public Button positiveButton;
    public View.OnClickListener callback;

    public ConfirmDialog(Context context, SpannableString message, String plainMessage, String subtitle) {
        super(context, R.style.RichConfirmDialogStyle);
        this.richMessage = message;
        this.plainMessage = plainMessage;
        this.subtitle = subtitle;
    }

    public ConfirmDialog setCallback(View.OnClickListener callback) {
        this.callback = callback;
        return this;
    }

    public ConfirmDialog setButtonTexts(String positive, String negative) {
        this.positiveText = positive;
        this.negativeText = negative;
        return this;
    }

    /**
     * Initializes the views in the dialog.
     */
    public final void initViews() {
        subtitleView = findViewById(R.id.dialog_title);
        messageView = findViewById(R.id.rich_dialog_message);
        positiveButton = findViewById(R.id.positive_button);
        negativeButton = findViewById(R.id.negative_button);
        // LinkMovementMethod lets clickable spans inside richMessage react to taps; without it
        // they would show as plain text.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        // An empty or null label keeps the text the layout already has.
        if (!TextUtils.isEmpty(positiveText)) {
            positiveButton.setText(positiveText);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            negativeButton.setText(negativeText);
        }
        // Neither a touch outside the dialog nor the back key closes it, so only the two buttons
        // do.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClickStart(v, this);
                // The dialog is dismissed before the callback runs, so the callback sees it
                // already closing.
                dismiss();
                if (callback != null) {
                    callback.onClick(positiveButton);
                }
                ClickTracker.onClickEnd();
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClickStart(v, this);
                dismiss();
                if (callback != null) {
                    callback.onClick(negativeButton);
                }
                ClickTracker.onClickEnd();
            }
        });
        // A non-empty plainMessage wins; with plainMessage "" and a span given, the span is shown
        // instead.
        messageView.setText(TextUtils.isEmpty(plainMessage) ? richMessage : plainMessage);
        if (!TextUtils.isEmpty(subtitle)) {
            subtitleView.setText(subtitle);
        }
    }

    /**
     * The layout must be set before initViews, because every findViewById there looks inside it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rich_confirm);
        initViews();
    }
}
