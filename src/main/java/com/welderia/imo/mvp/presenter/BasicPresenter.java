package com.welderia.imo.mvp.presenter;

import com.welderia.library.net.LifecycleState;

import io.reactivex.i.a_2;

public class BasicPresenter {
    /**
     * Shared with the host; subclasses pass it to every model call.
     */
    protected a_2<LifecycleState> lifeCycleSubject;

    public BasicPresenter(a_2<LifecycleState> lifeCycleSubject) {
        this.lifeCycleSubject = lifeCycleSubject;
    }
}
