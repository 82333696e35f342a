/*
 * Builds the settings list inside a card as a header followed by fourteen icon rows, with a
 * divider between each neighbouring pair. Eleven rows navigate by writing a string key into
 * subScreenDelegate, a MutableState that the caller owns and reads to pick a sub screen. The last
 * three rows leave that state untouched and invoke the onOpenCalls, onOpenSubscription and
 * onReportBetaBug callbacks instead. As a ColumnScope extension it emits no container of its own,
 * so the caller's Column decides arrangement and scrolling. Texts come from AloStrings, tr or
 * fixed literals; colours come from GlassPalette and per-row icon backgrounds.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.AutoAwesomeMosaic
import androidx.compose.material.icons.filled.BugReport
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Devices
import androidx.compose.material.icons.filled.FolderCopy
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.MenuBook
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.Storage
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material.icons.filled.WorkspacePremium
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Content of the settings glass card: each row either opens a sub screen or calls back out.
@Composable
internal fun ColumnScope.SettingsScreenSection(
    strings: AloStrings,
    palette: GlassPalette,
    appLanguage: AppLanguage,
    onOpenCalls: () -> Unit,
    onOpenSubscription: () -> Unit,
    onReportBetaBug: () -> Unit,
    subScreenDelegate: MutableState<String>
) {
          // The section header uses the labelLarge typography tinted with palette.accentStart, and
          // it is padded like the dividers below so it lines up horizontally with the row list.
          Text(
                            strings.settings, style = MaterialTheme.typography.labelLarge,
                            color = palette.accentStart, modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp)
                        )
                        // The subtitle joins the language's native name and strings.languageDesc
                        // with a bullet separator. For example, a nativeName of "X" gives "X • "
                        // followed by the description, so the current language shows without
                        // opening the sub screen.
                        TelegramSettingIconRow(
                            title = strings.language,
                            subtitle = appLanguage.nativeName + " • " + strings.languageDesc,
                            icon = Icons.Default.Language,
                            iconBg = Color(0xFF0EA5E9),
                            badge = "۴ زبان",
                            onClick = remember { { subScreenDelegate.value = "LANGUAGE" } }
                        )
                        // Dividers sit only between rows, so 14 rows get 13 dividers and none
                        // follows the last row. Any row added or removed needs its divider handled
                        // the same way. Each divider carries the same 12.dp horizontal inset and
                        // palette.divider colour.
                        HorizontalDivider(modifier = Modifier.padding(horizontal = 12.dp), color = palette.divider)
                        // Each row writes its key into subScreenDelegate, and writing the state
                        // recomposes whatever reads it. The keys are SettingsScreen's branch names;
                        // the devices row opens SECURITY, which lists the active sessions.
                        TelegramSettingIconRow(
                            title = strings.guideTitle,
                            subtitle = strings.guideDesc,
                            icon = Icons.Default.MenuBook,
                            iconBg = Color(0xFF14B8A6),
                            badge = "صفر تا صد",
                            onClick = remember { { subScreenDelegate.value = "HELP" } }
                        )
                        HorizontalDivider(modifier = Modifier.padding(horizontal = 12.dp), color = palette.divider)
                        // The onClick lambdas that write keys are remembered without keys, so the
                        // lambda built on first composition is kept for as long as this call stays
                        // in the composition. A later recomposition that passes a different
                        // MutableState object still has these rows writing the first one, so
                        // callers are expected to pass the same state instance every time.
                        TelegramSettingIconRow(
                            title = strings.alloShop,
                            subtitle = strings.alloShopDesc,
                            icon = Icons.Default.Storefront,
                            iconBg = Color(0xFFEA580C),
                            badge = "الو پلاس",
                            onClick = remember { { subScreenDelegate.value = "PRO_SHOP" } }
                        )
                        HorizontalDivider(modifier = Modifier.padding(horizontal = 12.dp), color = palette.divider)
                        // This row and the next one use fixed literal titles or subtitles rather
                        // than AloStrings entries, so their text stays the same whatever
                        // appLanguage is.
                        TelegramSettingIconRow(
                            title = strings.features,
                            subtitle = "روشن/خاموش کردن و تنظیم تمام قابلیت‌های هوشمند و پیشرفته الو",
                            icon = Icons.Default.AutoAwesome,
                            iconBg = Color(0xFFEC4899),
                            badge = "جدید",
                            onClick = remember { { subScreenDelegate.value = "FEATURES" } }
                        )
                        HorizontalDivider(modifier = Modifier.padding(horizontal = 12.dp), color = palette.divider)
                        // The "APPEARANCE_STUDIO" key must match a branch in the screen that reads
                        // subScreenDelegate. A key with no matching branch is still written, and
                        // nothing in this function checks it.
                        TelegramSettingIconRow(
                            title = "دنیای ظاهر (Appearance Studio)",
                            subtitle = "تغییر کامل زبان طراحی برنامه • ۸ دنیای بصری مستقل + پیش‌نمایش زنده",
                            icon = Icons.Default.AutoAwesomeMosaic,
                            iconBg = Color(0xFF6366F1),
                            badge = "۸ دنیا ✨",
                            onClick = remember { { subScreenDelegate.value = "APPEARANCE_STUDIO" } }
                        )
                        HorizontalDivider(modifier = Modifier.padding(horizontal = 12.dp), color = palette.divider)
                        // This row and the following ones pass no badge, so
                        // TelegramSettingIconRow's own default for that parameter applies. Their
                        // titles go through tr while the subtitles are fixed literals.
                        TelegramSettingIconRow(
                            title = tr("تنظیمات گفتگو و ظاهر"),
                            subtitle = "۱۸ تم رنگی، حالت شب، پس‌زمینه چت، رنگ حباب و اندازه متن",
                            icon = Icons.Default.Palette,
                            iconBg = Color(0xFF7C3AED),
                            onClick = remember { { subScreenDelegate.value = "CHAT" } }
                        )
                        HorizontalDivider(modifier = Modifier.padding(horizontal = 12.dp), color = palette.divider)
                        // Icon backgrounds are ARGB literals with a full 0xFF alpha, so every icon
                        // tile is opaque whatever the palette behind the card.
                        TelegramSettingIconRow(
                            title = tr("حریم خصوصی و امنیت"),
                            subtitle = "آخرین بازدید، قفل پین، تأیید دومرحله‌ای 2FA و مسدودها",
                            icon = Icons.Default.Lock,
                            iconBg = Color(0xFF10B981),
                            onClick = remember { { subScreenDelegate.value = "SECURITY" } }
                        )
                        HorizontalDivider(modifier = Modifier.padding(horizontal = 12.dp), color = palette.divider)
                        TelegramSettingIconRow(
                            title = tr("اعلان‌ها و صداها"),
                            subtitle = "صدا، سایلنت، لرزش و پیش‌نمایش پیام",
                            icon = Icons.Default.Notifications,
                            iconBg = Color(0xFFEF4444),
                            onClick = remember { { subScreenDelegate.value = "NOTIF" } }
                        )
                        HorizontalDivider(modifier = Modifier.padding(horizontal = 12.dp), color = palette.divider)
                        // Tapping this row only selects the "STORAGE" sub screen. Any clearing of
                        // memory or cache described in the subtitle happens in whatever that key
                        // opens, not here.
                        TelegramSettingIconRow(
                            title = tr("داده‌ها و فضای ذخیره‌سازی"),
                            subtitle = "مدیریت حافظه، پاک کردن کش و فایل‌های دانلودشده",
                            icon = Icons.Default.Storage,
                            iconBg = Color(0xFF3B82F6),
                            onClick = remember { { subScreenDelegate.value = "STORAGE" } }
                        )
                        HorizontalDivider(modifier = Modifier.padding(horizontal = 12.dp), color = palette.divider)
                        TelegramSettingIconRow(
                            title = tr("پوشه‌های گفتگو"),
                            subtitle = "ساخت، ویرایش، حذف و مرتب‌سازی پوشه‌های چت",
                            icon = Icons.Default.FolderCopy,
                            iconBg = Color(0xFF0EA5E9),
                            onClick = remember { { subScreenDelegate.value = "FOLDERS" } }
                        )
                        HorizontalDivider(modifier = Modifier.padding(horizontal = 12.dp), color = palette.divider)
                        // This row writes the same "SECURITY" key as the privacy row, so both rows
                        // lead to the same branch. Neither subScreenDelegate nor the reading
                        // screen can tell which row was tapped.
                        TelegramSettingIconRow(
                            title = tr("دستگاه‌ها و نشست‌های فعال"),
                            subtitle = "مشاهده و مدیریت دستگاه‌های متصل به حساب شما",
                            icon = Icons.Default.Devices,
                            iconBg = Color(0xFFF59E0B),
                            onClick = remember { { subScreenDelegate.value = "SECURITY" } }
                        )
                        HorizontalDivider(modifier = Modifier.padding(horizontal = 12.dp), color = palette.divider)
                        // Unlike the navigation rows, this lambda is remembered with onOpenCalls
                        // as its key, so a new callback from the parent builds a fresh wrapper
                        // while an unchanged one keeps the same instance. That lets the row's
                        // onClick argument compare equal across recompositions.
                        TelegramSettingIconRow(
                            title = tr("تماس‌ها"),
                            subtitle = "تاریخچه تماس‌های صوتی، تصویری، گروهی و سیم‌کارتی",
                            icon = Icons.Default.Call,
                            iconBg = Color(0xFF22C55E),
                            onClick = remember(onOpenCalls) { { onOpenCalls() } }
                        )
                        HorizontalDivider(modifier = Modifier.padding(horizontal = 12.dp), color = palette.divider)
                        // The subscription callback is wrapped the same way, keyed on
                        // onOpenSubscription. This row leaves subScreenDelegate as it is, so
                        // whatever sub screen is selected stays selected after the tap.
                        TelegramSettingIconRow(
                            title = tr("اشتراک ویژه الو پلاس"),
                            subtitle = "امکانات ویژه VIP، ۲ آیدی عمومی هم‌زمان، برنامه‌ریزی حرفه‌ای و فروشگاه",
                            icon = Icons.Default.WorkspacePremium,
                            iconBg = Color(0xFF9333EA),
                            badge = "VIP ✨",
                            onClick = remember(onOpenSubscription) { { onOpenSubscription() } }
                        )
                        HorizontalDivider(modifier = Modifier.padding(horizontal = 12.dp), color = palette.divider)
                        // This row is the last in the list and is followed by no divider. Its
                        // action is entirely the caller's onReportBetaBug, remembered with that
                        // callback as its key like the two rows above.
                        TelegramSettingIconRow(
                            title = "گزارش باگ نسخه بتا 🐞",
                            subtitle = "ارسال مستقیم مشکل همراه با مدل گوشی به @beta_reports",
                            icon = Icons.Default.BugReport,
                            iconBg = Color(0xFFDC2626),
                            badge = "بتا",
                            onClick = remember(onReportBetaBug) { { onReportBetaBug() } }
                        )
}
