/*
 * Describes one script function entry as a persisted row: where the script lives, which class and
 * method to run, a description, a category code, an order number and the id of the flow it belongs
 * to. All nine columns are exposed through annotated getter and setter pairs, and clone copies all
 * of them from another instance.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

/** 
 * @Description 任务流程挂接JS功能表
 */
@EntityName(name="lwfpjsfunc")
@XmlType(name="lwfpjsfunc",namespace="http://BO.LWFP.quarador.com")
public class lwfpjsfunc implements Serializable{
	
	/**
	 * Changing this constant makes instances serialized earlier fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -742235035813943191L;
	
	/**JS功能ID*/
	private String id;
	/**JS功能名称*/
	private String funcname;
	/**JS函数路径*/
	private String jspath;
	/**JS函数类*/
	private String jsclass;
	/**JS执行函数*/
	private String jsmethod;
	/**JS函数描述*/
	private String funcdesc;
	/**功能分类,节点功能，邮件网关，其它*/
	private Integer functype;
	/**流程控件ID*/
	private Integer orderid;
	/**所在流程*/
	private String flowid;
	
	@Field
	@PK
	@UUID
	public String getid() {
		return id;
	}
	@Field
	@PK
	@UUID
	public void setid(String id) {
		this.id = id;
	}
	@Field
	public String getfuncname() {
		return funcname;
	}
	@Field
	public void setfuncname(String funcname) {
		this.funcname = funcname;
	}
	@Field
	public String getjspath() {
		return jspath;
	}
	@Field
	public void setjspath(String jspath) {
		this.jspath = jspath;
	}
	@Field
	public String getjsclass() {
		return jsclass;
	}
	@Field
	public void setjsclass(String jsclass) {
		this.jsclass = jsclass;
	}
	@Field
	public String getjsmethod() {
		return jsmethod;
	}
	@Field
	public void setjsmethod(String jsmethod) {
		this.jsmethod = jsmethod;
	}
	@Field
	public String getfuncdesc() {
		return funcdesc;
	}
	@Field
	public void setfuncdesc(String funcdesc) {
		this.funcdesc = funcdesc;
	}
	/**
	 * functype and orderid are boxed Integers, so a caller that unboxes an unset value to int gets
	 * a NullPointerException; these setters accept any value, including codes outside the three
	 * categories listed for functype.
	 */
	@Field
	public Integer getfunctype() {
		return functype;
	}
	@Field
	public void setfunctype(Integer functype) {
		this.functype = functype;
	}
	@Field
	public Integer getorderid() {
		return orderid;
	}
	@Field
	public void setorderid(Integer orderid) {
		this.orderid = orderid;
	}
	@Field
	public String getflowid() {
		return flowid;
	}
	@Field
	public void setflowid(String flowid) {
		this.flowid = flowid;
	}
	
	/**
	 * Copies all nine fields from bo into this instance in declaration order and returns this. The
	 * values are all Strings or Integers, which are immutable, so afterwards the two instances
	 * share nothing that can change under either of them.
	 */
	public lwfpjsfunc clone(lwfpjsfunc bo) {
		setid(bo.getid());
		setfuncname(bo.getfuncname());
		setjspath(bo.getjspath());
		setjsclass(bo.getjsclass());
		setjsmethod(bo.getjsmethod());
		setfuncdesc(bo.getfuncdesc());
		setfunctype(bo.getfunctype());
		setorderid(bo.getorderid());
		setflowid(bo.getflowid());
		return this;
	}
	
}
