package ir.selnomex.app

/**
 * Seek action. The callback is a singleton object so the call site can use
 * it directly without constructing a new lambda.
 */
object SeekAction : (Float) -> Unit {
    /**
     * Float.toInt maps NaN to 0 and clamps values beyond Int's range.
     */
    override fun invoke(position: Float) {
        // The slider value is truncated to an integer position.
        GlobalAudioPlayer.seekTo(position.toInt())
    }
}
