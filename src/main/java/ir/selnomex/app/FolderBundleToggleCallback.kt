/*
 * Turns a folder bundle switch change into a call to FeaturesSettingsSubScreenUpdate, passing the
 * stored context and state with a FolderBundleUpdate built from the new value.
 */
package ir.selnomex.app

import android.content.Context

import androidx.compose.runtime.MutableState

import kotlin.jvm.internal.Lambda

internal class FolderBundleToggleCallback(
    private val context: Context,
    private val cfgState: MutableState<FeaturesConfig>,
) : Lambda<Unit>(1), Function1<Boolean, Unit> {

    override fun invoke(enabled: Boolean) {
        FeaturesSettingsSubScreenUpdate(
            context, cfgState, FolderBundleUpdate(enabled)
        )
    }
}
