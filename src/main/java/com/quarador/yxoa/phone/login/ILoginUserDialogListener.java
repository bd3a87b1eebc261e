/*
 * Receives the table id of the saved login user picked in the dialog.
 */
package com.quarador.yxoa.phone.login;

public interface ILoginUserDialogListener {

    void onLoginUserDialogFinish(String tableid);
}
