/*
 * A clickable text span whose subclasses supply the click action. It paints text and background
 * from one of two color pairs, chosen by the public selected flag, and ignores clicks while the
 * widget is detached from a window.
 */
package app.ui.dialog;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.view.ViewCompat;

public abstract class ColorClickableSpan extends ClickableSpan {

    public int normalColor;
    public int selectedColor;
    public int normalBgColor;
    public int selectedBgColor;
    public boolean underlined = false;
    public boolean selected;

    public ColorClickableSpan(int normalColor, int selectedColor, int normalBgColor, int selectedBgColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        this.normalBgColor = normalBgColor;
        this.selectedBgColor = selectedBgColor;
    }

    public abstract void onSpanClicked(View v);

    @Override
    public final void onClick(View widget) {
        if (ViewCompat.isAttachedToWindow(widget)) {
            onSpanClicked(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The flag is read on each draw, so a change to selected shows on the next redraw of the
        // text.
        ds.setColor(selected ? selectedColor : normalColor);
        ds.bgColor = selected ? selectedBgColor : normalBgColor;
        ds.setUnderlineText(underlined);   //下划线
    }
}
