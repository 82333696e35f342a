/*
 * Replaces the SOS message state with a fixed preset text, discarding whatever was typed.
 */
package ir.selnomex.app

class SosHelpMessageAction(private val msgText: androidx.compose.runtime.MutableState<String>) : () -> Unit {
    override fun invoke() { msgText.value = "نیاز فوری به کمک دارم! موقعیت من:" }
}
