/*
 * Wraps dismissing followed by launching the video picker as a single callable, private to this
 * file.
 */
package ir.selnomex.app

private class DismissAndLaunchVideoPicker(
    private val onDismiss: () -> Unit,
    private val onLaunchVideoPicker: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onDismiss()
        onLaunchVideoPicker()
    }
}
