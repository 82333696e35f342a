package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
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
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope) {
        GlassCard(
            cornerRadius = 24.dp,
            highlight = true,
            contentPadding = PaddingValues(18.dp),
        ) {
            AuthScreenColumnContent(palette, isSpecialPhone, tabs, phone, selectedTab, statusText, firstName, lastName, loading, context, isAddingAccount, scope, onLoggedIn, isSignUpMode, email, password, desiredPublicId, otpSent, otpCode, devIdInput)
        }
    }
}
