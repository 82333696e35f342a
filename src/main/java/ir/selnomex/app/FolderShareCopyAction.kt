/*
 * Copies a share link for one folder to the system clipboard, then shows a short toast naming that
 * folder.
 */
package ir.selnomex.app

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

class FolderShareCopyAction(
    private val context: Context,
    private val folderName: String,
) : Function0<Unit> {
    override fun invoke() {
        val clipboard = context.getSystemService("clipboard") as ClipboardManager
        // The link ends with the folder name with every space replaced by an underscore, so "my
        // friends" becomes "my_friends"; other characters pass through unchanged.
        clipboard.setPrimaryClip(
            ClipData.newPlainText(
                "folder",
                "https://folders.example/folder/" + folderName.replace(" ", "_")
            )
        )
        Toast.makeText(
            context,
            "لینک اشتراک‌گذاری پوشه «$folderName» کپی شد ✓",
            Toast.LENGTH_SHORT
        ).show()
    }
}
