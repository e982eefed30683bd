package io.zentaza.beacon

interface BeaconDelegate {
    fun onDiscoverDevices(devices: List<Info>)

    fun onDiscoverBeacon(beacons: List<Beacon>)
}
