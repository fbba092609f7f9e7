package listeners;

import android.view.View;

import app.headunit.TitleBarUiState;

/**
 * Click listener of the source-aware button of the playing bar. Id 0 runs the action the UI state
 * gives the button.
 */
public final class SourceAwareClickListener implements View.OnClickListener {
    private final TitleBarUiState uiState;
    private final int id;

    public SourceAwareClickListener(TitleBarUiState uiState, int id) {
        this.uiState = uiState;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        if (id == 0) {
            uiState.getSourceAwareButtonState().getButtonListener().invoke();
        }
    }
}
