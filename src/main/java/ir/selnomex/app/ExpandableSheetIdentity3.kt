/*
 * An Int-to-Int identity function that returns its argument unchanged, like
 * ExpandableSheetIdentity2.
 */
package ir.selnomex.app

internal object ExpandableSheetIdentity3 : Function1<Int, Int> {
    override fun invoke(value: Int): Int = value
}
