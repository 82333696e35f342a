/*
 * Click handler that deletes the last character of the shared in-progress guess and leaves an
 * empty guess unchanged.
 */
package ir.selnomex.app

internal class PersianWordleBackspaceClick(
    private val current: androidx.compose.runtime.MutableState<String>
) : () -> Unit {
    override fun invoke() {
        if (current.value.isNotEmpty()) {
            current.value = current.value.dropLast(1)
        }
    }
}
