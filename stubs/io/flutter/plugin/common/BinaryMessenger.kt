// Stand-in for the Flutter engine's BinaryMessenger (io.flutter:flutter_embedding is not served here):
// it routes the host's method calls and event listeners to the handlers registered under each channel's name.
package io.flutter.plugin.common

class BinaryMessenger {
    private val methodHandlers = HashMap<String, MethodChannel.MethodCallHandler>()
    private val streamHandlers = HashMap<String, EventChannel.StreamHandler>()

    fun setMethodCallHandler(channel: String, handler: MethodChannel.MethodCallHandler?) {
        if (handler == null) methodHandlers.remove(channel) else methodHandlers[channel] = handler
    }

    fun setStreamHandler(channel: String, handler: EventChannel.StreamHandler?) {
        if (handler == null) streamHandlers.remove(channel) else streamHandlers[channel] = handler
    }

    /** The host's call, as the Dart side's invokeMethod: a channel with no handler answers notImplemented. */
    fun send(channel: String, call: MethodCall, result: MethodChannel.Result) {
        methodHandlers[channel]?.onMethodCall(call, result) ?: result.notImplemented()
    }

    /** The host's receiveBroadcastStream().listen: [events] hears what the plugin sends. */
    fun listen(channel: String, arguments: Any?, events: EventChannel.EventSink) {
        streamHandlers[channel]?.onListen(arguments, events)
    }
}
