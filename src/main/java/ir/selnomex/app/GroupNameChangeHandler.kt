/*
 * Copies each edit of the group name field into the shared state that the card reads back.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

internal class GroupNameChangeHandler(private val groupName: MutableState<String>) : Lambda<Unit>(1), Function1<String, Unit> {
    override fun invoke(value: String) {
        groupName.value = value
    }
}
