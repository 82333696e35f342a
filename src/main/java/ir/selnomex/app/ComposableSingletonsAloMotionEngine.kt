/*
 * Keeps one composable lambda that, given a String id, draws the red heart drawable filling its
 * parent.
 */
package ir.selnomex.app

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

/**
 * Fit scaling keeps the whole heart visible within the caller's bounds without cropping.
 */
object ComposableSingletonsAloMotionEngineKt {
    /**
     * Heart image content.
     */
    internal val lambda_1: @Composable (String) -> Unit = { stableId: String ->
        Image(painter = painterResource(
            R.drawable.ic_ios_red_heart), contentDescription = "❤️", modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
    }
}
