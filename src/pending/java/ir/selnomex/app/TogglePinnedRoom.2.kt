package ir.selnomex.app

private object TogglePinnedRoom : Function1<OnlineRoom, OnlineRoom> {
    override fun invoke(it: OnlineRoom): OnlineRoom {
        // Negates isPinned, so applying this twice restores the original pin state.
        return it.copy(isPinned = !it.isPinned)
    }
}
