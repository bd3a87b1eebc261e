/*
 * Declares abstract operations that subclasses supply: converting a signed message, verifying
 * signMessage with crtMessage into an EntityBean, and obtaining a CSR.
 */
package com.quarador.android.util;

import com.quarador.LEAP.Base.Objects.EntityBean;

public abstract class TWCXSignTool {

   public abstract String changSignMessage(String message);

    /* 获取验签结果 */

   public abstract EntityBean verifySignature(String signMessage,String crtMessage);


    /**
     * 获取CSR
     */
    public abstract String getCsr(String DistinguishCode,String HttpUrl,String bs,String logPassword);
}
