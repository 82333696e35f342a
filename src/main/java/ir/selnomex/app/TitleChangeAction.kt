/*
 * Copies each edited value unchanged into the title state.
 */
package ir.selnomex.app

private class TitleChangeAction(
    private val title: androidx.compose.runtime.MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        title.value = value
    }
}
