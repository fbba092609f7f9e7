/*
 * Shows the progress of a file transfer driven by FirmwareUpdateViewModel and closes itself when
 * the transfer goes idle. The view model comes lazily from this activity's own store through the
 * three getter objects, with the default factory and default creation extras. onCreate inflates
 * the layout, observes the view model's file sending status, and registers a back callback built
 * in the constructor. Each status value rewrites the status text, progress bar, percentage and
 * back button. System back is ignored while the view model reports the UI as disabled.
 */
package fusion.link.remote.ui.activity;

import app.ui.binding.FileSendStatusBinding;
import app.main.FileSendingStatus;
import app.main.FirmwareUpdateViewModel;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelLazy;

import fusion.link.remote.ui.FusionLinkApplication;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import timber.log.Timber;

public final class FileSendingStatusActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate before the status observer is registered, so status callbacks find it
     * set.
     */
    private FileSendStatusBinding binding;
    /**
     * Built in the constructor and enabled from the start, but added to the dispatcher only at the
     * end of onCreate.
     */
    private final OnBackPressedCallback backPressCallback;

    // View model obtained lazily from this activity's view model store.
    private final ViewModelLazy<FirmwareUpdateViewModel> viewModel =
            new ViewModelLazy<>(
                    Reflection.getOrCreateKotlinClass(FirmwareUpdateViewModel.class),
                    new ViewModelStoreGetter(this),
                    new DefaultViewModelFactoryGetter(this),
                    new CreationExtrasGetter(null, this));

    /**
     * The callback reads the view model only when back is pressed, so building it here does not
     * create the lazy view model.
     */
    public FileSendingStatusActivity() {
        super();
        backPressCallback =
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        FileSendingStatusActivity activity = FileSendingStatusActivity.this;
                        // System back closes the screen only while the view model allows UI;
                        // otherwise the press is only logged. The on-screen back button finishes
                        // unconditionally, but it is hidden while Updating.
                        if (!viewModel.getValue().getShouldDisableUi()) {
                            activity.finish();
                        } else {
                            Timber.Forest.d("Back disabled due to file transfer in progress.");
                        }
                    }
                };
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones are locked to portrait and tablets to landscape.
        int orientation = !FusionLinkApplication.isTablet()
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        setRequestedOrientation(orientation);

        binding = FileSendStatusBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.back.setOnClickListener(view -> finish());

        // Observing with this activity as owner ties delivery to its lifecycle. The current status
        // is delivered once the activity starts, so an Idle status at that point closes the screen
        // straight away.
        viewModel
                .getValue()
                .getFileSendingStatus()
                .observe(
                        this,
                        new FileSendingStatusObserver(
                                (Function1) new Function1() {
                                    // Bridge for the untyped observer call: it casts the value to
                                    // FileSendingStatus and returns Unit, as Function1 requires.
                                    @Override
                                    public Object invoke(Object p1) {
                                        invoke((FileSendingStatus) p1);
                                        return Unit.INSTANCE;
                                    }

                                    public final void invoke(FileSendingStatus state) {
                                        // A null status throws here rather than falling through
                                        // every branch.
                                        Intrinsics.checkNotNullExpressionValue(state, "it");
                                        // Idle ends the screen; a status that is none of the four
                                        // kinds changes nothing.
                                        if (state instanceof FileSendingStatus.Idle) {
                                            FileSendingStatusActivity.this.finish();
                                        } else if (state instanceof FileSendingStatus.Error) {
                                            FileSendingStatus.Error waiting = (FileSendingStatus.Error) state;
                                            Timber.Forest.d(waiting.toString());
                                            FileSendStatusBinding binding = FileSendingStatusActivity.this.binding;
                                            // Throws if binding is still unassigned; observation
                                            // starts only after onCreate assigns it.
                                            if (binding == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                binding = null;
                                            }
                                            // Back reappears so the user can leave after a
                                            // failure.
                                            binding.back.setVisibility(View.VISIBLE);
                                            binding.status.setText(waiting.getResId());
                                            // Error and Completed show back and hide both
                                            // warnings. Updating leaves the warnings' visibility
                                            // unchanged.
                                            binding.warningText.setVisibility(View.INVISIBLE);
                                            binding.doNotCloseText.setVisibility(View.INVISIBLE);
                                        } else if (state instanceof FileSendingStatus.Updating) {
                                            FileSendingStatus.Updating inProgress = (FileSendingStatus.Updating) state;
                                            Timber.Forest.d(inProgress.toString());
                                            FileSendStatusBinding binding = FileSendingStatusActivity.this.binding;
                                            if (binding == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                binding = null;
                                            }
                                            // The status text comes from a resource id carried by
                                            // each status value.
                                            binding.status.setText(inProgress.getResId());
                                            binding.back.setVisibility(View.INVISIBLE);
                                            binding.progressBar.setProgress(inProgress.getProgress());
                                            // The same raw number drives the bar and the label.
                                            // For example, a progress of 42 sets the bar to 42 and
                                            // the text to "42%".
                                            binding.progressValue.setText(inProgress.getProgress() + "%");
                                        } else if (state instanceof FileSendingStatus.Completed) {
                                            FileSendingStatus.Completed completed = (FileSendingStatus.Completed) state;
                                            Timber.Forest.d(completed.toString());
                                            FileSendStatusBinding binding = FileSendingStatusActivity.this.binding;
                                            if (binding == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                binding = null;
                                            }
                                            binding.back.setVisibility(View.VISIBLE);
                                            binding.status.setText(completed.getResId());
                                            binding.warningText.setVisibility(View.INVISIBLE);
                                            binding.doNotCloseText.setVisibility(View.INVISIBLE);
                                            // When the unit was already up to date, the bar and
                                            // percentage are hidden instead of showing a final
                                            // value. Otherwise they show the completed progress,
                                            // for example 100 as "100%".
                                            boolean alreadyUpToDate = completed.getUpToDate();
                                            TextView readoutTxt = binding.progressValue;
                                            ProgressBar progressBar = binding.progressBar;
                                            if (alreadyUpToDate) {
                                                readoutTxt.setVisibility(View.INVISIBLE);
                                                progressBar.setVisibility(View.INVISIBLE);
                                            } else {
                                                progressBar.setProgress(completed.getProgress());
                                                readoutTxt.setText(completed.getProgress() + "%");
                                            }
                                        }
                                    }
                                }));

        // Added without a lifecycle owner, so it stays registered with this activity's dispatcher
        // until removed rather than following the activity's lifecycle states.
        getOnBackPressedDispatcher().addCallback(backPressCallback);
    }
}
