/*
 * Opens the story modal for an item. The item goes into viewingStory before showStoryModal is set
 * to true, and a null item still opens the modal.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class OpenStoryModal(private val viewingStory: MutableState<StoryItem?>, private val showStoryModal: MutableState<Boolean>) : (StoryItem?) -> Unit {
    override fun invoke(item: StoryItem?) {
                                                                                    viewingStory.value = item
                                                                                    showStoryModal.value = true
                                                                                }
    }
