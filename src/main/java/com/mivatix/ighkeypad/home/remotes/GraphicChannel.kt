/*
 * Pairs a command with a sort index so that channels sort by key.
 */
package com.mivatix.ighkeypad.home.remotes

class GraphicChannel(private val index: Int, val command: String)
    : Comparable<GraphicChannel> {

    override fun compareTo(other: GraphicChannel) = index - other.index

}
