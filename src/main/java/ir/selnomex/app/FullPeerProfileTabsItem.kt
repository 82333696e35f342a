package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember

/**
 * Tab order posts, media, files decides which index each label gets in GlassPillTabs.
 */
internal class FullPeerProfileTabsItem(private val strings: AloStrings, private val activeTab: MutableIntState) : @Composable (LazyItemScope) -> Unit {
   @Composable
   override fun invoke(scope: LazyItemScope) {
      val items = listOf(this.strings.posts, this.strings.media, this.strings.files)
      val activeTab = this.activeTab
      // Remembered without keys: the tab selection callback is built once and the same instance
      // is reused on later recompositions.
      val onSelect = remember { PeerProfileTabSetter(activeTab) }
      GlassPillTabs(items, activeTab.intValue, onSelect)
   }
}
