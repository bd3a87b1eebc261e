/*
 * Abstract base for child-table views. It keeps the rows on display in childBeansList and the
 * changed rows in modifyChildBeans, which getModifyBeans() returns. addBean() records adds, edits
 * and deletes by writing "_wf_childbean_update_type" into each bean. For new rows it also writes a
 * temp mark, so that a later delete drops the row instead of recording it. setCodeTableArray()
 * must be called before loadCodeTable(), because only it creates the code-value map, and keyArray
 * must already be set for any code values to be stored.
 */
package com.quarador.android.workflow.childtable;

import android.content.Context;

import com.quarador.LEAP.BO.Extend.leapcodevalue;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.Global;
import com.quarador.android.LFView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 子表视图的抽象超类
 */

public abstract class LChildTableSuper extends LFView {

    /**
     * Set to "1" only on beans added through addBean(type 0); a delete checks it to tell new rows
     * from stored ones.
     */
    public static final String TEMP_UPDATE_MARK_KEY = "tempUpdateMark";
    protected String[] keyArray;
    protected String[] titleArray;
    protected boolean canEdit = false;
    protected String[] codeTableNameArray;
    /**
     * Maps a field key to the code values loaded for the code-table name at the same index; null
     * until setCodeTableArray() receives a non-null array.
     */
    protected Map<String, leapcodevalue[]> leapcodevalueMap;

    protected List<EntityBean> childBeansList;
    protected List<EntityBean> modifyChildBeans;

    public LChildTableSuper(Context context) {
        super(context);
        this.childBeansList = new ArrayList<EntityBean>();
        this.modifyChildBeans = new ArrayList<EntityBean>();
    }

    /**
     * 设置子表是否可编辑
     * 
     * */
    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    /**
     * 设置子表栏目标题
     * 
     * */
    public void setTitleArray(String[] titleArray) {
        this.titleArray = titleArray;
    }

    /**
     * 设置子表栏目字段名
     * 
     * */
    public void setKeyArray(String[] keyArray) {
        this.keyArray = keyArray;
    }

    /**
     * 设置子表栏目的码表名称
     * 
     * @param codeTableNameArray
     *            对应的属性码表名称数组
     * */
    public void setCodeTableArray(String[] codeTableNameArray) {
        this.codeTableNameArray = codeTableNameArray;
        if (this.codeTableNameArray != null) {
            this.leapcodevalueMap = new HashMap<String, leapcodevalue[]>();
        }
    }

    /**
     * 设置子表数据
     * 
     * */
    public void setChildBeans(EntityBean[] childBeans) {
        // Appends without clearing, so calling this twice shows each row twice. Null elements are
        // added as well.
        if (childBeans == null)
            return;

        for (int i = 0; i < childBeans.length; i++) {
            this.childBeansList.add(childBeans[i]);
        }
    }

    /**
     * 查询子表栏目的字典项
     * 
     * */
    public void loadCodeTable() {
        if (this.codeTableNameArray != null && this.codeTableNameArray.length > 0) {
            int i = 0;
            // Index i pairs codeTableNameArray[i] with keyArray[i]. With names {"", "unit"} and
            // keys {"name","unitId"}, only "unitId" gets an entry, because empty names are
            // skipped.
            while (i < this.codeTableNameArray.length) {
                String tableName = this.codeTableNameArray[i];
                if (tableName != null && !tableName.isEmpty()) {
                    leapcodevalue[] leapvalue = (leapcodevalue[]) Global.getInstance().call("getCodeValues2",
                            leapcodevalue[].class, tableName);
                    if (leapvalue != null) {
                        if (this.leapcodevalueMap != null && this.keyArray != null && this.keyArray.length > i) {
                            String key = this.keyArray[i];
                            if (key != null)
                                this.leapcodevalueMap.put(key, leapvalue);
                        }
                    }
                }
                i++;
            }
        }
    }

    /**
     * 获取已修改的子表实体数组
     * 
     * @return 无修改时返回null
     */
    public EntityBean[] getModifyBeans() {
        // Builds an array in the order changes were recorded, and returns null rather than an
        // empty array when nothing changed.
        if (this.modifyChildBeans != null && this.modifyChildBeans.size() > 0) {
            int length = this.modifyChildBeans.size();
            EntityBean[] beans = new EntityBean[length];
            for (int i = 0; i < length; i++) {
                beans[i] = this.modifyChildBeans.get(i);
            }
            return beans;
        }
        return null;
    }

    /**
     * 按类型新增、编辑或删除数据实体
     * 
     * @param type
     *            0-新增,1-编辑,2-删除
     * @param bean
     */
    public void addBean(int type, EntityBean bean) {
        if (bean == null) {
            return;
        }

        // A row added here and then deleted leaves both lists, so getModifyBeans() never reports
        // it.
        if (type == 0) {
            bean.set("_wf_childbean_update_type", 0);
            bean.set(TEMP_UPDATE_MARK_KEY, "1");
            if (this.childBeansList != null) {
                // New rows go to index 0, so they show at the top of the list.
                this.childBeansList.add(0, bean);
            }
            if (this.modifyChildBeans != null) {
                this.modifyChildBeans.add(bean);
            }
        } else if (type == 1) {
            bean.set("_wf_childbean_update_type", 1);
            // The bean is already in childBeansList and is edited in place, so only the changed
            // list is touched. For a row that was added earlier, the type is overwritten to 1 but
            // its temp mark stays.
            if (this.modifyChildBeans != null && !this.modifyChildBeans.contains(bean)) {
                this.modifyChildBeans.add(bean);
            }
        } else if (type == 2) {
            if (bean != null) {
                String tempUpdateMark = bean.getString(TEMP_UPDATE_MARK_KEY, null);
                // Removed from the shown rows in both branches, before deciding how the change
                // list records it.
                this.childBeansList.remove(bean);
                // A bean without the temp mark is recorded as a deletion. A bean carrying it is
                // dropped from the changed list.
                if (tempUpdateMark == null || tempUpdateMark.isEmpty()) {
                    bean.set("_wf_childbean_update_type", 2);
                    if (!this.modifyChildBeans.contains(bean))
                        this.modifyChildBeans.add(bean);
                } else {
                    this.modifyChildBeans.remove(bean);
                }
            }
        }
    }
}
