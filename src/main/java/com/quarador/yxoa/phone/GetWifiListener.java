/*
 * Single-method callback for a boolean result; LoginActivity's implementation clears its VPN flag
 * when the result is true.
 */
package com.quarador.yxoa.phone;

public interface GetWifiListener {
    void getResult(boolean isUsing);
}
