/*
 * Returns the channel string from ChannelProvider unchanged, as the storage path.
 */
package app.media

import app.util.ChannelProvider

internal object StoragePathProvider {
  internal fun getStoragePath():String {
    val signName = ChannelProvider.getChannel()
    return  signName
  }
}
