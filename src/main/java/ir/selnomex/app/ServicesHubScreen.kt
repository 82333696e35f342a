/*
 * Shows the services hub and switches in place between its sub-screens, driven by one remembered
 * ServiceSubScreen value that every branch of a single when reads and every back or open callback
 * writes. The title, URL and return screen of an embedded web page are held next to it, along with
 * the chosen mini-app route and the school profile fields. The school fields start from the stored
 * profile and are written back to storage only when the school form is submitted. A BackHandler
 * gives the system back gesture its own mapping from each sub-screen to its parent. The helpers
 * below draw the hub's square tiles and the list of outside web links.
 */
package ir.selnomex.app

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.platform.LocalContext

/**
 * Only the sub-screen matching subScreen is composed, so leaving one drops its composition and any
 * state remembered inside it; the state declared here stays for as long as this screen stays in
 * composition.
 */
@Composable
fun ServicesHubScreen(
    session: UserSession,
    onOpenSubscription: () -> Unit = {},
    onMessageSupportId: (String) -> Unit = {},
    onOpenCreatedGroup: (OnlineRoom) -> Unit
) {
    val context = LocalContext.current
    val palette = LocalGlassPalette.current
    val strings = LocalAloStrings.current
    // The single source of navigation: every callback below moves between sub-screens by assigning
    // this value.
    var subScreen by remember { mutableStateOf(ServiceSubScreen.HUB) }
    // Which mini-app MINI_APP shows; its enum name also decides where back goes, since names
    // starting with "GAME_" return to the games list.
    var activeMiniApp by remember { mutableStateOf(MiniAppRoute.HUB) }
    
    // Custom WebViews state
    var webViewTitle by remember { mutableStateOf("") }
    var webViewUrl by remember { mutableStateOf("") }
    // Where the web view returns on close, so one web screen can serve both the government list
    // and the movie list.
    var webReturnScreen by remember { mutableStateOf(ServiceSubScreen.HUB) }

    // All four writes happen in one click handler, so the next recomposition reads the new title,
    // URL and return screen together with WEBVIEW.
    fun openThirdPartyWeb(title: String, url: String, screen: ServiceSubScreen) {
        webViewTitle = title
        webViewUrl = url
        webReturnScreen = screen
        subScreen = ServiceSubScreen.WEBVIEW
    }

    // Saved Profile States for School
    val savedProfile = remember { Store.loadSchoolProfile(context) }
    var selectedProvince by remember { mutableStateOf(savedProfile.province) }
    var selectedCity by remember { mutableStateOf(savedProfile.city) }
    var selectedGrade by remember { mutableStateOf(savedProfile.grade) }
    var selectedMajor by remember { mutableStateOf(savedProfile.major) }

    // Enabled only off the hub, so on the hub the back gesture falls through to whatever handler
    // sits outside this screen.
    BackHandler(subScreen != ServiceSubScreen.HUB) {
        when (subScreen) {
            ServiceSubScreen.WEBVIEW -> subScreen = webReturnScreen
            ServiceSubScreen.INAPP_MARKET -> subScreen = ServiceSubScreen.STORES
            ServiceSubScreen.PRO_SHOP -> subScreen = ServiceSubScreen.INAPP_MARKET
            ServiceSubScreen.MINI_APP -> {
                // The route is read before it is reset on the next step; with the reset first, the
                // name would be "HUB" and GAME_SNAKE would return to HUB instead of GAMES_LIST.
                subScreen = if (activeMiniApp.name.startsWith("GAME_")) {
                    ServiceSubScreen.GAMES_LIST
                } else {
                    ServiceSubScreen.HUB
                }
                activeMiniApp = MiniAppRoute.HUB
            }
            else -> subScreen = ServiceSubScreen.HUB
        }
    }

    // Exactly one branch draws per recomposition, chosen by subScreen.
    when (subScreen) {
        ServiceSubScreen.WEBVIEW -> {
            InAppThirdPartyWebViewScreen(
                title = webViewTitle,
                url = webViewUrl,
                onBack = { subScreen = webReturnScreen }
            )
        }
        ServiceSubScreen.MUSIC_PLAYER -> {
            AloMusicPlayerScreen(onBack = { subScreen = ServiceSubScreen.HUB })
        }
        ServiceSubScreen.PLANNER -> {
            AloPlannerHubScreen(
                session = session,
                onOpenSubscription = onOpenSubscription,
                onBack = { subScreen = ServiceSubScreen.HUB }
            )
        }
        ServiceSubScreen.FINANCIAL -> {
            AloFinancialServicesScreen(onBack = { subScreen = ServiceSubScreen.HUB })
        }
        ServiceSubScreen.WEATHER -> {
            AloWeatherScreen(onBack = { subScreen = ServiceSubScreen.HUB })
        }
        ServiceSubScreen.AI_DEV -> {
            AloAiUnderDevScreen(onBack = { subScreen = ServiceSubScreen.HUB })
        }
        // The marketplace is entered from STORES and returns there; PRO_SHOP sits one level deeper
        // and returns here.
        ServiceSubScreen.INAPP_MARKET -> {
            InAppMarketplaceExploreScreen(
                session = session,
                onOpenProShop = { subScreen = ServiceSubScreen.PRO_SHOP },
                onBack = { subScreen = ServiceSubScreen.STORES }
            )
        }
        ServiceSubScreen.PRO_SHOP -> {
            AloPlusProShopScreen(
                session = session,
                onOpenFullSubscription = onOpenSubscription,
                onClose = { subScreen = ServiceSubScreen.INAPP_MARKET }
            )
        }
        // Changing province clears the city, since a city chosen under the old province no longer
        // applies; changing to a grade for which needsMajor is false clears the major.
        ServiceSubScreen.SCHOOL_FORM -> {
            SchoolSequentialForm(
                selectedProvince = selectedProvince,
                onProvinceChange = { selectedProvince = it; selectedCity = "" },
                selectedCity = selectedCity,
                onCityChange = { selectedCity = it },
                selectedGrade = selectedGrade,
                onGradeChange = { 
                    selectedGrade = it
                    if (!IranSchoolData.needsMajor(it)) selectedMajor = "" 
                },
                selectedMajor = selectedMajor,
                onMajorChange = { selectedMajor = it },
                onBack = { subScreen = ServiceSubScreen.HUB },
                onEnterSchool = {
                    val data = SchoolProfileData(selectedProvince, selectedCity, selectedGrade, selectedMajor)
                    Store.saveSchoolProfile(context, data)
                    subScreen = ServiceSubScreen.SCHOOL_SPACE
                }
            )
        }
        // Receives the current in-memory selections, not the stored profile; its back button leads
        // to the form, not the hub.
        ServiceSubScreen.SCHOOL_SPACE -> {
            SchoolFriendlySpace(
                session = session,
                province = selectedProvince,
                city = selectedCity,
                grade = selectedGrade,
                major = selectedMajor,
                onBack = { subScreen = ServiceSubScreen.SCHOOL_FORM },
                onOpenCreatedGroup = onOpenCreatedGroup
            )
        }
        // Same return rule as the BackHandler: the route is read before it is reset to HUB.
        ServiceSubScreen.MINI_APP -> {
            EntertainmentMiniAppRouter(
                route = activeMiniApp,
                onBack = {
                    subScreen = if (activeMiniApp.name.startsWith("GAME_")) {
                        ServiceSubScreen.GAMES_LIST
                    } else {
                        ServiceSubScreen.HUB
                    }
                    activeMiniApp = MiniAppRoute.HUB
                }
            )
        }
        ServiceSubScreen.GOVERNMENT -> {
            // Each Triple is title, URL and tint; ThirdPartyItems shows the first and passes the
            // first two to onOpenItem. The list is rebuilt on every recomposition of this branch.
            val basicSites = listOf(
                Triple("برق من", "https://bargheman.com", Color(0xFFF59E0B)),
                Triple("رهگیری مرسولات پستی", "https://tracking.post.ir", Color(0xFF0EA5E9)),
                Triple("تیپاکس", "https://tipaxco.com", Color(0xFF059669)),
                Triple("کالابرگ (شمیم)", "https://shata.mcls.gov.ir", Color(0xFF8B5CF6)),
                Triple("تأمین اجتماعی", "https://es.tamin.ir", Color(0xFF2563EB)),
                Triple("شرکت آب و فاضلاب", "https://nww.ir", Color(0xFF0284C7)),
                Triple("شرکت ملی گاز", "https://nigc.ir", Color(0xFFEA580C)),
                Triple("مخابرات ایران", "https://tci.ir", Color(0xFF1D4ED8)),
                Triple("ایرانسل من", "https://my.irancell.ir", Color(0xFFFACC15)),
                Triple("همراه اول (همراه من)", "https://my.mci.ir", Color(0xFF06B6D4)),
                Triple("رایتل من", "https://my.rightel.ir", Color(0xFF9333EA)),
                Triple("شاتل موبایل من", "https://my.shatelmobile.ir", Color(0xFF14B8A6))
            )
            ThirdPartyListSubScreen(
                title = "خدمات دولتی و اپراتورها",
                items = basicSites,
                icon = Icons.Default.AccountBalance,
                onOpenItem = { title, url -> openThirdPartyWeb(title, url, ServiceSubScreen.GOVERNMENT) },
                onBack = { subScreen = ServiceSubScreen.HUB }
            )
        }
        ServiceSubScreen.MOVIES -> {
            // Same Triple layout as the government list; web pages opened here return to MOVIES.
            val movieSites = listOf(
                Triple("فیلیمو (Filimo)", "https://www.filimo.com", Color(0xFFF59E0B)),
                Triple("فیلم\u200cنت (Filmnet)", "https://filmnet.ir", Color(0xFFEF4444)),
                Triple("شیدا (Sheyda)", "https://sheyda.com", Color(0xFF8B5CF6)),
                Triple("نماوا (Namava)", "https://www.namava.ir", Color(0xFF0EA5E9))
            )
            ThirdPartyListSubScreen(
                title = strings.cinema,
                items = movieSites,
                icon = Icons.Default.Movie,
                onOpenItem = { title, url -> openThirdPartyWeb(title, url, ServiceSubScreen.MOVIES) },
                onBack = { subScreen = ServiceSubScreen.HUB }
            )
        }
        ServiceSubScreen.STORES -> {
            // The Box draws the header Row after the list, so the header sits on top; the list's
            // 86 dp top padding keeps its first item clear of it.
            Box(modifier = Modifier.fillMaxSize().background(palette.baseBg), contentAlignment = Alignment.TopStart) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize().padding(horizontal = 14.dp),
                    contentPadding = PaddingValues(top = 86.dp, bottom = 40.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    item {
                        StoresPrimaryContent(palette = palette, onNavigate = { subScreen = it })
                    }
                    item {
                        StoresSecondaryContent(strings = strings, context = context)
                    }
                    // The entertainment store grid: media and AI, tools and stickers, fun and focus,
                    // games. A card opens its mini-app.
                    val openApp: (MiniAppRoute) -> Unit = { activeMiniApp = it; subScreen = ServiceSubScreen.MINI_APP }
                    // Called outside item, so it runs in the LazyListScope builder rather than as
                    // composable content; it gets the same openApp callback as the three rows
                    // after it.
                    entertainmentStoreGridCards(palette, openApp)
                    item { with(EntertainmentStoreGridRowItem(palette, openApp)) { invoke() } }
                    item { with(EntertainmentStoreGridItem(palette, openApp)) { Content() } }
                    item { EntertainmentStoreGridItemContent(palette, openApp) }
                }
                
                Row(
                    modifier = Modifier.align(Alignment.TopCenter).fillMaxWidth().statusBarsPadding().padding(horizontal = 12.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    FloatingFrostedGlassPill(Modifier.size(44.dp), 24.dp, PaddingValues(0.dp)) {
                        IconButton(onClick = { subScreen = ServiceSubScreen.HUB }, modifier = Modifier.fillMaxSize()) {
                            ServiceBackIcon(palette)
                        }
                    }
                    Text(strings.shopping, color = palette.textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
                }
            }
        }
        ServiceSubScreen.GAMES_LIST -> {
            // Each Triple is label, mini-app route and tint; every route here has a "GAME_" name,
            // so back from any of them returns to this list.
            val allGames = listOf(
                Triple("۲۰۴۸ (2048)", MiniAppRoute.GAME_2048, Color(0xFF7C3AED)),
                Triple("حدس کلمه فارسی (Wordle)", MiniAppRoute.GAME_WORDLE, Color(0xFF10B981)),
                Triple("بازی مار کلاسیک (Snake)", MiniAppRoute.GAME_SNAKE, Color(0xFF0EA5E9)),
                Triple("حافظه کارت\u200cها", MiniAppRoute.GAME_MEMORY, Color(0xFFEC4899)),
                Triple("بازی دوز (دو نفره + AI)", MiniAppRoute.GAME_TICTACTOE, Color(0xFF6366F1)),
                Triple("سودوکو فکری", MiniAppRoute.GAME_SUDOKU, Color(0xFF14B8A6)),
                Triple("شطرنج دو نفره", MiniAppRoute.GAME_CHESS, Color(0xFF475569)),
                Triple("مسابقه اطلاعات عمومی", MiniAppRoute.GAME_TRIVIA, Color(0xFFF59E0B)),
                Triple("حافظه رنگ\u200cها (Simon)", MiniAppRoute.GAME_SIMON, Color(0xFFEF4444)),
                Triple("سنگ، کاغذ، قیچی", MiniAppRoute.GAME_RPS, Color(0xFFD97706)),
                Triple("تست سرعت واکنش", MiniAppRoute.GAME_REACTION, Color(0xFF9333EA))
            )
            
            Box(modifier = Modifier.fillMaxSize().background(palette.baseBg), contentAlignment = Alignment.TopStart) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize().padding(horizontal = 14.dp),
                    contentPadding = PaddingValues(top = 86.dp, bottom = 40.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    item {
                        // The MINI_APP branch shows whatever activeMiniApp holds, so the route has
                        // to be set by onSelectApp before or together with navigating there.
                        GamesListContent(
                            allGames = allGames,
                            palette = palette,
                            activeMiniApp = activeMiniApp,
                            onSelectApp = { activeMiniApp = it },
                            onNavigate = { subScreen = it }
                        )
                    }
                }
                
                Row(
                    modifier = Modifier.align(Alignment.TopCenter).fillMaxWidth().statusBarsPadding().padding(horizontal = 12.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    FloatingFrostedGlassPill(Modifier.size(44.dp), 24.dp, PaddingValues(0.dp)) {
                        IconButton(onClick = { subScreen = ServiceSubScreen.HUB }, modifier = Modifier.fillMaxSize()) {
                            ServiceBackIcon(palette)
                        }
                    }
                    // The count in this title is written out by hand and matches the eleven
                    // entries of allGames; it must be changed by hand if that list changes.
                    Text(strings.games + " (۱۱ بازی)", color = palette.textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
                }
            }
        }
        ServiceSubScreen.HUB -> {
            // No background colour here, unlike the sub-screens, so whatever lies behind this
            // screen shows through.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize().padding(horizontal = 14.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    contentPadding = PaddingValues(top = 104.dp, bottom = 140.dp)
                ) {
                    item {
                        HubPrimaryContent()
                    }
                    item {
                        // Gets the same selections the form edits, so the hub's school entry
                        // reflects the profile as it is now, saved or not.
                        HubSchoolContent(
                            strings = strings,
                            context = context,
                            province = selectedProvince,
                            city = selectedCity,
                            grade = selectedGrade,
                            major = selectedMajor,
                            onNavigate = { subScreen = it }
                        )
                    }
                    item {
                        HubMiniAppContent(
                            strings = strings,
                            palette = palette,
                            onNavigate = { subScreen = it },
                            onSelectApp = { activeMiniApp = it }
                        )
                    }
                    item {
                        HubServicesContent(
                            strings = strings,
                            palette = palette,
                            context = context,
                            onNavigate = { subScreen = it },
                            onSelectApp = { activeMiniApp = it }
                        )
                    }
                    item {
                        HubQuickLinksContent(
                            palette = palette,
                            context = context,
                            onMessageSupportId = onMessageSupportId
                        )
                    }
                }
                // Drawn after the LazyColumn inside the Box, so this header floats above the
                // scrolling content.
                LiquidGlassSurface(
                    Modifier.align(Alignment.TopCenter).fillMaxWidth(),
                    0.dp,
                    false,
                    PaddingValues(0.dp)
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth().statusBarsPadding()
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp, vertical = 10.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Column(modifier = Modifier.weight(1f)) {
                                Text(
                                    strings.servicesTitle,
                                    color = palette.textPrimary,
                                    fontWeight = FontWeight.Bold,
                                    style = MaterialTheme.typography.titleLarge
                                )
                                Text(
                                    strings.servicesSubtitle,
                                    color = palette.accentStart,
                                    style = MaterialTheme.typography.labelSmall
                                )
                            }
                        }
                        HorizontalDivider(thickness = 0.6.dp, color = palette.divider)
                    }
                }
            }
        }
    }
}

/**
 * A fixed 92 dp column with a 68 dp glass square holding the icon, the title underneath and an
 * optional badge; the whole column is the click target and shrinks to 0.88 scale when pressed.
 */
@Composable
internal fun LiquidSquareServiceTile(
    title: String,
    icon: ImageVector,
    badge: String? = null,
    onClick: () -> Unit
) {
    val palette = LocalGlassPalette.current
    Column(
        modifier = Modifier.width(92.dp).bounceClickable(scale = 0.88f, onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        FloatingFrostedGlassPill(Modifier.size(68.dp), 24.dp, PaddingValues(0.dp)) {
            // The title doubles as the content description, so the icon is announced by name.
            Icon(
                icon,
                contentDescription = title,
                modifier = Modifier.size(30.dp),
                tint = palette.textPrimary
            )
        }
        Spacer(modifier = Modifier.height(7.dp))
        Text(
            text = title,
            color = palette.textPrimary,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelMedium
        )
        // A null, empty or whitespace-only badge is not drawn at all, so no gap is left for it
        // either.
        if (!badge.isNullOrBlank()) {
            Spacer(modifier = Modifier.height(2.dp))
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(6.dp))
                    .background(Color(0x26F59E0B))
                    .padding(horizontal = 6.dp, vertical = 1.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    badge,
                    color = Color(0xFFD97706),
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
    }
}

/**
 * Shared frame for the government and movie lists: a back pill with a title floating over a list,
 * with the back action supplied by the caller.
 */
@Composable
private fun ThirdPartyListSubScreen(
    title: String,
    items: List<Triple<String, String, Color>>,
    icon: ImageVector,
    onOpenItem: (String, String) -> Unit,
    onBack: () -> Unit
) {
    val palette = LocalGlassPalette.current
    Box(modifier = Modifier.fillMaxSize().background(palette.baseBg), contentAlignment = Alignment.TopStart) {
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(horizontal = 14.dp),
            contentPadding = PaddingValues(top = 86.dp, bottom = 40.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // All cards go into one item, so the list is composed as a single block rather than
            // row by row.
            item {
                ThirdPartyItems(items, icon, onOpenItem, palette)
            }
        }
        Row(
            modifier = Modifier.align(Alignment.TopCenter).fillMaxWidth().statusBarsPadding().padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            FloatingFrostedGlassPill(Modifier.size(44.dp), 24.dp, PaddingValues(0.dp)) {
                IconButton(onClick = onBack, modifier = Modifier.fillMaxSize()) {
                    ServiceBackIcon(palette)
                }
            }
            Text(title, color = palette.textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
        }
    }
}

/**
 * Draws one card per Triple, in list order; a tap passes that entry's title and URL to onOpenItem,
 * and an empty list draws nothing.
 */
@Composable
private fun ThirdPartyItems(items: List<Triple<String, String, Color>>, icon: androidx.compose.ui.graphics.vector.ImageVector, onOpenItem: (String, String) -> Unit, palette: GlassPalette) {
    items.forEach { (itemTitle, itemUrl, itemTint) ->
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = palette.surfaceFlat),
            border = BorderStroke(1.dp, palette.borderLight),
            shape = dashboardTileShape
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().bounceClickable { onOpenItem(itemTitle, itemUrl) }.padding(14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier.size(40.dp).clip(RoundedCornerShape(12.dp)).background(itemTint.copy(alpha = 0.14f)),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(icon, contentDescription = null, tint = itemTint, modifier = Modifier.size(22.dp))
                }
                Spacer(Modifier.width(12.dp))
                Column(modifier = Modifier.weight(1f)) {
                    Text(itemTitle, color = palette.textPrimary, fontWeight = FontWeight.Bold)
                    // The same fixed subtitle appears under every entry; it does not depend on the
                    // item.
                    Text("صفحه اصلی و بخش‌های اصلی", color = palette.textSecondary, style = MaterialTheme.typography.labelSmall)
                }
                Icon(Icons.Default.ArrowBack, contentDescription = null, tint = palette.textSecondary, modifier = Modifier.size(16.dp))
            }
        }
    }
}
