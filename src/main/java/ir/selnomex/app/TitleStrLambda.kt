/*
 * Function object that writes each input string unchanged into the shared state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

class TitleStrLambda(private val titleStr: MutableState<String>) : Function1<String, Unit> {
    override fun invoke(t: String) {
        titleStr.value = t
    }
}
