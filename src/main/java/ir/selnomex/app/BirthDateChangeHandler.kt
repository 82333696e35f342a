/*
 * Stores each edited birth date string directly in the shared Compose state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class BirthDateChangeHandler(private val birthDate: MutableState<String>) : (String) -> Unit { override fun invoke(it: String) { birthDate.value = it } }
