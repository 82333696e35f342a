/*
 * Copies each edit of the first poll option into its shared state.
 */
package ir.selnomex.app

class SchedulePollS1Change(private val s1: androidx.compose.runtime.MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) { s1.value = it }
}
