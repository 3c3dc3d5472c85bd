// Stand-in for Firebase's direct executor (minified f6.v): runs each command on the calling thread.
package f6;

import java.util.concurrent.Executor;

public enum v_2 implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
