package app.dialog;

import app.controller.ControllerHolder;
import app.controller.MainController;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the MainController for PlaybackControls, on each use.
 */
final class MainControllerProvider extends Lambda<MainController> implements Function0<MainController> {
    public static final MainControllerProvider INSTANCE = new MainControllerProvider();

    MainControllerProvider() {
        super(0);
    }

    @Override
    public final MainController invoke() {
        return ControllerHolder.getMainControllerInstance();
    }
}
