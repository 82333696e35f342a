package ir.selnomex.app

/** The location item's onClick: dismiss, then send the location. */
internal class DismissAndSendLocation(
    private val onDismiss: () -> Unit,
    private val onSendLocation: () -> Unit,
) : () -> Unit {
    /**
     * onDismiss runs first, so the sheet is told to close before sending.
     */
    override fun invoke() {
        onDismiss()
        onSendLocation()
    }
}
