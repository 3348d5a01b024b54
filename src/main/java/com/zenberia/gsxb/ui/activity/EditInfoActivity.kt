/*
 * Saves a trimmed, non-empty nickname on the current LeanCloud user in the background. Only after
 * the server accepts it is the nickname copied into the stored account's profile,
 * EventAccountUpdated posted and the screen closed. A failed save keeps the screen open and shows
 * the error.
 */
package com.zenberia.gsxb.ui.activity

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import app.util.EventBusUtils
import cn.leancloud.LCObject
import cn.leancloud.LCUser
import com.solratra.common.ui.activity.base.BaseActivity
import com.valvotix.logic.AccountManager
import com.valvotix.model.Account
import com.valvotix.model.EventAccountUpdated
import com.zenberia.gsxb.R
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import toast.ToastHelper

/**
 * Sets the nickname of the logged-in account: saved on the LeanCloud user, then kept as the
 * account's profile.
 */
class EditInfoActivity : BaseActivity() {
    private lateinit var etNickname: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithToolbar(layoutInflater.inflate(R.layout.activity_edit_info, null))
        initToolbar()
        setActionBarTitle("编辑资料")
        etNickname = findViewById(R.id.etNickname)!!
        // Prefills from the stored profile; an account without a profile starts with an empty
        // field.
        etNickname.setText(AccountManager.getAccount()?.profile?.nickname ?: "")
        findViewById<Button>(R.id.btnSave)!!.setOnClickListener { save() }
    }

    private fun save() {
        val nickname = etNickname.text.toString().trim()
        if (nickname.isEmpty()) {
            ToastHelper.warning(this, "请输入昵称").show()
            return
        }
        val user = LCUser.getCurrentUser()
        // Without both a LeanCloud user and a stored account there is nothing to update, so the
        // screen simply closes.
        if (user == null || AccountManager.getAccount() == null) {
            finish()
            return
        }
        showLoading("")
        user.put("nickname", nickname)
        user.saveInBackground().subscribe(object : Observer<LCObject> {
            override fun onSubscribe(d: Disposable) {}

            override fun onNext(t: LCObject) {
                val account = AccountManager.getAccount() ?: return
                // An account with no profile gets a new one, so the first nickname creates the
                // profile; an existing avatar stays as it was.
                account.profile = (account.profile ?: Account.Profile()).apply { this.nickname = nickname }
                AccountManager.save(account)
                EventBusUtils.post2(EventAccountUpdated())
                finish()
            }

            override fun onError(e: Throwable) {
                hideProgress()
                ToastHelper.error(this@EditInfoActivity, "保存失败:" + e.message).show()
            }

            override fun onComplete() {
                // onComplete follows the successful onNext, so the dialog is hidden on success
                // here and on failure in onError.
                hideProgress()
            }
        })
    }
}
