package lib.zte.homecare.common.base;

/** The answer of an asynchronous call: onSucc with its result, or onFail with its error. */
public interface BaseCallback<S, F> {
    void onSucc(S answer);

    void onFail(F error);
}
