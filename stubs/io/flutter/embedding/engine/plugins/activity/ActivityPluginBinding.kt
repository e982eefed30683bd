// Stand-in for the Flutter engine's ActivityPluginBinding (io.flutter:flutter_embedding is not served here).
package io.flutter.embedding.engine.plugins.activity

import android.app.Activity

/** [lifecycle] is a HiddenLifecycleReference, typed Object as in the engine. */
class ActivityPluginBinding(val activity: Activity, val lifecycle: Any)
