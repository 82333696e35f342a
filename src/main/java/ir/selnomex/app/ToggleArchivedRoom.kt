package ir.selnomex.app

/** علامت بایگانی یک گفتگو */
internal object ToggleArchivedRoom : (OnlineRoom) -> OnlineRoom {
    /**
     * Flips isArchived on a copy. Applying it twice restores the original value.
     */
    override fun invoke(it: OnlineRoom): OnlineRoom = it.copy(isArchived = !it.isArchived)
}
