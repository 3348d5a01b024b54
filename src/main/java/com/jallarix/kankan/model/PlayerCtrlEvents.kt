package com.jallarix.kankan.model

/** The subtitle list's collected-only button was pressed. */
class EventChangePlayerSubtitleListCollect

/** Player controls from outside the screen (headset, notification, receiver). */
class EventPlayerCtrlNext

class EventPlayerCtrlPause

class EventPlayerCtrlPlay

class EventPlayerCtrlPlayOrPause

class EventPlayerCtrlPre

/** Notification commands: next line, previous line, play/pause, collect the line (VIP function 12). */
class EventPlayerNextFrame

class EventPlayerCollectFrame

class EventPlayerPreFrame

class EventStartOrStopPlayer

/** The subtitle lists follow the current line or not. */
class EventPlayerSubtitleListAutoCenterChanged(val isAutoCenter: Boolean)
