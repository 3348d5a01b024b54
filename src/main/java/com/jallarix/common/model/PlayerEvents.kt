package com.jallarix.common.model

/** A tap (not a long press) anywhere on the player screen. */
class EventActivityClicked

/** Play the given line, found again by its subtitle uri. */
class EventGoToPlayLine(val data: SubTitleFrame)

/** Something covers the video (a dialog or a menu), so playback pauses. */
class EventPauseVideoBecauseCover

/** A line was picked in a list outside the player; the player seeks to it. */
class EventSubTitleItemClicked(val subtitleUri: String, val frame: SubTitleFrame)
