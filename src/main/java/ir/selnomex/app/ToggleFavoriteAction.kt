/*
 * Binds one world to toggleFavorite, passing the favorite set, config and change callback captured
 * at construction.
 */
package ir.selnomex.app

private class ToggleFavoriteAction(private val world: VisualWorld, private val favoriteSet: Set<String>, private val onThemeConfigChange: (ThemeConfig) -> Unit, private val themeConfig: ThemeConfig) : Function0<Unit> {
    override fun invoke() {
        toggleFavorite(favoriteSet, onThemeConfigChange, themeConfig, world)
    }
}
