/*
 * Returns a third of the width, truncating; 1080 gives 360.
 */
package ir.selnomex.app

internal object OnboardingIndexThird : (Int) -> Int {
    override operator fun invoke(it: Int): Int {
        return it / 3
    }
}
