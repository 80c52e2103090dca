// Stand-in for the AppBrain SDK's interstitial listener.
package com.appbrain;

public interface h_2 {
    /** The ad was dismissed. */
    void a(boolean clicked);

    /** The ad failed to load. */
    void a(int errorId);

    /** The ad was loaded. */
    void e();

    /** The ad was presented. */
    void f();

    /** The ad was clicked. */
    void g();
}
