/*
 * Builds a settings list item for a lazy list that shows feature switches and, when the away
 * auto-reply switch is on, two text fields. All of them read one shared MutableState holding a
 * FeaturesConfig. Each change swaps in a copy of the config with one field changed, then saves
 * that copy through persistFeaturesConfig. Because the state is replaced rather than mutated,
 * every composable reading cfg.value recomposes with the new settings.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoMode
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// List item with the card of local, work and social feature toggles; each change is saved right away.
internal fun FeaturesSettingsSubScreenItem(
    palette: GlassPalette,
    context: Context,
    cfg: MutableState<FeaturesConfig>,
): @Composable (androidx.compose.foundation.lazy.LazyItemScope.() -> Unit) = {
                GlassCard(cornerRadius = 20.dp) {
                    // Section title, drawn in the palette's accent start color, above the toggle
                    // rows.
                    Text("امکانات بومی، کاری و اجتماعی", style = MaterialTheme.typography.titleSmall, color = palette.accentStart); Spacer(Modifier.height(6.dp))

                    FeatureToggleRow("تقویم کامل شمسی در کل برنامه", "نمایش تاریخ دقیق شمسی در هدر پیام‌ها و پست‌ها", cfg.value.jalaliCalendarEnabled) {
                        // The state is assigned before persisting, so the saved config already
                        // holds the new flag; copy keeps every other field, e.g. turning this off
                        // leaves the mini-shop and PDF flags as they were.
                        cfg.value = cfg.value.copy(jalaliCalendarEnabled = it); persistFeaturesConfig(context, cfg.value)
                    }

                    FeatureToggleRow("یادآور تولد مخاطبین", "نمایش یادآور تولد بر اساس تاریخ تولد پروفایل", cfg.value.birthdayReminderEnabled) {
                        cfg.value = cfg.value.copy(birthdayReminderEnabled = it); persistFeaturesConfig(context, cfg.value)
                    }

                    FeatureToggleRow("فرم‌ساز سریع داخل چت (Mini-Forms)", "ساخت فرم ثبت‌نام یا سفارش داخل گفتگو", cfg.value.miniFormsEnabled) {
                        cfg.value = cfg.value.copy(miniFormsEnabled = it); persistFeaturesConfig(context, cfg.value)
                    }

                    FeatureToggleRow("کاتالوگ فروشگاه در پروفایل (Mini-Shop)", "ثبت محصولات با قیمت و دکمه سفارش در چت", cfg.value.miniShopEnabled) {
                        cfg.value = cfg.value.copy(miniShopEnabled = it); persistFeaturesConfig(context, cfg.value)
                    }

                    FeatureToggleRow("ساخت استیکر شخصی (حذف پس‌زمینه)", "دوربری خودکار عکس و ذخیره در استیکرهای شخصی", cfg.value.customStickerMakerEnabled) {
                        cfg.value = cfg.value.copy(customStickerMakerEnabled = it); persistFeaturesConfig(context, cfg.value)
                    }

                    FeatureToggleRow("قرار ملاقات گروهی (رأی‌گیری زمان)", "پیشنهاد چند ساعت و ثبت زمان برنده در یادآور", cfg.value.schedulePollEnabled) {
                        cfg.value = cfg.value.copy(schedulePollEnabled = it); persistFeaturesConfig(context, cfg.value)
                    }

                    FeatureToggleRow("خروجی PDF از پیام‌های مهم", "تبدیل پیام‌های انتخاب‌شده به فایل PDF استاندارد", cfg.value.pdfExportEnabled) {
                        cfg.value = cfg.value.copy(pdfExportEnabled = it); persistFeaturesConfig(context, cfg.value)
                    }

                    // This row's flag also controls whether the extra fields below are shown.
                    FeatureToggleRow("ساعت در دسترس بودن و پاسخگوی خودکار", "سایلنت خودکار و پاسخ در ساعات کلاس یا استراحت", cfg.value.awayAutoReplyEnabled) {
                        cfg.value = cfg.value.copy(awayAutoReplyEnabled = it); persistFeaturesConfig(context, cfg.value)
                    }

                    // Hiding these fields only hides them; the range and message text stay in the
                    // config and reappear when the switch is turned back on.
                    if (cfg.value.awayAutoReplyEnabled) {
                        Spacer(Modifier.height(8.dp))
                        // Each keystroke builds a new config and saves it, so storage always
                        // matches the text field. The range string is stored exactly as typed; the
                        // label shows the expected form, such as 17:30-20:00.
                        GlassTextField(value = cfg.value.awayHoursRange, onValueChange = { cfg.value = cfg.value.copy(awayHoursRange = it); persistFeaturesConfig(context, cfg.value) }, label = "بازه ساعات (مثلاً 17:30-20:00)", leadingIcon = Icons.Default.Schedule)
                        Spacer(Modifier.height(6.dp))
                        // Saved on every edit in the same way as the range field, so a partly
                        // typed message is stored as it stands.
                        GlassTextField(value = cfg.value.awayMessageText, onValueChange = { cfg.value = cfg.value.copy(awayMessageText = it); persistFeaturesConfig(context, cfg.value) }, label = "متن پاسخگوی خودکار", leadingIcon = Icons.Default.AutoMode)
                    }
                }
            }
