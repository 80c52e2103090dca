// Stand-in for the AppBrain SDK's task runner: runs the task at once.
package com.appbrain.c;

public final class e {
    private e() {
    }

    public static void b(Runnable task) {
        task.run();
    }
}
