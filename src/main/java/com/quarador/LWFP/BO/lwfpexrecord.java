/*
 * Links one flow entry to a record kept by some module, identified by module code, logical data
 * module and record id, plus a history reference and a creation time. Each of the seven fields has
 * a get/set pair marked @Field that only reads or assigns it; the id pair is also marked @PK and
 * @UUID. clone copies all seven fields from another instance.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlType;

@EntityName(name = "lwfpexrecord")
@XmlType(name = "lwfpexrecord", namespace = "http://BO.LWFP.quarador.com")
public class lwfpexrecord implements Serializable {

	private static final long serialVersionUID = -3543385098106443945L;

	/**
	 * The row's own key, separate from entryid, which is an ordinary field here.
	 */
	private String id; // 键id
	private String entryid; // 流程实体编号
	private String modulecode; // 模块编码，比如Flow，Workitem…
	private String datamodule; // 模块的逻辑实体
	private String recordid; // 数据实例编号（表单或者工作项或者流程等）
	private String hsid; // 对应历史环节url，方面打开时最新版本的文件。
	private Date createtime; // 创建时间

	public lwfpexrecord() {

	}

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
	public String getentryid() {
		return entryid;
	}

	@Field
	public void setentryid(String entryid) {
		this.entryid = entryid;
	}

	@Field
	public String getmodulecode() {
		return modulecode;
	}

	@Field
	public void setmodulecode(String modulecode) {
		this.modulecode = modulecode;
	}

	@Field
	public String getdatamodule() {
		return datamodule;
	}

	@Field
	public void setdatamodule(String datamodule) {
		this.datamodule = datamodule;
	}

	@Field
	public String getrecordid() {
		return recordid;
	}

	@Field
	public void setrecordid(String recordid) {
		this.recordid = recordid;
	}

	@Field
	public String gethsid() {
		return hsid;
	}

	@Field
	public void sethsid(String hsid) {
		this.hsid = hsid;
	}

	@Field
	public Date getcreatetime() {
		return createtime;
	}

	@Field
	public void setcreatetime(Date createtime) {
		this.createtime = createtime;
	}

	/**
	 * Copies all seven fields from source by reference and returns this. The copy and the source
	 * end up holding the same Date object in createtime, and a null source throws
	 * NullPointerException.
	 */
	public lwfpexrecord clone(lwfpexrecord source) {
		this.setid(source.getid());
		this.setentryid(source.getentryid());
		this.setmodulecode(source.getmodulecode());
		this.setdatamodule(source.getdatamodule());
		this.setrecordid(source.getrecordid());
		this.sethsid(source.gethsid());
		this.setcreatetime(source.getcreatetime());
		return this;
	}
}
