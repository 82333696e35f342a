/*
 * Copies each edited value unchanged into the first field's state.
 */
package ir.selnomex.app

private class Field1ChangeAction(
    private val field1: androidx.compose.runtime.MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        field1.value = value
    }
}
