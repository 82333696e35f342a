/*
 * Fills a lazy list with attachment-menu entries, some gated by feature flags from FeaturesConfig.
 * The class is itself a (LazyListScope) -> Unit, so an instance can be passed to any lazy-list
 * content slot; invoke then adds one fixed entry plus one entry per enabled flag. Each entry's
 * click runs onDismiss before the matching open callback.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Assignment
import androidx.compose.material.icons.filled.Event
import androidx.compose.ui.graphics.Color

class AttachmentListContent(
    val featCfg: FeaturesConfig,
    val onDismiss: () -> Unit,
    val onOpenPollCreator: () -> Unit,
    val onOpenSchedulePoll: () -> Unit,
    val onOpenMiniForm: () -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
            // Added unconditionally; PollCreatorItem is built with its callbacks and then called
            // with this item's LazyItemScope as the argument.
            scope.item {
                PollCreatorItem(
                    onDismiss = onDismiss,
                    onOpenPollCreator = onOpenPollCreator,
                )(this)
            }
            // With both flags false the list holds only the poll entry; with both true it holds
            // three entries, in this order.
            if (featCfg.schedulePollEnabled) {
                scope.item {
                    TelegramSettingIconRow(
                        title = "قرار ملاقات گروهی (رأی‌گیری زمان)",
                        subtitle = "پیشنهاد ساعت و رأی‌گیری برای جلسه",
                        icon = Icons.Default.Event,
                        iconTint = Color(0xFFD97706),
                        onClick = {
                            onDismiss()
                            onOpenSchedulePoll()
                        },
                    )
                }
            }
            if (featCfg.miniFormsEnabled) {
                scope.item {
                    TelegramSettingIconRow(
                        title = "فرم‌ساز سریع داخل چت",
                        subtitle = "ساخت فرم ثبت‌نام یا سفارش",
                        icon = Icons.Default.Assignment,
                        iconTint = Color(0xFF059669),
                        onClick = {
                            onDismiss()
                            onOpenMiniForm()
                        },
                    )
                }
            }
        }
}
