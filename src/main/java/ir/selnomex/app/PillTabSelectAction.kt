/*
 * Binds a fixed tab index, so invoking it calls onSelect with that index.
 */
package ir.selnomex.app

private class PillTabSelectAction(
    private val onSelect: (Int) -> Unit,
    private val idx: Int,
) : () -> Unit {
    override fun invoke() = onSelect(idx)
}
