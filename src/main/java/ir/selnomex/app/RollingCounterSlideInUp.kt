/*
 * Slide-in start offset of fullHeight, so content rises in from below.
 */
package ir.selnomex.app

internal object RollingCounterSlideInUp : ((Int) -> Int) {
    override fun invoke(fullHeight: Int): Int = fullHeight
}
