/*
 * Forwards each call, unchanged, to the wrapped onMarkRead callback.
 */
package ir.selnomex.app

private class MarkReadAction(private val onMarkRead: () -> Unit) : Function0<Unit> {
    override fun invoke() = onMarkRead()
}
