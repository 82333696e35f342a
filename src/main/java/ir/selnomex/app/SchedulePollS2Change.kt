/*
 * Copies each edit of the second poll option into its shared state.
 */
package ir.selnomex.app

class SchedulePollS2Change(private val s2: androidx.compose.runtime.MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) { s2.value = it }
}
