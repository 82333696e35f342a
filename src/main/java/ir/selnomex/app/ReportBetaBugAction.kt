/*
 * Function object that does nothing but call the supplied onReportBetaBug callback.
 */
package ir.selnomex.app

internal class ReportBetaBugAction(
    private val onReportBetaBug: () -> Unit,
) : () -> Unit {
  override fun invoke() {
    onReportBetaBug()
  }
}
