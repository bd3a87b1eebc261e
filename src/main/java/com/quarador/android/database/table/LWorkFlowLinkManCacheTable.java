/*
 * Maps one cached workflow participant (a contact or a cc recipient) to an ORMLite table whose
 * name is the class's full name; each field annotated with DatabaseField becomes a column named
 * after the field. The string id is the primary key. The getters and setters only move values in
 * and out of the fields, so any meaning of type, sendtype, order or nodeid comes from the code
 * that fills and queries these rows. The other, intother and floatother fields are spare columns
 * of three kinds that carry no fixed meaning here.
 */
package com.quarador.android.database.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 工作流联系人缓存表
 */
@DatabaseTable(tableName = "com.quarador.android.database.table.LWorkFlowLinkManCacheTable")
public class LWorkFlowLinkManCacheTable
{
	/**
	 * Primary key: ORMLite looks up, updates and deletes a row by this value, so two participants
	 * given the same id share one row.
	 */
	@DatabaseField(id = true,unique = true)
	private String id = null;
	//类型(0:联系人;-1:抄送人)
	@DatabaseField
	private int type = -1;
	//发送类型(0:废稿时添加抄送人;1:协办时添加人)
	@DatabaseField
	private int sendtype = -1;
	//workflowid
	@DatabaseField
	private String workflowid = null;
	//csid
	@DatabaseField
	private String csid = null;
	//attachid(联系人或者抄送人的id)
	@DatabaseField
	private String attachid = null;
	//serviceid
	@DatabaseField
	private String serviceid = null;
	//actionname
	@DatabaseField
	private String actionname = null;
	//name
	@DatabaseField
	private String name = null;
	//showname
	@DatabaseField
	private String showname = null;
	//beanid
	@DatabaseField
	private String beanid = null;
	//beanname
	@DatabaseField
	private String beanname = null;
	//当前流程图的nodeid用于匹配查询页面
	@DatabaseField
	private String nodeid = null;
	//当前节点nodesyscode(当type为1时,保存)
	@DatabaseField
	private String nodesyscode = null;
	//排序号(用于控制每个节点的人员顺序id(0 开始))
	@DatabaseField
	private int order = 0;
	//创建时间
	@DatabaseField
	private Date creattime = null;
	//其他字段
	@DatabaseField
	private String other0 = null;
	/**
	 * Spare text column, persisted like other0; nothing in this class gives it a meaning.
	 */
	@DatabaseField
	private String other1 = null;
	@DatabaseField
	private String other3 = null;
	@DatabaseField
	private String other4 = null;
	/**
	 * Spare numeric columns default to 0, so an object saved without setting them stores 0, not
	 * NULL.
	 */
	@DatabaseField
	private int intother0 = 0;
	@DatabaseField
	private int intother1 = 0;
	@DatabaseField
	private float floatother0 = 0;
	@DatabaseField
	private float floatother1 = 0;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	/**
	 * Defaults to -1, which the field comment lists as the cc recipient case, so a row whose type
	 * is never set is stored as a cc entry.
	 */
	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	/**
	 * Defaults to -1, which is neither of the two send types in the field comment (0 and 1), so an
	 * unset row can be told apart from both cases.
	 */
	public int getSendtype()
	{
		return sendtype;
	}

	public void setSendtype(int sendtype)
	{
		this.sendtype = sendtype;
	}

	public String getWorkflowid()
	{
		return workflowid;
	}

	public void setWorkflowid(String workflowid)
	{
		this.workflowid = workflowid;
	}

	public String getCsid()
	{
		return csid;
	}

	public void setCsid(String csid)
	{
		this.csid = csid;
	}

	public String getAttachid()
	{
		return attachid;
	}

	public void setAttachid(String attachid)
	{
		this.attachid = attachid;
	}

	public String getServiceid()
	{
		return serviceid;
	}

	public void setServiceid(String serviceid)
	{
		this.serviceid = serviceid;
	}

	public String getActionname()
	{
		return actionname;
	}

	public void setActionname(String actionname)
	{
		this.actionname = actionname;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getShowname()
	{
		return showname;
	}

	public void setShowname(String showname)
	{
		this.showname = showname;
	}

	public String getBeanid()
	{
		return beanid;
	}

	public void setBeanid(String beanid)
	{
		this.beanid = beanid;
	}

	public String getBeanname()
	{
		return beanname;
	}

	public void setBeanname(String beanname)
	{
		this.beanname = beanname;
	}

	/**
	 * The node id is kept per participant, so the participants of one node can be found by
	 * filtering on nodeid together with workflowid.
	 */
	public String getNodeid()
	{
		return nodeid;
	}

	public void setNodeid(String nodeid)
	{
		this.nodeid = nodeid;
	}

	public String getNodesyscode()
	{
		return nodesyscode;
	}

	public void setNodesyscode(String nodesyscode)
	{
		this.nodesyscode = nodesyscode;
	}

	/**
	 * Zero-based position of the participant within its node; it starts at 0, so the first person
	 * added to a node needs no explicit call.
	 */
	public int getOrder()
	{
		return order;
	}

	public void setOrder(int order)
	{
		this.order = order;
	}

	/**
	 * ORMLite persists the Date column directly; it stays null unless the caller sets it, since
	 * nothing here fills it in.
	 */
	public Date getCreattime()
	{
		return creattime;
	}

	public void setCreattime(Date creattime)
	{
		this.creattime = creattime;
	}

	/**
	 * Spare text columns other0, other1, other3 and other4 are plain pass-through values with no
	 * rules applied in this class.
	 */
	public String getOther0()
	{
		return other0;
	}

	public void setOther0(String other0)
	{
		this.other0 = other0;
	}

	public String getOther1()
	{
		return other1;
	}

	public void setOther1(String other1)
	{
		this.other1 = other1;
	}

	public String getOther3()
	{
		return other3;
	}

	public void setOther3(String other3)
	{
		this.other3 = other3;
	}

	public String getOther4()
	{
		return other4;
	}

	public void setOther4(String other4)
	{
		this.other4 = other4;
	}

	/**
	 * The spare int and float getters return the column value as loaded, 0 when the row never set
	 * it.
	 */
	public int getIntother0()
	{
		return intother0;
	}

	public void setIntother0(int intother0)
	{
		this.intother0 = intother0;
	}

	public int getIntother1()
	{
		return intother1;
	}

	public void setIntother1(int intother1)
	{
		this.intother1 = intother1;
	}

	public float getFloatother0()
	{
		return floatother0;
	}

	public void setFloatother0(float floatother0)
	{
		this.floatother0 = floatother0;
	}

	public float getFloatother1()
	{
		return floatother1;
	}

	public void setFloatother1(float floatother1)
	{
		this.floatother1 = floatother1;
	}
}
