/*
 * A small recursive-descent parser turns the typed expression into a Double, and formatCalcNumber
 * turns that into display text. The MutableState extensions edit the expression and record
 * results. The card content draws the expression, the result, the mode chips, the keypad and the
 * history, handing each key to CalcAndUnitToolKeyPress with the shared states. The degrees flag
 * set by the chips reaches every parse. Parse failures are caught by callers: evaluation shows the
 * error word, while the live preview shows nothing.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** Whole numbers without ".0", others with at most 6 decimals and no trailing zeros. */
fun formatCalcNumber(v: Double): String {
    // Division by zero yields Infinity, e.g. "1÷0", and 0÷0 yields NaN; both show the error word.
    if (v.isNaN() || v.isInfinite()) return "خطا"
    // Whole values below 1e15 print through Long, e.g. 4.0 gives "4" and -0.0 gives "0". Larger
    // whole values fall through to the fixed format.
    if (v == Math.rint(v) && kotlin.math.abs(v) < 1e15) return v.toLong().toString()
    // Locale.US keeps "." as the separator so the trims work: 0.1+0.2 formats as "0.300000" and
    // trims to "0.3". Trimming stops at the point, so 1e20 keeps its integer zeros.
    return "%.6f".format(java.util.Locale.US, v).trimEnd('0').trimEnd('.')
}

/** Appends a key's token to the expression. */
fun MutableState<String>.appendToken(tok: String) { value += tok }

/** Evaluates the expression into finalResult and adds "expression = result" to the history. */
fun MutableState<String>.evaluateNow(useDegrees: MutableState<Boolean>, history: MutableState<List<String>>, finalResult: MutableState<String>) {
    // A blank expression leaves the result and history untouched.
    if (value.isBlank()) return
    // Any parse failure, including leftover text or an empty number, becomes the error word.
    val r = runCatching { formatCalcNumber(CalcParser(value, useDegrees.value).parse()) }.getOrDefault("خطا")
    finalResult.value = r
    // The newest entry goes first; the card lists only the first 10.
    history.value = listOf("$value = $r") + history.value
}

/** The result shown while typing, or "" when the expression is not complete. */
fun calcLivePreview(expression: String, useDegrees: Boolean): String =
    if (expression.isBlank()) "" else runCatching { formatCalcNumber(CalcParser(expression, useDegrees).parse()) }.getOrDefault("")

/** + − × ÷ ^ %, parentheses, sin cos tan √ log ln, π and e. */
private class CalcParser(private val s: String, private val degrees: Boolean) {
    // Read cursor into s, shared by every grammar method and advanced only by eat and the number
    // scan.
    private var i = 0
    // Everything must be consumed, so "2)3" fails after reading 2.
    fun parse(): Double { val v = sum(); require(i == s.length); return v }
    // Skips spaces before the token. On a mismatch it returns false without moving past the token.
    private fun eat(t: String): Boolean { while (i < s.length && s[i] == ' ') i++; return if (s.startsWith(t, i)) { i += t.length; true } else false }
    // Left-associative: "8-2-1" is (8-2)-1 = 5. Both the ASCII minus and "−" subtract.
    private fun sum(): Double { var v = product(); while (true) v = when { eat("+") -> v + product(); eat("-") || eat("−") -> v - product(); else -> return v } }
    private fun product(): Double { var v = power(); while (true) v = when { eat("×") || eat("*") -> v * power(); eat("÷") || eat("/") -> v / power(); else -> return v } }
    // Right-associative through recursion: "2^3^2" is 2^9 = 512. The base comes from unary, so
    // "-2^2" is (-2)^2 = 4.
    private fun power(): Double { val b = unary(); return if (eat("^")) Math.pow(b, power()) else b }
    private fun unary(): Double = if (eat("-") || eat("−")) -unary() else postfix()
    // Each "%" divides by 100 and binds tightest: "50%" is 0.5 and "200×10%" is 20.
    private fun postfix(): Double { var v = atom(); while (eat("%")) v /= 100.0; return v }
    // In degree mode sin(90) is 1; in radian mode the argument is used as is.
    private fun angle(x: Double) = if (degrees) Math.toRadians(x) else x
    private fun atom(): Double {
        val fns = listOf<Pair<String, (Double) -> Double>>("sin(" to { x -> Math.sin(angle(x)) }, "cos(" to { x -> Math.cos(angle(x)) },
            "tan(" to { x -> Math.tan(angle(x)) }, "√(" to Math::sqrt, "log(" to Math::log10, "ln(" to Math::log)
        // Function tokens include their "(", so they are tried before the bare parenthesis. The
        // result of eat(")") is ignored, so "√(16" still gives 4.
        for ((name, f) in fns) if (eat(name)) { val v = sum(); eat(")"); return f(v) }
        if (eat("(")) { val v = sum(); eat(")"); return v }
        if (eat("π")) return Math.PI
        // "e" is taken as Euler's number wherever an atom starts with it.
        if (eat("e")) return Math.E
        val start = i
        while (i < s.length && (s[i].isDigit() || s[i] == '.')) i++
        return s.substring(start, i).toDouble()
    }
}

/** The calculator card: display, mode switches, keypad and history. */
internal fun CalcAndUnitToolCardContent(
    palette: GlassPalette,
    useDegrees: MutableState<Boolean>,
    showSciRow: MutableState<Boolean>,
    livePreview: String,
    expression: MutableState<String>,
    finalResult: MutableState<String>,
    history: MutableState<List<String>>,
): @Composable ColumnScope.() -> Unit = {
    Text(expression.value.ifEmpty { "0" }, color = palette.textPrimary, style = MaterialTheme.typography.headlineSmall)
    Text(livePreview.ifEmpty { finalResult.value }, color = palette.accentStart, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
    Spacer(Modifier.height(8.dp))
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // The mode chips work independently: one shows or hides the scientific rows, and two set
        // degrees or radians.
        GlassChip(selected = showSciRow.value, onClick = CalcAndUnitToolToggleSciRow(showSciRow), text = if (showSciRow.value) "مهندسی ✓" else "ساده")
        GlassChip(selected = useDegrees.value, onClick = CalcAndUnitToolUseDegreesTrue(useDegrees), text = "درجه")
        GlassChip(selected = !useDegrees.value, onClick = CalcAndUnitToolUseDegreesFalse(useDegrees), text = "رادیان")
    }
    val rows = buildList {
        // The scientific rows are added above the basic pad only when shown, so "%" then appears
        // twice.
        if (showSciRow.value) { add(listOf("sin(", "cos(", "tan(", "√(")); add(listOf("log(", "ln(", "^", "π")); add(listOf("(", ")", "e", "%")) }
        add(listOf("C", "⌫", "±", "÷")); add(listOf("7", "8", "9", "×")); add(listOf("4", "5", "6", "-"))
        add(listOf("1", "2", "3", "+")); add(listOf("0", ".", "%", "="))
    }
    rows.forEach { row ->
        Row(Modifier.fillMaxWidth()) {
            row.forEach { key ->
                TextButton(onClick = CalcAndUnitToolKeyPress(key, expression, finalResult, useDegrees, history), modifier = Modifier.weight(1f)) {
                    Text(key, color = palette.textPrimary, style = MaterialTheme.typography.titleMedium)
                }
            }
        }
    }
    if (history.value.isNotEmpty()) {
        Spacer(Modifier.height(8.dp))
        // At most 10 entries are listed. Tapping one hands that "expression = result" text to the
        // expression state.
        history.value.take(10).forEach { entry ->
            TextButton(onClick = CalcAndUnitToolUseHistoryItem(entry, expression)) { Text(entry, color = palette.textSecondary) }
        }
        // One button empties the whole history.
        TextButton(onClick = CalcAndUnitToolClearHistory(history)) { Text("پاک کردن تاریخچه", color = palette.accentStart) }
    }
}
