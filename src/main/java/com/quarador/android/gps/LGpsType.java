package com.quarador.android.gps;

/**
 * Selects which location SDK an IGps uses.
 */
public enum LGpsType {
    BaiduGps, /*百度定位SDK*/GaodeGps/*高德定位SDK*/
}
