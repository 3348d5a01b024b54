package com.jallarix.common.model

/**
 * A word was added to the new-word book.
 */
class EventNewWordAdded(val data: NewWord)

/**
 * A word was deleted from the new-word book.
 */
class EventNewWordDeleted(val data: NewWord)

/**
 * A word's translation or record changed.
 */
class EventNewWordTranslationUpdated(val data: NewWord)

class EventNewWordCloudSyncFailed

class EventNewWordCloudSyncSuccess
