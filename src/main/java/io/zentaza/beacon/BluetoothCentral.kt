/*
 * Watches whether the Bluetooth adapter is powered and whether the GPS or network location
 * provider is enabled. The constructor takes an initial reading of both, registers one broadcast
 * receiver for each, and then reports both states to the delegates unconditionally. After that, a
 * receiver tells a delegate only when the parsed value actually changes. close() unregisters every
 * receiver that register() recorded.
 */
package io.zentaza.beacon

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager

class BluetoothCentral(
    private val context: Context,
    private val delegate: BluetoothStateChangeDelegate?,
    private val locationDelegate: BluetoothStateChangeDelegate?
) {
    private val bluetoothAdapter: BluetoothAdapter

    private val receivers = mutableListOf<BroadcastReceiver>()

    private var status: BluetoothState? = null

    val bluetoothState: BluetoothState?
        get() = status

    private var localStatus: Boolean? = null

    val locationState: Boolean?
        get() = localStatus

    init {
        val bluetoothManager =
            context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val locationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // localStatus starts as null, so this first update always counts as a change and notifies
        // locationDelegate. That delegate then hears the same value again at the end of init.
        updateLocationState(locationManager)

        bluetoothAdapter = bluetoothManager.adapter

        val bluetoothFilter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        val locationFilter = IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)

        register(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                intent ?: return

                when (intent.action) {
                    BluetoothAdapter.ACTION_STATE_CHANGED -> {
                        // Only changes of the parsed state are reported. For example, OFF then
                        // TURNING_ON then ON gives PoweredOff, then Unknown, then PoweredOn, which
                        // is two callbacks. A second consecutive transitional state maps to
                        // Unknown again, so it stays silent.
                        val previous = status
                        status = parse(
                            intent.getIntExtra(
                                BluetoothAdapter.EXTRA_STATE,
                                BluetoothAdapter.ERROR
                            )
                        )

                        if (previous != status) {
                            // The non-null assertion holds because parse always returns a value.
                            delegate?.onBluetoothStateChange(status!!)
                        }
                    }
                }
            }
        }, bluetoothFilter)

        register(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                intent ?: return

                when (intent.action) {
                    LocationManager.PROVIDERS_CHANGED_ACTION -> {
                        updateLocationState(locationManager)
                    }
                }
            }
        }, locationFilter)

        // The state is read after both receivers are registered. The delegate gets this reading
        // even if a broadcast has already set the same status.
        status = parse(bluetoothAdapter.state)
        delegate?.onBluetoothStateChange(parse(bluetoothAdapter.state))
        locationDelegate?.onLocationStateChange(localStatus)
    }

    /** Unregisters the state receivers, for a central that is no longer used. */
    fun close() {
        receivers.forEach(context::unregisterReceiver)
    }

    private fun register(receiver: BroadcastReceiver, filter: IntentFilter) {
        // Each receiver is recorded before registration so that close() can unregister it later.
        receivers += receiver
        context.registerReceiver(receiver, filter)
    }

    private fun updateLocationState(locationManager: LocationManager) {
        val previous = localStatus

        val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val network =
            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

        // Location counts as on when either provider is enabled, and off only when both are
        // disabled.
        localStatus = gps || network

        if (previous != localStatus) {
            locationDelegate?.onLocationStateChange(localStatus)
        }
    }

    private fun parse(state: Int): BluetoothState {
        // Transitional states and the ERROR default used for a missing extra all map to Unknown.
        return when (state) {
            BluetoothAdapter.STATE_ON -> BluetoothState.PoweredOn
            BluetoothAdapter.STATE_OFF -> BluetoothState.PoweredOff
            else -> BluetoothState.Unknown
        }
    }
}
