/*
 * Replaces the SOS message state with a different fixed preset text.
 */
package ir.selnomex.app

class SosLocationMessageAction(private val msgText: androidx.compose.runtime.MutableState<String>) : () -> Unit {
    override fun invoke() { msgText.value = "سالم رسیدم، این موقعیت من است:" }
}
