/*
 * Event with no payload signalling that the app configuration has changed.
 */
package com.zenberia.gsxb.model

class EventGsAppConfigChanged
