/*
 * Supplies the pieces of the utility hub and the school space: the hub's card actions, the school
 * profile form, a picker dialog, the school space's sections and its grade-average card. None of
 * them keeps state of its own. Each reads what the caller passes and reports user choices through
 * callbacks or by writing the caller's state holders, such as the route or the grades text. The
 * form works in steps that unlock one after another. The average card only displays numbers the
 * caller has already parsed and averaged from the text it edits.
 */
package ir.selnomex.app

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.MenuBook
import androidx.compose.material.icons.filled.School
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import java.util.Locale

// Parts of the utility hub and the school space (UtilityHubScreen.kt).

/** The hub's school card: opens the school profile form. */
internal fun MutableState<UtilityRoute>.openSchoolServices() {
    // Only writes the route holder; nothing is opened directly here.
    value = UtilityRoute.SCHOOL_FORM
}

/** The hub's government card, marked "soon": says so. */
internal fun Context.openGovernmentServices() {
    // Shows only a toast; the route does not change.
    Toast.makeText(this, "خدمات دولتی به زودی اضافه خواهد شد.", Toast.LENGTH_SHORT).show()
}

/** Title row of the school form, with the back button. */
@Suppress("DEPRECATION")
@Composable
internal fun LazyItemScope.SchoolFormHeader(onBack: () -> Unit, palette: GlassPalette) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // onBack is passed straight through; the header itself changes no state.
        IconButton(onClick = onBack) { Icon(Icons.Default.ArrowForward, contentDescription = "بازگشت", tint = palette.textPrimary) }
        Column(Modifier.weight(1f)) {
            Text("🎒 پروفایل مدرسه", color = palette.textPrimary, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
            Text("استان، شهر و پایه تحصیلی خود را به ترتیب انتخاب کنید", color = palette.textSecondary, style = MaterialTheme.typography.labelSmall)
        }
    }
}

/**
 * The form's steps, in order: province, city, grade and (for the grades that need one) major.
 * Each step opens only once the one before it is chosen; the enter button only when the form is
 * complete.
 */
@Composable
internal fun LazyItemScope.SchoolFormFields(
    palette: GlassPalette,
    selectedProvince: String,
    provinces: List<String>,
    onProvinceChange: (String) -> Unit,
    selectedCity: String,
    cities: List<String>,
    onCityChange: (String) -> Unit,
    selectedGrade: String,
    onGradeChange: (String) -> Unit,
    needsMajor: Boolean,
    selectedMajor: String,
    onMajorChange: (String) -> Unit,
    onEnterSchool: () -> Unit,
    isComplete: Boolean
) {
    GlassCard(cornerRadius = 20.dp) {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // Province is always enabled. Each later step unlocks only when the step before it is
            // non-blank, so clearing an earlier choice locks the steps after it even if they still
            // hold a value.
            SequentialDropdownBox("۱. استان", "انتخاب استان", selectedProvince, provinces, true, onProvinceChange)
            SequentialDropdownBox("۲. شهر", "انتخاب شهر", selectedCity, cities, selectedProvince.isNotBlank(), onCityChange)
            // Grade and major options come from IranSchoolData directly, unlike provinces and
            // cities, which come from the parameters.
            SequentialDropdownBox("۳. پایه تحصیلی", "انتخاب پایه", selectedGrade, IranSchoolData.grades, selectedCity.isNotBlank(), onGradeChange)
            // The major step appears only when needsMajor is true; the caller decides that flag.
            if (needsMajor) {
                SequentialDropdownBox("۴. رشته", "انتخاب رشته", selectedMajor, IranSchoolData.majors, selectedGrade.isNotBlank(), onMajorChange)
            }
            Text("پایه و رشته انتخاب‌شده در فضای مدرسه نمایش داده می‌شود", color = palette.textSecondary, style = MaterialTheme.typography.labelSmall)
            // The form makes no check of its own: the button's enabled state is exactly isComplete
            // as the caller computed it.
            LiquidButton("ورود به فضای مدرسه", onEnterSchool, Modifier.fillMaxWidth(), Icons.Default.School, enabled = isComplete)
        }
    }
}

/** A glass list dialog of options; picking one passes it to onSelect and closes the dialog. */
@Composable
fun LiquidGlassPickerDialog(title: String, options: List<String>, selectedValue: String, onSelect: (String) -> Unit, onDismiss: () -> Unit) {
    // Holds no selection of its own; the highlighted row is whatever selectedValue the caller
    // passes.
    val palette = LocalGlassPalette.current
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text("بستن") } },
        title = { Text(title, color = palette.textPrimary) },
        text = {
            LazyColumn(Modifier.heightIn(max = 420.dp)) {
                // Options are shown as given, in order. A row tap calls onSelect before onDismiss,
                // so the value is handed over before the dialog closes. The list height is capped
                // at 420 dp and scrolls past that.
                items(options) { option ->
                    Row(
                        Modifier.fillMaxWidth().clickable { onSelect(option); onDismiss() }.padding(horizontal = 8.dp, vertical = 12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Matching uses exact string equality, so duplicate options would all be
                        // marked.
                        Text(option, color = if (option == selectedValue) palette.accentStart else palette.textPrimary, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.weight(1f))
                        if (option == selectedValue) Icon(Icons.Default.Check, null, tint = palette.accentStart, modifier = Modifier.size(18.dp))
                    }
                }
            }
        },
        containerColor = palette.glassElevated
    )
}

/** Welcome card at the top of the school space. */
@Composable
internal fun LazyItemScope.SectionHeader(palette: GlassPalette) {
    GlassCard(cornerRadius = 20.dp, highlight = true) {
        Text("به فضای مدرسه خوش آمدید", color = palette.textPrimary, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
        Text("گروه دوستانه بسازید، دروس پایه خود را ببینید و معدل بگیرید.", color = palette.textSecondary, style = MaterialTheme.typography.bodySmall)
    }
}

/** Chips that switch the school space between its sections ("MAIN", "FRIENDS", "CONTENT"). */
@Composable
internal fun LazyItemScope.SectionTabs(activeSection: String, palette: GlassPalette, onSelect: (String) -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The key, not the label, is what onSelect receives and what activeSection is compared
        // with.
        listOf("MAIN" to "خانه", "FRIENDS" to "گروه‌های دوستانه", "CONTENT" to "دروس").forEach { (key, label) ->
            FilterChip(selected = activeSection == key, onClick = { onSelect(key) }, label = { Text(label, color = palette.textPrimary) })
        }
    }
}

/** The user's grade, with a button to its subjects. */
@Composable
internal fun LazyItemScope.SectionGrade(activeSection: String, palette: GlassPalette, grade: String, onSelect: (String) -> Unit) {
    GlassCard(cornerRadius = 20.dp) {
        Text("پایه شما: $grade", color = palette.textPrimary, style = MaterialTheme.typography.titleSmall)
        Spacer(Modifier.height(8.dp))
        // Jumps to the subjects section, and is disabled while that section is already active.
        LiquidButton("کتاب‌ها و دروس پایه", { onSelect("CONTENT") }, Modifier.fillMaxWidth(), Icons.Default.MenuBook, enabled = activeSection != "CONTENT", secondary = true)
    }
}

/** Invites classmates to the app through the share sheet. */
@Composable
internal fun LazyItemScope.SectionContact(context: Context, palette: GlassPalette) {
    GlassCard(cornerRadius = 20.dp) {
        Text("دعوت از همکلاسی‌ها", color = palette.textPrimary, style = MaterialTheme.typography.titleSmall)
        Spacer(Modifier.height(8.dp))
        LiquidButton("ارسال دعوت", {
            // The invite text is fixed. FLAG_ACTIVITY_NEW_TASK lets the chooser start from a
            // context that is not an Activity.
            val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "به فضای مدرسه الو بپیوند و با همکلاسی‌ها گروه بساز!")
            context.startActivity(Intent.createChooser(send, "دعوت از همکلاسی‌ها").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }, Modifier.fillMaxWidth(), Icons.Default.Share, secondary = true)
    }
}

/** One subject of the grade; its lessons are not in the app yet, which a tap says. */
@Composable
internal fun LazyItemScope.SubjectItem(subjects: List<String>, index: Int, grade: String, context: Context, palette: GlassPalette) {
    // index must be within subjects, otherwise this throws.
    val subj = subjects[index]
    // A tap hands the context, grade and subject name to SchoolFriendlySubjectToast.
    GlassCard(cornerRadius = 16.dp, onClick = { SchoolFriendlySubjectToast(context, grade, subj) }, contentPadding = androidx.compose.foundation.layout.PaddingValues(14.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Default.MenuBook, null, tint = palette.accentStart, modifier = Modifier.size(20.dp))
            Spacer(Modifier.width(10.dp))
            Text(subj, color = palette.textPrimary, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/** The grade-average card: the typed grades (out of 20) and their average. */
internal class SchoolSpaceCardContent(
    private val palette: GlassPalette,
    private val nums: List<Double>,
    private val avg: Double,
    private val gradesState: MutableState<String>
) : @Composable (ColumnScope) -> Unit {
    /**
     * Draws the card into the given column scope. nums and avg arrive precomputed, so the count
     * and average shown reflect the text this object was built with. Edits reach gradesState only
     * through SchoolFriendlySpaceItem.writeGrades.
     */
    @Composable
    override fun invoke(scope: ColumnScope) {
        Text("محاسبه معدل", color = palette.textPrimary, style = MaterialTheme.typography.titleSmall)
        Text("نمره‌ها را با ویرگول یا فاصله جدا کنید (۰ تا ۲۰)", color = palette.textSecondary, style = MaterialTheme.typography.labelSmall)
        Spacer(Modifier.height(8.dp))
        GlassTextField(gradesState.value, { SchoolFriendlySpaceItem.writeGrades(gradesState, it) }, "مثلاً 19.5, 20, 18")
        Spacer(Modifier.height(8.dp))
        // Locale.US keeps Latin digits and a dot as the separator on any device locale. For
        // example, the grades 19.5, 20 and 18 give an avg of 19.1666…, shown as 19.17.
        Text("تعداد نمره: ${nums.size} • معدل: ${String.format(Locale.US, "%.2f", avg)}", color = palette.accentStart, style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Bold)
    }
}
