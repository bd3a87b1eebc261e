/*
 * Holds one tree node: its name, id and parentId, its depth, flags for children, expansion,
 * checkbox and selection, an untyped payload, and the row views that show it. Nodes refer to their
 * parent only by the parentId string, so linking nodes into a tree is up to the code that reads
 * these objects. Every setter stores its argument as given, without checks.
 */
package com.quarador.android.widget;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 用于treeview数据暂存
 * 
 */
public class LTreeData
{
  private String name = null;
  private String id = null;
  private String parentId = null;
  private int level = 0;
  private boolean father = false;
  /**
   * Untyped payload; callers must cast it back to what they stored.
   */
  private Object data = null;
  /**
   * Starts at -1; this class gives no meaning to any value, the caller sets and reads it.
   */
  private int expType = -1;
  /**
   * Defaults to true, so a node has a checkbox unless the caller turns it off.
   */
  private boolean hasCheckBox = true;
  private boolean hasExp = false;
  private boolean selected = false;
  private ImageView expView = null;
  private ImageView orgmanView = null;
  private CheckBox checkBox = null;
  private TextView textView = null;

  /**
   * Sets only the names, ids and view references; level, father, data and the other flags keep
   * their defaults, and any of the views may be passed as null.
   */
  public LTreeData(String name, String id, String parentId, ImageView expView, ImageView orgmanView, CheckBox checkBox, TextView textView)
  {
    this.name = name;
    this.id = id;
    this.parentId = parentId;
    this.expView = expView;
    this.orgmanView = orgmanView;
    this.checkBox = checkBox;
    this.textView = textView;
  }

  public boolean getSelected()
  {
    return this.selected;
  }

  public void setSelected(boolean selected)
  {
    this.selected = selected;
  }

  public boolean hasCheckBox()
  {
    return this.hasCheckBox;
  }

  public void setHasCheckBox(boolean hasCheckBox)
  {
    this.hasCheckBox = hasCheckBox;
  }

  public boolean isFather()
  {
    return this.father;
  }

  public void setFather(boolean father)
  {
    this.father = father;
  }

  public int getExpType()
  {
    return this.expType;
  }

  public void setExpType(int exptype)
  {
    this.expType = exptype;
  }

  public int getLevel()
  {
    return this.level;
  }

  public void setLevel(int level)
  {
    this.level = level;
  }

  public void setHasExp(boolean hasExp)
  {
    this.hasExp = hasExp;
  }

  public boolean getHasExp()
  {
    return this.hasExp;
  }

  public void setexp(ImageView imageview)
  {
    this.expView = imageview;
  }

  public ImageView getexp()
  {
    return this.expView;
  }

  public void setorgman(ImageView imageview)
  {
    this.orgmanView = imageview;
  }

  public ImageView getorgman()
  {
    return this.orgmanView;
  }

  public void setcb(CheckBox checkbox)
  {
    this.checkBox = checkbox;
  }

  public CheckBox getcb()
  {
    return this.checkBox;
  }

  public void settv(TextView textview)
  {
    this.textView = textview;
  }

  public TextView gettv()
  {
    return this.textView;
  }

  public String getName()
  {
    return this.name;
  }

  public void setName(String s)
  {
    this.name = s;
  }

  public String getId()
  {
    return this.id;
  }

  public void setId(String s)
  {
    this.id = s;
  }

  public String getParentId()
  {
    return this.parentId;
  }

  public void setParentId(String s)
  {
    this.parentId = s;
  }

  public Object getData()
  {
    return this.data;
  }

  public void setData(Object object)
  {
    this.data = object;
  }
}
