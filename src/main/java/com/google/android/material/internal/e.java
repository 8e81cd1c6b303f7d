package com.google.android.material.internal;

import android.view.View;

/**
 * The {@link a.h.h.a_2} that allows to configure the specific accessibility
 * properties for checkable menu item views.
 */
class e extends a.h.h.a_2 {

    final NavigationMenuItemView c;

    e(NavigationMenuItemView menuItemView) {
        this.c = menuItemView;
    }

    @Override
    public void a(View host, a.h.h.a.c info) {
        // super fills the default node info first; c.y is applied after it.
        super.a(host, info);
        info.a(c.y);
    }
}
