package com.valvotix.model

/**
 * A VIP state bound to the account token it was issued for.
 */
class VipUser(var vipState: VipState, var token: String)
