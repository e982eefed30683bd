// Stand-in for the Flutter engine's EventChannel (io.flutter:flutter_embedding is not served here).
package io.flutter.plugin.common

class EventChannel(private val messenger: BinaryMessenger, private val name: String) {

    fun setStreamHandler(handler: StreamHandler?) {
        messenger.setStreamHandler(name, handler)
    }

    interface StreamHandler {
        fun onListen(arguments: Any?, events: EventSink?)

        fun onCancel(arguments: Any?)
    }

    interface EventSink {
        fun success(event: Any?)
    }
}
