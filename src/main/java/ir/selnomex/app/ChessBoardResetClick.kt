/*
 * Builds the 64-entry starting board in row-major order, with black pieces first and white pieces
 * in the last two rows.
 */
package ir.selnomex.app

internal fun startChessBoard(): List<String> = listOf(
    "♜","♞","♝","♛","♚","♝","♞","♜",
    "♟","♟","♟","♟","♟","♟","♟","♟",
    "","","","","","","","",
    "","","","","","","","",
    "","","","","","","","",
    "","","","","","","","",
    "♙","♙","♙","♙","♙","♙","♙","♙",
    "♖","♘","♗","♕","♔","♗","♘","♖",
)
