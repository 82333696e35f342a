/*
 * Runs onDismiss, then onLaunchMusicPicker, as one no-argument callback.
 */
package ir.selnomex.app

class LaunchMusicPickerAction(
    val onDismiss: () -> Unit,
    val onLaunchMusicPicker: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onDismiss()
        onLaunchMusicPicker()
    }
}
