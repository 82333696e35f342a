/*
 * Seek callback that truncates the float position toward zero, so 12.9 seeks to 12.
 */
package ir.selnomex.app

internal object SeekToLambda : (Float) -> Unit {
    override fun invoke(value: Float) {
        GlobalAudioPlayer.seekTo(value.toInt())
    }
}
