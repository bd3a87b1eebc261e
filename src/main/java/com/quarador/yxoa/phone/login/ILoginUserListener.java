/*
 * Callback interface with one method, onLoginUserLock, which takes no arguments.
 */
package com.quarador.yxoa.phone.login;

public interface ILoginUserListener {
    void onLoginUserLock();
}
