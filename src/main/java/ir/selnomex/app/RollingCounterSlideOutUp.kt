/*
 * Slide-out target offset of -fullHeight, so old content exits upward.
 */
package ir.selnomex.app

internal object RollingCounterSlideOutUp : ((Int) -> Int) {
    override fun invoke(fullHeight: Int): Int = -fullHeight
}
