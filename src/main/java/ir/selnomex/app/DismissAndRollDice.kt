package ir.selnomex.app

/** Row click: dismiss then roll */
internal class DismissAndRollDice(private val onDismiss: () -> Unit, private val onRollDice: () -> Unit) : () -> Unit {
    override fun invoke() {
        // The order is fixed: onDismiss always runs before onRollDice.
        onDismiss()
        onRollDice()
    }
}
