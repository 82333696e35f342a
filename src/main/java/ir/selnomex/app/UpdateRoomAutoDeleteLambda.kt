package ir.selnomex.app

/**
 * Replaces only autoDeleteSec and leaves every other room field unchanged.
 */
internal class UpdateRoomAutoDeleteLambda(private val seconds: Int) : (OnlineRoom) -> OnlineRoom {
    override fun invoke(room: OnlineRoom): OnlineRoom =
        room.copy(autoDeleteSec = seconds)
}
