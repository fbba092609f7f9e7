package rating;

import android.view.View;

import kotlin.jvm.functions.Function0;

/**
 * Click listener of the experience sheet's first button. Action 7 runs the button's action, then
 * stops asking for a rating and closes the sheet.
 */
final class FeedbackActionClickListener implements View.OnClickListener {
    private final int action;
    private final Function0 buttonAction;
    private final ExperienceFeedbackSheet sheet;

    FeedbackActionClickListener(int action, Function0 buttonAction, ExperienceFeedbackSheet sheet) {
        this.action = action;
        this.buttonAction = buttonAction;
        this.sheet = sheet;
    }

    @Override
    public void onClick(View view) {
        if (action == 7) {
            ExperienceFeedbackSheet.onViewCreated$lambda$2$lambda$1(buttonAction, sheet);
        }
    }
}
