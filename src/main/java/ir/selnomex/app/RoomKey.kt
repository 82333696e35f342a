/*
 * Maps an online room to a string key made of the prefix rec_ followed by the room's id.
 */
package ir.selnomex.app

internal object RoomKey : (OnlineRoom) -> String {
        override fun invoke(it: OnlineRoom) = "rec_${it.id}"
}
