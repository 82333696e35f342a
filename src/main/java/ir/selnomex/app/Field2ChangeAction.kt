/*
 * Copies each edited value unchanged into the second field's state.
 */
package ir.selnomex.app

private class Field2ChangeAction(
    private val field2: androidx.compose.runtime.MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        field2.value = value
    }
}
