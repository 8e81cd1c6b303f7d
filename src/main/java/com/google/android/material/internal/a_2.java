package com.google.android.material.internal;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

/**
 * The {@link a.h.h.a_2} that allows to configure the specific accessibility
 * properties for {@link android.widget.Checkable} buttons.
 */
class a_2 extends a.h.h.a_2 {

    final CheckableImageButton c;

    a_2(CheckableImageButton checkableButton) {
        this.c = checkableButton;
    }

    @Override
    public void a(View host, a.h.h.a.c info) {
        // Defaults from super are applied first so the checked values set below win.
        super.a(host, info);
        info.a(true);
        info.b(c.isChecked());
    }

    @Override
    public void b(View host, AccessibilityEvent event) {
        super.b(host, event);
        // Read at dispatch time, so each event reports the button's current state.
        event.setChecked(c.isChecked());
    }
}
