/*
 * Extends the base business-authority record with a role name and answers permission checks from
 * the base's comma-separated authitems string. The first getAuth call parses that string through
 * initAuth into seven boolean flags and sets hasinit. Every later call reads only the cached
 * flags, so authitems has to be set before the first check on an instance.
 */
package com.quarador.LWFP.BO.Extend;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "lwfpbusinessauthority", namespace = "http://Extend.BO.LWFP.quarador.com")
public class lwfpbusinessauthority extends com.quarador.LWFP.BO.lwfpbusinessauthority implements Serializable
{
    private static final long serialVersionUID   = 4417285420959082734L;

    private String            rolename;

    private boolean           auth_business_start = false;
    private boolean           auth_business_delete = false;
    private boolean           auth_business_jump = false;
    private boolean           auth_business_finish = false;
    private boolean           auth_business_restore = false;
    private boolean           auth_business_monitor = false;
    private boolean           auth_business_manage = false;

    /**
     * Guards the one-time parse and becomes true only after initAuth finishes without throwing.
     */
    private boolean           hasinit            = false;

    public String getRolename()
    {
        return rolename;
    }

    public void setRolename(String value)
    {
        rolename = value;
    }

    /**
     * Example: "1,3,9" sets start, jump and manage and leaves the other four false. Numbers other
     * than 1–6 and 9 are ignored. An item Integer.valueOf cannot parse, such as " 3" with a space,
     * throws NumberFormatException before hasinit is set.
     */
    private void initAuth()
    {
        String val_auth = this.getauthitems();
        // 权限项为逗号分隔的编号列表，未设置时不授予任何权限
        String[] auth = (val_auth == null ? "" : val_auth).split(",");
        if (auth != null && auth.length > 0)
        {
            for (int i = 0; i < auth.length; i++)
            {
                String item = auth[i];
                // Skips the single empty item that a null or empty authitems value splits into,
                // and the empty items between doubled commas.
                if (item.equals("")) continue;

                int authitemid = Integer.valueOf(item).intValue();
                switch (authitemid)
                {
                    case 1: //启动
                        auth_business_start = true;
                        break;
                    case 2: //删除
                        auth_business_delete = true;
                        break;
                    case 3: //跳转
                        auth_business_jump = true;
                        break;
                    case 4: //结束
                        auth_business_finish = true;
                        break;
                    case 5: //还原
                        auth_business_restore = true;
                        break;
                    case 6: //监控
                        auth_business_monitor = true;
                        break;
                    case 9: //流程管理中心
                        auth_business_manage = true;
                        break;

                }
            }
        }
        hasinit = true;
    }

    /**
     * Runs the parse on first use, then maps the same ids as initAuth to their flags; any other
     * id, such as 7 or 8, returns false.
     */
    public boolean getAuth(int authItemId)
    {
        if(!hasinit) initAuth();
        switch (authItemId)
        {
            case 1: //启动
                return auth_business_start;
            case 2: //删除
                return auth_business_delete;
            case 3: //跳转
                return auth_business_jump;
            case 4: //结束
                return auth_business_finish;
            case 5: //还原
                return auth_business_restore;
            case 6: //监控
                return auth_business_monitor;
            case 9: //流程管理中心
                return auth_business_manage;
        }
        return false;
    }

}
