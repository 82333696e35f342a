/*
 * Function object that does nothing but call the supplied onOpenSubscription callback.
 */
package ir.selnomex.app

internal class OpenSubscriptionAction(
    private val onOpenSubscription: () -> Unit,
) : () -> Unit {
  override fun invoke() {
    onOpenSubscription()
  }
}
