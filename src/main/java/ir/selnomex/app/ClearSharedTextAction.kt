/*
 * Callback that drops any pending shared text held on MainActivity.
 */
package ir.selnomex.app

private object ClearSharedTextAction : () -> Unit {
        override fun invoke() {
            MainActivity.incomingSharedText = null
        }
    }
