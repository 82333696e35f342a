/*
 * Copies each typed title into savTitle as is, with no filtering.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

class ProPlannerTitleInput(private val savTitle: MutableState<String>) {
    operator fun invoke(it: String) {
        savTitle.value = it
    }
}
