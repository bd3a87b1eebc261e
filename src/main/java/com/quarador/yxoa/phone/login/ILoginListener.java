package com.quarador.yxoa.phone.login;

/**
 * 描述：登录界面回调接口
 */
public interface ILoginListener {

    /**
     * 登录请求
     * @param userName 用户名
     * @param userAuthen 验证信息
     * @param autoLogin 是否自动登录
     * @param rememberPass 是否记住密码
     */
    void onLogin(String userName, String userAuthen, boolean autoLogin, boolean rememberPass);
}
