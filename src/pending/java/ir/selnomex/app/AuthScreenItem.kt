package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

internal class AuthScreenItem(
    private val palette: GlassPalette,
    private val isSpecialPhone: Boolean,
    private val tabs: List<String>,
    private val phone: MutableState<String>,
    private val selectedTab: MutableIntState,
    private val statusText: MutableState<String>,
    private val firstName: MutableState<String>,
    private val lastName: MutableState<String>,
    private val loading: MutableState<Boolean>,
    private val context: Context,
    private val isAddingAccount: Boolean,
    private val scope: CoroutineScope,
    private val onLoggedIn: (UserSession) -> Unit,
    private val isSignUpMode: MutableState<Boolean>,
    private val email: MutableState<String>,
    private val password: MutableState<String>,
    private val desiredPublicId: MutableState<String>,
    private val otpSent: MutableState<Boolean>,
    private val otpCode: MutableState<String>,
    private val devIdInput: MutableState<String>
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(item: LazyItemScope, composer: Composer, changed2: Int) {
        if ((changed2 and 81) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -18273591,
                    changed2,
                    -1,
                    "ir.selnomex.app.AuthScreen.<anonymous>.<anonymous> (AuthAndSecurityScreens.kt:217)"
                )
            }
            GlassCard(
                corners = 24.dp,
                glow = true,
                contentPadding = PaddingValues(18.dp),
                content = composableLambda(composer, 339279613, true, AuthCardContent(palette, isSpecialPhone, tabs, phone, selectedTab, statusText, firstName, lastName, loading, context, isAddingAccount, scope, onLoggedIn, isSignUpMode, email, password, desiredPublicId, otpSent, otpCode, devIdInput)),
                composer = composer,
                changed = 221616,
                extra = 9
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
