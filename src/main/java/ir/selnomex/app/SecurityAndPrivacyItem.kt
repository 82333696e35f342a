/*
 * Builds a privacy settings card in which each row shows one visibility field of the shared
 * PrivacyConfig state. Tapping a row swaps that field for the next option from securityCycleOption
 * and passes the copied config to savePrivacy. Every tap action reads privacy.value when it runs,
 * not when it is composed. The phone and last-seen rows get their lambdas from the top-level
 * helpers, and the other six rows build the same kind of lambda inline.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

// Privacy section card: tapping a row cycles its visibility option and saves the updated config.
internal class SecurityAndPrivacyItem(
    private val privacy: MutableState<PrivacyConfig>,
    private val context: Context,
    private val scope: CoroutineScope,
    private val session: UserSession
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // The footer text describes the three-way cycle that securityCycleOption applies to each
        // of the eight rows below.
        TelegramSettingsSectionCard(
            sectionTitle = "حریم خصوصی",
            footerNote = "با لمس هر مورد می‌توانید سطح نمایش اطلاعات خود را بین همه، مخاطبین و هیچ‌کس تغییر دهید."
        ) {
            PrivacyOptionRow("شماره تلفن", securityPrivacyValue(privacy).showPhone, securityPhoneAction(privacy, context, scope, session))
            PrivacyOptionRow("آخرین بازدید و آنلاین بودن", securityPrivacyValue(privacy).showLastSeen, securityLastSeenAction(privacy, context, scope, session))
            // For example, a showAvatar of "همه" is saved as "مخاطبین", and copy leaves the other
            // fields as they were. Any string the cycle does not recognise goes back to "همه".
            PrivacyOptionRow("تصویر پروفایل", securityPrivacyValue(privacy).showAvatar, { context.savePrivacy(scope, privacy, session, securityPrivacyValue(privacy).copy(showAvatar = securityCycleOption(securityPrivacyValue(privacy).showAvatar))) })
            PrivacyOptionRow("نمایش نام در پیام‌های فوروارد", securityPrivacyValue(privacy).showForwardAuthor, { context.savePrivacy(scope, privacy, session, securityPrivacyValue(privacy).copy(showForwardAuthor = securityCycleOption(securityPrivacyValue(privacy).showForwardAuthor))) })
            PrivacyOptionRow("تماس‌ها (چه کسانی تماس بگیرند)", securityPrivacyValue(privacy).allowCalls, { context.savePrivacy(scope, privacy, session, securityPrivacyValue(privacy).copy(allowCalls = securityCycleOption(securityPrivacyValue(privacy).allowCalls))) })
            // This is the only row title that goes through tr; the other titles are shown as
            // written.
            PrivacyOptionRow(tr("تاریخ تولد"), securityPrivacyValue(privacy).showBirthDate, { context.savePrivacy(scope, privacy, session, securityPrivacyValue(privacy).copy(showBirthDate = securityCycleOption(securityPrivacyValue(privacy).showBirthDate))) })
            PrivacyOptionRow("بیوگرافی", securityPrivacyValue(privacy).showBio, { context.savePrivacy(scope, privacy, session, securityPrivacyValue(privacy).copy(showBio = securityCycleOption(securityPrivacyValue(privacy).showBio))) })
            PrivacyOptionRow("موسیقی پروفایل", securityPrivacyValue(privacy).showProfileMusic, { context.savePrivacy(scope, privacy, session, securityPrivacyValue(privacy).copy(showProfileMusic = securityCycleOption(securityPrivacyValue(privacy).showProfileMusic))) })
        }
    }
}

/**
 * Every lambda calls this again when it runs, so a tap builds on the current config rather than a
 * stale one.
 */
internal fun securityPrivacyValue(privacy: MutableState<PrivacyConfig>): PrivacyConfig = privacy.value

/** Next visibility option in the cycle everyone -> contacts -> nobody -> everyone. */
internal fun securityCycleOption(current: String): String = when (current) {
    "همه" -> "مخاطبین"
    "مخاطبین" -> "هیچ\u200cکس"
    else -> "همه"
}

/**
 * The returned closure keeps the state and reads privacy.value only when it is invoked.
 */
internal fun securityPhoneAction(privacy: MutableState<PrivacyConfig>, context: Context, scope: CoroutineScope, session: UserSession): () -> Unit =
    { context.savePrivacy(scope, privacy, session, privacy.value.copy(showPhone = securityCycleOption(privacy.value.showPhone))) }

/**
 * This works like securityPhoneAction but cycles showLastSeen.
 */
internal fun securityLastSeenAction(privacy: MutableState<PrivacyConfig>, context: Context, scope: CoroutineScope, session: UserSession): () -> Unit =
    { context.savePrivacy(scope, privacy, session, privacy.value.copy(showLastSeen = securityCycleOption(privacy.value.showLastSeen))) }
