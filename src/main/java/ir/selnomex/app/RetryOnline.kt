/*
 * Forwards each invocation unchanged to the retry callback it wraps.
 */
package ir.selnomex.app

internal class RetryOnline(
    private val onRetryOnline: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onRetryOnline()
    }
}
