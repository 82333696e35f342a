/*
 * Tabs of the main screen, each pairing a Persian label with a Material icon. Declaration order
 * sets each tab's ordinal.
 */
package ir.selnomex.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChatBubble
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Settings
import androidx.compose.ui.graphics.vector.ImageVector

enum class MainTab(val title: String, val icon: ImageVector) {
    CHATS("چت\u200cها", Icons.Default.ChatBubble),
    SERVICES("خدمات", Icons.Default.GridView),
    PROFILE("پروفایل", Icons.Default.Person),
    SETTINGS("تنظیمات", Icons.Default.Settings)
}
