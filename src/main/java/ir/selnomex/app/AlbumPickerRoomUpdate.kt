/*
 * Copies a room, replacing its last-message preview and timestamp with the held message's.
 */
package ir.selnomex.app

internal class AlbumPickerRoomUpdate(
    private val albMsg: ChatMessage,
) : (OnlineRoom) -> OnlineRoom {

  override fun invoke(it: OnlineRoom): OnlineRoom {
      return it.copy(lastMessage = albMsg.text, lastTimestamp = albMsg.timestamp)
  }
}
