/*
 * Wraps one ProgressDialog with a fixed message; callers pair show with dismiss around their work.
 */
package com.zenreria.codecompiler.e_prarmacy.Global_Method;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A blocking progress dialog, shown while a request runs.
 */
public class Progress {
    ProgressDialog dialog;

    public Progress(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setMessage("অনুগ্রহ করে অপেক্ষা করুন...");
        // Back cannot close it, so only dismiss ends it.
        dialog.setCancelable(false);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
