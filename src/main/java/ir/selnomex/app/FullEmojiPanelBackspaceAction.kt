package ir.selnomex.app

/**
 * Function value that calls onBackspace once per invocation.
 */
private class FullEmojiPanelBackspaceAction(private val onBackspace: () -> Unit) : () -> Unit {

    override fun invoke() {
        onBackspace()
    }
}
