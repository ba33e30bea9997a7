/*
 * Handler for RxJava retryWhen. Each upstream error is mapped either to a timer, whose emission
 * triggers a resubscription after delay units, or, once counts retries are used up, to an error
 * that ends the stream. The attempt counter lives in the instance and is never reset, so one
 * instance counts errors across every stream it is attached to.
 */
package com.talletia.homegatewaycamera.utils.rxjava;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class RetryWithTimeUser implements Function<Observable<Throwable>, ObservableSource<?>> {


    /**
     * Starts at -1 so that the pre-increment gives 0 on the first error; with counts 3, errors one
     * to three are retried and the fourth is rethrown.
     */
    int current = -1;
    int counts = 3; //重连次数
    int delay = 3; //重连延迟
    TimeUnit unit = TimeUnit.SECONDS; //重连单位

    public RetryWithTimeUser() { //空参数 默认重连次数，和延迟时间
    }

    public RetryWithTimeUser(int counts, int delay, TimeUnit unit) {//可设置值构造方法
        this.counts = counts;
        this.delay = delay;
        this.unit = unit;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> observable) throws Exception {
        return observable.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) throws Exception {
                if (++current < counts) {  //设置重连次数
                    return Observable.timer(delay, unit); //设置重连间隔
                } else {
                    // This re-emits the original throwable, so the subscriber sees the real cause.
                    return Observable.error(throwable);
                }
            }
        });
    }

}
