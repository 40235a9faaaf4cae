/*
 * Test helpers that drive LogInActivity under Robolectric and reach the shared in-memory database.
 * A sign-in asks for a code with the typed number, reads the code back from the last
 * PhoneAuthProvider log line, and types it into the PinView. Callbacks posted to the main looper
 * run only when idle is called, so each step that causes one idles before it returns.
 */
package com.zenreria.codecompiler.e_prarmacy;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.chaos.view.PinView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zenreria.codecompiler.e_prarmacy.Model_Class.USER;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** What a user does on the sign-in screen, and reads and writes of the database stand-in. */
public class Steps {

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the button of a panel of the sign-in screen (the buttons have no id). */
    public static void clickButton(LogInActivity activity, int panelId) {
        ViewGroup panel = activity.findViewById(panelId);
        // Takes the panel's last child as its button, so a view added after the button would get
        // the click instead.
        panel.getChildAt(panel.getChildCount() - 1).performClick();
        idle();
    }

    public static String lastCode() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PhoneAuthProvider");
        String message = logs.get(logs.size() - 1).msg;
        // The message ends in the six-digit code, so ": 042317" gives "042317"; this throws if
        // nothing has been logged under that tag yet.
        return message.substring(message.length() - 6);
    }

    public static LogInActivity askCode(String number) {
        LogInActivity activity = Robolectric.setupActivity(LogInActivity.class);
        ((EditText) activity.findViewById(R.id.et_logIn_userId)).setText(number);
        clickButton(activity, R.id.layMobile_logIn);
        return activity;
    }

    public static void typeCode(LogInActivity activity, String code) {
        ((PinView) activity.findViewById(R.id.pinview)).setText(code);
        idle();
    }

    public static LogInActivity signIn(String number) {
        LogInActivity activity = askCode(number);
        typeCode(activity, lastCode());
        return activity;
    }

    /** Stores a user for the number and signs in with it; returns the screen it opens. */
    public static Intent signInAs(String number, int ty, int pr) {
        // The first sign-in only learns the uid. FirebaseAuth gives one number the same uid every
        // time, so the second sign-in matches the stored USER.
        String uid = signIn(number).UID;
        write("USER/" + uid, new USER("Rahim", "+88" + number, uid, "Dhaka", ty, pr));
        // Returns null if the second sign-in starts no screen.
        return shadowOf(signIn(number)).getNextStartedActivity();
    }

    public static void write(String path, Object value) {
        FirebaseDatabase.getInstance().getReference().child(path).setValue(value);
    }

    public static DataSnapshot read(String path) {
        // A one-element array lets the anonymous listener pass the snapshot back out.
        final DataSnapshot[] result = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                result[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // The read is posted to the main looper, so result[0] stays null until this idle runs it.
        idle();
        return result[0];
    }

    public static boolean visible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
