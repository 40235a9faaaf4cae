/*
 * Robolectric tests of LogInActivity, the screen that takes a phone number, sends and checks a
 * code, registers new users and sends stored ones on by type and permission. Code requests are
 * counted by the log entries under the PhoneAuthProvider tag. Screens are told apart by which of
 * the three layouts is visible.
 */
package com.zenreria.codecompiler.e_prarmacy;

import static com.zenreria.codecompiler.e_prarmacy.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenreria.codecompiler.e_prarmacy.Admin.Admin_Activity;
import com.zenreria.codecompiler.e_prarmacy.Home.HomeActivity;
import com.zenreria.codecompiler.e_prarmacy.Model_Class.USER;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LogInActivityTest {

    @Before
    public void clearDatabase() {
        write("", null);
    }

    /** The launcher screen; it also prints what the first screen shows (the README's start command). */
    @Test
    public void startShowsPhoneScreen() {
        LogInActivity activity = Robolectric.setupActivity(LogInActivity.class);
        System.out.println("Title: " + activity.getTitle());
        // Printing goes to standard output only; the assertions below are what the test checks.
        printVisible(activity.findViewById(android.R.id.content));

        assertEquals("রেজিস্ট্রেসন/লগ ইন", activity.getTitle().toString());
        assertTrue(visible(activity.findViewById(R.id.layMobile_logIn)));
        assertFalse(visible(activity.findViewById(R.id.layOTP_logIn)));
        assertFalse(visible(activity.findViewById(R.id.layRegistration_logIn)));
    }

    /**
     * Walks the view tree depth first and stops at any view that is not visible, children
     * included.
     */
    private static void printVisible(View view) {
        if (!visible(view)) return;
        // EditText is tested before TextView because it is a TextView too; in the other order
        // every field would print as a button. Views of other kinds print nothing.
        if (view instanceof EditText) {
            System.out.println("Field: " + ((EditText) view).getHint());
        } else if (view instanceof TextView) {
            System.out.println("Button: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printVisible(((ViewGroup) view).getChildAt(i));
        }
    }

    @Test
    public void badNumberOrNoNetworkSendsNoCode() {
        // A ten-digit number is rejected with an error on the field.
        LogInActivity activity = askCode("0171234567");
        assertEquals("অনুগ্রহ করে সঠিক নম্বর দিন", ((EditText) activity.findViewById(R.id.et_logIn_userId)).getError());

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The application's ConnectivityManager is the one the activity asks, so a null active
        // network makes the check fail.
        shadowOf(manager).setActiveNetworkInfo(null);
        activity = askCode("01712345678");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("ইন্টারনেট সংযোগ নেই"));
        assertFalse(visible(activity.findViewById(R.id.layOTP_logIn)));
        // No PhoneAuthProvider log means no code was requested.
        assertTrue(ShadowLog.getLogsForTag("PhoneAuthProvider").isEmpty());
    }

    @Test
    public void codeIsSentAndResentOnlyAfterAMinute() {
        LogInActivity activity = askCode("01712345678");
        assertTrue(visible(activity.findViewById(R.id.layOTP_logIn)));
        assertFalse(visible(activity.findViewById(R.id.layMobile_logIn)));
        // The number is shown with the country code added.
        assertTrue(((TextView) activity.findViewById(R.id.tvUserNumber)).getText().toString().contains("+8801712345678"));

        // A resend right away only shows a toast, and the log count stays at 1.
        clickButton(activity, R.id.layOTP_logIn);
        assertEquals("অনুগ্রহ করে কিছুক্ষণ অপেক্ষা করুন", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowLog.getLogsForTag("PhoneAuthProvider").size());

        // Sixty seconds of main-looper time must pass before a resend makes a second request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        clickButton(activity, R.id.layOTP_logIn);
        assertEquals(2, ShadowLog.getLogsForTag("PhoneAuthProvider").size());
    }

    /** A new number: a wrong code, then registration. */
    @Test
    public void newUserRegistersAfterTheRightCode() {
        LogInActivity activity = askCode("01712345678");
        String code = lastCode();
        // The wrong code is picked so it can never match the one sent.
        typeCode(activity, code.equals("000000") ? "111111" : "000000");
        assertEquals("কোডটি সঠিক নয়", ShadowToast.getTextOfLatestToast());
        // A wrong code leaves UID unset.
        assertNull(activity.UID);

        typeCode(activity, code);
        assertTrue(visible(activity.findViewById(R.id.layRegistration_logIn)));
        assertFalse(visible(activity.findViewById(R.id.layOTP_logIn)));

        // Back during registration shows a message dialog instead of closing the activity.
        activity.onBackPressed();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(android.R.id.message));
        assertFalse(activity.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();

        EditText name = activity.findViewById(R.id.et_logIn_name);
        EditText address = activity.findViewById(R.id.et_logIn_ward);
        // Fields are checked in order, name first and then address, each stopping the submit with
        // an error.
        clickButton(activity, R.id.layRegistration_logIn);
        assertEquals("সম্পূর্ণ নাম লিখুন", name.getError());
        name.setText("Rahim");
        clickButton(activity, R.id.layRegistration_logIn);
        assertEquals("আপনার ঠিকানা লিখুন", address.getError());
        address.setText("Mirpur, Dhaka");
        clickButton(activity, R.id.layRegistration_logIn);

        // The user is stored under its own uid, with the number in international form, type 1 and
        // permission 1.
        USER user = read("USER/" + activity.UID).getValue(USER.class);
        assertEquals("Rahim", user.getNm());
        assertEquals("+8801712345678", user.getCl());
        assertEquals(activity.UID, user.getId());
        assertEquals(1, user.getTy());
        assertEquals(1, user.getPr());
        // Registration then opens HomeActivity, saves UID and Address in the Login preferences and
        // finishes.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        SharedPreferences login = activity.getSharedPreferences("Login", Context.MODE_PRIVATE);
        assertEquals(activity.UID, login.getString("UID", null));
        assertEquals("Mirpur, Dhaka", login.getString("Address", null));
        assertTrue(activity.isFinishing());
    }

    /** Stored users: type and permission choose the screen. */
    @Test
    public void storedUserLandsByTypeAndPermission() {
        // signInAs hands back the intent of the next screen: type 1 leads to HomeActivity, and
        // type 2 to Admin_Activity.
        assertEquals(HomeActivity.class.getName(), signInAs("01711111111", 1, 1).getComponent().getClassName());
        assertEquals(Admin_Activity.class.getName(), signInAs("01722222222", 2, 1).getComponent().getClassName());

        // Permission 0 starts no screen and shows a message dialog instead.
        assertNull(signInAs("01733333333", 1, 0));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("এডমিন আপনার তথ্য নিশ্চিত করবেন"));
    }
}
