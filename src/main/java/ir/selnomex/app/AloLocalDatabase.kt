/*
 * Shows a dialog that renders the first pages of a local PDF into bitmaps and lists them in a
 * scrollable column. A keyed effect opens the file on the IO dispatcher, renders each page into a
 * white bitmap and then publishes either the bitmap list or an error message into Compose state.
 * The dialog body switches between a spinner, the error text and the page images, depending on
 * that state.
 */
package ir.selnomex.app

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

@Composable
fun AloInAppPdfViewerDialog(
    filePath: String,
    title: String,
    onDismiss: () -> Unit
) {
    val context = androidx.compose.ui.platform.LocalContext.current
    val palette = LocalGlassPalette.current
    // Keyed on filePath, so the pages, loading flag and error all reset to their initial values
    // whenever a different file is passed.
    var pages by remember(filePath) { mutableStateOf<List<android.graphics.Bitmap>>(emptyList()) }
    var loading by remember(filePath) { mutableStateOf(true) }
    var errorMsg by remember(filePath) { mutableStateOf("") }

    // Restarts when filePath changes, and cancels any load still running for the previous path.
    LaunchedEffect(filePath) {
        loading = true
        val res = withContext(Dispatchers.IO) {
            runCatching {
                val fd: android.os.ParcelFileDescriptor? = if (filePath.startsWith("content://")) {
                    context.contentResolver.openFileDescriptor(Uri.parse(filePath), "r")
                } else {
                    val f = File(filePath)
                    if (f.exists()) android.os.ParcelFileDescriptor.open(f, android.os.ParcelFileDescriptor.MODE_READ_ONLY) else null
                }
                // A null descriptor throws here, and runCatching turns the throw into a failure
                // whose message becomes the shown error.
                checkNotNull(fd) { "فایل PDF روی حافظه محلی یافت نشد." }
                val list = mutableListOf<android.graphics.Bitmap>()
                // If the renderer cannot be built, for example because the file is not a valid
                // PDF, the descriptor is closed before the exception is rethrown.
                runCatching { android.graphics.pdf.PdfRenderer(fd) }.onFailure { fd.close() }.getOrThrow().use { renderer ->
                    // Only the first pages are rendered to keep memory use bounded
                    val limit = renderer.pageCount.coerceAtMost(12)
                    for (i in 0 until limit) {
                        // Size is 1.4 times the page size, clamped. A 612x792 page gives 856x1108,
                        // while a 100x100 page is raised to 300x400.
                        renderer.openPage(i).use { page ->
                            val bmp = android.graphics.Bitmap.createBitmap(
                                (page.width * 1.4f).toInt().coerceIn(300, 1100),
                                (page.height * 1.4f).toInt().coerceIn(400, 1600),
                                android.graphics.Bitmap.Config.ARGB_8888
                            )
                            // Starts each bitmap opaque white, so transparent page areas do not
                            // show through as the dialog background.
                            bmp.eraseColor(android.graphics.Color.WHITE)
                            // With no clip and no transform, the page is scaled to fill the whole
                            // bitmap, so clamping can stretch it.
                            page.render(bmp, null, null, android.graphics.pdf.PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                            list.add(bmp)
                        }
                    }
                }
                fd.close()
                list
            }
        }
        // On failure, the exception message is used, or a fixed fallback text when the message is
        // null.
        res.onSuccess { pages = it }
            .onFailure { errorMsg = it.message ?: "خطا در باز کردن PDF" }
        // Cleared on both paths, so the spinner always gives way to either the pages or the error.
        loading = false
    }

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text("بستن") } },
        title = { Text("📄 $title", maxLines = 1) },
        text = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(380.dp),
                contentAlignment = Alignment.Center
            ) {
                // Order matters: loading wins over error, and a PDF with zero pages falls through
                // to an empty list.
                when {
                    loading -> CircularProgressIndicator(color = palette.accentStart)
                    errorMsg.isNotBlank() -> Text(
                        errorMsg,
                        color = Color(0xFFEF4444),
                        style = MaterialTheme.typography.bodySmall
                    )
                    else -> LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Items are indexed, so each page's description carries its one-based page
                        // number.
                        items(pages.size) { idx ->
                            Image(
                                bitmap = pages[idx].asImageBitmap(),
                                contentDescription = "صفحه ${idx + 1}",
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clip(RoundedCornerShape(10.dp)),
                                contentScale = ContentScale.FillWidth
                            )
                        }
                    }
                }
            }
        },
        containerColor = if (palette.isDark) Color(0xFF151820) else Color.White
    )
}
