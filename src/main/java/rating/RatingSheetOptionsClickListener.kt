/*
 * Runs the StarRatingManager step for an action code (0 experience screen, 1 postpone, other
 * postpone forever), then dismisses the sheet.
 */
package rating

import android.view.View

class RatingSheetOptionsClickListener constructor(val sheet: StarRatingSheet, val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> StarRatingManager.goToExperienceScreen()
            1 -> StarRatingManager.postpone()
            else -> StarRatingManager.postpone(true)
        }
        sheet.dismiss()
    }
}
