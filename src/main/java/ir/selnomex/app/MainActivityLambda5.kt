/*
 * Holds one reassignable composable, run with a Row receiver, that draws a fixed label spelled as
 * Unicode escapes.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object MainActivityLambda5 {

    var out: @Composable RowScope.() -> Unit = {

        Text("\u0628\u0633\u062a\u0646")}
}
