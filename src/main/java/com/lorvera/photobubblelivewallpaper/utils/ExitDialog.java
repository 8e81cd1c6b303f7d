/*
 * Everything is set up in the constructor: no title bar, the dialog_exit layout, the given text in
 * txtDialog, and this dialog as click listener of both image buttons. Clicks are forwarded
 * unchanged to the listener, so the dialog neither dismisses itself nor tells the buttons apart.
 */
package com.lorvera.photobubblelivewallpaper.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorvera.photobubblelivewallpaper.R;
import com.lorvera.photobubblelivewallpaper.listener.DialogClickListener;

/**
 * Confirmation dialog showing a text and two image buttons, imgOK and imgNo. Both clicks go to the
 * listener, which decides what each one does (including dismissing the dialog).
 */
public class ExitDialog extends Dialog implements View.OnClickListener {

    private final DialogClickListener listener;

    public ExitDialog(Context context, DialogClickListener listener, String text) {
        super(context);
        this.listener = listener;
        // requestWindowFeature must run before setContentView; Android throws if a window feature
        // is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_exit);
        ((TextView) findViewById(R.id.txtDialog)).setText(text);
        findViewById(R.id.imgOK).setOnClickListener(this);
        findViewById(R.id.imgNo).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        listener.onDialogButtonClick(view);
    }
}
