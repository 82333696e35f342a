/*
 * Returns a negative offset of 14 percent of the input, truncated toward zero.
 */
package ir.selnomex.app

internal object MainShellScaleOffsetSmall : (Int) -> Int {
    /**
     * Example: 100 gives -14, and 10 gives -1.
     */
    override fun invoke(value: Int): Int = -(value * 0.14f).toInt()
}
