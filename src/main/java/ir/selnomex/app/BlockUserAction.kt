/*
 * Forwards each call, unchanged, to the wrapped onBlockUser callback.
 */
package ir.selnomex.app

private class BlockUserAction(private val onBlockUser: () -> Unit) : Function0<Unit> {
    override fun invoke() = onBlockUser()
}
