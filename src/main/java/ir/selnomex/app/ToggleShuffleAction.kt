/*
 * Stateless callback that flips GlobalAudioPlayer's shuffle flag each time it is invoked.
 */
package ir.selnomex.app

internal object ToggleShuffleAction : () -> Unit {
    override fun invoke() {
        GlobalAudioPlayer.shuffleEnabled =
            !GlobalAudioPlayer.shuffleEnabled
    }
}
