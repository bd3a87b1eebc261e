/*
 * Extends a stored step authority with a role name and a system code, and decodes its
 * comma-separated authitems string into eight permission flags. getAuth parses the string lazily
 * on its first call, caches the result in the flags and answers by number, 1 to 8. clone copies
 * the record fields and the role name from another authority.
 */
package com.quarador.LWFP.BO.Extend;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "lwfpauthority", namespace = "http://Extend.BO.LWFP.quarador.com")
public class lwfpauthority extends com.quarador.LWFP.BO.lwfpauthority implements Serializable {

    private static final long serialVersionUID = -7325253120888536331L;

    private String rolename;

    /**
     * 所属系统
     */
    private String syscode;

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getSyscode() {
        return syscode;
    }

    public void setSyscode(String syscode) {
        this.syscode = syscode;
    }

    /**
     * Set to true by initAuth, so parsing happens once. Later changes to authitems do not reset
     * it.
     */
    private boolean hasinit = false;

    private void initAuth() {

        String items = this.getauthitems();
        // A null authitems becomes an empty string, whose split yields one empty item that the
        // loop skips, so every flag stays false. For "1,,5" the items are "1", "" and "5": the
        // empty one is skipped, and auth_step_do and auth_step_roolback become true.
        String[] item_array = (items == null ? "" : items).split(",");
        if (item_array != null && item_array.length > 0) {
            for (int i = 0; i < item_array.length; i++) {
                String item = item_array[i];
                if (item.equals("")) {
                    continue;
                }

                // Any non-numeric item, including one with spaces such as " 2", makes
                // Integer.valueOf throw NumberFormatException. Numbers outside 1 to 8 are ignored.
                switch (Integer.valueOf(item)) {
                case 1:
                    auth_step_do = true;
                    break;
                case 2:
                    auth_step_pullBack = true;
                    break;
                case 3:
                    auth_step_update = true;
                    break;
                case 4:
                    auth_step_roolback_real = true;
                    break;
                case 5:
                    auth_step_roolback = true;
                    break;
                case 6:
                    auth_step_resend = true;
                    break;
                case 7:
                    auth_step_changeOwner = true;
                    break;
                case 8:
                    auth_step_modifyOpinion = true;
                    break;
                }
            }
        }
        hasinit = true;
    }

    private boolean auth_step_do = false;// 办理

    private boolean auth_step_pullBack = false;// 拉回

    private boolean auth_step_update = false;// 转办

    private boolean auth_step_roolback_real = false;// 实际意义上的回退

    private boolean auth_step_roolback = false;// 丰富意义上的回退

    private boolean auth_step_resend = false;// 回签

    private boolean auth_step_changeOwner = false;// 改变所属人

    private boolean auth_step_modifyOpinion = false;// 修改当前文件的意见

    /**
     * Numbers outside 1 to 8 return false. With authitems "1,5", getAuth(5) is true and getAuth(2)
     * is false.
     */
    public boolean getAuth(int auth) {
        if (hasinit == false) {
            this.initAuth();
        }

        switch (auth) {
        case 1:
            return auth_step_do;
        case 2:
            return auth_step_pullBack;
        case 3:
            return auth_step_update;
        case 4:
            return auth_step_roolback_real;
        case 5:
            return auth_step_roolback;
        case 6:
            return auth_step_resend;
        case 7:
            return auth_step_changeOwner;
        case 8:
            return auth_step_modifyOpinion;
        }
        return false;
    }

    /**
     * Copies the stored fields and the role name into this instance and returns it. syscode and
     * the cached flags are left unchanged.
     */
    public lwfpauthority clone(lwfpauthority entity) {
        this.setauthid(entity.getauthid());
        this.setstepid(entity.getstepid());
        this.setroleid(entity.getroleid());
        this.setauthitems(entity.getauthitems());
        this.setroletype(entity.getroletype());
        this.settabid(entity.gettabid());
        this.setRolename(entity.getRolename());

        return this;
    }
}
