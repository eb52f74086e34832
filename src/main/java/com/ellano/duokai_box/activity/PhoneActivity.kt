/*
 * Verifies a phone number by SMS through Firebase Auth, then either signs in with it or links it
 * to the current user, depending on the mode passed in the start intent. The get-code button
 * starts verification, and Firebase reports back through one shared callbacks object. That object
 * stores the verification ID and resend token and restarts the countdown, or it passes an
 * auto-verified credential straight on. The confirm button builds a credential from the stored ID
 * and the typed code. Sign-in continues by fetching a fresh ID token and exchanging it with the
 * backend. Linking ends by closing the screen once the phone provider appears on the user.
 */
package com.ellano.duokai_box.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.google.firebase.FirebaseException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.auth.PhoneAuthProvider.ForceResendingToken
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.ellano.duokai_box.AppManager
import com.ellano.duokai_box.R
import com.ellano.duokai_box.base.BaseActivity
import com.ellano.duokai_box.beans.UserModel
import com.ellano.duokai_box.beans.database.UserViewModel
import com.ellano.duokai_box.databinding.ActivityPhoneBinding
import com.ellano.duokai_box.network.IResponse
import com.ellano.duokai_box.network.NetHelper
import java.util.concurrent.TimeUnit

class PhoneActivity : BaseActivity() {

    companion object {

        /**
         * Mode values carried in the EXTRA_TYPE intent extra and read into loginType; they choose
         * between signInWithCredential and linkWithCredential.
         */
        const val TYPE_LOGIN = 1
        const val TYPE_BIND = 2

        private const val EXTRA_TYPE = "TYPE"

        fun startBind(context: Context) {
            startWithType(context, TYPE_BIND)
        }

        fun startLogin(context: Context) {
            startWithType(context, TYPE_LOGIN)
        }

        /**
         * Both public starters go through here, so the extra key and value type stay the same for
         * each mode.
         */
        private fun startWithType(context: Context, type: Int) {
            val intent = Intent(context, PhoneActivity::class.java)
                .putExtra(EXTRA_TYPE, type)
            context.startActivity(intent)
        }

    }

    lateinit var binding: ActivityPhoneBinding
    /**
     * Stays 0 until initAuthAndCallbacks reads the extra; a missing extra also leaves it 0.
     */
    var loginType = 0
    val tag = "PhoneActivity"
    private lateinit var auth: FirebaseAuth
    private lateinit var callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks
    /**
     * Starts empty, so the confirm button ignores clicks until onCodeSent stores a real ID.
     */
    private var verificationId: String? = ""
    private var resendToken: ForceResendingToken? = null
    /**
     * Compared against each providerData entry in finishIfPhoneLinked to tell whether the phone is
     * linked.
     */
    val providerId = "phone"

    /**
     * Runs 60 seconds, ticking once a second. It reads binding only when it fires, so it can be
     * built before onCreate assigns binding, as long as it is started afterwards.
     */
    var countDownTimer = object : CountDownTimer(60 * 1000, 1000) {

        override fun onFinish() {
            binding.getCode.visibility = View.VISIBLE
            binding.codeDd.visibility = View.GONE
        }

        override fun onTick(millisUntilFinished: Long) {

            binding.getCode.visibility = View.GONE
            binding.codeDd.visibility = View.VISIBLE
            // Integer division truncates, so 42,700 ms left shows "42".
            binding.codeDd.setText((millisUntilFinished / 1000).toString())
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView<ActivityPhoneBinding?>(
            this,
            R.layout.activity_phone
        ) as ActivityPhoneBinding
        initViews()
        // Must run before initListeners, because the get-code click passes callbacks, which is set
        // here.
        initAuthAndCallbacks()
        initListeners()
    }

    fun initViews() {

        findViewById<TextView>(R.id.itemTopTitle)?.setText(R.string.bind_phone_numbert)

        // Observed with this activity's lifecycle; when login() saves user info with isLogin set,
        // this closes the screen, ending the sign-in path.
        UserViewModel.getInstance().observe(this) { userInfo ->
            if (userInfo.isLogin) {
                finish()
            }
        }

    }

    fun initAuthAndCallbacks() {
        // A missing extra yields 0, which matches neither mode: verifyCode's when then takes no
        // branch, while onVerificationCompleted falls through to sign-in.
        loginType = intent.getIntExtra(EXTRA_TYPE, 0)

        // Initialize Firebase Auth
        auth = Firebase.auth

        callbacks = object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            // An auto-verified credential does not pass through verifyCode. Bind mode links it;
            // any other mode signs in with it.
            override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                Log.d(tag, "onVerificationCompleted:$credential")
                if (loginType == TYPE_BIND) linkWithCredential(credential)
                else signInWithCredential(credential)
            }

            override fun onVerificationFailed(e: FirebaseException) {
                Log.w(tag, "onVerificationFailed", e)
                // Closes the dialog that the get-code click opened, because no onCodeSent will
                // follow.
                dismissLoadingDialog()

                AppManager.showToast(e.message)

                // Both branches are empty, so every failure ends with the generic toast above.
                if (e is FirebaseAuthInvalidCredentialsException) {
                    // Invalid request
                } else if (e is FirebaseTooManyRequestsException) {
                    // The SMS quota for the project has been exceeded
                }
            }

            override fun onCodeSent(
                verificationId: String,
                token: ForceResendingToken
            ) {
                Log.d(tag, "onCodeSent:$verificationId")
                Log.d(tag, "onCodeSent:$token")

                // Save verification ID and resending token so we can use them later
                this@PhoneActivity.verificationId = verificationId
                resendToken = token
                // Cancelling first restarts the countdown from 60 seconds even when a previous one
                // is still running.
                countDownTimer.cancel()
                countDownTimer.start()
                dismissLoadingDialog()
            }

        }
    }

    fun initListeners() {
        binding.getCode.setOnClickListener {
            // Only a plus sign is prepended, so the user types the country code and number as
            // digits; " 15550100 " becomes "+15550100".
            startPhoneVerification("+" + binding.editPhone.text.toString().trim())
            // Dismissed later by onCodeSent, onVerificationFailed or the sign-in and link results.
            showLoadingDialog()
        }
        binding.sure.setOnClickListener {
            // Guards the non-null assertion in verifyCode; an empty or null ID means no code has
            // been sent yet.
            if (verificationId.isNullOrEmpty()) return@setOnClickListener
            val code = binding.editCode.text.toString().trim()
            verifyCode(verificationId, code)
            showLoadingDialog()
        }

    }

    /**
     * The 60-second timeout matches the countdown length. Results arrive only through callbacks,
     * not as a return value.
     */
    private fun startPhoneVerification(phoneNumber: String) {
        val options = PhoneAuthOptions.newBuilder(auth)
            .setPhoneNumber(phoneNumber)
            .setTimeout(60L, TimeUnit.SECONDS)
            .setActivity(this)
            .setCallbacks(callbacks)
            .build()

        PhoneAuthProvider.verifyPhoneNumber(options)
    }

    /**
     * Same request as startPhoneVerification, plus the resend token from onCodeSent when one is
     * held.
     */
    private fun resendVerificationCode(
        phoneNumber: String,
        token: ForceResendingToken?
    ) {
        val optionsBuilder = PhoneAuthOptions.newBuilder(auth)
            .setPhoneNumber(phoneNumber)
            .setTimeout(60L, TimeUnit.SECONDS)
            .setActivity(this)
            .setCallbacks(callbacks)
        if (token != null) {
            optionsBuilder.setForceResendingToken(token)
        }
        PhoneAuthProvider.verifyPhoneNumber(optionsBuilder.build())
    }

    private fun verifyCode(verificationId: String?, code: String) {

        // The non-null assertion relies on the confirm-button check that verificationId is not
        // empty.
        val credential = PhoneAuthProvider.getCredential(verificationId!!, code)
        Log.e(tag, "verifyPhoneNumberWithCode: $credential")
        when (loginType) {
            TYPE_LOGIN -> signInWithCredential(credential)
            TYPE_BIND -> linkWithCredential(credential)
        }
    }

    /**
     * On success the dialog stays open until login() finishes. On failure an invalid code shows
     * Firebase's own message, and any other non-null exception shows the code_error string.
     */
    private fun signInWithCredential(credential: PhoneAuthCredential) {
        auth.signInWithCredential(credential)
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    // Sign in success, log in with the signed-in user
                    Log.d(tag, "signInWithCredential:success")

                    val user = auth.currentUser
                    // Passes the now signed-in user, which login() turns into a backend session.
                    login(user)
                } else {
                    // Sign in failed, display a message
                    Log.w(tag, "signInWithCredential:failure", task.exception)
                    dismissLoadingDialog()
                    if (task.exception is FirebaseAuthInvalidCredentialsException) {
                        // The verification code entered was invalid
                        AppManager.showToast(task.exception?.message)
                    } else {
                        if (task.exception != null)
                            AppManager.showToast(getString(R.string.code_error))
                    }
                }
            }
    }

    private fun linkWithCredential(credential: AuthCredential) {
        // Linking needs a user who is already signed in; the assertion throws when currentUser is
        // null.
        auth.currentUser!!
            .linkWithCredential(credential)
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    Log.d(tag, "linkWithCredential:success")
                    // Rechecks providerData on the updated current user and closes the screen when
                    // the phone provider is present.
                    finishIfPhoneLinked()
                } else {
                    Log.w(tag, "linkWithCredential:failure", task.exception)
                    task.exception?.let { AppManager.showToast(it.message) }
                }
                // Runs on both outcomes, so the dialog never stays open after a link attempt.
                dismissLoadingDialog()
            }
    }


    override fun onResume() {
        super.onResume()
        // Closes the screen on every resume if the current user already has the phone provider,
        // whichever mode was requested.
        finishIfPhoneLinked()
    }

    override fun onDestroy() {
        // Stops ticks that would otherwise keep writing to the binding of a destroyed activity.
        countDownTimer.cancel()
        super.onDestroy()
    }

    /**
     * 解绑的方法
     */
    private fun unlinkProvider(providerId: String) {
        // Reads Firebase.auth directly, not the auth field, and the providerId parameter shadows
        // the field of the same name.
        val user: FirebaseUser? = Firebase.auth.currentUser
        user?.unlink(providerId)
            ?.addOnCompleteListener(this) {
                it.isSuccessful
            }
    }

    /**
     * The default is evaluated at each call, so it sees the user current at that moment; a null
     * user leaves the screen open.
     */
    private fun finishIfPhoneLinked(user: FirebaseUser? = auth.currentUser) {
        user?.let {
            val isLinked = it.providerData.any { info ->
                info.providerId == providerId
            }
            if (isLinked) finish()
        }
    }

    private fun login(user: FirebaseUser?) {
        //首先获取jwt凭证
        Log.w(tag, "updateUI: $user")
        // Passing true forces a fresh ID token instead of a cached one; a null user gives a null
        // task.
        var task = user?.getIdToken(true)
        task?.addOnCompleteListener { task1 ->
            Log.w(tag, "addOnCompleteListener: $task1")
            Log.w(tag, "addOnCompleteListener: isSuccessful ${task1.isSuccessful} ")
            if (task1.isSuccessful) {
                val idToken = task1.result.token
                Log.w(tag, "addOnCompleteListener: idToken received ${idToken != null} ")
                if (idToken != null) {
                    // Trades the Firebase ID token for the backend's own login response.
                    NetHelper.oauthLogin(this@PhoneActivity, idToken, object :
                        IResponse<UserModel>(this@PhoneActivity) {
                        override fun onData(data: UserModel?) {

                            dismissLoadingDialog()

                            Log.e("PhoneActivity", "onData: $data")
                            // Saving user info notifies the observer set in initViews, which
                            // finishes the activity when the saved info reports a login.
                            UserViewModel.getInstance().saveUserInfo(data?.data)
                        }
                    })
                }
            } else {
                //google 退出登录
                val auth = FirebaseAuth.getInstance()
                // A failed token fetch signs out of Firebase, so a half-finished session is not
                // left behind.
                auth.signOut()
                dismissLoadingDialog()
            }
        }

        // With no user there is no listener to close the dialog, so it is closed here.
        if (task == null) {
            dismissLoadingDialog()
        }
    }

}
