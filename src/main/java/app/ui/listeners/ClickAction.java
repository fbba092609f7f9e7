package app.ui.listeners;

import android.view.View;

import app.controller.ControllerHolder;
import app.controller.MainController;
import app.dialog.PlaybackControls;

import bluetooth.link.HeadUnitConnection2;

import fusion.link.remote.ui.views.DvdRemoteView;

/**
 * Click listener of buttons that need no owner; the id picks the action. 1 toggles mute; 2, 3 and
 * 4 are the backward, play and forward buttons; 5 starts the head unit update from a USB flash
 * drive and 6 the ERX update from USB; 7 to 12 and 13 to 18 are the DVD remote keys up, left,
 * down, right, enter and menu.
 */
public final class ClickAction implements View.OnClickListener {
    private final int id;

    public ClickAction(int id) {
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        MainController mainController = ControllerHolder.getMainControllerInstance();
        switch (id) {
            case 1:
                mainController.getAudioController().toggleMute();
                break;
            case 2:
                PlaybackControls.performBackward();
                break;
            case 3:
                PlaybackControls.performCenterButtonClick();
                break;
            case 4:
                PlaybackControls.performForward();
                break;
            case 5:
                mainController.sendFirmwareUpdateCommand();
                break;
            case 6: {
                HeadUnitConnection2 connection = mainController.getConnection();
                if (connection != null) {
                    connection.sendERXUpdateCommand();
                }
                break;
            }
            case 7:
            case 13:
                DvdRemoteView.pressSetupUp();
                break;
            case 8:
            case 14:
                DvdRemoteView.pressSetupLeft();
                break;
            case 9:
            case 15:
                DvdRemoteView.pressSetupDown();
                break;
            case 10:
            case 16:
                DvdRemoteView.pressSetupRight();
                break;
            case 11:
            case 17:
                DvdRemoteView.pressSetupEnter();
                break;
            case 12:
            case 18:
                DvdRemoteView.pressSetupMenu();
                break;
            default:
                break;
        }
    }
}
