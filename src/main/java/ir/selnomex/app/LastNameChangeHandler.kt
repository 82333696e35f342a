/*
 * Copies each edited last name into the shared Compose state holder.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class LastNameChangeHandler(private val lastName: MutableState<String>) : (String) -> Unit { override fun invoke(it: String) { lastName.value = it } }
