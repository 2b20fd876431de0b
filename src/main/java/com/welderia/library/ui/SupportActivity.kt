/*
 * Base activity that inflates the subclass's layout, optionally makes the status bar transparent,
 * and pushes each lifecycle callback into a subject. Each state is emitted after the matching
 * super call, so observers see it only once the framework step has finished.
 */
package com.welderia.library.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.welderia.library.net.LifecycleState
import com.welderia.library.ui2.StatusBarHelper
import io.reactivex.subjects.BehaviorSubject

abstract class SupportActivity : AppCompatActivity() {

    /**
     * Created empty, so a subscriber gets nothing before onCreate; after that, a new subscriber
     * first receives the latest state, such as RESUME while the screen is in front.
     */
    @JvmField val lifeCycleSubject: BehaviorSubject<LifecycleState> = BehaviorSubject.create()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())

        if(isStatusBarEnabled()){
            StatusBarHelper.makeStatusBarTransparent(this)
        }
        lifeCycleSubject.onNext(LifecycleState.CREATE)
    }

    protected abstract fun getLayoutId(): Int

    abstract fun isStatusBarEnabled(): Boolean

    override fun onStart() {
        super.onStart()
        lifeCycleSubject.onNext(LifecycleState.START)
    }

    override fun onResume() {
        super.onResume()
        lifeCycleSubject.onNext(LifecycleState.RESUME)
    }

    override fun onPause() {
        super.onPause()
        lifeCycleSubject.onNext(LifecycleState.PAUSE)
    }

    override fun onStop() {
        super.onStop()
        lifeCycleSubject.onNext(LifecycleState.STOP)
    }

    override fun onDestroy() {
        super.onDestroy()
        lifeCycleSubject.onNext(LifecycleState.DESTROY)
    }
}
