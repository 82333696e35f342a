package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp

/** Item body. */
internal class OfflineItemContent(
    private val palette: GlassPalette,
    private val active: MutableState<Boolean>,
    private val log: MutableState<String>,
    private val peers: MutableState<List<String>>,
    private val mesh: MeshManager,
) {
    @Composable
    fun invoke(scope: LazyItemScope) {
        GlassCard(
            cornerRadius = 22.dp,
        ) {
            // A new MeshGlassCardContent per recomposition is fine, since all its state lives in the
            // passed MutableStates.
            MeshGlassCardContent(palette, active, log, peers, mesh).invoke(this)
        }
    }
}
