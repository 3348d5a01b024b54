package com.valvotix.model

import cn.leancloud.LCUser

/**
 * The logged-in account, built from the LeanCloud user. profile stays null until a nickname is set.
 */
class Account {
    var token: String? = null
    var objectId: String? = null
    // The login name: the email, or else the phone number.
    var accoutId: String? = null
    var email: String? = null
    var mobilePhoneNumber: String? = null
    var profile: Profile? = null

    class Profile {
        var avatar: String? = null
        var nickname: String? = null
    }

    fun isValid(): Boolean = !token.isNullOrBlank() && !objectId.isNullOrBlank()

    companion object {
        @JvmStatic
        fun fromAVUser(user: LCUser): Account {
            val account = Account()
            account.token = user.sessionToken
            account.objectId = user.objectId
            account.email = user.email
            account.mobilePhoneNumber = user.mobilePhoneNumber
            account.accoutId = if (account.email.isNullOrBlank()) account.mobilePhoneNumber else account.email
            val nickname = user.getString("nickname")
            if (!nickname.isNullOrBlank()) {
                account.profile = Profile().apply {
                    this.nickname = nickname
                    avatar = user.getString("avatar")
                }
            }
            return account
        }
    }
}
