package host;

import static org.junit.Assume.assumeTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command (README): starts the program in the Robolectric host with the stand-ins
 * (Host), runs it for -Dstart.seconds (default 20; 0 runs until stopped with Ctrl-C) and writes
 * a PNG to target/screens/&lt;run&gt;/ whenever the top activity changes and at the end.
 * -Dstart.eulaAccepted=true sets the app's own EULA pref first; -Dstart.tablet=true starts on a
 * large landscape screen (the tablet layout) instead of the phone; -Dstart.timber=true also prints
 * the app's Timber log. Run only when named (-Dtest=StartProgram); the default test run leaves it
 * out. The method that does not fit the flags is skipped: with the lazy application it starts
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartProgram {

    @Test
    public void phone() throws Exception {
        assumeTrue(!Boolean.getBoolean("start.tablet"));
        run("phone");
    }

    @Test
    @Config(qualifiers = "large-land")
    public void tablet() throws Exception {
        assumeTrue(Boolean.getBoolean("start.tablet"));
        run("tablet");
    }

    private static void run(String device) throws Exception {
        boolean eulaAccepted = Boolean.getBoolean("start.eulaAccepted");
        long seconds = Long.getLong("start.seconds", 20);
        if (Boolean.getBoolean("start.timber")) {
            timber.log.Timber.plant(new timber.log.Timber.DebugTree());
        }
        String name = device + (eulaAccepted ? "-eula-accepted" : "");
        Host host = Host.start(new Host.Options().eulaAccepted(eulaAccepted).screens(name));
        try {
            while (seconds <= 0) {
                host.idle(1000);
            }
            host.idle(seconds * 1000);
            System.out.println("start: top activity after " + seconds + " s: "
                    + (host.top() == null ? "none" : host.top().getClass().getName()) + ", showing " + host.texts());
            System.out.println("start: the head-unit stand-in received " + host.headUnit().received().size()
                    + " commands, the update-service stand-in " + host.updates().requests().size() + " requests");
        } finally {
            host.close();
        }
        for (java.nio.file.Path p : host.screens()) {
            System.out.println("start: screen " + p);
        }
        for (ShadowLog.LogItem item : Host.exceptionsInLog()) {
            System.out.println("start: exception in the log: " + item.tag + ": " + item.msg + ": " + item.throwable);
        }
    }
}
