/*
 * Builds the body of the messaging settings card in Compose from one shared
 * MutableState<FeaturesConfig>. Each toggle row shows a flag read from cfgState.value and gets a
 * callback object holding the same context and state. The quality chips compare their string key
 * with mediaQualityMode. Because these values are read during composition, putting a new config
 * into cfgState redraws the rows and the chips.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Content of the smart chat and messaging card: one toggle row per feature flag
 * of [FeaturesConfig], followed by chips for the default media quality.
 */
internal class FeaturesSettingsSubScreenColumnContent(
    private val palette: GlassPalette,
    private val cfgState: MutableState<FeaturesConfig>,
    private val context: Context,
) : @Composable (ColumnScope) -> Unit {

    /**
     * Emits the card body in a fixed order: title, nine toggle rows, the quality label, then the
     * chip row.
     */
    @Composable
    override fun invoke(glassCard: ColumnScope) {
        // The title uses the accent colour, which sets it apart from the quality label below,
        // drawn in textPrimary.
        Text(
            "چت و پیام‌رسانی هوشمند",
            color = this.palette.accentStart,
            style = MaterialTheme.typography.titleSmall
        )
        Spacer(Modifier.height(6.dp))
        // The fields are read once into locals, so every callback below is built from the same
        // context and the same state instance.
        val cfgState = this.cfgState
        val context = this.context
        // Rows appear in call order. Each row reads its flag from cfgState and gets its own toggle
        // callback bound to the same state.
        FeatureToggleRow(
            "تبدیل خودکار ویس به متن فارسی",
            "نمایش دکمه تبدیل ویس به متن روی پیام‌های صوتی",
            cfgState.value.voiceToTextEnabled,
            VoiceToTextToggleCallback(context, cfgState)
        )
        FeatureToggleRow(
            "لغو ارسال سریع (Undo Send ۵ ثانیه‌ای)",
            "فرصت ۵ ثانیه‌ای برای لغو پیام قبل از تحویل",
            cfgState.value.undoSendEnabled,
            UndoSendToggleCallback(context, cfgState)
        )
        FeatureToggleRow(
            "یادآوری روی هر پیام (Remind Me)",
            "تنظیم یادآور برای پاسخ به پیام‌ها در ساعت دلخواه",
            cfgState.value.remindMeEnabled,
            RemindMeToggleCallback(context, cfgState)
        )
        FeatureToggleRow(
            "دسته‌بندی هوشمند پیام‌های ذخیره‌شده",
            "پوشه‌بندی خودکار #جزوه، #رمز، #لینک و #کارها",
            cfgState.value.smartSavedFoldersEnabled,
            SmartSavedFoldersToggleCallback(context, cfgState)
        )
        FeatureToggleRow(
            "خلاصه‌ساز پیام‌های خوانده‌نشده گروه‌ها",
            "خلاصه ۳ خطی بحث‌ها و سوالات گروه",
            cfgState.value.groupSummarizerEnabled,
            GroupSummarizerToggleCallback(context, cfgState)
        )
        FeatureToggleRow(
            "تایمر زمان‌بندی دقیق ارسال",
            "انتخاب ساعت دقیق ارسال با نگه‌داشتن روی دکمه ارسال",
            cfgState.value.scheduleTimerEnabled,
            ScheduleTimerToggleCallback(context, cfgState)
        )
        // Unlike the other rows, this one shows cleanModeDefault rather than a field ending in
        // Enabled.
        FeatureToggleRow(
            "حالت تمیز گروه‌ها (Clean Mode)",
            "پنهان کردن پیام‌های کوتاه و بی‌محتوا در گروه‌ها",
            cfgState.value.cleanModeDefault,
            CleanModeToggleCallback(context, cfgState)
        )
        FeatureToggleRow(
            "کارت پوشه‌ای (ارسال چند فایل یکجا)",
            "تجمیع چند فایل در یک کارت مرتب",
            cfgState.value.folderBundleEnabled,
            FolderBundleToggleCallback(context, cfgState)
        )
        FeatureToggleRow(
            "تبدیل فینگلیش به فارسی (فرستنده و گیرنده)",
            "تبدیل سریع قبل از ارسال و روی پیام‌های دریافتی",
            cfgState.value.finglishConverterEnabled,
            FinglishConverterToggleCallback(context, cfgState)
        )
        Spacer(Modifier.height(8.dp))
        Text(
            "کیفیت پیش‌فرض ارسال عکس و رسانه:",
            color = this.palette.textPrimary,
            style = MaterialTheme.typography.labelMedium
        )
        Spacer(Modifier.height(4.dp))
        // The chips sit side by side with a fixed 6dp gap, and a Row does not wrap, so all three
        // share one line.
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // Each pair maps the stored mode string to the Persian text shown on the chip. Only
            // the first element is compared and handed to the click handler; the second is display
            // text only.
            val qualityOptions = listOf(
                "ORIGINAL" to "کیفیت اصلی",
                "MEDIUM" to "متوسط (بهینه)",
                "COMPACT" to "فشرده"
            )
            // The list order is the on-screen order of the chips.
            for ((mode, label) in qualityOptions) {
                // A chip is selected only on an exact string match. With mediaQualityMode
                // "MEDIUM", the second chip is marked; a value outside these three keys, or one
                // differing in case, leaves every chip unselected. Each click handler gets its own
                // mode plus the shared context and state.
                FilterChip(
                    selected = cfgState.value.mediaQualityMode == mode,
                    onClick = MediaQualityChipClick(mode, context, cfgState),
                    label = MediaQualityChipLabel(label)
                )
            }
        }
    }
}
