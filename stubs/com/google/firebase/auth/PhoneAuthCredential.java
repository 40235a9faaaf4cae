// Stand-in for Firebase phone sign-in (see PhoneAuthProvider): the phone number a right code proved.
package com.google.firebase.auth;

public class PhoneAuthCredential {
    final String phoneNumber;

    PhoneAuthCredential(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
