/*
 * Exposes one shared composable lambda that wraps ComposableSingletonsSubscriptionScreenKt1's
 * back-arrow body, created once and reused.
 */
package ir.selnomex.app

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

public object ComposableSingletonsSubscriptionScreenKt {
  internal val lambda_1: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-938772377, false, ComposableSingletonsSubscriptionScreenKt1) as Function2<Composer, Int, Unit>
}
