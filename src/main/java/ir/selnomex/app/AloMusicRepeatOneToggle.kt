/*
 * Flips the shared player's repeat-one flag on each call.
 */
package ir.selnomex.app

internal object AloMusicRepeatOneToggle : () -> Unit {
    override fun invoke() {
        GlobalAudioPlayer.repeatOneEnabled = !GlobalAudioPlayer.repeatOneEnabled
    }
}
