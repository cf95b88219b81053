// Stand-in for android.arch.lifecycle:viewmodel 1.1.1 (not served by any registry here): an
// object kept in a ViewModelStore and told when that store is cleared.
package android.arch.lifecycle;

public abstract class ViewModel {

    protected void onCleared() {
    }
}
