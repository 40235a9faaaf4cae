/*
 * Runs phone-number sign-in and first-time registration on one screen by switching between a
 * mobile-entry, an OTP and a registration layout. getOTP builds the number and starts
 * verification; mCallbacks keeps the verification ID and shows the OTP layout. A six-digit PIN, or
 * automatic verification, leads to a credential sign-in and then a lookup of the user's record by
 * UID. An existing record goes straight to signInUser; a missing one shows the registration
 * layout, and register writes a new record before calling signInUser. The fields number, UID and
 * SentCode carry state between these asynchronous steps, so each step relies on the earlier one
 * having set them.
 */
package com.zenreria.codecompiler.e_prarmacy;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.chaos.view.PinView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zenreria.codecompiler.e_prarmacy.Admin.Admin_Activity;
import com.zenreria.codecompiler.e_prarmacy.Global_Method.HideKeyBoard;
import com.zenreria.codecompiler.e_prarmacy.Global_Method.Network;
import com.zenreria.codecompiler.e_prarmacy.Global_Method.Progress;
import com.zenreria.codecompiler.e_prarmacy.Global_Method.SharedPreferenceConfig;
import com.zenreria.codecompiler.e_prarmacy.Home.HomeActivity;
import com.zenreria.codecompiler.e_prarmacy.Model_Class.USER;

import java.util.concurrent.TimeUnit;

public class LogInActivity extends AppCompatActivity {
    String name, number, address, UID, password;
    EditText etMobile, etName, etOrgName, etAddress;
    PinView pinView;
    LinearLayout layMobile, layOTP, layRegistration;
    DatabaseReference loginReference, dealerReference, userRef;
    TextView tvUserNumber;
    /**
     * SentCode is the verification ID from onCodeSent and stays null until a code has been sent;
     * verifyUser combines it with the typed PIN, so the OTP layout must not accept input before
     * onCodeSent runs.
     */
    String SentCode, otp;
    /**
     * Starts false and is set true only by the delayed task posted in onCodeSent; nothing in this
     * class sets it back to false.
     */
    boolean canResend = false;
    Progress progress;

    /**
     * Callbacks passed to verifyPhoneNumber; they run on the activity, and every failure path
     * dismisses the progress dialog opened in getOTP.
     */
    PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
            // Automatic verification skips the PIN entirely and goes through the same sign-in path
            // as a typed code.
            signInWithPhoneAuthCredential(phoneAuthCredential);
        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            // Invalid-credential errors and the generic case show the same message; only the
            // too-many-requests case shows a different one.
            if (e instanceof FirebaseAuthInvalidCredentialsException) {
                Toast.makeText(LogInActivity.this, "সাময়িক সমস্যার জন্য দুঃখিত, একটু পরে আবার চেষ্টা করুন|", Toast.LENGTH_SHORT).show();
            } else if (e instanceof FirebaseTooManyRequestsException) {
                Toast.makeText(LogInActivity.this, "অনেকবার চেষ্টা করা হয়েছে, একটু পরে আবার চেষ্টা করুন|", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(LogInActivity.this, "সাময়িক সমস্যার জন্য দুঃখিত, একটু পরে আবার চেষ্টা করুন|", Toast.LENGTH_SHORT).show();
            }
            progress.dismiss();
        }

        @Override
        public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
            // Kept for verifyUser, which needs this ID to turn the six typed digits into a
            // credential.
            SentCode = verificationId;
            layMobile.setVisibility(View.GONE);
            layOTP.setVisibility(View.VISIBLE);
            progress.dismiss();
            tvUserNumber.setText("আপনার প্রদত্ত " + number + " নম্বরে একটি কোড পাঠানো হয়েছে, সেটি নিম্নোক্ত ঘরে প্রবেশ করুন।");
            // Registration is hidden as well, so a resend after a previous attempt always lands
            // back on the OTP layout.
            layRegistration.setVisibility(View.GONE);

            // Resending the code is allowed only after 60 seconds
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    canResend = true;
                }
            }, 60000);
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in);
        setTitle("রেজিস্ট্রেসন/লগ ইন");

        layMobile = findViewById(R.id.layMobile_logIn);
        layOTP = findViewById(R.id.layOTP_logIn);
        layRegistration = findViewById(R.id.layRegistration_logIn);
        pinView = findViewById(R.id.pinview);
        etMobile = findViewById(R.id.et_logIn_userId);
        etName = findViewById(R.id.et_logIn_name);
        tvUserNumber = findViewById(R.id.tvUserNumber);
        progress = new Progress(this);
        etAddress = findViewById(R.id.et_logIn_ward);

        // All user records live under the USER node, keyed by the Firebase Auth UID;
        // checkIfUserExists and createUser both depend on that key.
        loginReference = FirebaseDatabase.getInstance().getReference().child("USER");

        pinView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Verification fires only when the sixth digit is entered; shorter input is
                // ignored, and an edit that returns the length to six fires it again.
                if (editable.length() == 6) {
                    otp = editable.toString();
                    HideKeyBoard.hideKeyboard(LogInActivity.this);
                    verifyUser(otp);
                }
            }
        });
    }

    /**
     * Click handler for the mobile layout; it opens the progress dialog first, so every branch
     * below must dismiss it or hand it to a callback that does.
     */
    public void getOTP(View view) {
        progress.show();
        HideKeyBoard.hideKeyboard(this);

        etMobile.setError(null);
        // The user types the local number without the country code, which is prefixed here.
        number = "+88" + etMobile.getText().toString();

        // Only an 11-digit entry gives 14 characters: "01234567890" becomes "+8801234567890", and
        // its last four characters, "7890", go into password.
        if (number.length() == 14) {
            password = number.substring(number.length() - 4);
            if (Network.isNetworkAvailable(LogInActivity.this)) {
                sendOTP(number);
            } else {
                Network.networkNotPresent(LogInActivity.this);
                progress.dismiss();
            }
        } else {
            etMobile.setError("অনুগ্রহ করে সঠিক নম্বর দিন");
            progress.dismiss();
        }
    }

    /**
     * Requests an SMS code with a 60-second timeout; the result arrives asynchronously through
     * mCallbacks, not as a return value.
     */
    private void sendOTP(final String phoneNumber) {
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber,
                60,
                TimeUnit.SECONDS,
                LogInActivity.this,
                mCallbacks
        );
    }

    /**
     * Called from the PIN watcher once six digits are present; the sign-in result is handled in
     * signInWithPhoneAuthCredential's completion listener.
     */
    private void verifyUser(String otp) {
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(SentCode, otp);
        signInWithPhoneAuthCredential(credential);
        // Shown after the sign-in call is issued, but the completion listener runs later on the
        // main thread, so the dialog is still up when it dismisses it.
        progress.show();
    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        FirebaseAuth.getInstance().signInWithCredential(credential)
                .addOnCompleteListener(LogInActivity.this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            FirebaseUser user = task.getResult().getUser();
                            UID = user.getUid();
                            // On success the UID is stored in the field because createUser later
                            // uses it as the database key for a new registration.
                            checkIfUserExists(UID);
                        } else {
                            // Only a wrong code gets a message; other sign-in failures just close
                            // the progress dialog silently.
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                Toast.makeText(LogInActivity.this, "কোডটি সঠিক নয়", Toast.LENGTH_SHORT).show();
                            }
                            progress.dismiss();
                        }
                    }
                });
    }

    /**
     * A single read of USER/uid decides the branch: an existing record signs in at once, and no
     * record means the user must register.
     */
    private void checkIfUserExists(final String uid) {
        loginReference.child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    USER dbUser = dataSnapshot.getValue(USER.class);
                    signInUser(dbUser);
                } else {
                    // Only the registration layout stays visible; onBackPressed treats this state
                    // like the OTP step and asks for confirmation.
                    layRegistration.setVisibility(View.VISIBLE);
                    layOTP.setVisibility(View.GONE);
                    layMobile.setVisibility(View.GONE);
                    progress.dismiss();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(LogInActivity.this, databaseError + "", Toast.LENGTH_LONG).show();
                progress.dismiss();
            }
        });
    }

    /**
     * Copies the profile into the "Login" preferences before any permission check, so these values
     * are written even when pr is not 1 and access is refused.
     */
    private void signInUser(USER user) {
        SharedPreferences sharedPreferences = getSharedPreferences("Login", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("Mobile", user.getCl());
        editor.putString("Name", user.getNm());
        editor.putString("UID", user.getId());
        editor.putString("Address", user.getAd());
        editor.putInt("Type", user.getTy());
        editor.apply();

        // Only pr == 1 marks the login status and opens a screen; ty == 1 goes to HomeActivity and
        // any other ty to Admin_Activity.
        if(user.getPr()==1){
            new SharedPreferenceConfig(this).writeLoginStatus(true);
            if(user.getTy()==1) {
                startActivity(new Intent(LogInActivity.this, HomeActivity.class));
                Toast.makeText(this, "আপনার লগ ইন সফল হয়েছে", Toast.LENGTH_SHORT).show();
                finish();
            }else {
                startActivity(new Intent(LogInActivity.this, Admin_Activity.class));
                Toast.makeText(this, "আপনার লগ ইন সফল হয়েছে", Toast.LENGTH_SHORT).show();
                finish();
            }
        }else {
            returnMessage();
        }
    }

    /**
     * Writes the record without waiting for the database write to finish, then proceeds with the
     * in-memory object, so signInUser sees the values built in register.
     */
    private void createUser(USER user) {
        loginReference.child(UID).setValue(user);
        signInUser(user);
    }

    /**
     * Resend button on the OTP layout; before the 60-second delay has run it only shows a wait
     * message.
     */
    public void otpBack(View view) {
        if(canResend)
            sendOTP(number);
        else
            Toast.makeText(this, "অনুগ্রহ করে কিছুক্ষণ অপেক্ষা করুন", Toast.LENGTH_SHORT).show();
    }

    /**
     * Requires non-empty name and address; number and UID come from the earlier OTP steps and are
     * not checked here.
     */
    public void register(View view) {
        progress.show();
        etName.setError(null);
        etAddress.setError(null);

        name = etName.getText().toString();
        address = etAddress.getText().toString();

        if (name.isEmpty()){
            etName.setError("সম্পূর্ণ নাম লিখুন");
            progress.dismiss();
        }else if (address.isEmpty()){
            etAddress.setError("আপনার ঠিকানা লিখুন");
            progress.dismiss();
        }else {
            if(Network.isNetworkAvailable(this)){
                // The record is built from the form fields plus number and UID, and its permission
                // and type values decide in signInUser which screen, if any, opens.
                createUser(new USER(name,number,UID,address,1,1));
            }else{
                Network.networkNotPresent(this);
                progress.dismiss();
            }
        }
        HideKeyBoard.hideKeyboard(this);
    }

    @Override
    public void onBackPressed() {
        // A hidden mobile layout means the user is on the OTP or registration step, so leaving is
        // confirmed first.
        if(layMobile.getVisibility()==View.GONE){
            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setCancelable(false);
            dialog.setTitle("আপনি কি নিশ্চিত?");
            dialog.setMessage("এখন ফিরে গেলে রেজিস্ট্রেশন পুনরায় প্রথম থেকে শুরু করতে হবে|");
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "রেজিস্ট্রেশন শেষ করুন", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "ফিরে চলুন", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Only this button really leaves; the positive button merely closes the dialog
                    // and keeps the user on the current step.
                    LogInActivity.super.onBackPressed();
                }
            });
            dialog.show();
        }else
            super.onBackPressed();
    }

    /**
     * Shown when pr is not 1; the dialog cannot be cancelled, so the user must close the activity
     * or open the dialer.
     */
    private void returnMessage() {
        layRegistration.setVisibility(View.GONE);

        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setCancelable(false);
        dialog.setTitle("ধন্যবাদ");
        dialog.setMessage("আপনার রেজিস্ট্রেশন সম্পন্ন হয়েছে। একজন এডমিন আপনার তথ্য নিশ্চিত করবেন। অনুগ্রহ করে একটু পর লগইন করুন অথবা হেল্পলাইনে কল করুন।");
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "এপ বন্ধ করুন", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "কল করুন", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed and the dialog stays open.
                startActivity(new Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:+8801700000000")));
            }
        });
        dialog.show();
    }
}
