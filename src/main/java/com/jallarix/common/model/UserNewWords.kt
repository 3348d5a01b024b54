package com.jallarix.common.model

/**
 * The cloud record of a user's new-word book: its object id, its owner, the uploaded word file and
 * the app that uploaded it.
 */
class UserNewWords(val objectId: String, val ownerUser: String, val file: CloudFile?, val productType: String?)
