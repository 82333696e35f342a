package ir.selnomex.app

/** Enter dual-chat mode. */
internal class EnterDualChatAction(
    private val onEnterDualChat: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Delegates entirely to the supplied callback and holds no state.
        onEnterDualChat()
    }
}
