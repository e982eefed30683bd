/*
 * Lets Dart turn screen capture protection on or off for the current activity window, and streams
 * screenshot notifications back over an event channel. The method channel sets the desired secure
 * state and starts detection. That state is kept in a field and applied again whenever an activity
 * attaches or reattaches, because the window it affects belongs to that activity. The detector is
 * created with the plugin as its delegate, started on activity attach and stopped on detach. Its
 * reports reach Dart only while a listener holds the event sink. onAttachedToEngine must run
 * first, because the call handler and the activity callbacks use the lateinit fields it sets.
 */
package io.zentaza.screenshot_prevention

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.Window
import android.view.WindowManager

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.EventChannel.EventSink
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

import unnamed.ScreenshotDelegate
import unnamed.ScreenshotDetector

class ScreenshotPreventionPlugin: FlutterPlugin, MethodCallHandler, ActivityAware, EventChannel.StreamHandler, ScreenshotDelegate {
  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private lateinit var channel : MethodChannel
  private lateinit var eventChannel: EventChannel;
  private lateinit var applicationContext : Context;
  /**
   * Created in onAttachedToEngine with this plugin as its delegate, so detected screenshots arrive
   * in onDiscoverScreenshot.
   */
  private lateinit var screenshotDetector: ScreenshotDetector;
  private var activity: Activity? = null;
  private var eventSink: EventSink? = null;
  /**
   * Keeps the desired state, so that a new activity after a configuration change gets the same
   * flag.
   */
  private var isSecureLayout: Boolean = false;

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "io.zentaza.screenshot_prevention")
    channel.setMethodCallHandler(this)
    eventChannel = EventChannel(flutterPluginBinding.binaryMessenger, "io.zentaza.screenshot_prevention.event");
    eventChannel.setStreamHandler(this);
    applicationContext = flutterPluginBinding.applicationContext;
    screenshotDetector = ScreenshotDetector(applicationContext, this)
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    when (call.method) {
      "setEnable" -> {
        // Expects a bare Boolean argument; any other type throws a ClassCastException.
        isSecureLayout = call.arguments as Boolean;
        // With no activity attached the window update is skipped, and the stored state is applied
        // on the next attach.
        setupWindow()
        result.success(null)
      }
      "listenEvent" -> {
        screenshotDetector.start();
        result.success(null)
      }
      else -> result.notImplemented()
    }
  }

  /**
   * Applies or clears FLAG_SECURE on the current activity window.
   */
  private fun setupWindow() {
    val window: Window? = activity?.window
    // Nothing happens when no activity is attached.
    window?.let {
      if (isSecureLayout) {
        // FLAG_SECURE makes the system block screenshots of the window and hide its content from
        // non-secure displays.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
      } else {
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
      }
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    activity = binding.activity;
    setupWindow();
    screenshotDetector.start();
  }

  override fun onDetachedFromActivityForConfigChanges() {
    activity = null;
    screenshotDetector.stop();
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    activity = binding.activity
    setupWindow();
    screenshotDetector.start();
  }

  override fun onDetachedFromActivity() {
    activity = null;
    screenshotDetector.stop();
  }

  override fun onListen(arguments: Any?, events: EventSink?) {
    // Stored so that detector callbacks can push events to Dart; it is cleared again on cancel.
    eventSink = events;
  }

  override fun onCancel(arguments: Any?) {
    eventSink = null;
  }

  override fun onDiscoverScreenshot(action: Map<String, String>) {
    Log.d("onDiscoverScreenshot", "Found a screenshot image");
    // Events are dropped while no Dart listener is subscribed.
    if (eventSink != null) {
      eventSink!!.success(action);
    }
  }
}
