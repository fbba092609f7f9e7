/*
 * First rating bottom sheet. When its view is created, it starts the StarRatingManager star-rating
 * flow and wires three buttons: review, remind me later and no thanks. Each button gets a
 * RatingSheetOptionsClickListener built from this sheet and an index from 0 to 2, and that class
 * decides what each index does. Cancelling clears the manager state.
 */
package rating;

import app.ui.binding.AppRatingStartDialogBinding;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import kotlin.jvm.internal.Intrinsics;

public final class StarRatingSheet extends BottomSheetDialogFragment {
    
    private AppRatingStartDialogBinding viewBinding;
    
    public static final int INITIAL_INDEX = 0;
    
    @Override
    public void onCancel(final DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        // The superclass cancel handling runs first; then the shared manager state is cleared so
        // the flow can begin fresh.
        super.onCancel(dialog);
        StarRatingManager.Instance.clearState();
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment framework attaches the returned root itself.
        this.viewBinding = AppRatingStartDialogBinding.inflate(inflater, container, false);
        Intrinsics.checkNotNullExpressionValue(this.viewBinding, "inflate(inflater, container, false)");
        if (this.viewBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
        }
        final ConstraintLayout root = this.viewBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "viewBinding.root");
        return root;
    }
    
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, including after the sheet is recreated, and before any
        // button can be clicked.
        StarRatingManager.Instance.initStarRatingFlow();
        if (this.viewBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
        }
        // Indices 0, 1 and 2 map to review, remind later and no thanks; each must stay distinct
        // for the listener to tell the buttons apart.
        this.viewBinding.reviewAppButton.setOnClickListener(new RatingSheetOptionsClickListener(this, 0));
        if (this.viewBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
        }
        this.viewBinding.remindMeLaterButton.setOnClickListener(new RatingSheetOptionsClickListener(this, 1));
        if (this.viewBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
        }
        this.viewBinding.noThanksButton.setOnClickListener(new RatingSheetOptionsClickListener(this, 2));
    }
}
