/*
 * Function object that does nothing but call the supplied onOpenCalls callback.
 */
package ir.selnomex.app

internal class OpenCallsAction(
    private val onOpenCalls: () -> Unit,
) : () -> Unit {
  override fun invoke() {
    onOpenCalls()
  }
}
