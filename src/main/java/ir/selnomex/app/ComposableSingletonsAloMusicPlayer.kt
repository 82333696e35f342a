/*
 * Holds stored composable lambdas for music lists: two LazyItemScope loading rows with a glass
 * loader and a waiting message, one LazyItemScope empty-state row with a music library icon, and
 * two stop-circle icons that differ only in size. LazyItemScope receivers limit those rows to
 * lazy-list item content.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LibraryMusic
import androidx.compose.material.icons.filled.StopCircle
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object ComposableSingletonsAloMusicPlayerKt {
    /**
     * Loading slot.
     */
    internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
        LiquidGlassLoader("در حال بارگذاری لیست موزیک‌ها...", Modifier.fillMaxWidth())
    }

    /**
     * This is the 24 dp stop icon; Color reads the Long as a packed ARGB value, the same tint the
     * 20 dp variant uses.
     */
    internal val lambda_2: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.StopCircle, contentDescription = null, modifier = Modifier.size(24.dp), tint = Color(4293870660L))
    }

    /**
     * This is the smaller 20 dp variant; with a null contentDescription, accessibility services
     * get no label for it.
     */
    internal val lambda_3: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.StopCircle, contentDescription = null, modifier = Modifier.size(20.dp), tint = Color(4293870660L))
    }

    /**
     * Loading slot.
     */
    internal val lambda_4: @Composable LazyItemScope.() -> Unit = {
        LiquidGlassLoader("در حال بارگذاری موزیک‌ها...", Modifier.fillMaxWidth())
    }

    /**
     * Empty slot.
     */
    internal val lambda_5: @Composable LazyItemScope.() -> Unit = {
        AloAnimatedEmptyState(Icons.Default.LibraryMusic, "موزیکی یافت نشد", "فایل‌های صوتی گوشی یا موزیک‌های چت‌ها اینجا نمایش داده می‌شوند.")
    }
}
