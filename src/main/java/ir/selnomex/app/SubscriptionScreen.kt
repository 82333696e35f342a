/*
 * Builds the paid-subscription promotion screen as a single composable that layers, in a Box, an
 * animated background, a scrolling feature list, a confetti overlay, a top bar and a pulsing
 * call-to-action button. One infinite transition drives three clocks: an orbit angle for the
 * background orbs, a scale pulse shared by the header and the button, and a shimmer offset that
 * moves the rainbow gradient. The feature list is built once with remember and fed to both the
 * header and the list rows. The button is the only path outward: it copies a support handle to the
 * clipboard, shows a toast and hands the handle to the caller through onMessageSupportId.
 */
package ir.selnomex.app

import android.content.ClipData
import android.content.ClipboardManager
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AlternateEmail
import androidx.compose.material.icons.filled.Animation
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.AutoDelete
import androidx.compose.material.icons.filled.CloudDone
import androidx.compose.material.icons.filled.CloudUpload
import androidx.compose.material.icons.filled.ColorLens
import androidx.compose.material.icons.filled.DataSaverOn
import androidx.compose.material.icons.filled.EnhancedEncryption
import androidx.compose.material.icons.filled.EventNote
import androidx.compose.material.icons.filled.FactCheck
import androidx.compose.material.icons.filled.GTranslate
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.LinkOff
import androidx.compose.material.icons.filled.LiveTv
import androidx.compose.material.icons.filled.NoiseAware
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.material.icons.filled.ReceiptLong
import androidx.compose.material.icons.filled.ScheduleSend
import androidx.compose.material.icons.filled.SmartToy
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material.icons.filled.SupportAgent
import androidx.compose.material.icons.filled.SwitchAccount
import androidx.compose.material.icons.filled.VideoSettings
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material.icons.filled.WifiTethering
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlin.math.cos
import kotlin.math.sin

/**
 * isVip only changes the button's gradient, icon, label and toast text here, and is passed on to
 * GlowHeader; it defaults to false, so callers that omit it get the purchase wording rather than
 * the support wording.
 */
@Composable
fun AloSubscriptionScreen(
    isVip: Boolean = false,
    onBack: () -> Unit,
    onMessageSupportId: (String) -> Unit
) {
    // Captured during composition because the click lambda below runs outside composition, where
    // LocalContext cannot be read; it is needed there for the clipboard service and the toast.
    val context = LocalContext.current
    // Routes the system back gesture to the same onBack callback as the top-bar button, so both
    // exits behave the same while this screen is composed.
    BackHandler { onBack() }
    
    // All three animated values below hang off this one transition, so they start together and
    // keep running for as long as the screen stays composed.
    val infinite = rememberInfiniteTransition(label = "vip_fx")
    // Runs from 0 to one full turn in radians over 9 seconds with linear easing and restarts.
    // Because cos and sin of 0 and of a full turn are equal, orbs that use the raw angle land
    // exactly where they started, so the restart does not jump for them.
    val orbPhase by infinite.animateFloat(
        initialValue = 0f,
        targetValue = 6.2831855f,
        animationSpec = infiniteRepeatable(tween(9000, easing = LinearEasing), RepeatMode.Restart),
        label = "orb"
    )
    // Swings between 0.96 and 1.06 and back every 1.7 seconds; Reverse mode makes it breathe in
    // and out instead of snapping from 1.06 back to 0.96.
    val pulseScale by infinite.animateFloat(
        initialValue = 0.96f,
        targetValue = 1.06f,
        animationSpec = infiniteRepeatable(tween(1700, easing = FastOutSlowInEasing), RepeatMode.Reverse),
        label = "pulse"
    )
    // A 0-to-1 ramp that reverses, so the rainbow gradient built from it slides forward over 2.6
    // seconds and then slides back over the next 2.6.
    val shimmerPhase by infinite.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(2600, easing = LinearEasing), RepeatMode.Reverse),
        label = "shimmer"
    )

    // remember keeps this list for as long as the composable stays in the composition, so the
    // header and the rows receive the same instance on every recomposition rather than a rebuilt
    // one each frame. List order is display order, because itemsIndexed below walks it front to
    // back.
    val premiumFeatures = remember {
        // Each entry pairs a Persian title and description with an icon and a start and end color.
        // The numeric limits quoted in the texts are display copy only; nothing on this screen
        // checks or enforces them.
        listOf(
            PremiumFeatureInfo(
                title = "۲ آیدی عمومی هم‌زمان + آیدی موقت ۲۴ ساعته",
                description = "کاربران عادی فقط ۱ آیدی ترتیبی دارند، اما با الو پلاس می‌توانید آیدی اصلی را تغییر دهید، یک آیدی عمومی دوم اضافه کنید و آیدی موقت ۲۴ ساعته با قابلیت تمدید بسازید.",
                icon = Icons.Default.AlternateEmail,
                colorStart = Color(0xFF8B5CF6),
                colorEnd = Color(0xFFEC4899)
            ),
            PremiumFeatureInfo(
                title = "برنامه‌ریزی حرفه‌ای (ساعتی، زندگی، ورزش و نمودار)",
                description = "برنامه‌ریزی دقیق ساعتی و دقیقه‌ای با رنگ‌بندی و بوک‌مارک، اهداف چندافقی، پیگیری آب و پس‌انداز، ثبت ورزش و نمودار جامع عملکرد.",
                icon = Icons.Default.EventNote,
                colorStart = Color(0xFF7C3AED),
                colorEnd = Color(0xFF0EA5E9)
            ),
            PremiumFeatureInfo(
                title = "فروشگاه حرفه‌ای درون‌برنامه‌ای الو پلاس",
                description = "ثبت نامحدود محصولات با عکس، درصد تخفیف، کد کالا (SKU)، سایزبندی، رنگ‌بندی و مدیریت موجودی در اکسپلور فروشگاه الو.",
                icon = Icons.Default.Storefront,
                colorStart = Color(0xFFEA580C),
                colorEnd = Color(0xFFF59E0B)
            ),
            PremiumFeatureInfo(
                title = "لینک چت موقت و یک‌بارمصرف",
                description = "بدون دادن شماره یا آیدی، یک لینک ۲۴ ساعته به فروشنده یا پیک بدهید تا بعد از اتمام کار، چت و دسترسی او خودکار بسته شود.",
                icon = Icons.Default.LinkOff,
                colorStart = Color(0xFF06B6D4),
                colorEnd = Color(0xFF3B82F6)
            ),
            PremiumFeatureInfo(
                title = "حالت روح انتخابی (Per-Chat Stealth)",
                description = "پیام‌های یک چت خاص را بدون افتادن تیک دوم بخوانید، بدون اینکه کل برنامه در حالت روح برود.",
                icon = Icons.Default.VisibilityOff,
                colorStart = Color(0xFF6366F1),
                colorEnd = Color(0xFF8B5CF6)
            ),
            PremiumFeatureInfo(
                title = "چت‌های مخفی با پین دوم (Hidden Vault)",
                description = "اگر کسی گوشی را گرفت و پین دوم را زدید، برنامه کاملاً عادی و بدون نمایش چت‌های مخفی شما باز می‌شود.",
                icon = Icons.Default.EnhancedEncryption,
                colorStart = Color(0xFF10B981),
                colorEnd = Color(0xFF059669)
            ),
            PremiumFeatureInfo(
                title = "پروفایل دوگانه (رسمی / صمیمی)",
                description = "همکاران و غریبه‌ها عکس و نام رسمی شما را ببینند، در حالی که دوستان نزدیک عکس و بیوی صمیمی شما را می‌بینند.",
                icon = Icons.Default.SwitchAccount,
                colorStart = Color(0xFFF59E0B),
                colorEnd = Color(0xFFEF4444)
            ),
            PremiumFeatureInfo(
                title = "پاک‌سازی هوشمند حافظه به تفکیک چت",
                description = "مثلاً فایل‌های کانال‌های خبری بعد از ۳ روز خودکار پاک شوند، اما جزوه‌های گروه درسی و خانوادگی هرگز حذف نشوند.",
                icon = Icons.Default.AutoDelete,
                colorStart = Color(0xFF0EA5E9),
                colorEnd = Color(0xFF2563EB)
            ),
            PremiumFeatureInfo(
                title = "حالت مصرف فوق‌العاده کم اینترنت",
                description = "مخصوص اینترنت ضعیف و بسته‌های محدود؛ رسانه‌ها بسیار کم‌حجم لود می‌شوند و فقط با لمس شما کیفیت اصلی دانلود می‌شود.",
                icon = Icons.Default.DataSaverOn,
                colorStart = Color(0xFF14B8A6),
                colorEnd = Color(0xFF10B981)
            ),
            PremiumFeatureInfo(
                title = "انتقال مستقیم فایل‌های حجیم بدون اینترنت",
                description = "ارسال فیلم و فایل‌های چند گیگابایتی به گوشی کنار دستی از طریق Wi-Fi Direct با سرعت بالا و مصرف صفر اینترنت.",
                icon = Icons.Default.WifiTethering,
                colorStart = Color(0xFF3B82F6),
                colorEnd = Color(0xFF6366F1)
            ),
            PremiumFeatureInfo(
                title = "فشرده‌ساز هوشمند ویدئو قبل از آپلود",
                description = "کاهش حجم ویدئوهای سنگین گوشی (مثلاً از ۵۰ به ۵ مگابایت) پیش از ارسال، بدون افت کیفیت محسوس.",
                icon = Icons.Default.VideoSettings,
                colorStart = Color(0xFFEC4899),
                colorEnd = Color(0xFFF43F5E)
            ),
            PremiumFeatureInfo(
                title = "بکاپ‌گیری رمزنگاری‌شده یک‌کلیکی",
                description = "تهیه نسخه پشتیبان کامل و رمزنگاری‌شده از کل چت‌ها، پوشه‌ها و تنظیمات برای انتقال فوری به گوشی جدید.",
                icon = Icons.Default.CloudDone,
                colorStart = Color(0xFF7C3AED),
                colorEnd = Color(0xFF4F46E5)
            ),
            PremiumFeatureInfo(
                title = "حذف نویز محیط در ویس و تماس (AI)",
                description = "تصفیه خودکار صدای خیابان، باد و شلوغی اطراف هنگام ضبط پیام صوتی یا مکالمه تلفنی.",
                icon = Icons.Default.NoiseAware,
                colorStart = Color(0xFF22C55E),
                colorEnd = Color(0xFF16A34A)
            ),
            PremiumFeatureInfo(
                title = "تماشای هم‌زمان ویدئو (Watch Together)",
                description = "تماشای هم‌زمان ویدئوهای آپارات یا فیلم با دوستان در یک اتاق زنده و چت کردن هم‌زمان زیر آن.",
                icon = Icons.Default.LiveTv,
                colorStart = Color(0xFFE11D48),
                colorEnd = Color(0xFF9333EA)
            ),
            PremiumFeatureInfo(
                title = "دنگ‌حساب‌کن هوشمند در گروه‌ها (Split Bill)",
                description = "ثبت هزینه‌های سفر یا دورهمی در گروه تا سهم هر نفر دقیق محاسبه و با دکمه کپی شماره کارت ارسال شود.",
                icon = Icons.Default.ReceiptLong,
                colorStart = Color(0xFFD97706),
                colorEnd = Color(0xFFF59E0B)
            ),
            PremiumFeatureInfo(
                title = "چک‌لیست مشترک زنده داخل چت",
                description = "ساخت لیست خرید یا تسک‌های پروژه گروهی که هر کس تیک بزند، برای همه اعضای چت به‌صورت زنده آپدیت شود.",
                icon = Icons.Default.FactCheck,
                colorStart = Color(0xFF0284C7),
                colorEnd = Color(0xFF06B6D4)
            ),
            PremiumFeatureInfo(
                title = "تغییر رنگ پروفایل و پیام‌ها",
                description = "شخصی‌سازی کامل رنگ پروفایل عمومی شما و رنگ حباب پیام‌ها با ترکیب رنگ‌های اختصاصی الو پلاس.",
                icon = Icons.Default.ColorLens,
                colorStart = Color(0xFFEC4899),
                colorEnd = Color(0xFF8B5CF6)
            ),
            PremiumFeatureInfo(
                title = "گذاشتن آیکون‌ها و استاتوس متحرک در پروفایل",
                description = "نمایش آیکون‌های ویژه و ایموجی استاتوس متحرک در کنار نام پروفایل شما در تمام چت‌ها و گروه‌ها.",
                icon = Icons.Default.AutoAwesome,
                colorStart = Color(0xFFF59E0B),
                colorEnd = Color(0xFFEC4899)
            ),
            PremiumFeatureInfo(
                title = "ارسال هنگام آنلاین شدن مخاطب (Send When Online)",
                description = "پیام در صف هوشمند بماند و دقیقاً لحظه‌ای که مخاطب آنلاین شد به‌صورت خودکار ارسال شود.",
                icon = Icons.Default.ScheduleSend,
                colorStart = Color(0xFF10B981),
                colorEnd = Color(0xFF06B6D4)
            ),
            PremiumFeatureInfo(
                title = "ترجمه زنده و دوطرفه خودکار کل چت",
                description = "شما فارسی بنویسید و مخاطب خارجی به زبان خودش ببیند (و برعکس) به‌صورت کاملاً زنده و خودکار.",
                icon = Icons.Default.GTranslate,
                colorStart = Color(0xFF3B82F6),
                colorEnd = Color(0xFF8B5CF6)
            ),
            PremiumFeatureInfo(
                title = "ارسال فایل تا ۳ گیگابایت (رایگان: ۱ گیگ)",
                description = "افزایش سقف ارسال فایل، فیلم و اسناد از ۱ گیگابایت به ۳ گیگابایت همراه با سرعت دانلود ویژه.",
                icon = Icons.Default.CloudUpload,
                colorStart = Color(0xFF0EA5E9),
                colorEnd = Color(0xFF2563EB)
            ),
            PremiumFeatureInfo(
                title = "پین کردن تا ۱۰ چت در صفحه اصلی (رایگان: ۳ چت)",
                description = "پین کردن هم‌زمان تا ۱۰ گفتگوی مهم در بالای لیست چت‌ها به‌جای محدودیت ۳ چت در نسخه رایگان.",
                icon = Icons.Default.PushPin,
                colorStart = Color(0xFF6366F1),
                colorEnd = Color(0xFFA855F7)
            ),
            PremiumFeatureInfo(
                title = "ساخت تا ۵ ربات، ۲۰ گروه و ۲۰ کانال + ۱۰ دستور ربات",
                description = "افزایش سقف ساخت از ۳ ربات، ۵ گروه، ۵ کانال و ۵ دستور به ۵ ربات، ۲۰ گروه، ۲۰ کانال و ۱۰ دستور منوی چندسطحی!",
                icon = Icons.Default.SmartToy,
                colorStart = Color(0xFF14B8A6),
                colorEnd = Color(0xFF059669)
            ),
            PremiumFeatureInfo(
                title = "عضویت در ۲۰۰ گروه و ۲۰۰ کانال (رایگان: ۱۰۰)",
                description = "دو برابر شدن ظرفیت عضویت هم‌زمان از ۱۰۰ گروه و ۱۰۰ کانال به ۲۰۰ گروه و ۲۰۰ کانال.",
                icon = Icons.Default.Groups,
                colorStart = Color(0xFFD97706),
                colorEnd = Color(0xFFEA580C)
            ),
            PremiumFeatureInfo(
                title = "آواتار ویدئویی متحرک و استیکرهای متحرک اختصاصی",
                description = "تنظیم ویدئو به‌عنوان تصویر پروفایل متحرک و ساخت استیکرهای متحرک اختصاصی.",
                icon = Icons.Default.Animation,
                colorStart = Color(0xFFE11D48),
                colorEnd = Color(0xFF7C3AED)
            )
        )
    }

    // Rebuilt whenever shimmerPhase changes, because it reads the animated value during
    // composition. Start x runs from 0 to 400 px and end x from 400 to 800 px, always 400 px
    // apart, with a fixed 300 px drop. For example, at phase 0.5 the gradient runs from (200, 0)
    // to (600, 300). Pixels, not dp, so the sweep covers a different share of the screen on
    // different densities.
    val rainbowBrush = Brush.linearGradient(
        colors = listOf(
            Color(0xFF7C3AED),
            Color(0xFFEC4899),
            Color(0xFFF59E0B),
            Color(0xFF06B6D4)
        ),
        start = Offset(shimmerPhase * 400f, 0f),
        end = Offset(shimmerPhase * 400f + 400f, 300f)
    )

    // Children of this Box are stacked in source order, so the background canvas sits at the
    // bottom and the CTA button is drawn last, on top of everything else.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        Color(0xFF0D091F),
                        Color(0xFF171033),
                        Color(0xFF0B0E1A)
                    )
                )
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // orbPhase is read inside this draw lambda rather than during composition, so each new
        // angle only has to redraw the orbs.
        Canvas(modifier = Modifier.fillMaxSize()) {
            // Orb positions and radii are fractions of the canvas size, so the effect scales with
            // the screen rather than using fixed pixels.
            val w = size.width
            val h = size.height
            // Traces an ellipse around (0.25w, 0.14h). At angle 0 it sits at (0.43w, 0.14h), at a
            // quarter turn at (0.25w, 0.22h), and at a half turn at (0.07w, 0.14h).
            val c1 = Offset(
                x = w * (0.25f + cos(orbPhase) * 0.18f),
                y = h * (0.14f + sin(orbPhase) * 0.08f)
            )
            // Uses minus sine for x and plus cosine for y, so it circles in the opposite direction
            // to c1. At angle 0 it sits at (0.78w, 0.48h).
            val c2 = Offset(
                x = w * (0.78f - sin(orbPhase) * 0.15f),
                y = h * (0.38f + cos(orbPhase) * 0.1f)
            )
            // Moves only horizontally. Its angle is scaled by 0.7, so one cycle covers 0.7 of a
            // turn: x starts at 0.7w and ends near 0.44w, then returns to 0.7w when the phase
            // restarts.
            val c3 = Offset(
                x = w * (0.5f + cos(orbPhase * 0.7f) * 0.2f),
                y = h * 0.78f
            )
            // Gradient center and radius match the circle's own center and radius, so the color
            // fades to transparent exactly at the circle's edge with no hard rim. The alpha byte
            // in these colors keeps the glow faint over the dark background.
            drawCircle(
                brush = Brush.radialGradient(listOf(Color(0x559333EA), Color.Transparent), center = c1, radius = w * 0.65f),
                radius = w * 0.65f, center = c1
            )
            drawCircle(
                brush = Brush.radialGradient(listOf(Color(0x44EC4899), Color.Transparent), center = c2, radius = w * 0.55f),
                radius = w * 0.55f, center = c2
            )
            drawCircle(
                brush = Brush.radialGradient(listOf(Color(0x4406B6D4), Color.Transparent), center = c3, radius = w * 0.6f),
                radius = w * 0.6f, center = c3
            )
        }

        // The top and bottom content padding leave room for the top bar and the CTA button, which
        // are drawn over the list later in the Box. Without it, the first and last items would
        // stay hidden under them even when scrolled to the ends.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp),
            contentPadding = PaddingValues(top = 86.dp, bottom = 112.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The header is the list's first item, so it scrolls away with the features instead of
            // staying pinned like the top bar.
            item {
                // Gets the full feature list and the raw pulseScale, unlike the CTA button below,
                // which clamps the pulse before scaling.
                GlowHeader(rainbowBrush, isVip, premiumFeatures, pulseScale)
            }
            // Each row receives its position as well as its data.
            itemsIndexed(premiumFeatures) { index, feature ->
                PremiumFeatureItem(index, feature)
            }
        }

        // Passed true unconditionally and placed after the list, so it is drawn above the list but
        // below the top bar and the CTA.
        CelebrationConfettiOverlay(isVisible = true)

        // Background comes before statusBarsPadding in the chain, so the translucent strip also
        // fills the area behind the status bar while the content sits below it. The translucency
        // lets scrolled list items show faintly through the bar.
        Row(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxWidth()
                .background(Color(0x990D091F))
                .statusBarsPadding()
                .padding(horizontal = 8.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Calls the same onBack as the BackHandler above.
            IconButton(onClick = onBack) {
                // contentDescription gives screen readers a label, since this button has an icon
                // and no text.
                Icon(Icons.Default.ArrowForward, contentDescription = "بازگشت", tint = Color.White)
            }
            Text(
                text = "اشتراک ویژه الو",
                color = Color.White,
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold
            )
        }

        // One shape instance is shared by clip and border, so the fill and the outline follow the
        // same rounded corners.
        val ctaShape = RoundedCornerShape(22.dp)
        // Modifier order matters here. Scale is applied before clip, so the whole button, outline
        // included, pulses. Clip comes before background, so the gradient takes the rounded shape.
        // Padding after clickable keeps the whole padded area inside the touch target. The clamp
        // limits the button to between 0.99 and 1.02: for example, pulse 0.96 draws at 0.99 and
        // 1.06 draws at 1.02, so the button pauses at each end for part of every swing.
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .navigationBarsPadding()
                .padding(horizontal = 16.dp, vertical = 16.dp)
                .fillMaxWidth()
                .scale(pulseScale.coerceIn(0.99f, 1.02f))
                .clip(ctaShape)
                .background(
                    if (isVip) {
                        // A fixed two-color gradient for subscribers, so their button does not
                        // shimmer.
                        Brush.horizontalGradient(listOf(Color(0xFF059669), Color(0xFF0EA5E9)))
                    } else {
                        // Non-subscribers get the moving rainbow brush, the same one handed to
                        // GlowHeader.
                        rainbowBrush
                    }
                )
                .border(
                    1.2f.dp,
                    Color.White.copy(alpha = 0.65f),
                    ctaShape
                )
                .clickable {
                    // Looked up on each click rather than once at composition; the cast assumes
                    // the service returns a ClipboardManager.
                    val clipboardManager = context.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // Copies the handle with its leading @, while the callback below gets it
                    // without one, so the two uses of the handle differ in format.
                    val clip = ClipData.newPlainText("alo_vip", "@helpdesk01")
                    // Replaces whatever was on the primary clip before, without asking the user.
                    clipboardManager.setPrimaryClip(clip)
                    // The toast text depends on isVip in the same way as the button label, so the
                    // two messages stay consistent with each other.
                    Toast.makeText(
                        context,
                        if (isVip) "در حال اتصال به پشتیبانی ویژه الو پلاس..." else "در حال انتقال به گفتگوی @helpdesk01...",
                        Toast.LENGTH_SHORT
                    ).show()
                    // Runs last, after the clipboard and the toast have already been handled by
                    // this lambda. The caller decides what happens with the bare handle.
                    onMessageSupportId("helpdesk01")
                }
                .padding(horizontal = 16.dp, vertical = 14.dp),
            contentAlignment = Alignment.Center
        ) {
            // Centers the icon and label as a single group inside the button.
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
                // The icon is decorative, with a null contentDescription, because the label text
                // next to it already says what the button does.
                Icon(
                    imageVector = if (isVip) Icons.Default.SupportAgent else Icons.Default.AutoAwesome,
                    contentDescription = null,
                    tint = Color.White,
                    modifier = Modifier.size(20.dp)
                )
                // Gap between the icon and the label.
                Spacer(Modifier.width(8.dp))
                // Both label variants name the same support handle that the click copies and
                // passes on, so the visible text matches the action.
                Text(
                    text = if (isVip) "پشتیبانی ویژه الو پلاس 💬 (@helpdesk01)" else "برای خرید اشتراک به آیدی زیر پیام بدهید: @helpdesk01",
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.labelLarge
                )
            }
        }
    }
}
