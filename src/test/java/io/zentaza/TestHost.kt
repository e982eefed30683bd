package io.zentaza

import android.app.Activity
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference
import io.flutter.embedding.engine.plugins.lifecycle.HostLifecycle
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/** The Flutter app's part, through the engine stand-in: attaches plugins, calls their channels, hears their events. */
class TestHost(val activity: Activity) {
    val messenger = BinaryMessenger()
    val lifecycle = HostLifecycle()
    val events = mutableListOf<Any?>()

    fun attach(plugin: FlutterPlugin, withActivity: Boolean = true) {
        plugin.onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(activity.applicationContext, messenger))
        if (withActivity) {
            (plugin as ActivityAware).onAttachedToActivity(ActivityPluginBinding(activity, HiddenLifecycleReference(lifecycle)))
        }
    }

    fun listen(channel: String) {
        messenger.listen(channel, null, object : EventChannel.EventSink {
            override fun success(event: Any?) {
                events.add(event)
            }
        })
    }

    fun call(channel: String, method: String, arguments: Any? = null): Reply {
        return Reply().also { messenger.send(channel, MethodCall(method, arguments), it) }
    }

    class Reply : MethodChannel.Result {
        var answered = false
        var notImplemented = false
        var value: Any? = null

        override fun success(result: Any?) {
            answered = true
            value = result
        }

        override fun notImplemented() {
            answered = true
            notImplemented = true
        }
    }
}
