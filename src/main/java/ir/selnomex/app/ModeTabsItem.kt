package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState

// سوئیچ حالت‌های پلنر

internal fun plannerModeTabsItem(modeTab: MutableIntState): @Composable LazyItemScope.() -> Unit = {
        GlassPillTabs(
            labels = listOf("روزانه (پلاس)", "هفتگی", "ماهانه (ماه بعد)"),
            selectedIndex = modeTab.intValue,
            onSelect = { idx -> modeTab.intValue = idx }
        )
    }
