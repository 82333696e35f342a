package ir.selnomex.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
private fun HomeChatDeleteButtons(
    onDeleteChat: () -> Unit,
    onDeleteChatBoth: () -> Unit,
    confirmDelete: MutableState<Boolean>,
    palette: GlassPalette
) {
    Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Both delete actions clear confirmDelete before calling back, so the prompt closes even
        // if the callback throws.
        LiquidButton(
            "حذف برای من",
            {
                confirmDelete.value = false
                onDeleteChat()
            },
            Modifier.fillMaxWidth(),
            danger = true
        )
        // Only the first action sets danger, so the two delete buttons render differently.
        LiquidButton(
            "حذف برای همه",
            {
                confirmDelete.value = false
                onDeleteChatBoth()
            },
            Modifier.fillMaxWidth()
        )
        // Cancel only clears the flag, and no delete callback runs.
        OutlinedButton(
            onClick = { confirmDelete.value = false },
            modifier = Modifier
                .fillMaxWidth()
                .height(42.dp),
            shape = RoundedCornerShape(14.dp)
        ) {
            Text("انصراف", color = palette.textSecondary)
        }
    }
}
