/*
 * A single shared callback that does nothing when invoked.
 */
package ir.selnomex.app

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
