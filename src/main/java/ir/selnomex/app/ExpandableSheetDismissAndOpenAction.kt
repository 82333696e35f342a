/*
 * Runs the dismiss callback and then the full-player callback as one action.
 */
package ir.selnomex.app

internal class ExpandableSheetDismissAndOpenAction(
    private val onDismiss: () -> Unit,
    private val onOpenFullPlayer: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onDismiss()
        onOpenFullPlayer()
    }
}
