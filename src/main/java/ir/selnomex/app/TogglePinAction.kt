/*
 * Function object that forwards each invocation to onTogglePin unchanged.
 */
package ir.selnomex.app

private class TogglePinAction(
    private val onTogglePin: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onTogglePin()
    }
}
