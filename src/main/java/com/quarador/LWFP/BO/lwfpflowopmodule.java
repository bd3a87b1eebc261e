/*
 * Serializable bean for one lwfpflowopmodule record, tying a modulename and a numeric moduletype
 * to a foid value under its own id. Its getters and setters carry the framework's Field mark, the
 * id pair also PK and UUID, and clone copies another instance into this one.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "lwfpflowopmodule", namespace = "http://BO.LWFP.vendor.example")
@EntityName(name = "lwfpflowopmodule")
public class lwfpflowopmodule
  implements Serializable
{
  private static final long serialVersionUID = 4801812006780601730L;
  private String id;
  private String foid;
  private String modulename;
  /**
   * Boxed, so it may be null; unboxing an unset value into an int throws NullPointerException.
   */
  private Integer moduletype;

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
  public String getmodulename()
  {
    return this.modulename;
  }

  @Field
  public void setmodulename(String value)
  {
    this.modulename = value;
  }

  @Field
  public Integer getmoduletype()
  {
    return this.moduletype;
  }

  @Field
  public void setmoduletype(Integer value)
  {
    this.moduletype = value;
  }

  /**
   * Overloads rather than overrides Object.clone, so it fills and returns this existing object
   * instead of allocating a copy.
   */
  public lwfpflowopmodule clone(lwfpflowopmodule from)
  {
    setid(from.getid());
    setfoid(from.getfoid());
    setmodulename(from.getmodulename());
    setmoduletype(from.getmoduletype());
    return this;
  }
}
