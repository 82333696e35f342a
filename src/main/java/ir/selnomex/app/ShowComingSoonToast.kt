/*
 * Shows a short Toast (duration 0 is LENGTH_SHORT) that joins strings.cinema and
 * strings.comingSoon with a dash.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast

internal class ShowComingSoonToast(
    private val context: Context,
    private val strings: AloStrings,
) : () -> Unit {
    override fun invoke() {
        Toast.makeText(context, strings.cinema + " \u2014 " + strings.comingSoon, 0).show()
    }
}
