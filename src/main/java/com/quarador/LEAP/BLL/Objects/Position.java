/*
 * Plain holder for a position together with its organization's id, names and syscode as strings,
 * plus arrays of roles, role groups and position groups. Only the scalar fields have setters here,
 * and the array getters are marked with IGnoreJSONSerialize.
 */
package com.quarador.LEAP.BLL.Objects;

import com.quarador.LEAP.Base.IO.IGnoreJSONSerialize;

public class Position
{
	private String enname;
	private String cnname;
	private String id;
	private String orgid;
	private String orgcnname;
	private String orgenname;
	private String areaid;
	/**
	 * The organization syscode is kept as text here, not as a BigDecimal.
	 */
	private String orgsyscode;
	/**
	 * Read through getters that return null for both a null and an empty array, so callers have
	 * only one case to test.
	 */
	private String[] roles;
	private String[] roleGroups;
	private String[] positionGroups;

	@IGnoreJSONSerialize
	public String[] getRoles()
	{
		if (roles != null && roles.length > 0)
			return roles;
		else
			return null;
	}
	
	@IGnoreJSONSerialize
	public String[] getRoleGroups()
	{
		if (roleGroups != null && roleGroups.length > 0)
			return roleGroups;
		else
			return null;
	}
	
	@IGnoreJSONSerialize
	public String[] getPositionGroups()
	{
		if (positionGroups != null && positionGroups.length > 0)
			return positionGroups;
		else
			return null;
	}

	public String getEnname()
	{
		return enname;
	}

	public String getCnname()
	{
		return cnname;
	}

	public String getId()
	{
		return id;
	}

	public String getOrgid()
	{
		return orgid;
	}

	public String getOrgcnname()
	{
		return orgcnname;
	}

	public String getOrgenname()
	{
		return orgenname;
	}

	public String getAreaid()
	{
		return areaid;
	}

	public void setEnname(String enname)
	{
		this.enname = enname;
	}

	public void setCnname(String cnname)
	{
		this.cnname = cnname;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setOrgid(String orgid)
	{
		this.orgid = orgid;
	}

	public void setOrgcnname(String orgcnname)
	{
		this.orgcnname = orgcnname;
	}

	public void setOrgenname(String orgenname)
	{
		this.orgenname = orgenname;
	}

	public void setAreaid(String areaid)
	{
		this.areaid = areaid;
	}

	public String getOrgsyscode()
	{
		return orgsyscode;
	}

	public void setOrgsyscode(String orgsyscode)
	{
		this.orgsyscode = orgsyscode;
	}
}
