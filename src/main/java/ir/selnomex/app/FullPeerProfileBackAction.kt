/*
 * Wraps onBack as a function object; each invocation simply forwards to it.
 */
package ir.selnomex.app

internal class FullPeerProfileBackAction(
    private val onBack: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onBack()
    }
}
