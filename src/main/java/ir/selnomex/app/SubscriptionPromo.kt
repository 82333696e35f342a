package ir.selnomex.app

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// محتوای کارت معرفی اشتراک الو پلاس
internal fun subscriptionPromoContent(
    palette: GlassPalette,
    onOpenSubscription: () -> Unit
): @Composable ColumnScope.() -> Unit = {
    Text("🔒 برنامه‌ریزی ساعتی روزانه مخصوص الو پلاس است", color = palette.accentStart, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
    Spacer(Modifier.height(6.dp))
    Text("با اشتراک الو پلاس می‌توانید تمام ساعات شبانه‌روز را تقسیم‌بندی کنید و برای هر ساعت کار مشخص ثبت کنید.", color = palette.textSecondary, style = MaterialTheme.typography.bodySmall)
    Spacer(Modifier.height(10.dp))
    LiquidButton(
        text = "مشاهده اشتراک الو پلاس ✨",
        onClick = { onOpenSubscription() },
        modifier = Modifier.fillMaxWidth()
    )
}
