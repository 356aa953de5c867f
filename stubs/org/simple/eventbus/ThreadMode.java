// Stand-in for the AndroidEventBus library's ThreadMode (not served by any registry): where a subscriber method runs.
package org.simple.eventbus;

public enum ThreadMode {
    /** On the Android main thread. */
    MAIN,
    /** On the thread that called post. */
    POST,
    /** On a background thread. */
    ASYNC
}
