// Stand-in for android.arch.lifecycle:livedata-core 1.1.1 (not served by any registry here):
// receives the values of a LiveData.
package android.arch.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
