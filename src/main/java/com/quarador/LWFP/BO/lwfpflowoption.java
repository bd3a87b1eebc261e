/*
 * Serializable bean for one lwfpflowoption record, keyed by foid and holding a flowid, an opname,
 * the funcclass and validateclass pairs with their names, a position and two shellcode ids.
 * Accessors only read or assign their field, each under the framework's Field mark, with PK and
 * UUID on the foid pair. The key shares the name foid with fields in lwfpflowopauthority and
 * lwfpflowopmodule, though nothing here enforces a link.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

@EntityName(name="lwfpflowoption")
@XmlType(namespace="http://BO.LWFP.vendor.example", name="lwfpflowoption")
public class lwfpflowoption
  implements Serializable
{
  /**
   * Kept fixed so streams written by earlier builds still deserialize; a new value makes Java
   * serialization reject them.
   */
  private static final long serialVersionUID = 6747339798238325112L;
  /**
   * Key field; no constructor sets it, so it stays null until setfoid is called.
   */
  private String foid;
  private String flowid;
  private String opname;
  private String funcclass;
  private String funcclassname;
  private String validateclass;
  private String validateclassname;
  private String position;
  private String shellcodeid;
  private String validateshellcodeid;

  @Field
  @PK
  @UUID
  public String getfoid()
  {
    return this.foid;
  }

  @Field
  @PK
  @UUID
  public void setfoid(String value) {
    this.foid = value;
  }

  @Field
  public String getflowid() {
    return this.flowid;
  }

  @Field
  public void setflowid(String value) {
    this.flowid = value;
  }

  @Field
  public String getopname() {
    return this.opname;
  }

  @Field
  public void setopname(String value) {
    this.opname = value;
  }

  @Field
  public String getfuncclass() {
    return this.funcclass;
  }

  @Field
  public void setfuncclass(String value) {
    this.funcclass = value;
  }

  @Field
  public String getfuncclassname() {
    return this.funcclassname;
  }

  @Field
  public void setfuncclassname(String value) {
    this.funcclassname = value;
  }

  @Field
  public String getvalidateclass() {
    return this.validateclass;
  }

  @Field
  public void setvalidateclass(String value) {
    this.validateclass = value;
  }

  @Field
  public String getvalidateclassname() {
    return this.validateclassname;
  }

  @Field
  public void setvalidateclassname(String value) {
    this.validateclassname = value;
  }

  @Field
  public String getposition() {
    return this.position;
  }

  @Field
  public void setposition(String value) {
    this.position = value;
  }

  @Field
  public String getshellcodeid()
  {
    return this.shellcodeid;
  }

  @Field
  public void setshellcodeid(String value)
  {
    this.shellcodeid = value;
  }

  @Field
  public String getvalidateshellcodeid()
  {
    return this.validateshellcodeid;
  }

  @Field
  public void setvalidateshellcodeid(String value)
  {
    this.validateshellcodeid = value;
  }

  /**
   * Copies all ten fields through the setters, so a subclass overriding a setter sees the copy;
   * strings are immutable, so sharing them is harmless, and a null argument fails on the first
   * getter before any field changes.
   */
  public lwfpflowoption clone(lwfpflowoption from)
  {
    setfoid(from.getfoid());
    setflowid(from.getflowid());
    setopname(from.getopname());
    setfuncclass(from.getfuncclass());
    setfuncclassname(from.getfuncclassname());
    setvalidateclass(from.getvalidateclass());
    setvalidateclassname(from.getvalidateclassname());
    setposition(from.getposition());
    setshellcodeid(from.getshellcodeid());
    setvalidateshellcodeid(from.getvalidateshellcodeid());
    return this;
  }
}
