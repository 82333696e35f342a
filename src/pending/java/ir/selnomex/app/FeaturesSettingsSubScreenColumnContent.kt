package ir.selnomex.app

import android.content.Context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.material3.ChipKt
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.Dp

import kotlin.jvm.internal.Lambda

/**
 * Content of the smart chat and messaging card: one toggle row per feature flag
 * of [FeaturesConfig], followed by chips for the default media quality.
 */
internal class FeaturesSettingsSubScreenColumnContent(
    private val palette: GlassPalette,
    private val cfgState: MutableState<FeaturesConfig>,
    private val context: Context,
) : Lambda<Unit>(3), Function3<ColumnScope, Composer, Int, Unit> {

    /**
     * Emits the card body in a fixed order: title, nine toggle rows, the quality label, then the
     * chip row. Every group opened below must be closed in reverse order before returning.
     */
    override fun invoke(glassCard: ColumnScope, composer: Composer, changed: Int) {
        // The body is skipped only when the composer allows skipping and the change flags match
        // this mask. Otherwise the whole card is emitted again.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Trace start and end are both guarded by the same check, so they stay paired.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    1283189878,
                    changed,
                    -1,
                    "ir.selnomex.app.FeaturesSettingsSubScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (FeaturesSettingsScreen.kt:57)"
                )
            }
            TextKt.Text__4IGK_g(
                "چت و پیام‌رسانی هوشمند",
                null,
                this.palette.accentStart,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.`$stable`).titleSmall,
                composer,
                6,
                0,
                65530
            )
            // The same base modifier is reused by all spacers and by the chip row's materializer.
            val modifier: Modifier = Modifier.Companion_2
            SpacerKt.Spacer(
                SizeKt.height_3ABfNKs(modifier, Dp.constructor_impl(6f)),
                composer,
                6
            )
            // Locals are captured once, so every callback below shares one state holder and one
            // context.
            val cfgState = this.cfgState
            val context = this.context
            // Rows appear in call order. Each row gets its flag from a fresh
            // FeaturesSettingsSubScreenLambda1(cfgState) call and its own toggle callback bound to
            // the same state.
            FeatureToggleRow(
                title = "تبدیل خودکار ویس به متن فارسی",
                subtitle = "نمایش دکمه تبدیل ویس به متن روی پیام‌های صوتی",
                enabled = FeaturesSettingsSubScreenLambda1(cfgState).voiceToTextEnabled,
                onToggle = VoiceToTextToggleCallback(context, cfgState),
                composer = composer,
                startRestartGroup = 54
            )
            FeatureToggleRow(
                title = "لغو ارسال سریع (Undo Send ۵ ثانیه‌ای)",
                subtitle = "فرصت ۵ ثانیه‌ای برای لغو پیام قبل از تحویل",
                enabled = FeaturesSettingsSubScreenLambda1(cfgState).undoSendEnabled,
                onToggle = UndoSendToggleCallback(context, cfgState),
                composer = composer,
                startRestartGroup = 54
            )
            FeatureToggleRow(
                title = "یادآوری روی هر پیام (Remind Me)",
                subtitle = "تنظیم یادآور برای پاسخ به پیام‌ها در ساعت دلخواه",
                enabled = FeaturesSettingsSubScreenLambda1(cfgState).remindMeEnabled,
                onToggle = RemindMeToggleCallback(context, cfgState),
                composer = composer,
                startRestartGroup = 54
            )
            FeatureToggleRow(
                title = "دسته‌بندی هوشمند پیام‌های ذخیره‌شده",
                subtitle = "پوشه‌بندی خودکار #جزوه، #رمز، #لینک و #کارها",
                enabled = FeaturesSettingsSubScreenLambda1(cfgState).smartSavedFoldersEnabled,
                onToggle = SmartSavedFoldersToggleCallback(context, cfgState),
                composer = composer,
                startRestartGroup = 54
            )
            FeatureToggleRow(
                title = "خلاصه‌ساز پیام‌های خوانده‌نشده گروه‌ها",
                subtitle = "خلاصه ۳ خطی بحث‌ها و سوالات گروه",
                enabled = FeaturesSettingsSubScreenLambda1(cfgState).groupSummarizerEnabled,
                onToggle = GroupSummarizerToggleCallback(context, cfgState),
                composer = composer,
                startRestartGroup = 54
            )
            FeatureToggleRow(
                title = "تایمر زمان‌بندی دقیق ارسال",
                subtitle = "انتخاب ساعت دقیق ارسال با نگه‌داشتن روی دکمه ارسال",
                enabled = FeaturesSettingsSubScreenLambda1(cfgState).scheduleTimerEnabled,
                onToggle = ScheduleTimerToggleCallback(context, cfgState),
                composer = composer,
                startRestartGroup = 54
            )
            FeatureToggleRow(
                title = "حالت تمیز گروه‌ها (Clean Mode)",
                subtitle = "پنهان کردن پیام‌های کوتاه و بی‌محتوا در گروه‌ها",
                enabled = FeaturesSettingsSubScreenLambda1(cfgState).cleanModeDefault,
                onToggle = CleanModeToggleCallback(context, cfgState),
                composer = composer,
                startRestartGroup = 54
            )
            FeatureToggleRow(
                title = "کارت پوشه‌ای (ارسال چند فایل یکجا)",
                subtitle = "تجمیع چند فایل در یک کارت مرتب",
                enabled = FeaturesSettingsSubScreenLambda1(cfgState).folderBundleEnabled,
                onToggle = FolderBundleToggleCallback(context, cfgState),
                composer = composer,
                startRestartGroup = 54
            )
            FeatureToggleRow(
                title = "تبدیل فینگلیش به فارسی (فرستنده و گیرنده)",
                subtitle = "تبدیل سریع قبل از ارسال و روی پیام‌های دریافتی",
                enabled = FeaturesSettingsSubScreenLambda1(cfgState).finglishConverterEnabled,
                onToggle = FinglishConverterToggleCallback(context, cfgState),
                composer = composer,
                startRestartGroup = 54
            )
            SpacerKt.Spacer(
                SizeKt.height_3ABfNKs(modifier, Dp.constructor_impl(8f)),
                composer,
                6
            )
            TextKt.Text__4IGK_g(
                "کیفیت پیش‌فرض ارسال عکس و رسانه:",
                null,
                this.palette.textPrimary,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.`$stable`).labelMedium,
                composer,
                6,
                0,
                65530
            )
            SpacerKt.Spacer(
                SizeKt.height_3ABfNKs(modifier, Dp.constructor_impl(4f)),
                composer,
                6
            )
            // The chips are spaced 6 dp apart horizontally.
            val horizontalArrangement: Arrangement.Horizontal = Arrangement.INSTANCE
                .spacedBy_0680j_4(Dp.constructor_impl(6f))
            // This group is closed last, by the final endReplaceableGroup after endNode.
            composer.startReplaceableGroup(693286680)
            ComposerKt.sourceInformation(composer, "CC(Row)P(2,1,3)90@4553L58,91@4616L130:Row.kt#2w3rfo")
            val measurePolicy: MeasurePolicy =
                RowKt.rowMeasurePolicy(horizontalArrangement, Alignment.Companion_2.getTop(), composer, 6)
            composer.startReplaceableGroup(-1323940314)
            ComposerKt.sourceInformation(composer, "CC(Layout)P(!1,2)78@3182L23,80@3272L420:Layout.kt#80mrfh")
            val compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
            val localMap: CompositionLocalMap = composer.currentCompositionLocalMap
            val nodeConstructor = ComposeUiNode.Companion_2.getConstructor()
            val materializer = LayoutKt.modifierMaterializerOf(modifier)
            // Layout nodes can only be emitted into a compatible applier. Any other applier is
            // rejected before a node is created.
            if (composer.applier !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            // On first composition a new node is created. On recomposition the existing node is
            // reused.
            if (composer.inserting) {
                composer.createNode(nodeConstructor)
            } else {
                composer.useNode()
            }
            val updater = Updater.constructor_impl(composer)
            Updater.set_impl_2(updater, measurePolicy, ComposeUiNode.Companion_2.getSetMeasurePolicy())
            Updater.set_impl_2(updater, localMap, ComposeUiNode.Companion_2.getSetResolvedCompositionLocals())
            val setCompositeKeyHash = ComposeUiNode.Companion_2.getSetCompositeKeyHash()
            // The composite key hash is written only on insertion or when it differs from the
            // remembered value. This avoids redundant node updates.
            if (updater.inserting || updater.rememberedValue() != compositeKeyHash) {
                updater.updateRememberedValue(compositeKeyHash)
                updater.apply(compositeKeyHash, setCompositeKeyHash)
            }
            materializer.invoke(SkippableUpdater.box_impl(SkippableUpdater.constructor_impl(composer)), composer, 0)
            composer.startReplaceableGroup(2058660585)
            ComposerKt.sourceInformationMarkerStart(composer, -326681643, "C92@4661L9:Row.kt#2w3rfo")
            val rowScope: RowScope = RowScopeInstance.INSTANCE
            composer.startReplaceableGroup(-1241710577)
            // The first value of each pair is compared with mediaQualityMode using exact,
            // case-sensitive equality. If the stored mode matches none of these keys, no chip is
            // shown as selected.
            val qualityOptions = listOf(
                "ORIGINAL" to "کیفیت اصلی",
                "MEDIUM" to "متوسط (بهینه)",
                "COMPACT" to "فشرده"
            )
            val iterator = qualityOptions.iterator()

            while (iterator.hasNext()) {
                val option = iterator.next()
                val mode = option.component1()
                val label = option.component2()
                // A chip is selected when its mode equals the current mediaQualityMode. Its click
                // handler carries that mode, the context and cfgState.
                ChipKt.FilterChip(
                    FeaturesSettingsSubScreenLambda1(cfgState).mediaQualityMode == mode,
                    MediaQualityChipClick(mode, context, cfgState),
                    ComposableLambdaKt.composableLambda(composer, -1337011040, true, MediaQualityChipLabel(label)),
                    null,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    composer,
                    384,
                    0,
                    4088
                )
            }

            // Closing order mirrors the openings: the loop group, the source marker, the content
            // group, the node, the layout group, then the row group. Adding or removing a single
            // call here unbalances the composition.
            composer.endReplaceableGroup()
            ComposerKt.sourceInformationMarkerEnd(composer)
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        }
    }
}
