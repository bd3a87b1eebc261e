/*
 * Contract for the top-level workflow view. Callers first set it up with the entity and
 * step-history ids, the read level, the flow name, the start flag, the title and menu button
 * beans, extra modules and a listener. A group of setters styles the title, the confirm prompt,
 * and the save and send buttons. The lifecycle runs init, then refresh or refreshByTime, then
 * OnDestroy.
 */
package com.quarador.android.workflow;

import android.view.View;

import com.quarador.LEAP.Base.Objects.EntityBean;

import java.util.List;

public interface ILWFlowView {
    /** 执行初始化操作 */
    public void init();

    public View getView();

    public String getError();

    /**
     * Gives the id of the entity whose flow is shown.
     */
    public void setEntityId(String entityId);

    public void refreshByTime();

    public void refresh();

    public void OnDestroy();

    /**
     *  设置控制分级阅读的查看权限 
     */
    public void setLevel(int level);

    /**
     * 设置文本框边框的颜色  字体大小 背景 padding外补齐
     */
    public void setTitleTextSize(float topSize);

    public void setTitleTextColor(float topSize);

    public void setSaveTextSize(int topSize);

    public void setSaveTextColor(int topSize);

    public void setBorderColor(int borderColor);

    /**
     * 设置附件折叠标题
     * 
     * @param src
     */

    public void setTitleString(String src);

    /**
     * 设置附件折叠标题的对齐方式
     * 
     * @param gravity
     */

    public void setTitleGravity(int gravity);

    /**
     * 设置按钮布局的对齐方式
     * 
     * @param gravity
     */

    public void setBtnLayoutgGavity(int gravity);

    /**
     * 设置确认提示框内容
     */
    public void setConfirmBody(String content);

    public void setSaveText(String text);

    public void setSaveBg(int bg);

    public void setSaveWidth(int bg);

    public void setSaveHeigh(int btn);

    public void setSaveWeight(int btn);

    /**
     * The margin order is left, right, top, bottom, which differs from the padding order left,
     * top, right, bottom used by setSavePadding.
     */
    public void setSaveMargin(int innetleft, int innetright, int innettop, int innetbottom);

    public void setSavePadding(int left, int top, int right, int bottom);

    public void setSendText(String text);

    public void setSendBg(int bg);

    public void setSendWidth(int bg);

    public void setSendHeigh(int btn);

    public void setSendWeight(int btn);

    /**
     * Margin order is left, right, top, bottom here as well, unlike setSendPadding's left, top,
     * right, bottom.
     */
    public void setSendMargin(int innetleft, int innetright, int innettop, int innetbottom);

    public void setSendPadding(int left, int top, int right, int bottom);

    public void setSendTextColor(int color);

    /**
     * 设置按钮的类型
     */
    public void setType(int type);

    /**
     * 设置所在单位的级别
     */
    public void setOrgType(int type);

    /**
     * 设置是否展示确认按钮
     * 
     * @param boolcheck
     */
    public void setShowConfirm(boolean boolcheck);

    /** 设置流程的名称 */
    public void setWFName(String name);

    public void setStartFlow(boolean start);

    /** 设置标题的 菜单按钮 需要自己定义 */
    public void setTitleBtnBeans(List<EntityBean> titleBtnBeans);

    /** 设置菜单按钮需要自己定义 */
    public void setMenuBtnBeans(List<EntityBean> menuBtnBeans);

    /** 额外的模块集合 */
    public void setExtraModes(List<String> modes);

    public void setStepHistoryId(String stepHistoryId);

    public void setSendTextSize(int size);

    /**
     * Registers the single listener the view reports its events to.
     */
    public void setOnLWFlowViewListener(OnLWFlowViewListener listener);

}
