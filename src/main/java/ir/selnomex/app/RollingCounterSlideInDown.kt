/*
 * Slide-in start offset of -fullHeight, so content enters from one height above.
 */
package ir.selnomex.app

internal object RollingCounterSlideInDown : ((Int) -> Int) {
    override fun invoke(fullHeight: Int): Int = -fullHeight
}
