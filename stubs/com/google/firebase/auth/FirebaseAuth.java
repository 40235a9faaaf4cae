// Stand-in for Firebase phone sign-in (see PhoneAuthProvider): signs in a proved phone number as
// one stable uid per number.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        if (credential.phoneNumber == null) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The verification code is invalid."));
        }
        // The uid here is derived from the number, whereas Firebase assigns uids on its servers.
        String uid = UUID.nameUUIDFromBytes(credential.phoneNumber.getBytes(StandardCharsets.UTF_8)).toString();
        return Tasks.forResult(new AuthResult(new FirebaseUser(uid)));
    }
}
