/*
 * Contract for a positioning engine: choose and configure the SDK, start and stop it, and deliver
 * each result to an ILGps listener.
 */
package com.quarador.android.gps;

public interface IGps {
    /**
     * 设置定位方式
     *
     * @param mode
     */
    void setGpsType(LGpsType mode);

    void setBDCoorType(String coorType);

    void setBDOpenGps(boolean b);

    void setBDScanSpan(int scanSpan);

    void setIsNeedAddress(boolean needAddress);

    void start();

    void stop();

    void setOnILGpsListener(ILGps ilGps);

    void OnDestroy();
}
