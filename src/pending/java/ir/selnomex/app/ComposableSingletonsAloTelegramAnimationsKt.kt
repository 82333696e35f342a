/*
 * Holds fixed Compose content lambdas as object fields, each built once and reusable anywhere
 * because none captures state. Two wrap classic Android views through AndroidView, built from
 * LocalContext; four are RowScope labels padded 4dp at the start; one shows AloV4Dashboard.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.LinearLayout
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

internal object ComposableSingletonsAloTelegramAnimationsKt {

    internal val lambda_1: @Composable () -> Unit = {
        val context: Context = LocalContext.current;
        AndroidView({
            // The factory runs only when the view is first created, so the sample name and message
            // never change, and the trailing empty lambda passes a no-op as the last argument.
            AloV42Features.buildSwipeReplyRow(context, "Ali", "Please check this network report.", { })
        }, Modifier, { v ->
            // 4dp vertical margins, converted to pixels for the view's layout params
            val margin = (4 * v.resources.displayMetrics.density).toInt()
            // The values -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row is full width and
            // as tall as its content. At density 2.625 the margin is 10.5, which truncates to 10
            // px.
            v.layoutParams = LinearLayout.LayoutParams((-1), (-2)).apply { topMargin = margin; bottomMargin = margin }
        })
    }

    internal val lambda_2: @Composable RowScope.() -> Unit = {
        androidx.compose.material3.Text("Open Folder", modifier = Modifier.padding(start = 4.dp))
    }

    internal val lambda_3: @Composable RowScope.() -> Unit = {
        androidx.compose.material3.Text("Texts", modifier = Modifier.padding(start = 4.dp))
    }

    internal val lambda_4: @Composable RowScope.() -> Unit = {
        androidx.compose.material3.Text("Progress", modifier = Modifier.padding(start = 4.dp))
    }

    internal val lambda_5: @Composable () -> Unit = {
        val context: Context = LocalContext.current;
        AndroidView({
            // The update block is empty, so recomposition never changes the view after it is
            // built.
            Views.textBoxes(context)
        }, Modifier, {  })
    }

    internal val lambda_6: @Composable RowScope.() -> Unit = {
        androidx.compose.material3.Text("Links", modifier = Modifier.padding(start = 4.dp))
    }

    internal val lambda_7: @Composable () -> Unit = {
        AloV4Dashboard()
    }
}
