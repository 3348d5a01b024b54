package com.jallarix.common.model

/**
 * A file kept in the cloud: its object id and its download URL.
 */
class CloudFile(val objectId: String?, val fileUrl: String?)
