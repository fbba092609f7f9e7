/*
 * Wraps each phone screen's own layout inside a shared title bar that has back and power buttons,
 * a bottom playback bar, track progress and a mute overlay. setContentView inflates the title bar
 * binding, caches its views, puts the subclass content into the content frame and attaches the
 * click and touch listeners. On the first onPostResume the view model's UI state flow starts being
 * collected through UiStateCollector, and consumeUiState pushes each state into the cached views.
 * System back goes through goBack, which pops the fragment back stack or finishes. The cached
 * views stay null until setContentView runs, so until then the view setters do nothing.
 */
package fusion.link.remote.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.FlowExtKt;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelLazy;

import app.ui.binding.TitlebarBaseBinding;
import fusion.link.remote.R;
import listeners.ActivityClickListener;
import listeners.MuteLayoutTouchListener;
import listeners.SourceAwareClickListener;
import app.headunit.TitleBarUiState;
import app.main.PlaybackBarViewModel;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlow;

public abstract class BaseTitleBarPhoneActivity extends AppCompatActivity {
    public static final int DEFAULT_FLAGS = 0;
    /**
     * Holds the mute flag from the latest UI state; a touch on the mute layout replaces it with
     * the view model's answer.
     */
    private boolean muteState;
    private Toolbar toolbar;
    private TextView backTitleView;
    private TitlebarBaseBinding binding;
    /**
     * Created in the constructor but resolved only on the first getValue, so the activity's store,
     * factory and extras are read only when they are first needed.
     */
    private final ViewModelLazy viewModel;
    private ImageButton backButton;
    private ImageButton powerButton;
    private Group bottomPlayingGroup;
    private TextView titleView;
    /**
     * Non-null only when a subclass passed a ready-made view to setContentView(View).
     */
    private View contentView;
    private TextView subtitleView;
    private TextView progressValueView;
    private ImageButton sourceButton;
    private TextView trackLengthView;
    private ProgressBar progressBar;
    private Group progressGroup;
    private final OnBackPressedCallback backPressCallback;
    private Group muteGroup;
    /**
     * Stays null until the first onPostResume; a non-null value means the state collector is
     * already running.
     */
    private Job uiStateJob;

    public BaseTitleBarPhoneActivity() {
        ViewModelFactoryProvider factoryProvider = new ViewModelFactoryProvider(this);
        viewModel = new ViewModelLazy<>(
                Reflection.getOrCreateKotlinClass(PlaybackBarViewModel.class),
                new ViewModelStoreProvider(this),
                factoryProvider,
                new CreationExtrasProvider(null, this)
        );

        // Created enabled, so from onCreate on every system back press reaches this callback.
        backPressCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                overridePendingTransition(0, 0);
                // Fragment pops are tried before the activity closes.
                goBack(BaseTitleBarPhoneActivity.this);
            }
        };
    }

    // Applies the latest UI state to the title bar and the playback views.
    public static final void consumeUiState(BaseTitleBarPhoneActivity activity, TitleBarUiState uiState) {
        // finish does not return early, so the remaining views are still updated from this state.
        if (uiState.getConnectionClosed()) {
            activity.finish();
        }
        if (activity.titleView != null) {
            activity.titleView.setText(uiState.getTitle());
        }
        if (activity.subtitleView != null) {
            activity.subtitleView.setText(uiState.getSubtitle());
        }
        activity.muteState = uiState.getMuteState();
        if (activity.muteState) {
            if (activity.muteGroup != null) {
                activity.muteGroup.setVisibility(View.VISIBLE);
            }
        } else {
            if (activity.muteGroup != null) {
                activity.muteGroup.setVisibility(View.GONE);
            }
        }
        // When progress is hidden, the old progress and length texts are left as they are; only
        // their visibility changes.
        if (uiState.getShouldShowProgress()) {
            if (activity.progressGroup != null) {
                activity.progressGroup.setVisibility(View.VISIBLE);
            }
            if (activity.progressBar != null) {
                activity.progressBar.setVisibility(View.VISIBLE);
            }
            if (activity.progressBar != null) {
                activity.progressBar.setProgress(uiState.getProgressBarValue());
            }
            if (activity.progressValueView != null) {
                activity.progressValueView.setText(uiState.getProgressValue());
            }
            if (activity.trackLengthView != null) {
                activity.trackLengthView.setText(uiState.getTrackLength());
            }
        } else {
            if (activity.progressGroup != null) {
                activity.progressGroup.setVisibility(View.GONE);
            }
            if (activity.progressBar != null) {
                activity.progressBar.setVisibility(View.GONE);
            }
        }
        if (activity.sourceButton != null) {
            activity.sourceButton.setBackgroundResource(uiState.getSourceAwareButtonState().getButtonImage());
            // The listener is rebuilt with the current state on each update, so a click acts on
            // the latest state.
            activity.sourceButton.setOnClickListener(new SourceAwareClickListener(uiState, 0));
        }
    }

    public static final void goBack(BaseTitleBarPhoneActivity activity) {
        // popBackStackImmediate returns true when it removed an entry; for example, with one
        // fragment transaction on the stack the first back pops it and the second finishes the
        // activity.
        if (!activity.getSupportFragmentManager().popBackStackImmediate()) {
            activity.finish();
        }
    }

    public final void setLeftButtonAsBack() {
        setLeftButtonAsBack(null);
    }

    public final void setLeftToolbarButtonVisibility(int visibility) {
        // Only the three View constants are accepted (VISIBLE 0, INVISIBLE 4, GONE 8); any other
        // int such as 1 is ignored.
        if (backButton != null && (visibility == View.VISIBLE || visibility == View.INVISIBLE || visibility == View.GONE)) {
            backButton.setVisibility(visibility);
        }
    }

    public final void setRightButtonAsPowerButton(View.OnClickListener onClickListener) {
        Intrinsics.checkNotNullParameter(onClickListener, "onClickListener");
        overridePendingTransition(0, 0);
        if (powerButton != null) {
            powerButton.setVisibility(View.VISIBLE);
            powerButton.setImageResource(R.drawable.ic_power_button);
            powerButton.setOnClickListener(onClickListener);
        }
    }

    public final void setRightToolbarButtonVisibility(int visibility) {
        if (powerButton != null && (visibility == View.VISIBLE || visibility == View.INVISIBLE || visibility == View.GONE)) {
            powerButton.setVisibility(visibility);
        }
    }

    @Override
    public void setTitle(int resId) {
        String titleText = getResources().getString(resId);
        Intrinsics.checkNotNullExpressionValue(titleText, "resources.getString(resId)");
        // Routing through the String overload also copies the text into the title bar's title
        // view.
        setTitle(titleText);
    }

    public final void shouldShowBottomPlayingView(boolean visible) {
        if (bottomPlayingGroup != null) {
            bottomPlayingGroup.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public final void setLeftButtonAsBack(View.OnClickListener listener) {
        overridePendingTransition(0, 0);
        if (backButton != null) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setImageResource(R.drawable.ic_back_selector);
            // The listeners are attached only when the title view exists too, so the back button
            // and the title text always share one listener.
            if (backTitleView != null) {
                if (listener != null) {
                    backTitleView.setOnClickListener(listener);
                    backButton.setOnClickListener(listener);
                } else {
                    // With no listener given, one ActivityClickListener with code 0 is shared by
                    // both views.
                    ActivityClickListener clickListener = new ActivityClickListener(this, 0);
                    backButton.setOnClickListener(clickListener);
                    backTitleView.setOnClickListener(clickListener);
                }
            }
        }
    }

    public final void setTitle(String titleText) {
        Intrinsics.checkNotNullParameter(titleText, "title");
        super.setTitle(titleText);
        if (backTitleView != null) {
            backTitleView.setText(titleText);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here, after super.onCreate, lets the dispatcher send back presses to goBack
        // instead of the default finish.
        getOnBackPressedDispatcher().addCallback(backPressCallback);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // The collector launches only on the first resume; initHandlers runs on every resume.
        // flowWithLifecycle collects only while the lifecycle is at least STARTED, so updates
        // pause while stopped. initHandlers is called after the collector is launched.
        if (uiStateJob != null) {
            ((PlaybackBarViewModel) viewModel.getValue()).initHandlers();
            return;
        }
        PlaybackBarViewModel viewModelInstance = (PlaybackBarViewModel) viewModel.getValue();
        // A StateFlow keeps its latest value, so the new collector gets the current state as soon
        // as the lifecycle reaches STARTED.
        StateFlow<TitleBarUiState> uiStateFlow = viewModelInstance.getUiStateFlow();
        Lifecycle lifecycle = getLifecycle();
        Intrinsics.checkNotNullExpressionValue(lifecycle, "lifecycle");
        // Launched in the lifecycle scope, so the job is cancelled when the activity is destroyed.
        uiStateJob = FlowKt.launchIn(
                FlowKt.onEach(FlowExtKt.flowWithLifecycle(uiStateFlow, lifecycle, Lifecycle.State.STARTED), new UiStateCollector(this, null)),
                LifecycleOwnerKt.getLifecycleScope(this)
        );
        ((PlaybackBarViewModel) viewModel.getValue()).initHandlers();
    }

    /** A subclass's bound root view goes inside the shared title bar as a layout id does. */
    @Override
    public void setContentView(View view) {
        contentView = view;
        // The 0 id is never inflated, because the non-null contentView is added instead.
        setContentView(0);
    }

    @Override
    public void setContentView(int layoutResId) {
        // Each call inflates a new title bar and points every cached view field at it.
        TitlebarBaseBinding inflatedBinding = TitlebarBaseBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflatedBinding, "inflate(layoutInflater)");
        binding = inflatedBinding;

        ImageButton backImageButton = binding.leftButton;
        backButton = backImageButton;

        ImageButton powerImageButton = binding.settingsButton;
        powerButton = powerImageButton;

        Group bottomPlayingGroupLocal = binding.bottomPlayView;
        bottomPlayingGroup = bottomPlayingGroupLocal;

        TextView backTitleLocal = binding.title;
        backTitleView = backTitleLocal;

        TextView titleLocal = binding.playTitle;
        titleView = titleLocal;

        TextView subtitleLocal = binding.playSubtitle;
        subtitleView = subtitleLocal;

        TextView progressValueLocal = binding.playValue;
        progressValueView = progressValueLocal;

        ImageButton sourceButtonLocal = binding.sourceAwareButton;
        sourceButton = sourceButtonLocal;

        TextView trackLengthLocal = binding.totalLength;
        trackLengthView = trackLengthLocal;

        ProgressBar progressBarLocal = binding.progress;
        progressBar = progressBarLocal;

        Group progressGroupLocal = binding.progressValues;
        progressGroup = progressGroupLocal;

        LayoutInflater inflater = getLayoutInflater();
        TitlebarBaseBinding bindingLocal = binding;
        if (bindingLocal == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            bindingLocal = null;
        }
        if (contentView != null) {
            bindingLocal.contentFrame.addView(contentView);
        } else {
            // Inflating with attachToRoot true places the subclass layout inside the content frame
            // of the title bar.
            inflater.inflate(layoutResId, bindingLocal.contentFrame, true);
        }

        if (toolbar != null) {
            Toolbar toolbarView = findViewById(R.id.toolbar);
            toolbar = toolbarView;
            setSupportActionBar(toolbarView);
        }

        TitlebarBaseBinding bindingLocal2 = binding;
        if (bindingLocal2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            bindingLocal2 = null;
        }
        Group muteLayoutGroup = bindingLocal2.muteLayout;
        muteGroup = muteLayoutGroup;
        if (muteLayoutGroup != null) {
            // Touches on the mute overlay go to onMuteLayoutTouch through this listener.
            muteLayoutGroup.setOnTouchListener(new MuteLayoutTouchListener(this, 0));
        }

        TitlebarBaseBinding bindingLocal3 = binding;
        if (bindingLocal3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            bindingLocal3 = null;
        }
        View muteLayoutButton = bindingLocal3.muteLayoutButton;
        Intrinsics.checkNotNullExpressionValue(muteLayoutButton, "binding.muteLayoutButton");
        // Code 1 selects the mute button action of ActivityClickListener, and code 2 below selects
        // the bottom bar action.
        muteLayoutButton.setOnClickListener(new ActivityClickListener(this, 1));

        TitlebarBaseBinding bindingLocal4 = binding;
        if (bindingLocal4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            bindingLocal4 = null;
        }
        View bottomPlayView = bindingLocal4.bottomPlayViewContainer;
        Intrinsics.checkNotNullExpressionValue(bottomPlayView, "binding.bottomPlayViewContainer");
        bottomPlayView.setOnClickListener(new ActivityClickListener(this, 2));

        TitlebarBaseBinding bindingLocal5 = binding;
        if (bindingLocal5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            bindingLocal5 = null;
        }
        // This calls super, not the View overload above, because that overload calls back into
        // this method and would loop without end.
        super.setContentView(bindingLocal5.getRoot());
    }

    public static void onMuteLayoutTouch(BaseTitleBarPhoneActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // The view model gets the current flag and returns the new one, which is stored until the
        // next UI state overwrites it.
        activity.muteState = ((PlaybackBarViewModel) activity.viewModel.getValue()).doMuteLayoutTouch(activity.muteState);
    }

    public static void onMuteButtonClick(BaseTitleBarPhoneActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        ((PlaybackBarViewModel) activity.viewModel.getValue()).onMuteButtonClicked();
    }
}
