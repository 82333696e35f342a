/*
 * Holds fifteen composable lambdas for the settings and profile screen. Each one is built once by
 * passing a separate object's invoke to composableLambdaInstance. The values live in a Kotlin
 * object, so they are created on the object's first access and the same instance is returned on
 * every read. A composable that receives one therefore sees an unchanged argument across
 * recompositions. Entries typed Function2 take only the Composer and the changed flags, while
 * those typed Function3 also take a RowScope receiver.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Internal, so only code in this module can read these shared instances.
 */
internal object ComposableSingletonsSettingsAndProfileScreenKt {
  /**
   * Each call passes an integer key, false as the tracked flag, and the object whose invoke
   * becomes the body, then casts the result to a plain function type.
   */
  internal val lambda_1: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-1140344860, false, ComposableSingletonsSettingsAndProfileScreenKt1) as Function2<Composer, Int, Unit>

  /**
   * The suffix of the wrapped object does not follow the lambda number: lambda_2 wraps the object
   * ending in 8, and lambda_10 through lambda_15 wrap those ending in 2 through 7.
   */
  internal val lambda_2: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-1136308901, false, ComposableSingletonsSettingsAndProfileScreenKt8) as Function2<Composer, Int, Unit>

  internal val lambda_3: Function2<Composer, Int, Unit> =
      composableLambdaInstance(639989341, false, ComposableSingletonsSettingsAndProfileScreenKt9) as Function2<Composer, Int, Unit>

  internal val lambda_4: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-335881998, false, ComposableSingletonsSettingsAndProfileScreenKt10) as Function2<Composer, Int, Unit>

  /**
   * This is the first entry with a RowScope receiver, so it only fits slots whose content lambda
   * runs inside a row.
   */
  internal val lambda_5: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(1087272575, false, ComposableSingletonsSettingsAndProfileScreenKt11) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_6: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-640966758, false, ComposableSingletonsSettingsAndProfileScreenKt12) as Function2<Composer, Int, Unit>

  internal val lambda_7: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-2033082550, false, ComposableSingletonsSettingsAndProfileScreenKt13) as Function2<Composer, Int, Unit>

  internal val lambda_8: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(70824337, false, ComposableSingletonsSettingsAndProfileScreenKt14) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_9: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(-2086994342, false, ComposableSingletonsSettingsAndProfileScreenKt15) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_10: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(-519413072, false, ComposableSingletonsSettingsAndProfileScreenKt2) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_11: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-618630956, false, ComposableSingletonsSettingsAndProfileScreenKt3) as Function2<Composer, Int, Unit>

  internal val lambda_12: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-1860185845, false, ComposableSingletonsSettingsAndProfileScreenKt4) as Function2<Composer, Int, Unit>

  internal val lambda_13: Function2<Composer, Int, Unit> =
      composableLambdaInstance(2048292393, false, ComposableSingletonsSettingsAndProfileScreenKt5) as Function2<Composer, Int, Unit>

  internal val lambda_14: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(2038912458, false, ComposableSingletonsSettingsAndProfileScreenKt6) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_15: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-624641499, false, ComposableSingletonsSettingsAndProfileScreenKt7) as Function2<Composer, Int, Unit>
}
