// Stand-in for the Flutter engine's HiddenLifecycleReference (io.flutter:flutter_embedding is not served here).
package io.flutter.embedding.engine.plugins.lifecycle

import androidx.lifecycle.Lifecycle

class HiddenLifecycleReference(val lifecycle: Lifecycle)
