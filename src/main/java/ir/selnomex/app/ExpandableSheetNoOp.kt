/*
 * A shared no-argument action that does nothing when invoked.
 */
package ir.selnomex.app

internal object ExpandableSheetNoOp : Function0<Unit> {
    override fun invoke() { }
}
