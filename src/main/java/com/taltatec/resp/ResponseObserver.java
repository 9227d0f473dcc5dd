/*
 * Adapts an RxJava Observer so subclasses get exactly one onResponseFinish(code, message,
 * response) call, for both a successful emission and an error. On success it also sends the raw
 * reply text to TaltaTecContextUtil before the callback. onSubscribe and onComplete do nothing.
 */
package com.taltatec.resp;

import com.taltatec.TaltaTecEngine;
import com.taltatec.exception.ExceptionHandler;
import com.taltatec.request.header.contextdata.TaltaTecContextUtil;
import com.taltatec.utils.StringUtils;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

public abstract class ResponseObserver implements Observer {


    @Override
    public void onError(Throwable e) {
        // The error path builds a response with only status set and originalResp left null, and it
        // does not touch the context stack.
        ResponseThrowable responseThrowable = ExceptionHandler.handleException(e);
        BaseResp baseResp = new BaseResp();
        try {
            Status status = new Status();
            baseResp.status = status;
            status.statuscode = responseThrowable.code;
            status.message = responseThrowable.message;
        }catch (Exception e1){
            e1.printStackTrace();
        }
        onResponseFinish(responseThrowable.code,responseThrowable.message,baseResp);

    }

    //刷新内存的Context
    @Override
    public void onNext(Object o) {
        // Every emission must be a BaseResp; any other type throws ClassCastException.
        BaseResp mBaseResp = (BaseResp) o;
        onNext(mBaseResp);
    }
    public void onNext(BaseResp mBaseResp){
        // A reply without status is treated as failure code -1 with the engine's network error
        // text.
        if (mBaseResp.status==null){
            Status status = new Status();
            mBaseResp.status = status;
            status.statuscode = -1;
            status.message = TaltaTecEngine.getInstance().getNetErrorStr();
        }
        String message = mBaseResp.status.message;

        // Only code 0 may keep an empty message; any other code gets the network error text.
        if(StringUtils.isEmpty(message)&&mBaseResp.status.statuscode!=0){
            message = TaltaTecEngine.getInstance().getNetErrorStr();
        }
        // Updating the context before the callback means headers built inside onResponseFinish
        // already include this reply's context.
        TaltaTecContextUtil.addContextData(mBaseResp.originalResp);

        onResponseFinish(mBaseResp.status.statuscode, message, mBaseResp);
    }

    @Override
    public void onSubscribe(Disposable d) {


    }

    public abstract void onResponseFinish(int code, String message,BaseResp mBaseResp);

    @Override
    public void onComplete() {

    }

}
