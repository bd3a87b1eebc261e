/*
 * Plain data holder for one node of the person-selection tree: an id and parentId linking it to
 * its parent, a display name, a type, an attached object, and flags for selection, visibility and
 * children.
 */
package com.quarador.android.workflow.selectperson;

/**
 * 选人树的节点
 */
public class LTreeNode
{
	private String id;
	private String parentId;
	private String showName;
	private Integer nodeType;
	private String syscode;
	/**
	 * Untyped payload; callers cast it back to whatever they stored.
	 */
	private Object object;
	/**
	 * -1 marks a node whose level has not been set.
	 */
	private int realLevel = -1;
	/**
	 * An int rather than a boolean, defaulting to 1; the getter and setter pass any value through
	 * unchanged.
	 */
	private int expand = 1;
	/**
	 * Flags start out unselected, hidden, selectable and childless.
	 */
	private boolean select = false;
	private boolean show = false;
	private boolean canSelect = true;
	private boolean haveChild = false;
	/**
	 * value to value4 are four string slots that this class only stores and returns.
	 */
	private String value;
	private String value2;
	private String value3;
	private String value4;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getParentId()
	{
		return parentId;
	}

	public void setParentId(String parentId)
	{
		this.parentId = parentId;
	}

	public String getShowName()
	{
		return showName;
	}

	public void setShowName(String showName)
	{
		this.showName = showName;
	}

	public Integer getNodeType()
	{
		return nodeType;
	}

	public void setNodeType(Integer nodeType)
	{
		this.nodeType = nodeType;
	}

	public String getSyscode()
	{
		return syscode;
	}

	public void setSyscode(String syscode)
	{
		this.syscode = syscode;
	}

	public Object getObject()
	{
		return object;
	}

	public void setObject(Object object)
	{
		this.object = object;
	}

	public int getRealLevel()
	{
		return realLevel;
	}

	public void setRealLevel(int realLevel)
	{
		this.realLevel = realLevel;
	}

	public int getExpand()
	{
		return expand;
	}

	public void setExpand(int expand)
	{
		this.expand = expand;
	}

	public boolean isSelect()
	{
		return select;
	}

	public void setSelect(boolean select)
	{
		this.select = select;
	}

	public boolean isShow()
	{
		return show;
	}

	public void setShow(boolean show)
	{
		this.show = show;
	}

	public boolean isCanSelect()
	{
		return canSelect;
	}

	public void setCanSelect(boolean canSelect)
	{
		this.canSelect = canSelect;
	}

	public boolean isHaveChild()
	{
		return haveChild;
	}

	public void setHaveChild(boolean haveChild)
	{
		this.haveChild = haveChild;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public String getValue2()
	{
		return value2;
	}

	public void setValue2(String value2)
	{
		this.value2 = value2;
	}

	public String getValue3()
	{
		return value3;
	}

	public void setValue3(String value3)
	{
		this.value3 = value3;
	}

	public String getValue4()
	{
		return value4;
	}

	public void setValue4(String value4)
	{
		this.value4 = value4;
	}
}
