/*
 * Persistent record that ties a variable's content to one flow instance through fid. The content
 * property is marked @Binary alongside @Field. clone copies id, fid and content from another
 * record into this one and returns it.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.Binary;
import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

@EntityName(name="lwfpvariable")
@XmlType(name="lwfpvariable",namespace="http://BO.LWFP.quarador.com")
public class lwfpvariable implements Serializable{

	private static final long serialVersionUID = 276851308281918153L;
   
    private java.lang.String id;                  //主键
	
	private java.lang.String fid;                 //流程实例化ID
	
	private java.lang.String variableContent;     //变量内容
	
	@UUID
	@PK
	@Field
	public java.lang.String getid()
	{
		return this.id;
	}
	@UUID
	@PK
	@Field
	public void setid(java.lang.String id)
	{
		this.id=id;
	}
	@Field
	public java.lang.String getfid()
	{
		return this.fid;
	}
	@Field
	public void setfid(java.lang.String fid)
	{
		this.fid=fid;
	}
	@Binary
	@Field
	public java.lang.String getVariableContent()
	{
		return this.variableContent;
	}
	@Binary
	@Field
	public void setVariableContent(java.lang.String variableContent)
	{
		this.variableContent=variableContent;
	}
	
	public lwfpvariable clone(lwfpvariable entity) {
        this.setid(entity.getid());
        this.setfid(entity.getfid());
        this.setVariableContent(entity.getVariableContent());
        
		return this;
	}
}
