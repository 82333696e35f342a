package ir.selnomex.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Each val is built once under its own integer key. Keys must stay unique so composition groups
 * never collide.
 */
internal object AloTelegramAnimationsComposables {
  /**
   * Takes no receiver, so it is a Function2 of composer and changed flags.
   */
  internal val lambda_1: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-2033948171, false, AloTelegramAnimationsLambda1) as Function2<Composer, Int, Unit>

  /**
   * RowScope lambdas take three arguments: the receiver first, then the composer and the
   * changed-flags integer.
   */
  internal val lambda_2: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(-1207890985, false, AloTelegramAnimationsLambda2) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_3: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(-676289463, false, AloTelegramAnimationsLambda3) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_4: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(-1358211978, false, AloTelegramAnimationsLambda4) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_5: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-1028491077, false, AloTelegramAnimationsLambda5) as Function2<Composer, Int, Unit>

  internal val lambda_6: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(-839644592, false, AloTelegramAnimationsLambda6) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_7: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-1738453261, false, AloTelegramAnimationsLambda7) as Function2<Composer, Int, Unit>
}
