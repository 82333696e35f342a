/*
 * Draws a chat room's messages as text lines on A4 pages and saves them as a timestamped PDF in
 * app storage, or returns null on any failure. Each message is cut into fixed-length chunks, one
 * chunk per line, and a new page is opened when the text nears the bottom.
 */
package ir.selnomex.app

import android.content.Context
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import java.io.File
import java.io.FileOutputStream

object PdfExporter {
    fun exportMessagesToPdf(context: Context, roomTitle: String, messages: List<ChatMessage>): File? {
        // Wrapping everything in runCatching turns any exception, from drawing through writing the
        // file, into a null result.
        return runCatching {
            val document = PdfDocument()
            val pageWidth = 595
            val pageHeight = 842
            val pageInfo = PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create()
            var page = document.startPage(pageInfo)
            var canvas = page.canvas
            val titlePaint = Paint().apply {
                textSize = 18f
                isFakeBoldText = true
                color = android.graphics.Color.BLACK
            }
            val textPaint = Paint().apply {
                textSize = 12f
                color = android.graphics.Color.DKGRAY
            }
            var y = 48f
            canvas.drawText("Alo Chat Export: $roomTitle (${JalaliCalendar.todayShortJalali()})", 36f, y, titlePaint)
            y += 30f

            messages.forEach { message ->
                val line = "[${formatTimeShort(message.timestamp)}] ${message.senderPublicId}: ${message.text.replace('\n', ' ')}"
                // Splits by character count, not by drawn width, so a 150-character line gives
                // chunks of 72, 72 and 6.
                val chunks = line.chunked(72)
                chunks.forEach { chunk ->
                    if (y > 800f) {
                        document.finishPage(page)
                        page = document.startPage(pageInfo)
                        canvas = page.canvas
                        y = 44f
                    }
                    canvas.drawText(chunk, 36f, y, textPaint)
                    y += 18f
                }
                y += 6f
            }
            document.finishPage(page)

            // Falls back to the cache directory when external storage is unavailable.
            val baseDir = context.getExternalFilesDir(null) ?: context.cacheDir
            val exportDir = File(baseDir, "AloPDF")
            exportDir.mkdirs()
            val file = File(exportDir, "Alo_${System.currentTimeMillis()}.pdf")
            try {
                FileOutputStream(file).use { out -> document.writeTo(out) }
            } finally {
                document.close()
            }
            file
        }.getOrNull()
    }
}
