/*
 * Exposes device, app, screen brightness, vibration and contact-permission queries to Dart over
 * one method channel, and picks the handler for each call by its method string. The engine binding
 * supplies the channel and the application context. The activity binding supplies the activity
 * that the brightness calls need, and both bindings clear their values on detach. Calls that use
 * the application context assume the plugin is attached to an engine. Brightness calls answer null
 * or false instead of failing when no activity is attached.
 */
package io.zentaza.core

import android.app.Activity
import android.content.Context
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.zentaza.core.device.Device
import io.zentaza.core.device.ScreenBrightness
import io.zentaza.core.permission.PermissionContact
import io.zentaza.core.vibration.Vibration

class CorePlugin : FlutterPlugin, MethodCallHandler, ActivityAware {
  /**
   * Nullable so that detaching from the engine can drop it; it is set in onAttachedToEngine before
   * any call can arrive.
   */
  private var channel: MethodChannel? = null
  private var applicationContext: Context? = null
  private var activity: Activity? = null

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "io.zentaza.core")
    // Registering this instance sends every incoming call on the channel to onMethodCall.
    channel!!.setMethodCallHandler(this)
    applicationContext = flutterPluginBinding.applicationContext
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // Unregisters the handler before dropping the reference, so the messenger stops calling into
    // this plugin.
    channel?.setMethodCallHandler(null)
    channel = null
    applicationContext = null
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    activity = binding.activity
  }

  override fun onDetachedFromActivityForConfigChanges() {
    // Cleared during configuration changes, so brightness calls that arrive before reattachment
    // get the fallback answers.
    activity = null
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    activity = binding.activity
  }

  override fun onDetachedFromActivity() {
    activity = null
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    // Unknown method strings fall through to notImplemented, which Dart sees as a missing plugin
    // implementation.
    when (call.method) {
      "device.model" -> result.success(Device.model())
      "device.app.name" -> result.success(Device.bundleAppName(applicationContext!!))
      "device.app.version" -> result.success(Device.bundleShortVersion(applicationContext!!))
      "device.app.buildNumber" -> result.success(Device.buildNumber(applicationContext!!))
      "device.app.id" -> result.success(Device.bundleIdentifier(applicationContext!!))
      "device.os.version" -> result.success(Device.systemVersion())
      "device.os.name" -> result.success(Device.systemName())
      "device.locale.languages" -> result.success(Device.preferredLanguages)
      "device.uuid" -> result.success(Device.deviceUUID(applicationContext!!))
      "device.brightness.get" ->
        if (activity != null) {
          // Yields a 0..1 fraction, or null when the system setting cannot be read.
          val brightness = ScreenBrightness.getScreenBrightness(activity!!)
          // The Float is widened to Double for the message codec, and a null brightness stays
          // null.
          result.success(brightness?.toDouble())
        } else {
          result.success(null)
        }
      "device.brightness.set" -> {
        // The Dart side must send a bare double; any other argument type throws a
        // ClassCastException here.
        val brightness = call.arguments as Double
        if (activity != null) {
          // Narrowed to Float because the window attribute is a float; a negative value hands
          // control back to the system brightness.
          result.success(ScreenBrightness.setScreenBrightness(activity!!, brightness.toFloat()))
        } else {
          result.success(false)
        }
      }
      "device.brightness.reset" ->
        if (activity != null) {
          result.success(ScreenBrightness.resetScreenBrightness(activity!!))
        } else {
          result.success(false)
        }
      "vibration.run" -> Vibration.run(applicationContext!!) { result.success(null) }
      "permission.contact.read" -> PermissionContact.request(applicationContext!!) { granted -> result.success(granted) }
      else -> result.notImplemented()
    }
  }
}
