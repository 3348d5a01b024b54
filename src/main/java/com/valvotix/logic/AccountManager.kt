/*
 * Keeps one logged-in account as Gson JSON in the preferences. It is read lazily on the first
 * getAccount and then cached in memory. login, save and logout change the cache and the stored
 * copy together, and login and logout post EventAccountChanged. Two more preference entries hold
 * the written-off email and phone names, each as a JSON string array without duplicates.
 */
package com.valvotix.logic

import app.util.EventBusUtils
import app.util.PreferenceUtils
import cn.leancloud.LCUser
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valvotix.model.Account
import com.valvotix.model.EventAccountChanged

/**
 * The logged-in account, kept in the preferences across starts, and the accounts that are being
 * written off (kept locally; they can't ask for a login code).
 */
object AccountManager {
    private const val KEY_ACCOUNT = "KeyAccount"
    private const val KEY_WRITTEN_OFF_EMAILS = "WrittenOffingEmailAccounts"
    private const val KEY_WRITTEN_OFF_PHONES = "WrittenOffingPhoneAccounts"

    private val gson = Gson()

    @Volatile
    private var current: Account? = null
    @Volatile
    private var loaded = false

    /**
     * Property form of getAccount, exposed to Java as account() through the JvmName.
     */
    val account: Account?
        @JvmName("account") get() = getAccount()

    fun getAccount(): Account? {
        if (!loaded) {
            val json = PreferenceUtils.getString2(KEY_ACCOUNT, null)
            // Blank or unparsable JSON yields no account, but loaded is still set, so a bad stored
            // value is not read again on every call.
            current = if (json.isNullOrBlank()) null else try {
                gson.fromJson(json, Account::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            loaded = true
        }
        return current
    }

    fun login(account: Account) {
        save(account)
        EventBusUtils.post2(EventAccountChanged())
    }

    /**
     * Stores a changed profile of the same account without a login event.
     */
    fun save(account: Account) {
        // Setting loaded stops getAccount from replacing this value with a fresh read of the
        // preferences.
        current = account
        loaded = true
        PreferenceUtils.putString(KEY_ACCOUNT, gson.toJson(account))
    }

    fun logout() {
        current = null
        loaded = true
        PreferenceUtils.removeDefaultKey(KEY_ACCOUNT)
        LCUser.logOut()
        EventBusUtils.post2(EventAccountChanged())
    }

    fun isWrittenOffingAccount(account: String): Boolean {
        // A name matches if it is in either list, so this check does not tell emails from phone
        // numbers.
        return readList(KEY_WRITTEN_OFF_EMAILS).contains(account) || readList(KEY_WRITTEN_OFF_PHONES).contains(account)
    }

    fun addWrittenOffingEmailAccount(email: String) {
        addToList(KEY_WRITTEN_OFF_EMAILS, email)
    }

    fun addWrittenOffingPhoneAccount(phone: String) {
        addToList(KEY_WRITTEN_OFF_PHONES, phone)
    }

    private fun readList(key: String): MutableList<String> {
        val json = PreferenceUtils.getString2(key, null)
        if (json.isNullOrBlank()) return ArrayList()
        return gson.fromJson(json, object : TypeToken<ArrayList<String>>() {}.type)
    }

    private fun addToList(key: String, value: String) {
        // Blank values, and values already in the list, leave the stored list untouched.
        if (value.isBlank()) return
        val list = readList(key)
        if (!list.contains(value)) {
            list.add(value)
            PreferenceUtils.putString(key, gson.toJson(list))
        }
    }
}
