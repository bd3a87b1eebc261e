/*
 * Row callbacks that carry a saved user's table id, for delete or select.
 */
package com.quarador.yxoa.phone.login;

public interface ILoginUserItemListener {

    void onLoginUserDelete(String tableid);

    void onLoginUserSelected(String tableid);
}
