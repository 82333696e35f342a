/*
 * Copies each edit of the SOS message field into its shared state.
 */
package ir.selnomex.app

class SosMsgChange(private val msgText: androidx.compose.runtime.MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) { msgText.value = it }
}
