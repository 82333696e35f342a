/*
 * Packs dismissing and then launching the system gallery into one no-argument callback, in that
 * order.
 */
package ir.selnomex.app

internal class DismissAndLaunchSystemGallery(
    private val onDismiss: () -> Unit,
    private val onLaunchSystemGallery: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onDismiss()
        onLaunchSystemGallery()
    }
}
