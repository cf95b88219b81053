package com.zenvevan.wb.emomo.utils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * RxJava helpers.
 */
public class RxUtils {

    private RxUtils() {
    }

    /**
     * Subscribes upstream on the io scheduler and delivers the results on the main thread.
     */
    public static <T> Observable.Transformer<T, T> ioToMainTransformer() {
        // A new transformer per call, so each typed use gets its own instance.
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // subscribeOn moves the upstream work off the main thread; observeOn delivers
                // results back onto it.
                return observable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Hands back the given subscription, so a subscribe chain can be passed through as one
     * expression.
     */
    public static Subscription just(Subscription s) {
        // Returns its argument unchanged.
        return s;
    }
}
