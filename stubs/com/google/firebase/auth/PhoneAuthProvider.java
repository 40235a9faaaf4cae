// Stand-in for Firebase phone sign-in, which no package registry serves. No SMS is sent: the
// 6-digit code is written to the log, and only that code signs in for that verification.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    private static PhoneAuthProvider instance;
    private final SecureRandom random = new SecureRandom();
    /** verification id to the phone number and the code sent for it */
    private final Map<String, String[]> sent = new HashMap<>();

    public static synchronized PhoneAuthProvider getInstance() {
        if (instance == null) {
            instance = new PhoneAuthProvider();
        }
        return instance;
    }

    /**
     * Here timeout, unit and activity are ignored, and only onCodeSent is ever called; Firebase
     * can also call onVerificationCompleted or onVerificationFailed.
     */
    public void verifyPhoneNumber(final String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  final OnVerificationStateChangedCallbacks callbacks) {
        final String verificationId = UUID.randomUUID().toString();
        String code = String.format("%06d", random.nextInt(1000000));
        synchronized (sent) {
            sent.put(verificationId, new String[]{phoneNumber, code});
        }
        Log.i("PhoneAuthProvider", "Verification code for " + phoneNumber + ": " + code);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callbacks.onCodeSent(verificationId, new ForceResendingToken());
            }
        });
    }

    /** A credential that holds the phone number only when the code is the one sent for the id. */
    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        String[] entry;
        synchronized (getInstance().sent) {
            entry = getInstance().sent.get(verificationId);
        }
        return new PhoneAuthCredential(entry != null && entry[1].equals(code) ? entry[0] : null);
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public abstract void onCodeSent(String verificationId, ForceResendingToken token);
    }

    public static class ForceResendingToken {
    }
}
