/*
 * Holds one composable run with a Row receiver; because out is a var, any caller can swap in other
 * content.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object OfflineHubScreenLambda1 {

    var out: @Composable RowScope.() -> Unit = {

                    Text("انصراف")}
}
