/*
 * Runs onDismiss, then onInsertSpoiler, as one no-argument callback.
 */
package ir.selnomex.app

class InsertSpoilerAction(
    val onDismiss: () -> Unit,
    val onInsertSpoiler: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onDismiss()
        onInsertSpoiler()
    }
}
