/*
 * Click handler that starts the runtime request for audioPerm through the given activity result
 * launcher.
 */
package ir.selnomex.app

import androidx.activity.compose.ManagedActivityResultLauncher

internal class AloChatPickerPermissionClick(
    private val permLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val audioPerm: String,
) : () -> Unit {
    override fun invoke() {
        permLauncher.launch(audioPerm)
    }
}
