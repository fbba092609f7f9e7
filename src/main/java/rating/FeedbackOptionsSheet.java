/*
 * Bottom sheet where the user picks an experience level or declines. onViewCreated gives each of
 * five views its own StarRatingSheetClickListener, built from this sheet and a distinct index from
 * 0 to 4. The listener class decides what each index does. Cancelling the sheet clears the shared
 * StarRatingManager state.
 */
package rating;

import app.ui.binding.UserExperienceSelectionBinding;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import kotlin.jvm.internal.Intrinsics;

public final class FeedbackOptionsSheet extends BottomSheetDialogFragment {
    
    private UserExperienceSelectionBinding viewBinding;
    
    public static final int INITIAL_INDEX = 0;
    
    @Override
    public void onCancel(final DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        // The superclass cancel handling runs before the manager state is cleared.
        super.onCancel(dialog);
        StarRatingManager.Instance.clearState();
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment framework attaches the returned root itself.
        this.viewBinding = UserExperienceSelectionBinding.inflate(inflater, container, false);
        Intrinsics.checkNotNullExpressionValue(this.viewBinding, "inflate(inflater, container, false)");
        if (this.viewBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
        }
        return this.viewBinding.getRoot();
    }
    
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        if (this.viewBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
        }
        // The indices run 0 to 4 across "don't ask again", "remind me later", great, OK and poor.
        // Giving two views the same index would make them behave alike.
        this.viewBinding.dontAskAgainButton.setOnClickListener(new StarRatingSheetClickListener(this, 0));
        if (this.viewBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
        }
        this.viewBinding.remindMeLaterButton.setOnClickListener(new StarRatingSheetClickListener(this, 1));
        if (this.viewBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
        }
        this.viewBinding.itemGreat.setOnClickListener(new StarRatingSheetClickListener(this, 2));
        if (this.viewBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
        }
        this.viewBinding.itemOk.setOnClickListener(new StarRatingSheetClickListener(this, 3));
        if (this.viewBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
        }
        this.viewBinding.itemPoor.setOnClickListener(new StarRatingSheetClickListener(this, 4));
    }
}
