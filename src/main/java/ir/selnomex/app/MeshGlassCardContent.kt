/*
 * Renders the mesh card's body in a centered column: a radar pulse driven by the active flag, the
 * latest log text, the peer list and a button that starts or stops the mesh. Every shown value is
 * read from a shared MutableState, so Compose recomposes this card whenever another holder writes
 * one. The button writes active itself, which keeps its label, its icon and the pulse in step with
 * what the mesh manager reported.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Radar
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** GlassCard content of the mesh section. */
internal class MeshGlassCardContent(
    private val palette: GlassPalette,
    private val active: MutableState<Boolean>,
    private val log: MutableState<String>,
    private val peers: MutableState<List<String>>,
    private val mesh: MeshManager,
) {
    @Composable
    fun invoke(scope: ColumnScope) {
        Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        ) {
        MeshRadarPulse(active = active.value)
        Spacer(Modifier.height(6.dp))
        Text(
            log.value,
            color = palette.accentStart,
            style = MaterialTheme.typography.bodySmall,
        )
        // With no peers, a fixed word replaces the list; peers ["a", "b"] show as "a • b" after
        // the label.
        Text(
            text = "دستگاه‌های متصل: " +
                if (peers.value.isEmpty()) "هیچ" else peers.value.joinToString(" • "),
            color = palette.textPrimary,
            style = MaterialTheme.typography.labelMedium,
        )
        Spacer(Modifier.height(10.dp))
        LiquidButton(
            label = if (active.value) "توقف شبکه مش" else "روشن کردن شبکه مش امن",
            onClick = {
                if (active.value) {
                    mesh.stopMesh()
                    // Active is cleared after stopMesh regardless of that call's outcome.
                    active.value = false
                } else {
                    // Active takes whatever startMesh returns, so a failed start leaves the button
                    // offering start again.
                    active.value = mesh.startMesh()
                }
            },
            modifier = Modifier.fillMaxWidth(),
            leadingIcon = if (active.value) Icons.Default.Stop else Icons.Default.Radar,
        )
    }
}
}
