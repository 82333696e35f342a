/*
 * Builds the rows of an attachment list inside a LazyListScope: a file-attachment row always, plus
 * a folder-bundle row and a view-once row only when the matching flags in featCfg are true. The
 * class is itself a function of LazyListScope, so an instance can be passed wherever lazy-list
 * content is expected. Each row's click calls onDismiss first and then its own launch callback.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.FolderZip
import androidx.compose.material.icons.filled.Timelapse
import androidx.compose.ui.graphics.Color

/**
 * Lazy-column body of the attachment bottom sheet: the attach-file row and the
 * feature-gated rows (folder bundle, view-once image).
 */
internal class AttachmentItemsContent(
    private val featCfg: FeaturesConfig,
    private val onDismiss: () -> Unit,
    private val onLaunchFilePicker: () -> Unit,
    private val onLaunchFolderBundle: () -> Unit,
    private val onLaunchViewOnceImage: () -> Unit,
) : (LazyListScope) -> Unit {
    /**
     * Rows are added in a fixed order (file, folder bundle, view once): with both flags false the
     * list holds one item, with both true it holds three.
     */
    override fun invoke(scope: LazyListScope) {
        val lazyColumn = scope
        lazyColumn.item {
                    TelegramSettingIconRow(
                        title = "ارسال سند یا فایل از حافظه",
                        subtitle = "PDF، زیپ، ورد و هر نوع فایل دیگر",
                        icon = Icons.Default.Description,
                        iconBg = Color(0xFF10B981),
                        onClick = {
                            onDismiss()
                            onLaunchFilePicker()
                        }
                    )
                }
                // The flag is read each time invoke runs, so the rows follow the value featCfg
                // holds at that moment.
                if (featCfg.folderBundleEnabled) {
                    lazyColumn.item {
                        TelegramSettingIconRow(
                            title = "ارسال چند فایل (کارت پوشه‌ای)",
                            subtitle = "تجمیع چند فایل در یک کارت منظم",
                            icon = Icons.Default.FolderZip,
                            iconBg = Color(0xFF0EA5E9),
                            onClick = {
                                onDismiss()
                                onLaunchFolderBundle()
                            }
                        )
                    }
                }
                // This check is independent of the folder-bundle one, so either optional row can
                // appear without the other.
                if (featCfg.viewOnceEnabled) {
                    lazyColumn.item {
                        TelegramSettingIconRow(
                            title = "عکس یک‌بارمصرف (View Once)",
                            subtitle = "حذف خودکار پس از یک بار مشاهده",
                            icon = Icons.Default.Timelapse,
                            iconBg = Color(0xFFEF4444),
                            onClick = {
                                onDismiss()
                                onLaunchViewOnceImage()
                            }
                        )
                    }
                }
    }
}
