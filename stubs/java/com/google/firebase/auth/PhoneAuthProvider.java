// Stand-in for com.google.firebase.auth.PhoneAuthProvider (Firebase Authentication, not served). No SMS can be
// sent from here: for a well-formed E.164 number ("+" and 7 to 15 digits) a 6-digit code is made and written to the
// log under the tag "PhoneAuthProvider", as the SMS would bring it, then onCodeSent gets the verification id. A
// malformed number goes to onVerificationFailed. Both arrive later on the main thread, as from the real service.
// A credential of that verification id and code then signs in (FirebaseAuth) or links (FirebaseUser) once.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class PhoneAuthProvider {
    public static final String PROVIDER_ID = "phone";
    private static final String TAG = "PhoneAuthProvider";

    /** verification id -> {phone number, code} of each code sent and not used yet. */
    private static final Map<String, String[]> sentCodes = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        String phoneNumber = options.phoneNumber;
        OnVerificationStateChangedCallbacks callbacks = options.callbacks;
        Handler main = new Handler(Looper.getMainLooper());
        if (phoneNumber == null || !phoneNumber.matches("\\+[1-9][0-9]{6,14}")) {
            main.post(() -> callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException(
                    "ERROR_INVALID_PHONE_NUMBER", "The format of the phone number provided is incorrect.")));
            return;
        }
        String verificationId = UUID.randomUUID().toString();
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        synchronized (sentCodes) {
            sentCodes.put(verificationId, new String[]{phoneNumber, code});
        }
        Log.i(TAG, "SMS to " + phoneNumber + ": verification code " + code);
        main.post(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /** The phone number the credential proves, its code then used up; null for a wrong code. */
    static String redeem(AuthCredential credential) {
        if (!(credential instanceof PhoneAuthCredential)) {
            return null;
        }
        PhoneAuthCredential phone = (PhoneAuthCredential) credential;
        synchronized (sentCodes) {
            String[] sent = sentCodes.get(phone.verificationId);
            if (sent == null || !sent[1].equals(phone.smsCode)) {
                return null;
            }
            sentCodes.remove(phone.verificationId);
            return sent[0];
        }
    }

    static FirebaseAuthInvalidCredentialsException invalidCode() {
        return new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_CODE",
                "The sms verification code used to create the phone auth credential is invalid.");
    }

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }
}
