/*
 * On click, writes a 14-character password drawn through SecureRandom into the shared bot log.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState
import java.security.SecureRandom
import kotlin.random.asKotlinRandom

internal class BotsAndMiniAppsToolGenPassAction(
    private val botLog: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // The alphabet omits I, O, l, o, 0 and 1; the backslash only escapes the dollar sign for
        // the string template.
        val chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789@#\$%&*!"
        val random = SecureRandom().asKotlinRandom()
        // Each position is drawn independently, so characters may repeat.
        val pass = (1..14).map { chars.random(random) }.joinToString("")
        botLog.value = "🔐 @PassBot:\nرمز پیشنهادی امن شما:\n$pass\nسطح امنیت: بسیار بالا ✓"
    }
}
