/*
 * Runs the StarRatingManager step for an action code (0 postpone forever, 1 postpone, 2 great, 3
 * ok, any other poor), then dismisses the sheet.
 */
package rating

import android.view.View

class StarRatingSheetClickListener constructor(val sheet: FeedbackOptionsSheet, val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> StarRatingManager.postpone(true)
            1 -> StarRatingManager.postpone()
            2 -> StarRatingManager.goToGreat()
            3 -> StarRatingManager.goToOk()
            else -> StarRatingManager.goToPoor()
        }
        sheet.dismiss()
    }
}
