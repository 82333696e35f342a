/*
 * Appends this key's text to the shared in-progress guess on each tap, with no length check.
 */
package ir.selnomex.app

internal class PersianWordleKeyClick(
    private val key: String,
    private val current: androidx.compose.runtime.MutableState<String>
) : () -> Unit {
    override fun invoke() {
        current.value += key
    }
}
