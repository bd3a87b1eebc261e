/*
 * Holds one user record as a serializable bean: its own fields are reached through
 * @Field-annotated get/set pairs, and it inherits the appointed leapposition, IsMaster, Orgname,
 * Posname and ExflagA from lwfpusertable. The two copy methods pull values from another instance
 * into this one and return this, clone taking nearly every field and clone_wf a set of six. The
 * class carries @EntityName with the name leapusertable and implements the marker interface
 * ILWFPAuthority.
 */
package com.quarador.LEAP.BO.Authority;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;
import java.util.Date;

@EntityName(name = "leapusertable")
@SuppressWarnings("serial")
public class leapusertable extends com.quarador.LEAP.BO.Authority.lwfpusertable implements ILWFPAuthority,Serializable
{
	private String id;
	private String userflag;
	private String name;
	private String fullname;
	private String password;
	private Long areaid;
	private Integer usertype;
	private String usercode;
	private String remarks;
	private String cauid;
	private String emails;
	private String mobilephone;
	private String officephone;
	private Integer isvalid;
	private Integer orderid;
	private Integer Cloudappid;
	private String photo;
	/**
	 * Date kept by reference; it is the only field of this class that neither copy method touches.
	 */
	private Date workfromdate;
	@Field
	@PK
	@UUID
	public String getid()
	{
		return this.id;
	}

	@Field
	@PK
	@UUID
	public void setid(String id)
	{
		this.id = id;
	}

	@Field
	public String getuserflag()
	{
		return this.userflag;
	}

	@Field
	public void setuserflag(String userflag)
	{
		this.userflag = userflag;
	}

	@Field
	public String getname()
	{
		return this.name;
	}

	@Field
	public void setname(String name)
	{
		this.name = name;
	}

	@Field
	public String getfullname()
	{
		return this.fullname;
	}

	@Field
	public void setfullname(String fullname)
	{
		this.fullname = fullname;
	}

	@Field
	public String getpassword()
	{
		return this.password;
	}

	@Field
	public void setpassword(String password)
	{
		this.password = password;
	}

	@Field
	public Long getareaid()
	{
		return this.areaid;
	}

	@Field
	public void setareaid(Long areaid)
	{
		this.areaid = areaid;
	}

	@Field
	public Integer getusertype()
	{
		return this.usertype;
	}

	@Field
	public void setusertype(Integer usertype)
	{
		this.usertype = usertype;
	}

	@Field
	public String getusercode()
	{
		return this.usercode;
	}

	@Field
	public void setusercode(String usercode)
	{
		this.usercode = usercode;
	}

		@Field
	public String getremarks()
	{
		return this.remarks;
	}

		@Field
	public void setremarks(String remarks)
	{
		this.remarks = remarks;
	}

	@Field
	public String getcauid()
	{
		return this.cauid;
	}

	@Field
	public void setcauid(String cauid)
	{
		this.cauid = cauid;
	}

	@Field
	public String getemails()
	{
		return this.emails;
	}

	@Field
	public void setemails(String emails)
	{
		this.emails = emails;
	}

	@Field
	public String getmobilephone()
	{
		return this.mobilephone;
	}

	@Field
	public void setmobilephone(String mobilephone)
	{
		this.mobilephone = mobilephone;
	}

	@Field
	public String getofficephone()
	{
		return this.officephone;
	}

	@Field
	public void setofficephone(String officephone)
	{
		this.officephone = officephone;
	}

	@Field
	public Integer getisvalid()
	{
		return this.isvalid;
	}

	@Field
	public void setisvalid(Integer isvalid)
	{
		this.isvalid = isvalid;
	}

	@Field
	public Integer getorderid()
	{
		return this.orderid;
	}

	@Field
	public void setorderid(Integer orderid)
	{
		this.orderid = orderid;
	}

	@Field
	public String getphoto()
	{
		return this.photo;
	}

	@Field
	public void setphoto(String photo)
	{
		this.photo = photo;
	}
   
	@Field
		public Date getworkfromdate()
		{
			return this.workfromdate;
		}

	@Field
		public void setworkfromdate(Date workfromdate)
		{
			this.workfromdate = workfromdate;
		}

	@Field
	public Integer getCloudappid()
	{
		return this.Cloudappid;
	}

	@Field
	public void setCloudappid(Integer Cloudappid)
	{
		this.Cloudappid = Cloudappid;
	}
	

	/**
	 * Copies values from user into this object and returns this rather than a new instance, so a
	 * separate copy needs a fresh target, as in new leapusertable().clone(src). It overloads, not
	 * overrides, Object.clone. Every field of this class except workfromdate is copied, plus the
	 * inherited appointed position, Orgname, Posname and IsMaster, but not ExflagA. The
	 * leapposition is shared by reference, so both objects then point at one position. A null user
	 * throws NullPointerException at the first getter call.
	 */
	public leapusertable clone(leapusertable user)
	{
		this.setAppointposition(user.getAppointposition());
		this.setareaid(user.getareaid());
		this.setcauid(user.getcauid());
		this.setemails(user.getemails());
		this.setfullname(user.getfullname());
		this.setid(user.getid());
		this.setisvalid(user.getisvalid());
		this.setmobilephone(user.getmobilephone());
		this.setname(user.getname());
		this.setofficephone(user.getofficephone());
		this.setorderid(user.getorderid());
		this.setOrgname(user.getOrgname());
		this.setpassword(user.getpassword());
		this.setphoto(user.getphoto());
		this.setPosname(user.getPosname());
		this.setremarks(user.getremarks());
		this.setusercode(user.getusercode());
		this.setuserflag(user.getuserflag());
		this.setusertype(user.getusertype());
		this.setCloudappid(user.getCloudappid());
		this.setIsMaster(user.getIsMaster());
		return this;
	}
	
	/**
	 * Copies only six values, id, userflag, fullname, appointed position, IsMaster and isvalid,
	 * into this and returns this; every other field keeps what it held, so on a fresh object the
	 * rest stay null.
	 */
	public leapusertable clone_wf(leapusertable user)
	{
		this.setid(user.getid());
		this.setuserflag(user.getuserflag());
		this.setfullname(user.getfullname());
		this.setAppointposition(user.getAppointposition());
		this.setIsMaster(user.getIsMaster());
		this.setisvalid(user.getisvalid());
		return this;
	}
}
