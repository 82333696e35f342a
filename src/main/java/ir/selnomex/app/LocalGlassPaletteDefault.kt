/*
 * Builds a glass palette from a default ThemeConfig each time it is invoked.
 */
package ir.selnomex.app

private object LocalGlassPaletteDefault : () -> GlassPalette {
    override fun invoke(): GlassPalette = buildGlassPalette(ThemeConfig())
}
