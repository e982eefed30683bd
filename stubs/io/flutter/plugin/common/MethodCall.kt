// Stand-in for the Flutter engine's MethodCall (io.flutter:flutter_embedding is not served here).
package io.flutter.plugin.common

class MethodCall(val method: String, val arguments: Any?)
