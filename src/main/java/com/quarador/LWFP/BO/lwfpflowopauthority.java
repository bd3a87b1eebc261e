/*
 * Serializable bean for one lwfpflowopauthority record, pairing a foid value with a roleid under
 * its own id, with JAXB type naming and the framework's Field, PK and UUID marks on its accessors.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "lwfpflowopauthority", namespace = "http://BO.LWFP.vendor.example")
@EntityName(name = "lwfpflowopauthority")
public class lwfpflowopauthority
  implements Serializable
{
  private static final long serialVersionUID = 5834413456909206557L;
  private String id;
  private String foid;
  private String roleid;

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
  public String getfoid()
  {
    return this.foid;
  }

  @Field
  public void setfoid(String value)
  {
    this.foid = value;
  }

  @Field
  public String getroleid()
  {
    return this.roleid;
  }

  @Field
  public void setroleid(String value)
  {
    this.roleid = value;
  }

  /**
   * Copies every field from the given instance through the setters and returns this, not a new
   * object; a null argument throws NullPointerException before any field changes.
   */
  public lwfpflowopauthority clone(lwfpflowopauthority from)
  {
    setid(from.getid());
    setfoid(from.getfoid());
    setroleid(from.getroleid());
    return this;
  }
}
