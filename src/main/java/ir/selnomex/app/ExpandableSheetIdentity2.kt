/*
 * Returns its Int argument unchanged, for wherever an Int-to-Int function is expected.
 */
package ir.selnomex.app

internal object ExpandableSheetIdentity2 : Function1<Int, Int> {
    override fun invoke(value: Int): Int = value
}
