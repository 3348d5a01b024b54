package com.jallarix.common.model

/**
 * Posted when the stored VIP state changes.
 */
class EventVipInfoChanged
