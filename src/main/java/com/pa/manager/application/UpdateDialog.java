/*
 * Builds and shows the update dialog in one static call, then lets the caller attach one listener
 * to both buttons.
 */
package com.pa.manager.application;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pa.manager.social.R;

/**
 * Offers a new version: its title and changes, with "update" and "skip" (no skip when the
 * update is forced).
 */
public class UpdateDialog extends Dialog {

    private UpdateDialog(Context context) {
        super(context);
    }

    public static UpdateDialog show(Context context, boolean forced, String title, String changelog) {
        UpdateDialog dialog = new UpdateDialog(context);
        dialog.setContentView(R.layout.dialog_update);
        // The dialog is not cancellable, so neither the back key nor an outside tap can close it;
        // only a button listener can.
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.update_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.update_changelog)).setText(changelog);
        dialog.findViewById(R.id.skip).setVisibility(forced ? View.GONE : View.VISIBLE);
        dialog.show();
        return dialog;
    }

    public void setClickListener(View.OnClickListener listener) {
        // One listener serves both buttons, so it tells them apart by view id; nothing here
        // dismisses the dialog, so the listener has to.
        findViewById(R.id.skip).setOnClickListener(listener);
        findViewById(R.id.update).setOnClickListener(listener);
    }
}
