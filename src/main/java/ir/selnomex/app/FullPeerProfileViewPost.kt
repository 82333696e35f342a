/*
 * A click callback that stores its post in viewingPeerPost, replacing any post already there.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class FullPeerProfileViewPost(private val post: PublicPost, private val viewingPeerPost: MutableState<PublicPost?>) : Function0<Unit> {
   override fun invoke() {
      this.viewingPeerPost.value = this.post
   }
}
