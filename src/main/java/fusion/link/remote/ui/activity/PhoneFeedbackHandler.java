package fusion.link.remote.ui.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import rating.ExperienceFeedbackSheet;
import rating.FeedbackOptionsSheet;
import rating.StarRatingManager;

/**
 * On the main phone screen, opens the feedback step that matches a StarRatingManager prompt state.
 * Null states are ignored.
 */
final class PhoneFeedbackHandler extends Lambda implements Function1 {
    final MainActivityPhone activity;

    PhoneFeedbackHandler(MainActivityPhone mainActivityPhone) {
        super(1);
        this.activity = mainActivityPhone;
    }

    @Override
    public Object invoke(Object value) {
        invoke((StarRatingManager.PromptState) value);
        return Unit.INSTANCE;
    }

    public final void invoke(StarRatingManager.PromptState promptState) {
        if (promptState == null) {
            return;
        }
        // Cases follow enum ordinals, so reordering or inserting PromptState constants changes
        // which step opens. Ordinals 0, 1 and any above 7 do nothing.
        switch (promptState.ordinal()) {
            case 2:
                new FeedbackOptionsSheet().show(activity.getSupportFragmentManager(), "");
                return;
            case 3:
                new ExperienceFeedbackSheet(StarRatingManager.ExperienceType.GREAT).show(activity.getSupportFragmentManager(), "");
                return;
            case 4:
                new ExperienceFeedbackSheet(StarRatingManager.ExperienceType.OK).show(activity.getSupportFragmentManager(), "");
                return;
            case 5:
                new ExperienceFeedbackSheet(StarRatingManager.ExperienceType.POOR).show(activity.getSupportFragmentManager(), "");
                return;
            case 6:
                StarRatingManager.Instance.composeFeedbackEmail(activity);
                return;
            case 7:
                StarRatingManager.Instance.openStorePage(activity);
                return;
            default:
                return;
        }
    }
}
