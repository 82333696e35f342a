/*
 * Keyframes for a short bounce. The offset alternates -14, 14, -10 and 10, then settles at 0 by
 * 280 ms, so each swing gets smaller.
 */
package ir.selnomex.app

import androidx.compose.animation.core.KeyframesSpec

internal object PinDotsBounceKeyframes : ((KeyframesSpec.KeyframesSpecConfig<Float>) -> Unit) {
    override fun invoke(config: KeyframesSpec.KeyframesSpecConfig<Float>) {
        config.apply {
            durationMillis = 280
            -14f at 50
            14f at 110
            -10f at 170
            10f at 220
            0f at 280
        }
    }
}
