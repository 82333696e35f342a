/*
 * Click handler that shows a short toast joining the government label and the coming-soon text
 * with a dash.
 */
package ir.selnomex.app

import android.widget.Toast

internal class ServicesHubGovernmentToast(
    private val context: android.content.Context,
    private val strings: AloStrings
) : () -> kotlin.Unit {

    override fun invoke() {
        return Toast.makeText(context, "${strings.gov} — ${strings.comingSoon}", Toast.LENGTH_SHORT).show()
    }
}
