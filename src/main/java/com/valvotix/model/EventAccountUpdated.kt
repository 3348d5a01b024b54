package com.valvotix.model

/**
 * Posted when the logged-in account's profile changes.
 */
class EventAccountUpdated
