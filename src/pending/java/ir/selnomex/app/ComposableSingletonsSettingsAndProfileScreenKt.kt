/*
 * Holds fifteen composable lambdas for the settings and profile screen, each the invoke of a
 * separate object. The values live in a Kotlin object, so they are created on the object's first
 * access and the same instance is returned on every read. A composable that receives one therefore
 * sees an unchanged argument across recompositions. Entries typed () -> Unit take no receiver,
 * while those typed RowScope.() -> Unit take a RowScope receiver.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Internal, so only code in this module can read these shared instances.
 */
internal object ComposableSingletonsSettingsAndProfileScreenKt {
  /**
   * Each entry is the object whose invoke becomes the body.
   */
  internal val lambda_1: @Composable () -> Unit = ComposableSingletonsSettingsAndProfileScreenKt1

  /**
   * The suffix of the wrapped object does not follow the lambda number: lambda_2 wraps the object
   * ending in 8, and lambda_10 through lambda_15 wrap those ending in 2 through 7.
   */
  internal val lambda_2: @Composable () -> Unit = ComposableSingletonsSettingsAndProfileScreenKt8

  internal val lambda_3: @Composable () -> Unit = ComposableSingletonsSettingsAndProfileScreenKt9

  internal val lambda_4: @Composable () -> Unit = ComposableSingletonsSettingsAndProfileScreenKt10

  /**
   * This is the first entry with a RowScope receiver, so it only fits slots whose content lambda
   * runs inside a row.
   */
  internal val lambda_5: @Composable RowScope.() -> Unit = ComposableSingletonsSettingsAndProfileScreenKt11

  internal val lambda_6: @Composable () -> Unit = ComposableSingletonsSettingsAndProfileScreenKt12

  internal val lambda_7: @Composable () -> Unit = ComposableSingletonsSettingsAndProfileScreenKt13

  internal val lambda_8: @Composable RowScope.() -> Unit = ComposableSingletonsSettingsAndProfileScreenKt14

  internal val lambda_9: @Composable RowScope.() -> Unit = ComposableSingletonsSettingsAndProfileScreenKt15

  internal val lambda_10: @Composable RowScope.() -> Unit = ComposableSingletonsSettingsAndProfileScreenKt2

  internal val lambda_11: @Composable () -> Unit = ComposableSingletonsSettingsAndProfileScreenKt3

  internal val lambda_12: @Composable () -> Unit = ComposableSingletonsSettingsAndProfileScreenKt4

  internal val lambda_13: @Composable () -> Unit = ComposableSingletonsSettingsAndProfileScreenKt5

  internal val lambda_14: @Composable RowScope.() -> Unit = ComposableSingletonsSettingsAndProfileScreenKt6

  internal val lambda_15: @Composable () -> Unit = ComposableSingletonsSettingsAndProfileScreenKt7
}
