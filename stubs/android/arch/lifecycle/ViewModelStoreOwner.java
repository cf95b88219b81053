// Stand-in for android.arch.lifecycle:viewmodel 1.1.1 (not served by any registry here): an object
// that owns a ViewModelStore.
package android.arch.lifecycle;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
