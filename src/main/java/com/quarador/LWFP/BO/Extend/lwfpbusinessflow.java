/*
 * Links a business to a flow with an in-use marker, offering a four-argument constructor and a
 * copy method over the same four base fields.
 */
package com.quarador.LWFP.BO.Extend;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "lwfpbusinessflow", namespace = "http://Extend.BO.LWFP.quarador.com")
public class lwfpbusinessflow extends com.quarador.LWFP.BO.lwfpbusinessflow implements Serializable
{
    private static final long serialVersionUID = -560116938220665454L;

    public lwfpbusinessflow()
    {
    }

    public lwfpbusinessflow(String id,String businessid,String flowid,Integer inuse)
    {
        this.setid(id);
        this.setbusinessid(businessid);
        this.setflowid(flowid);
        this.setinuse(inuse);
    }


    /**
     * Overwrites this instance's four fields from entity and returns this, not a new object.
     */
    public lwfpbusinessflow clone(lwfpbusinessflow entity)
    {
        this.setid(entity.getid());
        this.setbusinessid(entity.getbusinessid());
        this.setflowid(entity.getflowid());
        this.setinuse(entity.getinuse());
        return this;
    }

}
