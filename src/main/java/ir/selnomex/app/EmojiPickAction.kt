/*
 * Zero-argument callback that passes its fixed emoji string to onPickEmoji.
 */
package ir.selnomex.app

internal class EmojiPickAction(
    private val onPickEmoji: (String) -> Unit,
    private val em: String,
) : () -> Unit {
    override fun invoke() {
        onPickEmoji(em)
    }
}
