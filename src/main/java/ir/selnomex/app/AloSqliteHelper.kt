/*
 * Defines the local SQLite schema for stored chat messages and room pins. The database opens at
 * version 1 with write-ahead logging, and creation makes two tables, each with a composite index.
 * An upgrade only reruns those creation statements.
 */
package ir.selnomex.app

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class AloSqliteHelper(context: Context) :
    SQLiteOpenHelper(context, "alo_v467_fast.db", null, 1) {

    override fun onConfigure(db: SQLiteDatabase) {
        super.onConfigure(db)
        // Runs before onCreate and onUpgrade; write-ahead logging lets reads proceed while a write
        // is in progress.
        db.enableWriteAheadLogging()
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS messages (
                id TEXT PRIMARY KEY,
                chat_id TEXT NOT NULL,
                sender TEXT NOT NULL,
                body TEXT NOT NULL,
                ts INTEGER NOT NULL,
                is_mine INTEGER NOT NULL,
                channel TEXT NOT NULL,
                msg_type TEXT NOT NULL,
                payload_json TEXT NOT NULL
            )
        """.trimIndent()
        )
        // The index on (chat_id, ts) serves loading one chat's messages ordered by time.
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_msg_chat_ts ON messages(chat_id, ts)")

        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS room_pins (
                id TEXT PRIMARY KEY,
                room_id TEXT NOT NULL,
                message_id TEXT NOT NULL,
                message_text TEXT NOT NULL,
                created_at INTEGER NOT NULL
            )
        """.trimIndent()
        )
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_pins_room ON room_pins(room_id, created_at)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Every statement uses IF NOT EXISTS, so this adds missing tables or indexes but leaves
        // the columns of existing tables as they are.
        onCreate(db)
    }
}
