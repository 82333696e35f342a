/*
 * Shows a planner area made of a hub screen and two planner screens, built with Jetpack Compose.
 * The hub keeps a remembered route and draws either its own card list or one of the two planner
 * screens in its place. Each planner screen reads its lists and goals from AloPlannerStore once,
 * when it first composes, and passes both the data and its state holders to child items that
 * change them. All three screens put a scrolling list under a floating top bar, which holds a back
 * button and a title.
 */
package ir.selnomex.app

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import java.util.Calendar

// ─── Hub ─────────────────────────────────────────────────────────────────────

@Composable
fun AloPlannerHubScreen(
    session: UserSession,
    onOpenSubscription: () -> Unit,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    val palette = LocalGlassPalette.current
    val isVip = Directory.isVipSession(session)
    // Held with remember, so the route goes back to HUB whenever this composable leaves
    // composition.
    var route by remember { mutableStateOf(PlannerRoute.HUB) }

    // The lambda is remembered only against onBack, but it reads route through its state object,
    // so it always sees the current route. From NORMAL, one back press sets HUB and a second press
    // calls onBack.
    val handleBack = remember(onBack) {
        {
            if (route != PlannerRoute.HUB) {
                route = PlannerRoute.HUB
            } else {
                onBack()
            }
        }
    }
    // Registered before the route branch, so system back goes through handleBack on every route,
    // including the planner screens.
    BackHandler(onBack = handleBack)

    // Each planner branch draws its screen and returns early, so the hub list and top bar are not
    // composed beneath it. When the route changes back, that planner screen leaves composition and
    // drops its remembered state.
    when (route) {
        PlannerRoute.NORMAL -> {
            // Passed as the planner screen's onBack, so that screen's arrow returns to the hub
            // instead of leaving the area.
            val handleOpenHub = remember { { route = PlannerRoute.HUB } }
            NormalPlannerScreen(
                isVip = isVip,
                onOpenSubscription = onOpenSubscription,
                onBack = handleOpenHub
            )
            return
        }
        PlannerRoute.PRO -> {
            val handleOpenHub = remember { { route = PlannerRoute.HUB } }
            ProPlannerScreen(
                isVip = isVip,
                onOpenSubscription = onOpenSubscription,
                onBack = handleOpenHub
            )
            return
        }
        PlannerRoute.HUB -> {}
    }

    // The list fills the Box and the top bar is layered over it. The 88dp top content padding
    // keeps the first card from starting under the bar.
    Box(modifier = Modifier.fillMaxSize().background(palette.baseBg)) {
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
            contentPadding = androidx.compose.foundation.layout.PaddingValues(top = 88.dp, bottom = 40.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            item { HubHeaderCard(palette = palette, onOpenNormal = { route = PlannerRoute.NORMAL }) }
            item {
                HubActionsCard(
                    isVip = isVip,
                    onOpenSubscription = onOpenSubscription,
                    onOpenPro = { route = PlannerRoute.PRO },
                    context = context,
                    palette = palette
                )
            }
            item { HubFooterCard(context, palette) }
        }

        Row(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxWidth()
                .statusBarsPadding()
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            FloatingFrostedGlassPill(
                modifier = Modifier.size(44.dp),
                cornerRadius = 24.dp,
                padding = androidx.compose.foundation.layout.PaddingValues(0.dp),
            ) {
                // On the hub itself, the arrow calls onBack directly, which matches what
                // handleBack does while the route is HUB.
                IconButton(onClick = onBack, modifier = Modifier.fillMaxSize()) {
                    NormalPlannerArrowIcon(palette)()
                }
            }
            Text(
                text = "برنامه‌ریزی هوشمند 📅",
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
                color = palette.textPrimary
            )
        }
    }
}

// ─── Normal Planner ──────────────────────────────────────────────────────────

@Composable
private fun NormalPlannerScreen(
    isVip: Boolean,
    onOpenSubscription: () -> Unit,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    val palette = LocalGlassPalette.current
    // Remembered once, so the current Jalali date stays fixed for as long as this screen stays
    // composed. Calendar.MONTH starts at 0, so 1 is added before conversion.
    val today = remember { Calendar.getInstance() }
    val (curJy, curJm, curJd) = remember {
        JalaliCalendar.gregorianToJalali(
            today.get(Calendar.YEAR),
            today.get(Calendar.MONTH) + 1,
            today.get(Calendar.DAY_OF_MONTH)
        )
    }
    // Indexed by month number minus 1, as nextMonthName does below.
    val jalaliMonths = listOf("فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند")
    val weekDays     = listOf("شنبه", "یکشنبه", "دوشنبه", "سه‌شنبه", "چهارشنبه", "پنجشنبه", "جمعه")
    // Months 1–6 have 31 days, 7–11 have 30, and month 12 has 29, or 30 in a leap year.
    val daysInMonth = if (curJm <= 6) 31 else if (curJm <= 11) 30 else lastMonthDays(today, curJd)
    // The day picker starts on today and is shared with the day-mode item, which builds the dayKey
    // filter below.
    val selectedDay = remember { mutableIntStateOf(curJd) }

    // 0 = Day, 1 = Week, 2 = Month
    val modeTab = remember { mutableIntStateOf(1) }

    // Next month info
    val nextM = if (curJm == 12) 1 else curJm + 1
    // For example, curJy 1402 with curJm 12 gives nextY 1403 and nextM 1, so the key is "1403_1".
    val nextY = if (curJm == 12) curJy + 1 else curJy
    val nextMonthName = jalaliMonths[nextM - 1]
    // The "year_month" key selects which month goal and week goals are read and written for the
    // coming month.
    val nextMonthKey = "${nextY}_${nextM}"

    // The store is read only on first composition. After that, children write the new list
    // into these states (the weekly goal comes back through its callback).
    val blocks = remember { mutableStateOf(AloPlannerStore.getBlocks(context)) }
    var weeklyGoal by remember { mutableStateOf(AloPlannerStore.getWeeklyGoal(context)) }
    val monthGoal = remember { mutableStateOf(AloPlannerStore.getNextMonthGoal(context, nextMonthKey)) }
    // One expanded-week index is shared by the four week items and starts on week 1.
    val expandedWeek = remember { mutableIntStateOf(1) }

    Box(modifier = Modifier.fillMaxSize().background(palette.baseBg)) {
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(horizontal = 14.dp),
            contentPadding = androidx.compose.foundation.layout.PaddingValues(top = 86.dp, bottom = 48.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Date header
            item {
                NormalPlannerMonthItem(
                    jalaliMonths = jalaliMonths,
                    curJm = curJm,
                    curJy = curJy,
                    curJd = curJd,
                    palette = palette,
                    daysInMonth = daysInMonth,
                    selectedDay = selectedDay
                )
            }

            // Mode tabs
            item(content = plannerModeTabsItem(modeTab))

            // The visible mode is chosen again on every recomposition from modeTab. Day mode shows
            // only a subscription card to users who are not VIP.
            when (modeTab.intValue) {
                0 -> {
                    if (!isVip) {
                        item { PlannerSubscriptionCardContent(palette, onOpenSubscription)(this) }
                    } else {
                        item {
                            NormalPlannerDayItem(
                                curJy = curJy,
                                curJm = curJm,
                                selectedDay = selectedDay,
                                jalaliMonths = jalaliMonths,
                                palette = palette,
                                context = context,
                                blocks = blocks
                            )(this)
                        }
                        // Blocks of the selected day plus blocks without a day
                        val dayKey = "${curJy}_${curJm}_${selectedDay.intValue}"
                        // The key has the form "year_month_day", for example "1402_7_15". It is
                        // rebuilt whenever selectedDay changes, so a block with a blank key shows
                        // under every selected day.
                        val dayBlocks = blocks.value.filter { it.dayKey == dayKey || it.dayKey.isBlank() }
                        // LazyColumn requires unique keys, so block ids must not repeat within
                        // dayBlocks.
                        items(dayBlocks.size, key = { dayBlocks[it].id }) { i ->
                            PlannerBlockItem(dayBlocks, i, palette, context, blocks)
                        }
                    }
                }
                1 -> {
                    // Weekly goal card + days of the week
                    item {
                        // The card reports edits through onChanged, and that callback writes them
                        // into weeklyGoal so the card recomposes with the new value.
                        NormalGoalCard(
                            palette = palette,
                            isVip = isVip,
                            goal = weeklyGoal,
                            context = context,
                            onChanged = { weeklyGoal = it }
                        )
                    }
                    // Items are the weekday indices 0 to 6 with no keys, so each row is identified
                    // by its position.
                    val weekDayIndices = weekDays.indices.toList()
                    items(weekDayIndices.size) { i ->
                        NormalPlannerWeekItem(weekDayIndices, context, weekDays, palette)(this, i)
                    }
                }
                else -> {
                    // Month goal card
                    item {
                        NextMonthGoalCard(
                            nextMonthName = nextMonthName,
                            nextJy = nextY,
                            palette = palette,
                            monthGoal = monthGoal,
                            context = context,
                            nextMonthKey = nextMonthKey
                        )
                    }
                    // The month view always lists weeks 1 to 4, whatever the length of the month.
                    val weeks = (1..4).toList()
                    items(weeks.size) { i ->
                        PlannerWeekGoalItem(
                            items = weeks,
                            index = i,
                            nextMonthKey = nextMonthKey,
                            context = context,
                            weekDays = weekDays,
                            expandedWeek = expandedWeek,
                            nextMonthName = nextMonthName,
                            palette = palette
                        )
                    }
                }
            }
        }

        Row(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxWidth()
                .statusBarsPadding()
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            FloatingFrostedGlassPill(
                modifier = Modifier.size(44.dp),
                cornerRadius = 24.dp,
                padding = androidx.compose.foundation.layout.PaddingValues(0.dp),
            ) {
                IconButton(onClick = onBack, modifier = Modifier.fillMaxSize()) {
                    NormalPlannerArrowIcon(palette)()
                }
            }
            Text(
                text = "برنامه‌ریزی عادی",
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
                color = palette.textPrimary
            )
        }
    }
}

// Day 30 of month 12 exists only if it still falls in month 12.
private fun lastMonthDays(today: Calendar, curJd: Int): Int {
    // Works on a copy so the remembered today instance is not moved.
    val probe = today.clone() as Calendar
    // Moves to the date that day 30 of the current month would be. For example, with curJd 25 the
    // probe moves 5 days ahead.
    probe.add(Calendar.DAY_OF_MONTH, 30 - curJd)
    val (_, m, _) = JalaliCalendar.gregorianToJalali(
        probe.get(Calendar.YEAR),
        probe.get(Calendar.MONTH) + 1,
        probe.get(Calendar.DAY_OF_MONTH)
    )
    // If the probe is still in month 12, day 30 exists. If it has already rolled into month 1, the
    // month has 29 days. Only the curJm 12 case calls this.
    return if (m == 12) 30 else 29
}

// ─── Pro Planner ─────────────────────────────────────────────────────────────

@Composable
private fun ProPlannerScreen(
    isVip: Boolean,
    onOpenSubscription: () -> Unit,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    val palette = LocalGlassPalette.current
    // Tab 0 shows blocks, 1 goals, 2 water, shopping and savings, and 3 sports. Any other value
    // shows the insights item.
    val tab = remember { mutableIntStateOf(0) }
    // These states are loaded from the store only on first composition and are separate from
    // NormalPlannerScreen's blocks. Leaving through the hub drops them, so reopening reads the
    // store again.
    val blocks = remember { mutableStateOf(AloPlannerStore.getBlocks(context)) }
    val goals = remember { mutableStateOf(AloPlannerStore.getGoals(context)) }
    val shopping = remember { mutableStateOf(AloPlannerStore.getShopping(context)) }
    val savings = remember { mutableStateOf(AloPlannerStore.getSavings(context)) }
    val waterCount = remember { mutableIntStateOf(AloPlannerStore.getWaterGlasses(context)) }
    val sports = remember { mutableStateOf(AloPlannerStore.getSports(context)) }
    // Built again on every recomposition. Each tag pairs a label with a hex string and a Color of
    // the same RGB value, with FF added as full alpha.
    val colorTags = listOf(
        Triple("کلاس و درس", "#F59E0B", Color(0xFFF59E0B)),
        Triple("پروژه و کار", "#7C3AED", Color(0xFF7C3AED)),
        Triple("ورزش", "#10B981", Color(0xFF10B981)),
        Triple("شخصی", "#EC4899", Color(0xFFEC4899)),
        Triple("استراحت", "#0EA5E9", Color(0xFF0EA5E9)),
    )

    Box(modifier = Modifier.fillMaxSize().background(palette.baseBg)) {
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(horizontal = 14.dp),
            contentPadding = androidx.compose.foundation.layout.PaddingValues(top = 86.dp, bottom = 52.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            item { ProPlannerRow(tab)(this) }

            when (tab.intValue) {
                0 -> {
                    item { ProPlannerItem(colorTags, palette, context, blocks) }
                    val blockList = blocks.value
                    // The list is read once into blockList, so the count, key lambda and item
                    // index all refer to the same list.
                    items(blockList.size, key = { blockList[it].id }) { i -> PlannerBlockListItem(blockList, palette, context, blocks)(this, i) }
                }
                1 -> {
                    item { GoalFormItem(palette, context, goals) }
                    val goalList = goals.value
                    // The snapshot is taken the same way as blockList, so goal ids must be unique
                    // for the keys.
                    items(goalList.size, key = { goalList[it].id }) { i -> PlannerGoalListItem(goalList, context, goals, palette)(this, i) }
                }
                2 -> {
                    item { ProPlannerWaterItem(waterCount, palette, context)(this) }
                    item { ShoppingInputItem(palette, context, shopping)(this) }
                    item { ProSavingsCard(context, savings, palette) }
                }
                3 -> {
                    item { ProSportCard(context, sports) }
                    // The summary receives the current list value, so it is rebuilt whenever
                    // sports is given a new list.
                    item { ProSportSummaryCard(sports.value, palette) }
                    val sportList = sports.value
                    // The same snapshot pattern is used here, keyed by sport log id.
                    items(sportList.size, key = { sportList[it].id }) { i -> SportLogListItem(sportList, palette)(this, i) }
                }
                else -> {
                    // Insights receives the state holders themselves, not copies of their values,
                    // so it reads whatever blocks, goals, sports and water count the other tabs
                    // last wrote.
                    item { ProPlannerInsightsItem(blocks, goals, sports, waterCount, palette) }
                }
            }
        }

        Row(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxWidth()
                .statusBarsPadding()
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            FloatingFrostedGlassPill(
                modifier = Modifier.size(44.dp),
                cornerRadius = 24.dp,
                padding = androidx.compose.foundation.layout.PaddingValues(0.dp),
            ) {
                IconButton(onClick = onBack, modifier = Modifier.fillMaxSize()) {
                    // The same arrow icon as the other screens. Here onBack is the hub's
                    // handleOpenHub, so it returns to the hub.
                    NormalPlannerArrowIcon(palette)()
                }
            }
            Text(
                text = "برنامه‌ریزی حرفه‌ای ✨",
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
                color = palette.textPrimary
            )
        }
    }
}
