/*
 * Shows a short coming-soon toast that names the tapped subject only when
 * IranSchoolData.needsMajor holds for the grade.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast

internal fun SchoolFriendlySubjectToast(context: Context, grade: String, subj: String) {
                Toast.makeText(context, if (IranSchoolData.needsMajor(grade)) "«$subj» به زودی افزوده خواهد شد." else "این بخش به زودی اضافه خواهد شد.", Toast.LENGTH_SHORT).show()
            }
