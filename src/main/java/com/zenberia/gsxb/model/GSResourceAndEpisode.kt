/*
 * Pairs a resource detail with an episode; the no-argument constructor leaves both null for later
 * assignment.
 */
package com.zenberia.gsxb.model

class GSResourceAndEpisode() {
    var resource: GSResourceDetail? = null
    var episode: GSEpisode? = null

    constructor(resource: GSResourceDetail, episode: GSEpisode) : this() {
        this.resource = resource
        this.episode = episode
    }
}
