/*
 * Returns the first character of a string, or an empty sequence for empty input.
 */
package ir.selnomex.app

private object AvatarInitialTransform : (String) -> CharSequence {
    override fun invoke(it: String): CharSequence = it.take(1)
}
