package ir.selnomex.app

import androidx.compose.runtime.DisposableEffectResult

/** در خروج از صفحه مش را خاموش می‌کند. */
class MeshOfflineDisposable(private val mesh: MeshManager) : DisposableEffectResult {
    /**
     * Called when the effect leaves composition, so the mesh stops with the screen.
     */
    override fun dispose() {
        mesh.stopMesh()
    }
}
