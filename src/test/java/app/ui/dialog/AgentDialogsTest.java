/*
 * Builds the two dialogs on a Robolectric activity and checks what they show and how they answer
 * taps. The action sheet test adds three items, reads the row texts, colours and shape backgrounds
 * from itemContainer, then checks that a row tap and the cancel row each close the dialog. The
 * confirm dialog test puts a ColorClickableSpan over part of the message, sets the button texts
 * and a callback, and checks the AppCompat view types, the span's click handling and the positive
 * button. Both tests idle the main looper after show, so posted view work has run before the
 * asserts.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import hc.mhis.paic.com.essclibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * ActionSheetDialog and ConfirmDialog (with a ColorClickableSpan) open on their layouts
 * and answer taps.
 */
@RunWith(RobolectricTestRunner.class)
public class AgentDialogsTest {

    @Test
    public void actionSheetShowsItemsAndReportsTap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> picked = new ArrayList<>();
        // build() is called before addItems; the listener stores each reported index so the test
        // can check it after the tap.
        ActionSheetDialog sheet = new ActionSheetDialog(activity).build()
                .addItems(new String[]{"拍照", "相册", "文件"}, new ActionSheetDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int which) {
                        picked.add(which);
                    }
                });
        sheet.show();
        // Runs the tasks posted during show, so the rows and the window exist before the asserts
        // read them.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(sheet.dialog.isShowing());
        assertEquals(3, sheet.itemContainer.getChildCount());
        TextView second = (TextView) sheet.itemContainer.getChildAt(1);
        assertEquals("相册", second.getText().toString());
        // Item rows use the #037BFF text colour, and the cancel row below them has its own fixed
        // text.
        assertEquals(Color.parseColor("#037BFF"), second.getCurrentTextColor());
        assertEquals("取消", sheet.cancelView.getText().toString());
        // First, middle and last rows get the top, middle and bottom backgrounds.
        assertEquals(Color.parseColor("#FFFFFF"), backgroundColor(sheet.itemContainer.getChildAt(0)));
        assertEquals(Color.parseColor("#F4F4F4"), backgroundColor(second));
        assertEquals(Color.parseColor("#E9E9E9"), backgroundColor(sheet.itemContainer.getChildAt(2)));

        // The tap is on child index 1 but the listener gets 2, so reported indexes count rows from
        // 1. The same tap also closes the sheet.
        second.performClick();
        assertEquals(2, (int) picked.get(0));
        assertFalse(sheet.dialog.isShowing());

        // A sheet with no items still shows, and its cancel row alone closes it.
        ActionSheetDialog cancelled = new ActionSheetDialog(activity).build();
        cancelled.show();
        assertTrue(cancelled.dialog.isShowing());
        cancelled.cancelView.performClick();
        assertFalse(cancelled.dialog.isShowing());
    }

    /**
     * Reads the fill colour of a shape background. It throws ClassCastException if the row's
     * background is not a GradientDrawable.
     */
    static int backgroundColor(View view) {
        return ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void confirmDialogShowsRichMessageAndButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<View> spanClicks = new ArrayList<>();
        // The constructor takes four colours. onSpanClicked is overridden to record the view each
        // handled click came from.
        ColorClickableSpan span = new ColorClickableSpan(Color.BLUE, Color.RED, Color.TRANSPARENT, Color.LTGRAY) {
            @Override
            public void onSpanClicked(View v) {
                spanClicks.add(v);
            }
        };
        SpannableString message = new SpannableString("请阅读《用户协议》");
        // The message has 9 characters: three plain ones, then the 6-character bracketed title.
        // Span 3..9 covers the title and its brackets, up to the end.
        message.setSpan(span, 3, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        final List<View> pressed = new ArrayList<>();
        // The third constructor argument is passed as null; the fourth becomes the subtitle.
        ConfirmDialog dialog = new ConfirmDialog(activity, message, null, "温馨提示")
                .setButtonTexts("同意", "不同意")
                .setCallback(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pressed.add(v);
                    }
                });
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.isShowing());
        assertTrue(dialog.messageView instanceof AppCompatTextView);
        assertTrue(dialog.positiveButton instanceof AppCompatButton);
        // messageView must be the view the layout holds under rich_dialog_message, not a separate
        // instance.
        assertSame(dialog.messageView, dialog.findViewById(R.id.rich_dialog_message));
        assertEquals("请阅读《用户协议》", dialog.messageView.getText().toString());
        assertTrue(dialog.messageView.getText() instanceof Spanned);
        assertEquals("温馨提示", dialog.subtitleView.getText().toString());
        assertEquals("同意", dialog.positiveButton.getText().toString());
        assertEquals("不同意", dialog.negativeButton.getText().toString());

        // The span answers only on a view in a window.
        span.onClick(dialog.messageView);
        assertEquals(1, spanClicks.size());
        // A freshly created TextView is attached to no window, so the count stays at 1.
        span.onClick(new TextView(activity));
        assertEquals(1, spanClicks.size());

        // A positive tap closes the dialog and passes the button itself to the callback.
        dialog.positiveButton.performClick();
        assertFalse(dialog.isShowing());
        assertSame(dialog.positiveButton, pressed.get(0));
    }
}
