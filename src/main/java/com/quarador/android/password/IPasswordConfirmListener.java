/*
 * Receives the outcome of a password confirmation; the confirm form passes 1.
 */
package com.quarador.android.password;

public interface IPasswordConfirmListener
{

    void onPasswordConfirmFinish(int sign);

}
