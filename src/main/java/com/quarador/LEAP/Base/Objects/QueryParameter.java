/*
 * Describes one query parameter: a name, a string value, an optional group, type and SQL type, a
 * skip-expression switch and an integer flag. The derived getters pass the flag to
 * SQLOpeartionFlag to get a logic type, a criteria string and a criteria type, first replacing a
 * missing flag with 12.
 */
package com.quarador.LEAP.Base.Objects;

import com.quarador.LEAP.Base.DAL.SQLQuery.SQLLogicTypes;
import com.quarador.LEAP.Base.DAL.SQLQuery.SQLOpeartionFlag;
import com.quarador.LEAP.Base.IO.IGnoreJSONSerialize;

import java.io.Serializable;

public class QueryParameter implements Serializable {
	private String group;
	private Integer type = null;
	private Integer sqlType = null;
	private Boolean skipExpression = false;
	private String name;
	private String value;
	private Integer flag;

	public QueryParameter() {

	}

	public QueryParameter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public QueryParameter(String name, String value, Integer flag) {
		this.name = name;
		this.value = value;
		this.flag = flag;
	}

	public QueryParameter(String name, String value, Integer flag, Integer type) {
		this.name = name;
		this.value = value;
		this.flag = flag;
		this.type = type;
	}

	public Boolean getSkipExpression() {
		return skipExpression;
	}

	public void setSkipExpression(Boolean skipExpression) {
		this.skipExpression = skipExpression;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Integer getFlag() {
		return flag;
	}

	/**
	 * Null or 0 stores 12, and any other value is stored as given; for example, setFlag(5) keeps 5
	 * and setFlag(0) stores 12.
	 */
	public void setFlag(Integer flag) {
		if (flag != null)
			this.flag = flag;
		if (flag == null || flag == 0)
			this.flag = 12;
	}

	/**
	 * Writes the replacement 12 into the field itself, so getFlag returns 12 afterwards.
	 */
	@IGnoreJSONSerialize
	public SQLLogicTypes getLogicFlag() {
		if (flag == null || flag == 0)
			flag = 12;
		return SQLOpeartionFlag.getLogic(flag);
	}

	@IGnoreJSONSerialize
	public String getCriteriaString() {
		if (flag == null || flag == 0)
			flag = 12;
		return SQLOpeartionFlag.getCriteria(flag);
	}

	/**
	 * Only null is replaced here; a flag of 0 reaches getCriteriaFlag unchanged.
	 */
	@IGnoreJSONSerialize
	public Integer getCriteriaType() {
		if (flag == null)
			flag = 12;
		return SQLOpeartionFlag.getCriteriaFlag(flag);
	}

	public Integer getSqlType() {
		return sqlType;
	}

	public void setSqlType(Integer sqlType) {
		this.sqlType = sqlType;
	}

	/**
	 * The flag goes through the constructor rather than setFlag, so a null flag stays null;
	 * skipExpression is not copied, which leaves the clone at false.
	 */
	@Override
	public QueryParameter clone() {
		QueryParameter parameter = new QueryParameter(name, value, flag, type);
		parameter.setGroup(group);
		parameter.setSqlType(sqlType);
		return parameter;
	}
}
