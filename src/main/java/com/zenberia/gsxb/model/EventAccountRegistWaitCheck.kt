/*
 * Event carrying an email and password for a registration awaiting a check.
 */
package com.zenberia.gsxb.model

class EventAccountRegistWaitCheck(val email: String, val password: String)
