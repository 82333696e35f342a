package ir.selnomex.app

/** The schedule-poll item's onClick: dismiss, then open the schedule-poll flow. */
private class DismissAndOpenSchedulePoll(
    private val onDismiss: () -> Unit,
    private val onOpenSchedulePoll: () -> Unit,
) : () -> Unit {
    /**
     * onDismiss runs first, so the sheet is told to close before the schedule-poll flow opens.
     */
    override fun invoke() {
        onDismiss()
        onOpenSchedulePoll()
    }
}
