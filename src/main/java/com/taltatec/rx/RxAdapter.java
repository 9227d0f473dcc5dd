package com.taltatec.rx;

import schedulers.IoSchedulers;

import reactive.Observable2;
import reactive.Observable2Source;
import reactive.Observable2Transformer;

import reactiveandroid.Schedulers;

import lifecycle.LifecycleObservable;
import lifecycle.LifecycleProvider;

public class RxAdapter {
    public static <T> LifecycleObservable bindToLifecycle(LifecycleProvider lifecycleProvider) {
        return lifecycleProvider.bindToLifecycle();
    }

    public static Observable2Transformer schedulersTransformer() {
        return upstream -> (Observable2Source) upstream
                .subscribeOn(IoSchedulers.io())
                .observeOn(Schedulers.mainThread());
    }

    public static <R> Observable2<R> transFormRequest(Observable2<R> params, LifecycleProvider lifecycleProvider) {
        if (lifecycleProvider == null) {
            return params.compose(schedulersTransformer());
        }
        return params
                .compose(schedulersTransformer())
                .compose(bindToLifecycle(lifecycleProvider));
    }
}
