package com.quarador.LEAP.BO;

import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;

/**
 * 代码类型
 * 
 */
public class leapcodetype implements Serializable
{
	/**
	 * No-argument constructor for building instances before their fields are set.
	 */
	public leapcodetype()
	{
	}

	/**
	 * Primary key, given a UUID through the annotations on its accessors.
	 */
	private String id;// ID

	/**
	 * Names another code type, forming a hierarchy by name rather than by id.
	 */
	private String parentCodeTypeName;// 上级代码类型名称

	private String rootCodeTypeName;// 根代码类型名称
	
	/**
	 * Level within the code hierarchy; null when not set.
	 */
	private Integer codeLevel;// 代码级别

	/**
	 * Number of levels the hierarchy holds.
	 */
	private Integer codeLevelDeep;// 层级数

	private String codeTypeName;// 代码类型名称

	private String codeTypeEnName;// 代码类型英文名称

	private String codeTableCnName;// 代码表中文名

	/**
	 * Column holding the code in the source table.
	 */
	private String codeFieldId;// 代码字段

	/**
	 * Column holding the displayed value in the source table.
	 */
	private String valueFieldId;// 值字段

	private Integer linkType;// 联动类型

	private Integer linkageType;// 级联类型

	/**
	 * Column linking a code to its parent for cascading lists.
	 */
	private String codeParentFieldId;// 父级字段

	/**
	 * Digits per code level.
	 */
	private Integer codeSize;// 代码位数
	
	/**
	 * Query text stored as given with the code type.
	 */
	private String sqlExpression;//sql表达式

	private String orderExpression;// 排序表达式

	private String valueExpression;// 取值表达式

	/**
	 * Together with dbName and dataSource, locates where the codes are read from.
	 */
	private String schemaName;// 方案名

	private String dbName;// 库名

	private String dataSource;// 来源数据库字符串

	private String fromSource;// 来源数据库

	private String remarks;// 备注

	/**
	 * Number of codes; a boxed value, so null means not counted.
	 */
	private Integer codeCount;// 代码数量
	
	/**
	 * 代码数量
	 * 
	 * @return codeCount
	 */
	@Field
	public Integer getcodecount()
	{
		return codeCount;
	}

	/**
	 * 代码数量
	 * 
	 * @param codeCount
	 */
	@Field
	public void setcodecount(Integer codeCount)
	{
		this.codeCount = codeCount;
	}

	/**
	 * ID
	 * 
	 * @return id
	 */
	@PK
	@Field
	@UUID
	public String getid()
	{
		return id;
	}

	/**
	 * ID
	 * 
	 * @param id
	 */
	@PK
	@Field
	@UUID
	public void setid(String id)
	{
		this.id = id;
	}

	/**
	 * 上级代码类型名称
	 * 
	 * @return parentCodeTypeName
	 */
	@Field
	public String getparentcodetypename()
	{
		return parentCodeTypeName;
	}

	/**
	 * 上级代码类型名称
	 * 
	 * @param parentCodeTypeName
	 */
	@Field
	public void setparentcodetypename(String parentCodeTypeName)
	{
		this.parentCodeTypeName = parentCodeTypeName;
	}
	
	/**
	 * 根代码类型名称
	 * 
	 * @return
	 */
	@Field
	public String getrootcodetypename(){
		return rootCodeTypeName;
	}

	/**
	 * Unlike most setters here this one has no doc comment but is still a persisted field.
	 */
	@Field
	public void setrootcodetypename(String rootCodeTypeName){
		this.rootCodeTypeName = rootCodeTypeName;
	}
	
	/**
	 * 代码级别
	 * 
	 * @return
	 */
	@Field
	public Integer getcodelevel()
	{
		return codeLevel;
	}

	/**
	 * 代码级别
	 * 
	 * @param codeLevel
	 */
	@Field
	public void setcodelevel(Integer codeLevel)
	{
		this.codeLevel = codeLevel;
	}

	/**
	 * 层级数
	 * 
	 * @return codeLevelDeep
	 */
	@Field
	public Integer getcodeleveldeep()
	{
		return codeLevelDeep;
	}

	/**
	 * 层级数
	 * 
	 * @param codeLevelDeep
	 */
	@Field
	public void setcodeleveldeep(Integer codeLevelDeep)
	{
		this.codeLevelDeep = codeLevelDeep;
	}

	/**
	 * 代码类型名称
	 * 
	 * @return codeTypeName
	 */
	@Field
	public String getcodetypename()
	{
		return codeTypeName;
	}

	/**
	 * 代码类型名称
	 * 
	 * @param codeTypeName
	 */
	@Field
	public void setcodetypename(String codeTypeName)
	{
		this.codeTypeName = codeTypeName;
	}

	/**
	 * 代码类型英文名称
	 * 
	 * @return codeTypeEnName
	 */
	@Field
	public String getcodetypeenname()
	{
		return codeTypeEnName;
	}

	/**
	 * 代码类型英文名称
	 * 
	 * @param codeTypeEnName
	 */
	@Field
	public void setcodetypeenname(String codeTypeEnName)
	{
		this.codeTypeEnName = codeTypeEnName;
	}

	/**
	 * 代码表中文名
	 * 
	 * @return codeTableCnName
	 */
	@Field
	public String getcodetablecnname()
	{
		return codeTableCnName;
	}

	/**
	 * 代码表中文名
	 * 
	 * @param codeTableCnName
	 */
	@Field
	public void setcodetablecnname(String codeTableCnName)
	{
		this.codeTableCnName = codeTableCnName;
	}

	/**
	 * 代码字段
	 * 
	 * @return codeFieldId
	 */
	@Field
	public String getcodefieldid()
	{
		return codeFieldId;
	}

	/**
	 * 代码字段
	 * 
	 * @param codeFieldId
	 */
	@Field
	public void setcodefieldid(String codeFieldId)
	{
		this.codeFieldId = codeFieldId;
	}

	/**
	 * 值字段
	 * 
	 * @return valueFieldId
	 */
	@Field
	public String getvaluefieldid()
	{
		return valueFieldId;
	}

	/**
	 * 值字段
	 * 
	 * @param valueFieldId
	 */
	@Field
	public void setvaluefieldid(String valueFieldId)
	{
		this.valueFieldId = valueFieldId;
	}

	/**
	 * 联动类型
	 * 
	 * @return linkType
	 */
	@Field
	public Integer getlinktype()
	{
		return linkType;
	}

	/**
	 * 联动类型
	 * 
	 * @param linkType
	 */
	@Field
	public void setlinktype(Integer linkType)
	{
		this.linkType = linkType;
	}

	/**
	 * 级联类型
	 * 
	 * @return linkageType
	 */
	@Field
	public Integer getlinkagetype()
	{
		return linkageType;
	}

	/**
	 * 级联类型
	 * 
	 * @param linkageType
	 */
	@Field
	public void setlinkagetype(Integer linkageType)
	{
		this.linkageType = linkageType;
	}

	/**
	 * 父级字段
	 * 
	 * @return codeParentFieldId
	 */
	@Field
	public String getcodeparentfieldid()
	{
		return codeParentFieldId;
	}

	/**
	 * 父级字段
	 * 
	 * @param codeParentFieldId
	 */
	@Field
	public void setcodeparentfieldid(String codeParentFieldId)
	{
		this.codeParentFieldId = codeParentFieldId;
	}

	/**
	 * 代码位数
	 * 
	 * @return codeSize
	 */
	@Field
	public Integer getcodesize()
	{
		return codeSize;
	}

	/**
	 * 代码位数
	 * 
	 * @param codeSize
	 */
	@Field
	public void setcodesize(Integer codeSize)
	{
		this.codeSize = codeSize;
	}

	/**
	 * sql表达式
	 * 
	 * @return
	 */
	@Field
	public String getsqlexpression(){
		return sqlExpression;
	}

	/**
	 * Persisted like the other expressions.
	 */
	@Field
	public void setsqlexpression(String sqlExpression){
		this.sqlExpression = sqlExpression;
	}
	
	/**
	 * 排序表达式
	 * 
	 * @return orderExpression
	 */
	@Field
	public String getorderexpression()
	{
		return orderExpression;
	}

	/**
	 * 排序表达式
	 * 
	 * @param orderExpression
	 */
	@Field
	public void setorderexpression(String orderExpression)
	{
		this.orderExpression = orderExpression;
	}

	/**
	 * 取值表达式
	 * 
	 * @return valueExpression
	 */
	@Field
	public String getvalueexpression()
	{
		return valueExpression;
	}

	/**
	 * 取值表达式
	 * 
	 * @param valueExpression
	 */
	@Field
	public void setvalueexpression(String valueExpression)
	{
		this.valueExpression = valueExpression;
	}

	/**
	 * 方案名
	 * 
	 * @return schemaName
	 */
	@Field
	public String getschemaname()
	{
		return schemaName;
	}

	/**
	 * 方案名
	 * 
	 * @param schemaName
	 */
	@Field
	public void setschemaname(String schemaName)
	{
		this.schemaName = schemaName;
	}

	/**
	 * 库名
	 * 
	 * @return dbName
	 */
	@Field
	public String getdbname()
	{
		return dbName;
	}

	/**
	 * 库名
	 * 
	 * @param dbName
	 */
	@Field
	public void setdbname(String dbName)
	{
		this.dbName = dbName;
	}

	/**
	 * 来源数据库字符串
	 * 
	 * @return dataSource
	 */
	@Field
	public String getdatasource()
	{
		return dataSource;
	}

	/**
	 * 来源数据库字符串
	 * 
	 * @param dataSource
	 */
	@Field
	public void setdatasource(String dataSource)
	{
		this.dataSource = dataSource;
	}

	/**
	 * 来源数据库
	 * 
	 * @return fromSource
	 */
	@Field
	public String getfromsource()
	{
		return fromSource;
	}

	/**
	 * 来源数据库
	 * 
	 * @param fromSource
	 */
	@Field
	public void setfromsource(String fromSource)
	{
		this.fromSource = fromSource;
	}

	/**
	 * 备注
	 * 
	 * @return remarks
	 */
	@Field
	public String getremarks()
	{
		return remarks;
	}

	/**
	 * 备注
	 * 
	 * @param remarks
	 */
	@Field
	public void setremarks(String remarks)
	{
		this.remarks = remarks;
	}

}
