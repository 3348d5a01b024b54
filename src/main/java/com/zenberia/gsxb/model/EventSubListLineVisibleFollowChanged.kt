/*
 * Event with no payload signalling that the subtitle line visibility follow setting changed.
 */
package com.zenberia.gsxb.model

class EventSubListLineVisibleFollowChanged
