package com.ellano.duokai_box.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.ellano.duokai_box.R
import com.ellano.duokai_box.base.BaseActivity
import com.ellano.duokai_box.beans.database.UserViewModel
import com.ellano.duokai_box.databinding.ActivityLoginBinding
import com.google.firebase.auth.FirebaseAuth

/**
 * Sign-in ways: by phone number (PhoneActivity in login mode). A Firebase user who is already
 * signed in but has no phone number yet can bind one (PhoneActivity in bind mode). The screen
 * closes once the stored user is signed in.
 */
class LoginActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, extras: Bundle?) {
            val intent = Intent(context, LoginActivity::class.java)
            if (extras != null) intent.putExtras(extras)
            context.startActivity(intent)
        }
    }

    lateinit var binding: ActivityLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView<ActivityLoginBinding?>(
            this,
            R.layout.activity_login
        ) as ActivityLoginBinding

        binding.itemTopTitle.setText(R.string.login_title)
        binding.itemTopBack.setOnClickListener { finish() }
        binding.tvPhoneLogin.setOnClickListener { PhoneActivity.startLogin(this) }
        binding.tvBindPhone.setOnClickListener { PhoneActivity.startBind(this) }

        UserViewModel.getInstance().observe(this) { userInfo ->
            if (userInfo.isLogin) {
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val user = FirebaseAuth.getInstance().currentUser
        val hasPhone = user?.providerData?.any { it.providerId == "phone" } ?: false
        binding.tvBindPhone.visibility = if (user != null && !hasPhone) View.VISIBLE else View.GONE
    }
}
