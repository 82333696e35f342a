/*
 * Adapts a tab index into a setter that stores it in activeTabState.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableIntState

class PeerProfileTabSetter(private val activeTabState: MutableIntState) : Function1<Int, Unit> {
    override operator fun invoke(it: Int) {
        activeTabState.intValue = it
    }

}
