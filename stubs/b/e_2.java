// Stand-in for RxJava 1's Observable under its shipped short name (b.e, not served by any registry
// here): wraps an rx.Observable.
package b;

import java.util.concurrent.TimeUnit;

import b.c.b_2;
import rx.Observable;
import rx.Subscription;

public class e_2<T> {
    private final Observable<T> observable;

    public e_2(Observable<T> observable) {
        this.observable = observable;
    }

    // Observable.timer: emits 0L once after the delay.
    public static e_2<Long> a(long delay, TimeUnit unit) {
        return new e_2<Long>(Observable.timer(delay, unit));
    }

    // Observable.compose
    public <R> e_2<R> a(Observable.Transformer<? super T, ? extends R> transformer) {
        return new e_2<R>(observable.compose(transformer));
    }

    // Observable.subscribe
    public Subscription b(b_2 action) {
        return observable.subscribe(action);
    }
}
