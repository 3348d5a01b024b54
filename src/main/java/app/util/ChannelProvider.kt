/*
 * Reads the channel through ChannelReader and caches it, returning "unknown" when the value is
 * null or blank.
 */
package app.util

import channel.ChannelReader

/**
 * 渠道提供者
 */
object ChannelProvider {

    private var channel: String? = null

    fun getChannel(): String {
        if (channel == null) {
            channel = ChannelReader.getChannel(ContextHolder.getContext().applicationContext)
        }
        return channel?.takeIf { !it.isNullOrBlank() } ?: "unknown"
    }

}
