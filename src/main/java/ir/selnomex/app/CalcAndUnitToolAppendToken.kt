/*
 * No-argument callback that hands its fixed token to appendToken on the shared expression state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class CalcAndUnitToolAppendToken(
    private val tok: String,
    private val expression: MutableState<String>,
) : () -> Unit {
    override fun invoke() { expression.appendToken(tok) }
}
