/*
 * Base observer that makes subclasses handle subscription, items and errors, with an empty default
 * for completion.
 */
package com.android.hgy.rxjava;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * RxJava 观察者
 */

public abstract class HgyObserver<T> implements Observer<T> {
    @Override
    public abstract void onSubscribe(Disposable d);

    @Override
    public abstract void onNext(T t);

    @Override
    public abstract void onError(Throwable e);

    /**
     * Left empty so subclasses that ignore completion need not override it.
     */
    @Override
    public void onComplete() {

    }
}
