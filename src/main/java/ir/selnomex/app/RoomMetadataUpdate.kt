/*
 * Merges fetched room metadata into a cached OnlineRoom.
 */
package ir.selnomex.app

internal class RoomMetadataUpdate(private val pinBoth: Boolean, private val pinTxt: String, private val autoDel: Int) : (OnlineRoom) -> OnlineRoom {
    /**
     * Text replaces only when pinBoth; pinnedForBoth never resets true→false; autoDeleteSec always
     * overwritten.
     */
    override fun invoke(old: OnlineRoom): OnlineRoom = old.copy(
        pinnedMessageText = if (pinBoth) pinTxt else old.pinnedMessageText,
        pinnedForBoth = pinBoth || old.pinnedForBoth,
        autoDeleteSec = autoDel
    )
}
