/*
 * Holds the host's lifecycle subject. The presenters here supply it through their constructors and
 * hand it to their model with each request.
 */
package com.welderia.imo.mvp.presenter;

import com.welderia.library.net.LifecycleState;

import io.reactivex.subjects.BehaviorSubject;

public class BasicPresenter {
    protected BehaviorSubject<LifecycleState> lifeCycleSubject;

    public BasicPresenter(BehaviorSubject<LifecycleState> lifeCycleSubject) {
        this.lifeCycleSubject = lifeCycleSubject;
    }
}
