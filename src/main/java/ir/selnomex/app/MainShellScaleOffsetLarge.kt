/*
 * Returns a negative offset of 16 percent of the input, truncated toward zero.
 */
package ir.selnomex.app

internal object MainShellScaleOffsetLarge : (Int) -> Int {
    /**
     * Example: 1000 gives -160, and 10 gives -1 since 1.6 truncates to 1.
     */
    override fun invoke(value: Int): Int = -(value * 0.16f).toInt()
}
