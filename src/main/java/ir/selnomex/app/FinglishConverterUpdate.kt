/*
 * Returns a copy of the given FeaturesConfig with only finglishConverterEnabled replaced by the
 * captured value.
 */
package ir.selnomex.app

import kotlin.jvm.internal.Lambda

internal class FinglishConverterUpdate(
    private val enabled: Boolean,
) : Lambda<FeaturesConfig>(1), Function1<FeaturesConfig, FeaturesConfig> {

    override fun invoke(c: FeaturesConfig) = c.copy(
        finglishConverterEnabled = enabled
    )
}
