/*
 * Copies each edit of the poll title into its shared state.
 */
package ir.selnomex.app

class SchedulePollTitleChange(private val title: androidx.compose.runtime.MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) { title.value = it }
}
