package stubs;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

import stubs.backend.Backend;
import stubs.chat.Chat;

/**
 * Surefire listener (pom.xml): brings the stand-in servers of stubs/server up before the tests or
 * the start command run, outside Robolectric's sandbox, and takes them down after.
 */
public class StandIns extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        Backend.start();
        Chat.start();
    }

    @Override
    public void testRunFinished(Result result) {
        Chat.stop();
        Backend.stop();
    }
}
