/*
 * Used as a no-argument callback, it sets the shared postsFilterMine state back to false.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class ShowAllPostsFilterAction(private val postsFilterMine: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        postsFilterMine.value = false
    }
}
