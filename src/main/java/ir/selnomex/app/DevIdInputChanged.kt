/*
 * Change callback that stores each typed value, unmodified, in the shared developer-ID state.
 */
package ir.selnomex.app

private class DevIdInputChanged(
    private val devIdInput: androidx.compose.runtime.MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        devIdInput.value = value
    }
}
