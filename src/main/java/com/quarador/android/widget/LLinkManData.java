/*
 * Plain mutable holder for one address-book contact: id, user id, address id, name, mobile number
 * and telephone number, all kept as strings. Every field starts as null and is read and written
 * only through its getter and setter, with no checks or conversion, so callers must handle nulls
 * for any field never set.
 */
package com.quarador.android.widget;

/**
 * 通讯录联系人数据
 */
public class LLinkManData
{
	private String id = null;
	private String userid = null;
	private String addressid = null;
	private String name = null;
	private String mobile = null;
	private String tel = null;
	
	public LLinkManData()
	{
	}
	
	public String getId()
	{
		return id;
	}
	
	public void setId(String id)
	{
		this.id = id;
	}
	
	public String getUserid()
	{
		return userid;
	}
	
	public void setUserid(String userid)
	{
		this.userid = userid;
	}
	
	public String getAddressid()
	{
		return addressid;
	}
	
	public void setAddressid(String addressid)
	{
		this.addressid = addressid;
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public String getMobile()
	{
		return mobile;
	}
	
	public void setMobile(String mobile)
	{
		this.mobile = mobile;
	}
	
	public String getTel()
	{
		return tel;
	}
	
	public void setTel(String tel)
	{
		this.tel = tel;
	}
}
