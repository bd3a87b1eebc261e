/*
 * Base class of leapusertable holding extra user values: the appointed leapposition, the IsMaster
 * and ExflagA integers, and organization and position name strings, each through an unchecked
 * get/set pair without @Field.
 */
package com.quarador.LEAP.BO.Authority;

public class lwfpusertable
{
	/**
	 * The setter keeps the object passed in, so later changes to it show here, and
	 * leapusertable.clone shares it between copies.
	 */
	private leapposition appointposition;
	
	private Integer IsMaster;
	
    private String Orgname;
    
    private String Posname;
    
    private Integer ExflagA;
    
    public Integer getIsMaster()
	{
		return this.IsMaster;
	}

	public void setIsMaster(Integer isMaster)
	{
		this.IsMaster = isMaster;
	}

	public leapposition getAppointposition()
	{
		return this.appointposition;
	}

	public void setAppointposition(leapposition appointposition)
	{
		this.appointposition = appointposition;
	}
	
    public String getOrgname()
	{
		return Orgname;
	}

	public void setOrgname(String orgname)
	{
		Orgname = orgname;
	}

	public String getPosname()
	{
		return Posname;
	}

	public void setPosname(String posname)
	{
		Posname = posname;
	}
    
    public Integer getExflagA()
	{
		return this.ExflagA;
	}

	public void setExflagA(Integer value)
	{
		this.ExflagA = value;
	}
}
