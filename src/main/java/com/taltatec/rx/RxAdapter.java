/*
 * Helpers that run an Observable's work on the IO scheduler, deliver results on the Android main
 * thread, and optionally tie the stream to a lifecycle provider.
 */
package com.taltatec.rx;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.LifecycleProvider;

public class RxAdapter {
    public static <T> LifecycleTransformer bindToLifecycle(LifecycleProvider lifecycleProvider) {
        return lifecycleProvider.bindToLifecycle();
    }

    public static ObservableTransformer schedulersTransformer() {
        // subscribeOn picks where the upstream request runs; observeOn moves emissions to the main
        // thread so the UI can be updated.
        return upstream -> (ObservableSource) upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * With a null provider only the thread switch is applied. Otherwise the lifecycle binding is
     * composed after it, so it covers the whole chain.
     */
    public static <R> Observable<R> transFormRequest(Observable<R> params, LifecycleProvider lifecycleProvider) {
        if (lifecycleProvider == null) {
            return params.compose(schedulersTransformer());
        }
        return params
                .compose(schedulersTransformer())
                .compose(bindToLifecycle(lifecycleProvider));
    }
}
