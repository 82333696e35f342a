package ir.selnomex.app

/**
 * The mini-apps that open inside the Services tab (sub-screen MINI_APP). HUB means none is open.
 * Games carry the "GAME_" prefix: back navigation relies on it to return to the games list.
 */
enum class MiniAppRoute {
    HUB,
    GAME_2048, GAME_WORDLE, GAME_SNAKE, GAME_MEMORY, GAME_TICTACTOE, GAME_SUDOKU,
    GAME_CHESS, GAME_TRIVIA, GAME_SIMON, GAME_RPS, GAME_REACTION,
    TOOL_CALC, TOOL_NOTES, TOOL_TRANSLATOR, TOOL_POMODORO, TOOL_BOTS, TOOL_FUNBOX, TOOL_STICKERS,
    APARAT, APARAT_SHORTS, AI_ASSISTANT;

    /** Other names the store grid cards use for the same routes. */
    companion object {
        val Game2048 = GAME_2048
        val WordGuess = GAME_WORDLE
        val SnakeGame = GAME_SNAKE
        val MemoryMatch = GAME_MEMORY
        val TicTacToe = GAME_TICTACTOE
        val Sudoku = GAME_SUDOKU
        val ChessGame = GAME_CHESS
        val GeneralKnowledgeQuiz = GAME_TRIVIA
        val ColorMemoryGame = GAME_SIMON
        val RockPaperScissors = GAME_RPS
        val ReactionTest = GAME_REACTION
        val CALCULATOR = TOOL_CALC
        val CHECKLIST = TOOL_NOTES
        val TRANSLATE = TOOL_TRANSLATOR
        val FOCUS_TIMER = TOOL_POMODORO
        val BOTS = TOOL_BOTS
        val FUN_BOX = TOOL_FUNBOX
        val STICKER_LIBRARY = TOOL_STICKERS
        val SHORT_VIDEO = APARAT_SHORTS
    }
}
