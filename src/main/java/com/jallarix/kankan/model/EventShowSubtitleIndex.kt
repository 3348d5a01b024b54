/*
 * Declares an empty marker class: an instance carries no data, so only its type tells it apart.
 */
package com.jallarix.kankan.model

class EventShowSubtitleIndex
