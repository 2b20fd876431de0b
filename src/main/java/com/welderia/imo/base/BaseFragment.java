package com.welderia.imo.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.welderia.library.net.LifecycleState;

import io.reactivex.subjects.BehaviorSubject;

/**
 * A fragment that emits its lifecycle states, from CREATE in onCreate to DESTROY in onDestroy, as
 * SupportActivity does for a screen. Presenters read lifeCycleSubject and drop their requests at
 * DESTROY.
 */
public class BaseFragment extends Fragment {
    /**
     * A BehaviorSubject replays the latest state to each new subscriber.
     */
    public final BehaviorSubject<LifecycleState> lifeCycleSubject = BehaviorSubject.create();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifeCycleSubject.onNext(LifecycleState.CREATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifeCycleSubject.onNext(LifecycleState.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifeCycleSubject.onNext(LifecycleState.RESUME);
    }

    @Override
    public void onPause() {
        super.onPause();
        lifeCycleSubject.onNext(LifecycleState.PAUSE);
    }

    @Override
    public void onStop() {
        super.onStop();
        lifeCycleSubject.onNext(LifecycleState.STOP);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifeCycleSubject.onNext(LifecycleState.DESTROY);
    }
}
