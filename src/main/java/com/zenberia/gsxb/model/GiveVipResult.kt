/*
 * Plain result holder: a success flag, a day count and a VipState.
 */
package com.zenberia.gsxb.model

import com.valvotix.model.VipState

class GiveVipResult {
    var success = false
    var days = 0
    var vipState: VipState? = null
}
