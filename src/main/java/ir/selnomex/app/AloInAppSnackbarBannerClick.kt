/*
 * On click, runs the action first, then dismisses the banner.
 */
package ir.selnomex.app

internal class AloInAppSnackbarBannerClick(
    private val onAction: () -> Unit,
    private val onDismiss: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onAction()
        onDismiss()
    }
}
