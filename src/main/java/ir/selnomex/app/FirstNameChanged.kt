/*
 * Change callback that stores each typed value, unmodified, in the shared first-name state.
 */
package ir.selnomex.app

private class FirstNameChanged(
    private val firstName: androidx.compose.runtime.MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        firstName.value = value
    }
}
