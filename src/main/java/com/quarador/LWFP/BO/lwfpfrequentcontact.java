/*
 * Serializable bean for one lwfpfrequentcontact record linking a userflag to a contactflag and
 * contactposition, with timeinc, cloudappid and a lasttime stamp under its own id. Accessors only
 * read or assign their field under the framework's Field mark, with PK and UUID on the id pair,
 * and clone copies another instance into this one.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlType;

@EntityName(name="lwfpfrequentcontact")
@XmlType(namespace="http://BO.LWFP.vendor.example", name="lwfpfrequentcontact")
public class lwfpfrequentcontact
  implements Serializable
{
  private static final long serialVersionUID = -239831118430339862L;
  private String id;
  private String userflag;
  private String contactflag;
  private String contactposition;
  /**
   * timeinc and cloudappid are boxed Integers, so either may be null; callers unboxing them must
   * check first.
   */
  private Integer timeinc;
  private Integer cloudappid;
  private Date lasttime;

  @Field
  @PK
  @UUID
  public String getid()
  {
    return this.id;
  }

  @Field
  @PK
  @UUID
  public void setid(String value)
  {
    this.id = value;
  }

  @Field
  public String getuserflag()
  {
    return this.userflag;
  }

  @Field
  public void setuserflag(String value)
  {
    this.userflag = value;
  }

  @Field
  public String getcontactflag()
  {
    return this.contactflag;
  }

  @Field
  public void setcontactflag(String value)
  {
    this.contactflag = value;
  }

  @Field
  public String getcontactposition()
  {
    return this.contactposition;
  }

  @Field
  public void setcontactposition(String value)
  {
    this.contactposition = value;
  }

  @Field
  public Integer gettimeinc()
  {
    return this.timeinc;
  }

  @Field
  public void settimeinc(Integer value)
  {
    this.timeinc = value;
  }

  @Field
  public Integer getcloudappid()
  {
    return this.cloudappid;
  }

  @Field
  public void setcloudappid(Integer value)
  {
    this.cloudappid = value;
  }

  @Field
  public Date getlasttime()
  {
    return this.lasttime;
  }

  @Field
  public void setlasttime(Date value)
  {
    this.lasttime = value;
  }

  public lwfpfrequentcontact clone(lwfpfrequentcontact from)
  {
    setid(from.getid());
    setuserflag(from.getuserflag());
    setcontactflag(from.getcontactflag());
    setcontactposition(from.getcontactposition());
    settimeinc(from.gettimeinc());
    setcloudappid(from.getcloudappid());
    // Shares the same Date object rather than a copy, so calling setTime on lasttime through
    // either instance changes both.
    setlasttime(from.getlasttime());
    return this;
  }
}
