/*
 * Callback run once the settings screen has saved its server address.
 */
package com.quarador.yxoa.phone.login;

/**
 * Implemented by whoever shows LoginSettingView, which calls onSettingFinish after saving.
 */
public interface ILoginSettingListener {
    void onSettingFinish();
}
