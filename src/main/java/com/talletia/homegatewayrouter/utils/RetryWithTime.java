/*
 * Decides for each error of an RxJava stream whether to retry after a fixed delay in seconds or
 * pass the error on, in the shape retryWhen accepts. A single counter, kept across every error
 * this instance sees, limits the number of retries.
 */
package com.talletia.homegatewayrouter.utils;

import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * 实现Rxjava循环请求的函数式接口
 */
public class RetryWithTime implements Function <Observable<Throwable>, ObservableSource<?>> {

    //重试次数
    public int retryCount = -1;


    //多长时间重试
    public int retryDelay;

    //定义 最大重试次数
    public int maxRetries;



    public RetryWithTime(int retryDelay, int maxRetries) {
        this.retryDelay = retryDelay;
        this.maxRetries = maxRetries;

    }


    @Override
    public ObservableSource<?> apply(Observable<Throwable> throwableObservable) throws Exception {
        return  throwableObservable.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) throws Exception {
                // The counter starts at -1, so the first error makes it 0. With maxRetries 3,
                // errors one to three schedule a retry and the fourth is re-emitted. The counter
                // is never reset, so a reused instance carries its count over.
                retryCount++;
                Log.d("RetryWithTime","retry:"+retryCount);
                if (retryCount<maxRetries){
                    // The single emission of the timer after retryDelay seconds is what triggers
                    // the resubscription.
                    return Observable.timer(retryDelay, TimeUnit.SECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}
