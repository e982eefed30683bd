package io.zentaza.beacon

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid

/**
 * Scans for BLE devices and Eddystone-UID beacons of [namespaceIDs], and reports them to the delegate
 * every [interval] seconds. [apiKey] is the app's Kontakt key, kept for the cloud.
 */
class BeaconCentral(
    private val apiKey: String,
    private val namespaceIDs: List<String>,
    private val interval: Double,
    context: Context,
    private val delegate: BeaconDelegate?
) {
    private val bluetoothAdapter: BluetoothAdapter =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    private val handler = Handler(Looper.getMainLooper())
    private val devices = LinkedHashMap<String, Info>()
    private val beacons = LinkedHashMap<String, Beacon>()
    private var started = false
    private var scanning = false

    private val scanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            onResult(result)
        }

        override fun onBatchScanResults(results: MutableList<ScanResult>) {
            results.forEach(::onResult)
        }
    }

    private val report = object : Runnable {
        override fun run() {
            delegate?.onDiscoverDevices(devices.values.toList())
            delegate?.onDiscoverBeacon(beacons.values.toList())
            devices.clear()
            beacons.clear()
            handler.postDelayed(this, intervalMillis())
        }
    }

    fun start() {
        started = true
        resume()
    }

    fun stop() {
        started = false
        pause()
    }

    fun applicationDidBecomeActive() {
        if (started) {
            resume()
        }
    }

    fun applicationDidBecomeInactive() {
        pause()
    }

    private fun resume() {
        if (scanning) return
        val scanner = bluetoothAdapter.bluetoothLeScanner ?: return
        scanning = true
        scanner.startScan(scanCallback)
        handler.postDelayed(report, intervalMillis())
    }

    private fun pause() {
        if (!scanning) return
        scanning = false
        bluetoothAdapter.bluetoothLeScanner?.stopScan(scanCallback)
        handler.removeCallbacks(report)
    }

    private fun intervalMillis() = (interval * 1000).toLong()

    private fun onResult(result: ScanResult) {
        val address = result.device.address
        devices[address] = Info(address, result.scanRecord?.deviceName ?: "", result.rssi)

        // Eddystone-UID: frame type 0x00, tx power, 10-byte namespace, 6-byte instance
        val frame = result.scanRecord?.getServiceData(EDDYSTONE_SERVICE) ?: return
        if (frame.size < 18 || frame[0] != UID_FRAME_TYPE) return
        val namespace = hex(frame, 2, 12)
        if (namespaceIDs.any { it.equals(namespace, ignoreCase = true) }) {
            beacons[address] = Beacon(namespace, hex(frame, 12, 18), result.rssi)
        }
    }

    private fun hex(bytes: ByteArray, from: Int, to: Int): String =
        bytes.copyOfRange(from, to).joinToString("") { String.format("%02x", it) }

    companion object {
        private val EDDYSTONE_SERVICE = ParcelUuid.fromString("0000feaa-0000-1000-8000-00805f9b34fb")
        private const val UID_FRAME_TYPE: Byte = 0x00
    }
}
