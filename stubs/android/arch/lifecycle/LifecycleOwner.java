// Stand-in for android.arch.lifecycle:common 1.1.1 (not served by any registry here): an object
// with a lifecycle, as used by support library 28.
package android.arch.lifecycle;

public interface LifecycleOwner {
    Lifecycle getLifecycle();
}
