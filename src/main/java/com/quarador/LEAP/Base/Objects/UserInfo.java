/*
 * Mutable holder for a user's profile and context: identity and contact data, application,
 * organization, position and area details, code values for the area, positions, and EntityBean
 * extras. It stores only what callers set and derives nothing between fields. Unlike
 * SearchParameters, UploadURI and datasource, it does not implement Serializable.
 */
package com.quarador.LEAP.Base.Objects;

import com.quarador.LEAP.BLL.Objects.Position;
import com.quarador.LEAP.BO.leapcodevalue;

public class UserInfo
{

    private String applicationName;
    private String extendInfo;
    private String postname;
    /**
     * The three EntityBean fields, detail, workDayCache and extend, hold extra data; their setters
     * keep the reference passed in.
     */
    private EntityBean detail;
    private EntityBean workDayCache;
    private String userflag;
    /**
     * datetime is a primitive long and autosort a primitive boolean, so they default to 0 and
     * false. The boxed Integer fields such as areaLevel, forcechangepwd, maxsort and usertype are
     * null until set.
     */
    private long datetime;
    private String areaid;
    /**
     * areavalues and positions are arrays stored by reference, so a caller that later changes its
     * array also changes what this object returns.
     */
    private leapcodevalue areavalues[];
    private Integer areaLevel;
    private String applictioncode;
    private String positionid;
    private String positionCNName;
    private String positionENName;
    private String userid;
    private Integer forcechangepwd;
    private String orgid;
    private String orgCNName;
    private String orgENName;
    private String grgareaid;
    private boolean autosort;
    private Integer maxsort;
    private String areaCNName;
    private String fullName;
    private String email;
    private String mobilephone;
    private String officephone;
    private Integer clourappid;
    private Integer usertype;
    private Position positions[];
    private EntityBean extend;

    /**
     * The accessors for postname are all lowercase, so bean tools that map by method name see a
     * property named postname.
     */
    public String getpostname()
    {
        return postname;
    }

    public void setpostname(String postname)
    {
        this.postname = postname;
    }

    public EntityBean getExtend()
    {
        return extend;
    }

    public void setExtend(EntityBean extend)
    {
        this.extend = extend;
    }

    public EntityBean getWorkDayCache()
    {
        return workDayCache;
    }

    public void setWorkDayCache(EntityBean workDay)
    {
        workDayCache = workDay;
    }

    public EntityBean getDetail()
    {
        return detail;
    }

    public void setDetail(EntityBean detail)
    {
        this.detail = detail;
    }

    public Integer getForcechangepwd()
    {
        return forcechangepwd;
    }

    public void setForcechangepwd(Integer forcechangepwd)
    {
        this.forcechangepwd = forcechangepwd;
    }

    public String getUserid()
    {
        return userid;
    }

    public void setUserid(String userid)
    {
        this.userid = userid;
    }

    public String getApplictioncode()
    {
        return applictioncode;
    }

    public void setApplictioncode(String applictioncode)
    {
        this.applictioncode = applictioncode;
    }

    public Integer getAreaLevel()
    {
        return areaLevel;
    }

    public void setAreaLevel(Integer areaLevel)
    {
        this.areaLevel = areaLevel;
    }

    public String getPositionCNName()
    {
        return positionCNName;
    }

    public void setPositionCNName(String positionCNName)
    {
        this.positionCNName = positionCNName;
    }

    public String getPositionENName()
    {
        return positionENName;
    }

    public void setPositionENName(String positionENName)
    {
        this.positionENName = positionENName;
    }

    public String getUserflag()
    {
        return userflag;
    }

    public void setUserflag(String userflag)
    {
        this.userflag = userflag;
    }

    public long getDatetime()
    {
        return datetime;
    }

    public String getPositionid()
    {
        return positionid;
    }

    public void setPositionid(String positionid)
    {
        this.positionid = positionid;
    }

    public void setDatetime(long datetime)
    {
        this.datetime = datetime;
    }

    public String getAreaid()
    {
        return areaid;
    }

    public void setAreaid(String areaid)
    {
        this.areaid = areaid;
    }

    public leapcodevalue[] getAreavalues()
    {
        return areavalues;
    }

    public void setAreavalues(leapcodevalue areavalues[])
    {
        this.areavalues = areavalues;
    }

    public String getOrgid()
    {
        return orgid;
    }

    public void setOrgid(String orgid)
    {
        this.orgid = orgid;
    }

    public String getOrgCNName()
    {
        return orgCNName;
    }

    public void setOrgCNName(String orgCNName)
    {
        this.orgCNName = orgCNName;
    }

    public boolean isAutosort()
    {
        return autosort;
    }

    public void setAutosort(boolean autosort)
    {
        this.autosort = autosort;
    }

    public Integer getMaxsort()
    {
        return maxsort;
    }

    public void setMaxsort(Integer maxsort)
    {
        this.maxsort = maxsort;
    }

    public String getAreaCNName()
    {
        return areaCNName;
    }

    public void setAreaCNName(String areaCNName)
    {
        this.areaCNName = areaCNName;
    }

    public String getFullName()
    {
        return fullName;
    }

    public void setFullName(String fullName)
    {
        this.fullName = fullName;
    }

    public String getEmail()
    {
        return email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public String getMobilephone()
    {
        return mobilephone;
    }

    public void setMobilephone(String mobilephone)
    {
        this.mobilephone = mobilephone;
    }

    public String getOfficephone()
    {
        return officephone;
    }

    public void setOfficephone(String officephone)
    {
        this.officephone = officephone;
    }

    public Integer getUsertype()
    {
        return usertype;
    }

    public void setUsertype(Integer usertype)
    {
        this.usertype = usertype;
    }

    public Integer getClourappid()
    {
        return clourappid;
    }

    /**
     * The getter is getClourappid but this setter is setCloudappid, so bean introspection sees two
     * one-way properties, clourappid and cloudappid; callers must use these exact names.
     */
    public void setCloudappid(Integer clourappid)
    {
        this.clourappid = clourappid;
    }

    public Position[] getPositions()
    {
        return positions;
    }

    public void setPositions(Position positions[])
    {
        this.positions = positions;
    }
    /**
     * The method names use a lowercase n, so the bean property is applicationname, not
     * applicationName.
     */
    public String getApplicationname() {
		return applicationName;
	}
	public void setApplicationname(String applicationName) {
		this.applicationName = applicationName;
	}
	public String getgrgareaid() {
		return grgareaid;
	}
	/**
	 * The getter is getgrgareaid while the setter is setorgareaid. Both work on the grgareaid
	 * field, but bean tools treat them as separate properties.
	 */
	public void setorgareaid(String grgareaid) {
		this.grgareaid = grgareaid;
	}
	/**
	 * The property extendinfo reads and writes the extendInfo field.
	 */
	public String getExtendinfo() {
		return extendInfo;
	}
	public void setExtendinfo(String extendInfo) {
		this.extendInfo = extendInfo;
	}
	public String getOrgENName() {
		return orgENName;
	}
	public void setOrgENName(String orgENName) {
		this.orgENName = orgENName;
	}
	
    
}
