/*
 * Function-typed adapter that writes each new text value into the shared query state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

class NewMessageQueryChange(
    private val query: MutableState<String>
) : (String) -> Unit {
            override fun invoke(value: String) {
                query.value = value
            }
        }
