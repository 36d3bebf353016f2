/*
 * A FrameLayout subclass whose single protected constructor passes a null Context to FrameLayout.
 */
package com.networkbench.agent.impl.view;

import android.widget.FrameLayout;

public class BaseFrameLayout extends FrameLayout {
    protected BaseFrameLayout() {
        super(null);
    }
}
