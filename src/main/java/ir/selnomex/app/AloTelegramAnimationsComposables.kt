package ir.selnomex.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Each val is built once, when this object first loads.
 */
internal object AloTelegramAnimationsComposables {
  /**
   * Takes no receiver.
   */
  internal val lambda_1: @Composable () -> Unit = AloTelegramAnimationsLambda1

  /**
   * RowScope lambdas take the row as their receiver.
   */
  internal val lambda_2: @Composable RowScope.() -> Unit = AloTelegramAnimationsLambda2

  internal val lambda_3: @Composable RowScope.() -> Unit = AloTelegramAnimationsLambda3

  internal val lambda_4: @Composable RowScope.() -> Unit = AloTelegramAnimationsLambda4

  internal val lambda_5: @Composable () -> Unit = AloTelegramAnimationsLambda5

  internal val lambda_6: @Composable RowScope.() -> Unit = AloTelegramAnimationsLambda6

  internal val lambda_7: @Composable () -> Unit = AloTelegramAnimationsLambda7
}
