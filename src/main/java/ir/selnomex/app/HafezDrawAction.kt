/*
 * Click handler that stores a random hafezList entry in hafezResult; random() throws if the list
 * is empty.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class HafezDrawAction(
    private val hafezList: List<String>,
    private val hafezResult: MutableState<String>
) : Function0<Unit> {
    override fun invoke() {
        hafezResult.value = hafezList.random()
    }
}
