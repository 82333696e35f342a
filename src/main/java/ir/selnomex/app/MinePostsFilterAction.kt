/*
 * Used as a no-argument callback, it sets the shared postsFilterMine state to true.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class MinePostsFilterAction(private val postsFilterMine: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        postsFilterMine.value = true
    }
}
