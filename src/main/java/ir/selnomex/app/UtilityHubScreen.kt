/*
 * Builds the utility area as Compose screens: a hub, a step-by-step school form and a school
 * space, with a reusable service card and dropdown step. UtilityHubScreen owns a route value and
 * the four school selections and picks one child screen from the route. The form shows those
 * selections and reports every change back through callbacks. The space then reads the same
 * values. Because the selections are remembered in UtilityHubScreen and not in the child screens,
 * they persist while the user moves between form and space.
 */
package ir.selnomex.app

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Lock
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

@Composable
fun UtilityHubScreen(
    session: UserSession,
    onOpenMenu: () -> Unit,
    onOpenCreatedGroup: (OnlineRoom) -> Unit
) {
    val context = LocalContext.current
    val palette = LocalGlassPalette.current
    // The MutableState object itself is passed to utilityHubItemContent, while `route` below
    // delegates to that same object, so a write through either one recomposes the when block.
    val routeState = remember { mutableStateOf(UtilityRoute.HUB) }
    var route by routeState
    
    // Each selection starts blank, and the form's completeness check and dropdown labels treat a
    // blank value as not yet chosen.
    var selectedProvince by remember { mutableStateOf("") }
    var selectedCity by remember { mutableStateOf("") }
    var selectedGrade by remember { mutableStateOf("") }
    var selectedMajor by remember { mutableStateOf("") }

    // Only the three handled routes render anything; any other UtilityRoute value falls to the
    // empty else branch and shows nothing.
    when (route) {
        UtilityRoute.HUB -> {
            // The list and the header share this Box, and the header surface is declared after the
            // list, so it is drawn on top while the list scrolls beneath it.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 14.dp),
                    contentPadding = PaddingValues(top = 92.dp, bottom = 112.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    item {
                        utilityHubItemContent(palette, routeState, context)
                    }
                }

                LiquidGlassSurface(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .fillMaxWidth(),
                    corner = 0.dp,
                    strong = false,
                    contentPadding = PaddingValues(0.dp)
                ) {
                    // statusBarsPadding pushes the header row below the system status bar, while
                    // the glass background still extends behind it.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .statusBarsPadding()
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 6.dp, vertical = 6.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            IconButton(onClick = onOpenMenu) { UtilityHubMenuIcon(palette) }
                            Column(modifier = Modifier.weight(1f)) {
                                Text(
                                    text = "کاربردی",
                                    color = palette.textPrimary,
                                    style = MaterialTheme.typography.titleLarge
                                )
                                Text(
                                    text = "خدمات درسی، دولتی و بانکی",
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
        UtilityRoute.SCHOOL_FORM -> {
            // The form keeps no state of its own: it shows the hub's values and only changes them
            // through these lambdas, so the two reset rules below apply to every edit.
            SchoolSequentialForm(
                selectedProvince = selectedProvince,
                onProvinceChange = { 
                    selectedProvince = it
                    // a new province invalidates the chosen city
                    selectedCity = ""
                },
                selectedCity = selectedCity,
                onCityChange = { selectedCity = it },
                selectedGrade = selectedGrade,
                onGradeChange = { 
                    selectedGrade = it
                    // a major only applies to grades that need one
                    if (!IranSchoolData.needsMajor(it)) selectedMajor = ""
                },
                selectedMajor = selectedMajor,
                onMajorChange = { selectedMajor = it },
                onBack = { route = UtilityRoute.HUB },
                onEnterSchool = { route = UtilityRoute.SCHOOL_SPACE }
            )
        }
        // The space gets the current selections as plain strings, and its back action returns to
        // the form with those selections still filled in.
        UtilityRoute.SCHOOL_SPACE -> {
            SchoolFriendlySpace(
                session = session,
                province = selectedProvince,
                city = selectedCity,
                grade = selectedGrade,
                major = selectedMajor,
                onBack = { route = UtilityRoute.SCHOOL_FORM },
                onOpenCreatedGroup = onOpenCreatedGroup
            )
        }
        else -> {}
    }
}

/**
 * When badge is null the badge box is skipped entirely. Otherwise SpaceBetween places it at the
 * far end from the icon tile.
 */
@Composable
fun UtilityServiceCard(
    title: String,
    subtitle: String,
    icon: ImageVector,
    badge: String?,
    modifier: Modifier,
    onClick: () -> Unit
) {
    val palette = LocalGlassPalette.current
    GlassCard(
        modifier = modifier,
        corner = 18.dp,
        onClick = onClick,
        contentPadding = PaddingValues(14.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // The tile background reuses the accent colour at 14% alpha, so the icon tint and its
            // backing stay the same hue in either palette.
            Box(
                modifier = Modifier
                    .size(42.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(palette.accentStart.copy(alpha = 0.14f)),
                contentAlignment = Alignment.Center
            ) {
                Icon(icon, contentDescription = null, tint = palette.accentStart, modifier = Modifier.size(23.dp))
            }
            if (badge != null) {
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .background(Color(0x22F59E0B))
                        .padding(horizontal = 8.dp, vertical = 3.dp)
                ) {
                    Text(text = badge, color = Color(0xFFD97706), style = MaterialTheme.typography.labelSmall)
                }
            }
        }

        Spacer(modifier = Modifier.height(10.dp))
        Text(title, color = palette.textPrimary, style = MaterialTheme.typography.titleMedium)
        Text(subtitle, color = palette.textSecondary, style = MaterialTheme.typography.labelSmall)
    }
}

/**
 * Derives the province and city option lists and the completeness flag from the values passed in,
 * then hands everything to SchoolFormFields. Edits are reported only through the callbacks, so the
 * caller decides how each change affects the other fields.
 */
@Composable
fun SchoolSequentialForm(
    selectedProvince: String,
    onProvinceChange: (String) -> Unit,
    selectedCity: String,
    onCityChange: (String) -> Unit,
    selectedGrade: String,
    onGradeChange: (String) -> Unit,
    selectedMajor: String,
    onMajorChange: (String) -> Unit,
    onBack: () -> Unit,
    onEnterSchool: () -> Unit
) {
    val palette = LocalGlassPalette.current
    // Computed once per composition of this form. The order follows the key iteration order of
    // provinceCities.
    val provinces = remember { IranSchoolData.provinceCities.keys.toList() }
    // Keyed on selectedProvince, so the list is rebuilt when the province changes. A blank
    // province or one missing from the map yields an empty list instead of null.
    val cities = remember(selectedProvince) {
        IranSchoolData.provinceCities[selectedProvince] ?: emptyList()
    }
    
    val needsMajor = IranSchoolData.needsMajor(selectedGrade)
    // A major is required only when needsMajor is true. For example, with province, city and grade
    // set and a grade for which needsMajor returns false, isComplete is true even though
    // selectedMajor is blank. With a grade that needs a major, it stays false until a major is
    // chosen.
    val isComplete = selectedProvince.isNotBlank() && selectedCity.isNotBlank() && selectedGrade.isNotBlank() && (!needsMajor || selectedMajor.isNotBlank())

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 14.dp),
        contentPadding = PaddingValues(top = 14.dp, bottom = 112.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item { SchoolFormHeader(onBack, palette) }

        item {
            SchoolFormFields(
                palette = palette,
                selectedProvince = selectedProvince,
                provinces = provinces,
                onProvinceChange = onProvinceChange,
                selectedCity = selectedCity,
                cities = cities,
                onCityChange = onCityChange,
                selectedGrade = selectedGrade,
                onGradeChange = onGradeChange,
                needsMajor = needsMajor,
                selectedMajor = selectedMajor,
                onMajorChange = onMajorChange,
                onEnterSchool = onEnterSchool,
                isComplete = isComplete
            )
        }
    }
}

/**
 * One step of the form: a title, a pill that shows the chosen value or the placeholder, and a
 * picker dialog. When enabled is false the pill ignores taps and shows a lock icon, so the dialog
 * cannot be opened for that step.
 */
@Composable
internal fun SequentialDropdownBox(
    stepTitle: String,
    placeholder: String,
    selectedValue: String,
    options: List<String>,
    enabled: Boolean,
    onSelect: (String) -> Unit
) {
    val palette = LocalGlassPalette.current
    // The open flag is local to each box, so several steps on one screen open their pickers
    // independently.
    val showGlassPicker = remember { mutableStateOf(false) }

    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = stepTitle,
            color = if (enabled) palette.textPrimary else palette.textSecondary,
            style = MaterialTheme.typography.labelLarge
        )
        Spacer(modifier = Modifier.height(6.dp))
        FloatingFrostedGlassPill(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(enabled = enabled) { showGlassPicker.value = true },
            corner = 16.dp,
            contentPadding = PaddingValues(horizontal = 14.dp, vertical = 13.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // A blank selectedValue counts as no choice, so the placeholder is shown in the
                // secondary colour.
                Text(
                    text = if (selectedValue.isNotBlank()) selectedValue else placeholder,
                    color = if (selectedValue.isNotBlank()) palette.textPrimary else palette.textSecondary,
                    style = MaterialTheme.typography.bodyMedium
                )
                Icon(
                    imageVector = if (enabled) {
                        Icons.Filled.KeyboardArrowDown
                    } else {
                        Icons.Filled.Lock
                    },
                    contentDescription = null,
                    tint = if (enabled) palette.accentStart else palette.textSecondary,
                    modifier = Modifier.size(20.dp)
                )
            }
        }
    }

    // The dialog is composed outside the Column and only while the flag is true. onDismiss clears
    // the flag, and the selection itself goes straight to onSelect.
    if (showGlassPicker.value) {
        LiquidGlassPickerDialog(
            title = stepTitle,
            options = options,
            selectedValue = selectedValue,
            onSelect = onSelect,
            onDismiss = { showGlassPicker.value = false }
        )
    }
}

/**
 * Shows a header item and then one of three sections chosen by the string in activeSection:
 * "MAIN", "FRIENDS" or "CONTENT". Any other string leaves only the header item. Tabs and the grade
 * section switch sections through callbacks that write activeSection.
 */
@Composable
fun SchoolFriendlySpace(
    session: UserSession,
    province: String,
    city: String,
    grade: String,
    major: String,
    onBack: () -> Unit,
    onOpenCreatedGroup: (OnlineRoom) -> Unit
) {
    val context = LocalContext.current
    val palette = LocalGlassPalette.current
    // The state object is handed to SchoolFriendlySpaceItemContent, and activeSection delegates to
    // the same object, so either one can switch the section and trigger recomposition.
    val activeSectionState = remember { mutableStateOf("MAIN") }
    var activeSection by activeSectionState
    val showPanel = remember { mutableStateOf(false) }
    // Keyed on grade and major, so the subject list is rebuilt only when one of them changes.
    val subjects = remember(grade, major) { IranSchoolData.subjectsFor(grade, major) }

    // The background gradient is chosen from palette.isDark, with one colour pair for dark
    // palettes and another for light ones.
    val bgBrush = if (palette.isDark) {
        Brush.verticalGradient(
            colors = listOf(Color(0xFF13222E), Color(0xFF1A2D27))
        )
    } else {
        Brush.verticalGradient(
            colors = listOf(Color(0xFFF0F9FF), Color(0xFFECFDF5))
        )
    }

    Box(modifier = Modifier.fillMaxSize().background(bgBrush), contentAlignment = Alignment.TopStart) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 14.dp),
            contentPadding = PaddingValues(top = 14.dp, bottom = 112.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            item {
                // SchoolFriendlySpaceItemContent is constructed with the screen's values, and the
                // object it returns becomes the receiver whose invoke() draws the header item.
                with(SchoolFriendlySpaceItemContent(onBack, activeSectionState, palette, province, city, grade, major)) { invoke() }
            }

            when (activeSection) {
                "MAIN" -> {
                    item { SectionHeader(palette) }
                    item { SectionTabs(activeSection, palette) { activeSection = it } }
                    item { SectionGrade(activeSection, palette, grade) { activeSection = it } }
                    item { SectionContact(context, palette) }
                    // SchoolFriendlySpaceItem(palette) returns something callable, and it is
                    // invoked with this item's LazyItemScope as its argument.
                    item { SchoolFriendlySpaceItem(palette)(this) }
                }

                "FRIENDS" -> {
                    item { SchoolFriendlyGroupsSection(palette, context, grade, city, onOpenCreatedGroup) }
                }

                "CONTENT" -> {
                    item { SchoolFriendlyTitle(grade, major, palette) }
                    // Adds one lazy item per subject, and each item receives the whole list and
                    // its own index.
                    items(subjects.size) { index ->
                        SubjectItem(subjects, index, grade, context, palette)
                    }
                }
            }
        }

    }
}
