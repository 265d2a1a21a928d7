// Stand-in for the EaseMob chat SDK: result of an asynchronous chat call that yields a value.
package com.easemob;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int code, String message);
}
