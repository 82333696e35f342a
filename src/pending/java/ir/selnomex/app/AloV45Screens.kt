package ir.selnomex.app

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.animation.using
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Forum
import androidx.compose.material.icons.filled.SmartToy
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

// Paged welcome intro with a skip pill and a next/start pill.
@Composable
fun WelcomeOnboardingScreen(onFinish: () -> Unit) {
    val palette = LocalGlassPalette.current
    // Index into pages, starting at the first page. It is only ever incremented, by the continue
    // button.
    var pageState by remember { mutableIntStateOf(0) }

    // Remembered so the list is not rebuilt on every recomposition. Its order is the page order.
    // It must not be empty, because the state starts at index 0 and is read straight away.
    val pages = remember {
        listOf(
            OnboardingPage(
                title = "به الو (الوچت) خوش آمدید 👋",
                subtitle = "پیام‌رسان مدرن آنلاین و آفلاین با طراحی Liquid Glass",
                features = listOf(
                    "گفتگوی آنلاین فوق‌سریع با رمزنگاری سرتاسری واقعی (ECDH)",
                    "پیامک آفلاین رمزنگاری‌شده و شبکه مش بدون اینترنت",
                    "ارسال فایل تا ۱ گیگابایت رایگان + پخش‌کننده موزیک حرفه‌ای"
                ),
                icon = Icons.Default.AutoAwesome,
                c1 = Color(0xFF7C3AED),
                c2 = Color(0xFF9333EA)
            ),
            OnboardingPage(
                title = "امکانات هوشمند رایگان در چت ✨",
                subtitle = "ابزارهایی که کار روزمره‌تان را لذت‌بخش می‌کنند",
                features = listOf(
                    "کشیدن برای ریپلای سریع + ریپلای هم\u200cزمان روی ۲ پیام",
                    "تبدیل فینگلیش به فارسی، تبدیل ویس به متن و لغو ارسال ۵ ثانیه‌ای",
                    "آلبوم عکس، نقل‌قول جزئی، تخته‌سفید زنده و فلش‌کارت مرور درس"
                ),
                icon = Icons.Default.Forum,
                c1 = Color(0xFF0EA5E9),
                c2 = Color(0xFF6366F1)
            ),
            OnboardingPage(
                title = "ربات‌ساز حرفه‌ای، کانال و گروه 🚀",
                subtitle = "همه چیز یکجا در دستان شما",
                features = listOf(
                    "ساخت تا ۳ ربات رایگان با منوی چندسطحی، آمار بازدید و مدیریت کاربران",
                    "ساخت گروه و کانال تمام‌صفحه با اتصال گروه کامنت به کانال",
                    "فضای مدرسه، ۱۱ بازی درون‌برنامه‌ای، آپارات و تقویم شمسی"
                ),
                icon = Icons.Default.SmartToy,
                c1 = Color(0xFF10B981),
                c2 = Color(0xFF06B6D4)
            )
        )
    }

    val currentPage = pages[pageState]

    // The content and the footer share one Box. The pager is centred and the buttons are pinned to
    // the bottom, both inside the system bar insets and the 20dp padding.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(palette.baseBg)
            .statusBarsPadding()
            .navigationBarsPadding()
            .padding(20.dp)
    ) {
        // The slide direction follows the index change. A forward move brings the new page in from
        // a full width on the right and sends the old one out to the left. A backward move mirrors
        // this. With clip = false, sliding panes are not cut off at the container's edge while its
        // size changes.
        AnimatedContent(
            targetState = pageState,
            transitionSpec = {
                (slideInHorizontally(animationSpec = tween(350)) { if (targetState > initialState) it else -it } + fadeIn())
                    .togetherWith(slideOutHorizontally(animationSpec = tween(350)) { if (targetState > initialState) -it else it } + fadeOut()) using SizeTransform(clip = false)
            },
            label = "onboard_pg",
            modifier = Modifier.align(Alignment.Center)
        ) { stateIndex ->
            val activePage = pages[stateIndex]

            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Gradient circle with the page icon
                Box(
                    modifier = Modifier
                        .size(104.dp)
                        .clip(CircleShape)
                        .background(Brush.linearGradient(listOf(activePage.c1, activePage.c2)))
                        .border(2.5.dp, Color.White.copy(0.6f), CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    // No content description is given; the page title below already carries the
                    // meaning.
                    Icon(activePage.icon, null, tint = Color.White, modifier = Modifier.size(52.dp))
                }

                Spacer(Modifier.height(22.dp))

                Text(
                    text = activePage.title,
                    color = palette.textPrimary,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.headlineMedium,
                    textAlign = TextAlign.Center
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    text = activePage.subtitle,
                    color = palette.accentStart,
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Center
                )

                Spacer(Modifier.height(20.dp))

                // Glass feature list card
                GlassCard(Modifier, 24.dp, true) {
                    Column(
                        modifier = Modifier
                            .padding(18.dp)
                            .fillMaxWidth()
                    ) {
                        activePage.features.forEach { feat ->
                            Row(modifier = Modifier.padding(vertical = 7.dp)) {
                                Icon(Icons.Default.CheckCircle, null, tint = palette.accentStart, modifier = Modifier.size(18.dp))
                                Spacer(Modifier.width(10.dp))
                                // weight(1f) makes the text take the width left after the icon, so
                                // long feature lines wrap instead of running past the card.
                                Text(feat, color = palette.textPrimary, style = MaterialTheme.typography.bodySmall, modifier = Modifier.weight(1f))
                            }
                        }
                    }
                }

                Spacer(Modifier.height(18.dp))

                // Pagination dots
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
                    // The dot row is drawn inside each animated pane from stateIndex. Each sliding
                    // pane therefore marks its own page, and the dots move with the content during
                    // the transition.
                    for (i in pages.indices) {
                        // The active dot is 24dp wide against 7dp for the others. Clipping a
                        // 7dp-high box to CircleShape rounds it into a pill.
                        val w = if (i == stateIndex) 24.dp else 7.dp
                        Box(
                            modifier = Modifier
                                .height(7.dp)
                                .width(w)
                                .clip(CircleShape)
                                .background(if (i == stateIndex) palette.accentStart else palette.textSecondary.copy(0.3f))
                        )
                    }
                }
            }
        }

        // Footer navigation buttons
        Row(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(bottom = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Skip button
            FloatingFrostedGlassPill(
                modifier = Modifier
                    .weight(1f)
                    .clickable(onClick = onFinish),
                cornerRadius = 24.dp,
                contentPadding = androidx.compose.foundation.layout.PaddingValues(vertical = 13.dp)
            ) {
                // Skip finishes from any page, without stepping through the rest.
                Text("رد کردن", color = palette.textSecondary, style = MaterialTheme.typography.labelLarge, modifier = Modifier.align(Alignment.Center))
            }

            // Continue button
            FloatingFrostedGlassPill(
                modifier = Modifier
                    .weight(1f)
                    .clickable {
                        // The button steps forward until the last page, then finishes. With three
                        // pages, lastIndex is 2: taps move 0→1→2, and the third tap calls
                        // onFinish. pageState never passes lastIndex, so pages[pageState] stays in
                        // range.
                        if (pageState < pages.lastIndex) {
                            pageState++
                        } else {
                            onFinish()
                        }
                    },
                cornerRadius = 24.dp,
                contentPadding = androidx.compose.foundation.layout.PaddingValues(vertical = 13.dp)
            ) {
                Row(modifier = Modifier.align(Alignment.Center), verticalAlignment = Alignment.CenterVertically) {
                    // This uses the same condition as the click handler, so the label reads
                    // "start" exactly when the next tap will finish. Change both together.
                    val txt = if (pageState < pages.lastIndex) "بعدی" else "شروع استفاده"
                    Text(txt, color = palette.accentStart, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelLarge)
                    Spacer(Modifier.width(4.dp))
                    Icon(Icons.Default.ArrowBack, null, tint = palette.accentStart, modifier = Modifier.size(17.dp))
                }
            }
        }
    }
}
