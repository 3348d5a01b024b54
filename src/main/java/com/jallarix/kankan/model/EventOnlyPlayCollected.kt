/*
 * Wraps one flag; as a data class, events with equal flags compare equal.
 */
package com.jallarix.kankan.model

data class EventOnlyPlayCollected(val isOnlyPlayCollected: Boolean)
