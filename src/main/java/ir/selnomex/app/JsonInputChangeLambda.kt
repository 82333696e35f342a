/*
 * Writes each received string into jsonInput, replacing its previous value.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class JsonInputChangeLambda(private val jsonInput: MutableState<String>) {
    operator fun invoke(it: String) { jsonInput.value = it }
}
