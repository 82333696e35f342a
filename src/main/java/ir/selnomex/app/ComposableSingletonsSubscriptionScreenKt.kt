/*
 * Exposes ComposableSingletonsSubscriptionScreenKt1's back-arrow body as one shared composable
 * lambda, created once and reused.
 */
package ir.selnomex.app

import androidx.compose.runtime.Composable

public object ComposableSingletonsSubscriptionScreenKt {
  internal val lambda_1: @Composable () -> Unit = ComposableSingletonsSubscriptionScreenKt1
}
