package com.calvivex.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: `mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false` launches it under
 * Robolectric against the tracker stand-in on port 8866 (started unless one listens there), as a user who grants
 * the permissions, and writes a PNG of each screen that shows to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() {
        Host host = new Host(true);
        host.screens = true;
        host.launch();
        host.shot(host.top());
        System.out.println("screens in " + System.getProperty("screens.dir", "target/screens") + ", last: "
                + host.top().getClass().getSimpleName());
    }
}
