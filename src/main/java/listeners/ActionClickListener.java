package listeners;

import android.app.Activity;
import android.view.View;

import androidx.navigation.NavController;

import app.controller.MainController;
import app.menu.RadioListAdapter;
import app.protocol.SwitchState;

import fusion.link.remote.ui.activity.NavigationHost;

/**
 * One click listener for the settings screens and the radio button lists; the id picks the
 * action. 2 and 4 step back in the settings navigation, closing the screen at its start. 3 and 5
 * are the settings power button: the head unit is switched off and the screen closed. 6 reports
 * the text of the tapped row to the list's cell listener.
 */
public final class ActionClickListener implements View.OnClickListener {
    private final int id;
    private final Object first;
    private final Object second;

    public ActionClickListener(Object owner, Object target, int id) {
        this.id = id;
        this.first = owner;
        this.second = target;
    }

    public ActionClickListener(int id, Object target, Object owner) {
        this.id = id;
        this.first = target;
        this.second = owner;
    }

    @Override
    public void onClick(View view) {
        switch (id) {
            case 2:
            case 4:
                ((NavigationHost) first).doBack((Activity) first, (NavController) second);
                break;
            case 3:
            case 5:
                ((MainController) first).setPowerState(SwitchState.OFF.value());
                ((Activity) second).finish();
                break;
            case 6:
                ((RadioListAdapter.CellClickListener) first)
                        .onCellClick(((RadioListAdapter.RadioButtonElement) second).getText());
                break;
            default:
                break;
        }
    }
}
