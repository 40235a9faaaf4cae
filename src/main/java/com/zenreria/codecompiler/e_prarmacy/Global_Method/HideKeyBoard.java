/*
 * Closes an activity's soft keyboard by asking the input method service to hide input for the
 * focused view's window, with a fresh view standing in when nothing has focus.
 */
package com.zenreria.codecompiler.e_prarmacy.Global_Method;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class HideKeyBoard {

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no keyboard to close, but a new view still gives a token.
        if (view == null) {
            view = new View(activity);
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
