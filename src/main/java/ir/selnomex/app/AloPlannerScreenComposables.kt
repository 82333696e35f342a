package ir.selnomex.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Each planner composable is built once, when this object first loads. Every integer key must stay
 * distinct from the others.
 */
internal object AloPlannerScreenComposables {
  internal val lambda_1: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-1302243677, false, AloPlannerScreenLambda1) as Function2<Composer, Int, Unit>

  internal val lambda_2: Function2<Composer, Int, Unit> =
      composableLambdaInstance(401361974, false, AloPlannerScreenLambda2) as Function2<Composer, Int, Unit>

  internal val lambda_3: Function2<Composer, Int, Unit> =
      composableLambdaInstance(1133555818, false, AloPlannerScreenLambda3) as Function2<Composer, Int, Unit>

  /**
   * Typed Function3 because the RowScope receiver comes before the composer and changed-flags
   * arguments.
   */
  internal val lambda_4: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(122841547, false, AloPlannerScreenLambda4) as Function3<RowScope, Composer, Int, Unit>
}
