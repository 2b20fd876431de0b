/*
 * Lifecycle stages, listed in order from CREATE through DESTROY.
 */
package com.welderia.library.net

enum class LifecycleState {
    CREATE, START, RESUME, PAUSE, STOP, DESTROY
}
