/*
 * A second Int identity singleton; invoke returns its argument as is.
 */
package ir.selnomex.app

internal object IntIdentityFunction2 : (Int) -> Int {
    override fun invoke(value: Int): Int = value
}
