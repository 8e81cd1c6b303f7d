/*
 * Shows the activity's resetDialog on each click. The dialog must already be built when the click
 * arrives, since it is not created here.
 */
package com.lorvera.photobubblelivewallpaper;

import android.view.View;

class SetPicturesShowDialogClickListener implements View.OnClickListener {
    SetPicturesShowDialogClickListener(Set_Pictures_Activity set_Pictures_Activity) {
        activity = set_Pictures_Activity;
    }

    @Override
    public void onClick(View view) {
        activity.resetDialog.show();
    }

    final Set_Pictures_Activity activity;
}
