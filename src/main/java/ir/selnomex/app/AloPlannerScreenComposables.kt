package ir.selnomex.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Each planner composable is built once, when this object first loads.
 */
internal object AloPlannerScreenComposables {
  internal val lambda_1: @Composable () -> Unit = AloPlannerScreenLambda1

  internal val lambda_2: @Composable () -> Unit = AloPlannerScreenLambda2

  internal val lambda_3: @Composable () -> Unit = AloPlannerScreenLambda3

  /**
   * Takes a RowScope receiver, so it only fits slots whose content runs inside a row.
   */
  internal val lambda_4: @Composable RowScope.() -> Unit = AloPlannerScreenLambda4
}
