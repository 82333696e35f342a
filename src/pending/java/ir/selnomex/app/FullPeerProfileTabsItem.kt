package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState

/**
 * Tab order posts, media, files decides which index each label gets in GlassPillTabs.
 */
internal class FullPeerProfileTabsItem(private val strings: AloStrings, private val activeTab: MutableIntState) : Function3<LazyItemScope, Composer, Int, Unit> {
   override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
      val items = listOf(this.strings.posts, this.strings.media, this.strings.files)
      val activeTab = this.activeTab
      val selectedIndex = BotCreatorScreenKt.getFullPeerProfileScreen_lambda_91(activeTab)
      // Remember the tab selection callback once for this item
      composer.startReplaceableGroup(1809825900)
      var onSelect = composer.rememberedValue()
      // Composer.Empty means nothing is stored yet, so the callback is built once and the same
      // instance is reused on later recompositions.
      if (onSelect === Composer.Empty) {
         onSelect = FullPeerProfileTabSelect(activeTab)
         composer.updateRememberedValue(onSelect)
      }
      composer.endReplaceableGroup()
      LiquidGlassUIKt.GlassPillTabs(items, selectedIndex, onSelect as Function1<Int, Unit>, null, composer, 384, 8)
   }
}
