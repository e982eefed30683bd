/*
 * Bridges a Flutter app to native Bluetooth and beacon handling. Method-channel calls build or
 * drive a BluetoothCentral and a BeaconCentral. This plugin is the delegate for both, and it
 * forwards every callback to the event channel as a one-key map. "initialize" must come before
 * "start" or "stop". Until it runs, beaconCentral is null, so those calls do nothing but still
 * report success. Activity lifecycle events are passed to the current BeaconCentral as active or
 * inactive.
 */
package io.zentaza.beacon

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.EventChannel.EventSink
import io.flutter.plugin.common.EventChannel.StreamHandler
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class BeaconPlugin : FlutterPlugin, MethodCallHandler, StreamHandler,
    BluetoothStateChangeDelegate, BeaconDelegate,
    ActivityAware {

    private lateinit var channel: MethodChannel
    private lateinit var eventChannel: EventChannel
    private lateinit var applicationContext: Context
    private var bluetoothCentral: BluetoothCentral? = null
    private var beaconCentral: BeaconCentral? = null
    private var eventSink: EventSink? = null

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "io.zentaza.beacon")
        channel.setMethodCallHandler(this)
        eventChannel =
            EventChannel(flutterPluginBinding.binaryMessenger, "io.zentaza.beacon.event")
        eventChannel.setStreamHandler(this)
        applicationContext = flutterPluginBinding.applicationContext
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "initialize" -> {
                // The arguments must be a map with a String apiKey, a Double interval and a list
                // of namespace IDs; any other shape makes a cast throw before anything is built.
                val arguments = call.arguments as Map<*, *>
                val apiKey = arguments["apiKey"] as String
                val interval = arguments["interval"] as Double
                val namespaceIDs = arguments["namespaceIDs"] as List<String>

                // The Bluetooth central is built only once per engine attachment. Its constructor
                // reports the current Bluetooth and location states straight away, so a listener
                // that is already attached gets them at once.
                if (bluetoothCentral == null) {
                    bluetoothCentral =
                        BluetoothCentral(applicationContext, this, this)
                }

                // Repeated initialize calls stop the previous beacon central before replacing it,
                // so the old instance is not left running next to the new one.
                beaconCentral?.stop()
                beaconCentral =
                    BeaconCentral(apiKey, namespaceIDs, interval, applicationContext, this)

                result.success(null)
            }

            "start" -> {
                // This is a no-op that still succeeds when initialize has not run.
                beaconCentral?.start()
                result.success(null)
            }

            "stop" -> {
                beaconCentral?.stop()
                result.success(null)
            }

            "bluetooth" -> result.success(bluetoothCentral?.bluetoothState?.value)

            "locationService" -> result.success(bluetoothCentral?.locationState)

            else -> result.notImplemented()
        }
    }

    /**
     * bluetoothCentral is closed and nulled, so its receivers are unregistered and a later
     * initialize builds a fresh one. beaconCentral is only stopped and keeps its reference.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        bluetoothCentral?.close()
        bluetoothCentral = null
        beaconCentral?.stop()
    }

    override fun onListen(arguments: Any?, events: EventSink?) {
        // Events raised while no Dart listener is attached are dropped, because every emit goes
        // through this nullable sink.
        eventSink = events
    }

    override fun onCancel(arguments: Any?) {
        eventSink = null
    }

    override fun onBluetoothStateChange(state: BluetoothState) {
        // Each event is a map with a single key ("bluetooth", "locationService", "devices" or
        // "beacons"), which tells the Dart side what kind of update it is.
        eventSink?.success(mapOf("bluetooth" to state.value))
    }

    override fun onLocationStateChange(state: Boolean?) {
        eventSink?.success(mapOf("locationService" to state))
    }

    override fun onDiscoverDevices(devices: List<Info>) {
        eventSink?.success(mapOf("devices" to devices.map { it.toMap() }))
    }

    override fun onDiscoverBeacon(beacons: List<Beacon>) {
        eventSink?.success(mapOf("beacons" to beacons.map { it.toMap() }))
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // Only ON_RESUME counts as active. Every other lifecycle event, including ON_CREATE and
        // ON_START, calls applicationDidBecomeInactive.
        val lifecycleReference = binding.lifecycle as HiddenLifecycleReference
        lifecycleReference.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                beaconCentral?.applicationDidBecomeActive()
            } else {
                beaconCentral?.applicationDidBecomeInactive()
            }
        })
    }

    override fun onDetachedFromActivityForConfigChanges() {
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    }

    override fun onDetachedFromActivity() {
    }
}
