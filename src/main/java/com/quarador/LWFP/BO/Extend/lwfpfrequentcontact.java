/*
 * Lazily looks up and caches a frequent contact's position and user in the organization tree
 * cache. getContUser first resolves the position through getContPosition. It then finds the user
 * by contact flag, position id and app id. The setters let a caller supply either object so that
 * no lookup is made.
 */
package com.quarador.LWFP.BO.Extend;

import com.quarador.LEAP.BLL.Cache.Extend.leapposition;
import com.quarador.LEAP.BO.Authority.leapusertable;
import com.quarador.LWFP.BLL.Cache.OrganTree.OrganTreeCache;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

/// <summary>
/// 经常联系人
/// </summary>
@XmlType(name = "lwfpfrequentcontact", namespace = "http://Extend.BO.LWFP.quarador.com")
public class lwfpfrequentcontact extends com.quarador.LWFP.BO.lwfpfrequentcontact implements Serializable
{
    private static final long serialVersionUID = -475768190762764552L;

    private leapusertable contUser = null;
    private leapposition contPosition = null;

    /**
     * 获取联系人
     */
    public leapusertable getContUser(String AppID)
    {
        // Once a user is cached, later calls return it whatever AppID is passed. A null result is
        // not stored, so the next call looks it up again.
        if (contUser == null)
        {
            leapposition lp = getContPosition();
            if (lp == null)
                return null;
            contUser = OrganTreeCache.getInstance().getUserByFlag(this.getcontactflag(), lp.getid(), AppID);
            if (contUser == null)
                return null;
        }
        return contUser;
    }

    public void setContUser(leapusertable contUser)
    {
        this.contUser = contUser;
    }

    /**
     * 获取联系人岗位
     */
    public leapposition getContPosition()
    {
        // The cloud app id is passed as a string, and a null result stays uncached so it is
        // retried on the next call.
        if (contPosition == null)
            contPosition = OrganTreeCache.getInstance().getPosition(this.getcontactposition(), String.valueOf(this.getcloudappid()));
        return contPosition;
    }

    public void setContPosition(leapposition contPosition)
    {
        this.contPosition = contPosition;
    }
}
