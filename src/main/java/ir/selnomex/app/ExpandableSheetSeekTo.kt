/*
 * Seeks GlobalAudioPlayer to a Float millisecond position truncated toward zero, so 1500.9 becomes
 * 1500.
 */
package ir.selnomex.app

internal object ExpandableSheetSeekTo : Function1<Float, Unit> {
    override fun invoke(positionMs: Float) {
        GlobalAudioPlayer.seekTo(positionMs.toInt())
    }
}
