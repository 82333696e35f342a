/*
 * Slide-out target offset of fullHeight, so old content leaves downward.
 */
package ir.selnomex.app

internal object RollingCounterSlideOutDown : ((Int) -> Int) {
    override fun invoke(fullHeight: Int): Int = fullHeight
}
