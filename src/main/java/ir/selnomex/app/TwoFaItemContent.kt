/*
 * Wraps the 2FA section in a GlassCard as a lazy-list item, forwarding every argument unchanged.
 */
package ir.selnomex.app

import android.content.Context

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.CoroutineScope

@Composable
fun LazyItemScope.TwoFaItemContent(
    palette: GlassPalette,
    twoFaEnabled: MutableState<Boolean>,
    twoFaInput: MutableState<String>,
    context: Context,
    scope: CoroutineScope,
    session: UserSession
) {
    // The content lambda must give a ColumnScope receiver, since TwoFaSectionContent is declared
    // on ColumnScope.
    GlassCard(Modifier, 20.dp) {
        TwoFaSectionContent(palette, twoFaEnabled, twoFaInput, context, scope, session)
    }
}
