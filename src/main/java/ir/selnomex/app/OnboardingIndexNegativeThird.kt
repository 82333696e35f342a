/*
 * Returns minus a third of the width; 1080 gives -360.
 */
package ir.selnomex.app

internal object OnboardingIndexNegativeThird : (Int) -> Int {
    override operator fun invoke(it: Int): Int {
        return -it / 3
    }
}
