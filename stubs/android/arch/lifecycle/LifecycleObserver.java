// Stand-in for android.arch.lifecycle:common 1.1.1 (not served by any registry here): receives
// the events of a Lifecycle it was added to.
package android.arch.lifecycle;

public interface LifecycleObserver {
    /**
     * The library's LifecycleObserver declares no method; this stub requires onStateChanged.
     */
    void onStateChanged(LifecycleOwner source, Lifecycle.Event event);
}
