package ir.selnomex.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
private fun FoldersManagerSubScreen(onBack: () -> Unit) {
    val ctx = LocalContext.current
    val palette = LocalGlassPalette.current
    // Loaded from Store once and then kept as UI state; every change replaces the list and writes
    // the whole list back, so state and Store stay in step.
    var folders by remember { mutableStateOf(Store.getCustomFolders(ctx)) }
    var newFolderName by remember { mutableStateOf("") }
    var editingFolderIdx by remember { mutableStateOf<Int?>(null) }

    Column(modifier = Modifier.fillMaxSize()) {
        SettingsSubHeader("پوشه‌های پیام", onBack)
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(horizontal = 14.dp),
            contentPadding = PaddingValues(top = 12.dp, bottom = 138.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            item {
                GlassCard(palette, radius = 16.dp) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        GlassTextField(
                            value = newFolderName,
                            onValueChange = { newFolderName = it },
                            label = "نام پوشه جدید",
                            modifier = Modifier.weight(1f),
                        )
                        Spacer(Modifier.width(8.dp))
                        IconButton(onClick = {
                            if (newFolderName.isNotBlank() && !folders.contains(newFolderName.trim())) {
                                folders = folders + newFolderName.trim()
                                Store.setCustomFolders(ctx, folders)
                                // The field is cleared only after a successful add; rejected input
                                // stays so it can be corrected.
                                newFolderName = ""
                            }
                        }) { Icon(Icons.Filled.Add, "افزودن", tint = palette.accent) }
                    }
                }
            }
            // Rows are keyed by position, so each button's idx refers to the folder at that slot
            // in the current list; deleting shifts later folders down by one.
            items(folders.indices.toList()) { idx ->
                GlassCard(palette, radius = 14.dp) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(
                            Icons.Filled.Folder,
                            contentDescription = null,
                            tint = palette.accent,
                            modifier = Modifier.size(20.dp),
                        )
                        Spacer(Modifier.width(12.dp))
                        Text(
                            folders[idx],
                            color = palette.textPrimary,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold,
                            modifier = Modifier.weight(1f),
                        )
                        IconButton(onClick = { editingFolderIdx = idx }) {
                            Icon(
                                Icons.Filled.Edit,
                                contentDescription = "ویرایش",
                                tint = palette.textSecondary,
                                modifier = Modifier.size(20.dp),
                            )
                        }
                        // Copies the list before removing, because assigning a new list is what
                        // triggers recomposition.
                        IconButton(onClick = {
                            folders = folders.toMutableList().also { it.removeAt(idx) }
                            Store.setCustomFolders(ctx, folders)
                        }) {
                            Icon(
                                Icons.Filled.Delete,
                                contentDescription = "حذف",
                                tint = Color(0xFFEF5350),
                                modifier = Modifier.size(20.dp),
                            )
                        }
                    }
                }
            }
        }
        // The range check keeps a stale index from reading past the list if folders shrank while
        // an edit index was still set; an out-of-range index simply shows no dialog.
        if (editingFolderIdx != null && editingFolderIdx!! in folders.indices) {
            val idx = editingFolderIdx!!
            // Keyed on idx so that opening a different folder seeds the field with that folder's
            // name instead of keeping text typed for the previous one.
            var editedName by remember(idx) { mutableStateOf(folders[idx]) }
            AlertDialog(
                onDismissRequest = { editingFolderIdx = null },
                title = {
                    Text("ویرایش پوشه")
                },
                text = {
                    GlassTextField(
                        value = editedName,
                        onValueChange = { editedName = it },
                        label = "نام جدید پوشه",
                    )
                },
                confirmButton = {
                    LiquidButton("ذخیره", onClick = {
                        if (editedName.isNotBlank()) {
                            // A blank name leaves the folder unchanged, yet the dialog still
                            // closes below.
                            folders = folders.toMutableList().also {
                                it[idx] = editedName.trim()
                            }
                            Store.setCustomFolders(ctx, folders)
                        }
                        editingFolderIdx = null
                    })
                },
                dismissButton = {
                    TextButton(onClick = { editingFolderIdx = null }) {
                        Text("لغو", color = MaterialTheme.colorScheme.onSurface)
                    }
                },
                containerColor = if (palette.isDark()) Color(0xFF1E2C3A) else Color.White,
            )
        }
    }
}
