package ir.selnomex.app

import androidx.compose.runtime.Composable

/**
 * Shows the mini-app for [route] inside the Services tab (sub-screen MINI_APP). Every screen gets
 * the same [onBack]; ServicesHubScreen decides from the route's "GAME_" prefix whether back returns
 * to the games list or the hub. HUB opens nothing.
 */
@Composable
fun EntertainmentMiniAppRouter(route: MiniAppRoute, onBack: () -> Unit) {
    when (route) {
        MiniAppRoute.HUB -> Unit
        MiniAppRoute.GAME_2048 -> Game2048MiniApp(onBack)
        MiniAppRoute.GAME_WORDLE -> PersianWordleMiniApp(onBack)
        MiniAppRoute.GAME_SNAKE -> SnakeArcadeMiniApp(onBack)
        MiniAppRoute.GAME_MEMORY -> MemoryMiniApp(onBack)
        MiniAppRoute.GAME_TICTACTOE -> TicTacToeMiniApp(onBack)
        MiniAppRoute.GAME_SUDOKU -> SudokuMiniApp(onBack)
        MiniAppRoute.GAME_CHESS -> ChessMiniApp(onBack)
        MiniAppRoute.GAME_TRIVIA -> TriviaQuizMiniApp(onBack)
        MiniAppRoute.GAME_SIMON -> SimonMiniApp(onBack)
        MiniAppRoute.GAME_RPS -> RockPaperMiniApp(onBack)
        MiniAppRoute.GAME_REACTION -> ReactionSpeedMiniApp(onBack)
        MiniAppRoute.TOOL_CALC -> CalcAndUnitToolMiniApp(onBack)
        MiniAppRoute.TOOL_NOTES -> NotesChecklistMiniApp(onBack)
        MiniAppRoute.TOOL_TRANSLATOR -> TranslatorToolMiniApp(onBack)
        MiniAppRoute.TOOL_POMODORO -> PomodoroMiniApp(onBack)
        MiniAppRoute.TOOL_BOTS -> BotsAndMiniAppsToolMiniApp(onBack)
        MiniAppRoute.TOOL_FUNBOX -> TelegramFunBoxMiniApp(onBack)
        MiniAppRoute.TOOL_STICKERS -> StickerLibraryMiniApp(onBack)
        // Shorts use the same Aparat search and player.
        MiniAppRoute.APARAT, MiniAppRoute.APARAT_SHORTS -> AparatMiniApp(onBack)
        MiniAppRoute.AI_ASSISTANT -> AiAssistantMiniApp(onBack)
    }
}
