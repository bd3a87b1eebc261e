/*
 * Callback that receives a finished positioning result as a Location.
 */
package com.quarador.android.gps;

/**
 * 定位完成回调。
 */
public interface ILGps {
    void OnLGpsFinish(Location location);
}
