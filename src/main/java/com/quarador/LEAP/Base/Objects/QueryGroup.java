/*
 * Names a query group and keeps an integer logic code, which getSQLLogic maps onto SQLLogicTypes.
 */
package com.quarador.LEAP.Base.Objects;

import com.quarador.LEAP.Base.DAL.SQLQuery.SQLLogicTypes;

import java.io.Serializable;

public class QueryGroup implements Serializable {
	private String name;
	private int logic;
	
	public QueryGroup()
	{
		
	}
	
	public QueryGroup(String name, int logic)
	{
		this.name = name;
		this.logic = logic;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLogic() {
		return logic;
	}

	public void setLogic(int logic) {
		this.logic = logic;
	}
	
	/**
	 * Only a logic of 2 yields OR; every other value, including the default 0, yields AND.
	 */
	public SQLLogicTypes getSQLLogic()
	{
		SQLLogicTypes SQLType = SQLLogicTypes.AND;
		if(getLogic() == 2)
			SQLType = SQLLogicTypes.OR;
		return SQLType;
	}
	
	/**
	 * Builds a new group from the same name and logic.
	 */
	@Override
	public QueryGroup clone()
	{
		return new QueryGroup(name, logic);
	}
}
