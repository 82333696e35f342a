/*
 * File-private Boolean callback that ignores its argument and does nothing.
 */
package ir.selnomex.app

private object NoOpBooleanCallback : (Boolean) -> Unit {
    override fun invoke(it: Boolean) = Unit
}
