package com.networkbench.agent.impl.f;

import android.widget.FrameLayout;

public class f_2 extends FrameLayout {
    /**
     * Protected with a null Context, so only subclasses construct this.
     */
    protected f_2() {
        super(null);
    }
}
