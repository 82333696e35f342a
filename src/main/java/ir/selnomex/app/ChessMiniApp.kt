package ir.selnomex.app

import androidx.compose.runtime.Composable

/** Two-player chess on one phone; moves follow no rules (see ChessBoardMiniGame). */
@Composable
fun ChessMiniApp(onBack: () -> Unit) {
    val palette = LocalGlassPalette.current
    GameMiniAppColumn {
        item { MiniAppHeader("شطرنج دو نفره", onBack) }
        item { ChessBoardMiniGame(palette) }
    }
}
