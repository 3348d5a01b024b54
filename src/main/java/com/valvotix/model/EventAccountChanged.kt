package com.valvotix.model

/**
 * Posted on login and logout.
 */
class EventAccountChanged
