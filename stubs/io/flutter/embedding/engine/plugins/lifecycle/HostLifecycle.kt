// Stand-in for the Lifecycle a FlutterActivity gives the engine (androidx lifecycle-runtime is an .aar, not usable here):
// the host moves it through its events and the observers hear each one.
package io.flutter.embedding.engine.plugins.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

class HostLifecycle : Lifecycle(), LifecycleOwner {
    private val observers = mutableListOf<LifecycleEventObserver>()
    private var state = State.INITIALIZED

    override val currentState: State
        get() = state

    override val lifecycle: Lifecycle
        get() = this

    override fun addObserver(observer: LifecycleObserver) {
        observers.add(observer as LifecycleEventObserver)
    }

    override fun removeObserver(observer: LifecycleObserver) {
        observers.remove(observer)
    }

    fun handleLifecycleEvent(event: Event) {
        state = event.targetState
        observers.toList().forEach { it.onStateChanged(this, event) }
    }
}
