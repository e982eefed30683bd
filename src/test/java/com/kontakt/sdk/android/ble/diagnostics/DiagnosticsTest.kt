package com.kontakt.sdk.android.ble.diagnostics

import android.bluetooth.BluetoothGattCharacteristic as Characteristic
import android.bluetooth.BluetoothGattDescriptor as Descriptor
import com.kontakt.sdk.android.ble.connection.*
import com.kontakt.sdk.android.ble.diagnostics.networks.*
import com.kontakt.sdk.android.ble.diagnostics.networks.Enabled as NetworksEnabled
import com.kontakt.sdk.android.ble.diagnostics.networks.VisibleNetworkAuthorizationMode.*
import com.kontakt.sdk.android.ble.diagnostics.report.*
import com.kontakt.sdk.android.ble.diagnostics.report.Enabled
import com.kontakt.sdk.android.ble.exception.ServiceAbsentException
import java.util.UUID
import java.util.concurrent.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DiagnosticsTest {
    private val descriptor = Descriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), 0)
    private val characteristic = Characteristic(UUID.randomUUID(), 0, 0).apply { addDescriptor(descriptor) }
    private val calls = CopyOnWriteArrayList<String>()
    private val events = CopyOnWriteArrayList<Any>()
    private var writeFails = false
    private var absent = false
    private val gatt = object : GattController {
        override fun writeCharacteristic(c: KontaktDeviceCharacteristic, withResponse: Boolean) =
            calls.add("w ${c.value.toList()}") && !writeFails
        override fun setCharacteristicNotification(c: Characteristic, enable: Boolean) = calls.add("n $enable")
        override fun writeDescriptor(d: Descriptor) = calls.add("d ${d.value.toList()}")
        override fun close() {}
    }
    private val store = object : KontaktDeviceServiceStore {
        override fun getDiagnosticNotificationsCharacteristic() =
            if (absent) throw ServiceAbsentException("") else KontaktDeviceCharacteristic(characteristic)
    }
    private val listener = object : ReportListener, NetworksListener {
        override fun onError(e: String) { events += "error" }
        override fun onNotSupported() { events += "not supported" }
        override fun onDiagnosticsReport(r: DiagnosticsReport) { events += r }
        override fun onEvent(s: DiagnosticsFlowStatus) { events += s }
        override fun onEvent(s: NetworksFlowStatus) { events += s }
        override fun onVisibleNetwork(n: VisibleNetwork) { events += n }
    }

    // The command is written at once, notifications enabled a second later; then the hex frames arrive.
    private fun enableAndFeed(command: String, start: () -> Unit, changed: (Characteristic) -> Unit, vararg frames: String) {
        start()
        assertEquals(listOf("w $command"), calls)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(listOf("w $command", "n true", "d [1, 0]"), calls)
        frames.forEach { frame ->
            characteristic.value = frame.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
            changed(characteristic)
        }
    }

    @Test
    fun reportCollectsEveryFrame() {
        val d = DiagnosticsImpl.newInstance(listener, gatt, store)
        enableAndFeed("[1]", { d.start(); d.onDescriptorWriteSuccess(descriptor) }, d::onCharacteristicChanged,
            "010101", "0304C0A80114", "0801C4", "060101", "0C0101")
        assertEquals(listOf(EnablingDiagnosticsMode, Enabled), events.take(2))
        val reports = events.filterIsInstance<DiagnosticsReport>()
        assertNull(reports[0].ipAddress)
        assertEquals(listOf(DiagnosticsReport(true, false, "192.168.1.20", false, false, true, false, -60, false, 0, true)),
            reports.drop(4))
    }

    @Test
    fun absentServiceIsNotSupportedAndFailedWriteAnError() {
        absent = true
        DiagnosticsImpl.newInstance(listener, gatt, store).start()
        absent = false
        writeFails = true
        DiagnosticsImpl.newInstance(listener, gatt, store).start()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(listOf(EnablingDiagnosticsMode, "not supported", EnablingDiagnosticsMode, "error"), events)
        assertEquals(listOf("w [1]"), calls)
    }

    @Test
    fun monitorRepeatsCommandUntilClosed() {
        val d = DiagnosticsImpl.newInstance(listener, gatt, store)
        d.monitorInCycle(50)
        Thread.sleep(400)
        d.close()
        Thread.sleep(50)
        val writes = calls.toList()
        Thread.sleep(200)
        assertTrue(writes.size >= 3 && writes.toSet() == setOf("w [1]") && writes == calls)
    }

    @Test
    fun networksPrompterReadsVisibleNetworks() {
        val p = NetworksPrompterImpl.newInstance(listener, gatt, store)
        enableAndFeed("[0]", { p.start(); p.onDescriptorWriteSuccess(descriptor) }, p::onCharacteristicChanged,
            "0008C403686F6D650000", "0007B00C7769666900")
        assertEquals(listOf(EnablingNetworksMode, NetworksEnabled, VisibleNetwork(-60, WPA2_PSK, "home"),
            VisibleNetwork(-80, UNKNOWN, "wifi")), events)
    }
}
