/*
 * Forwards each call, unchanged, to the wrapped onToggleArchive callback.
 */
package ir.selnomex.app

private class ToggleArchiveAction(private val onToggleArchive: () -> Unit) : Function0<Unit> {
    override fun invoke() = onToggleArchive()
}
