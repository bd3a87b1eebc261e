/*
 * Shows a full-screen list of saved phrases loaded from a remote service, and lets the user pick
 * one or add, edit or delete entries. Call init first: it creates the shared list, builds the
 * views and hooks up the add button; refresh then starts the load. Picking a row sends its content
 * to the registered listener and closes the form. Each service call runs on its own new thread and
 * posts its result through the shared Handler, and list contents change only inside those posted
 * runnables. OnDestroy detaches listeners and nulls the handler, so workers that finish later post
 * nothing.
 */
package com.quarador.android.workflow.commonLanguage;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarador.LEAP.Base.Objects.ResultSet;
import com.quarador.LEAP.Base.Objects.SearchParameters;
import com.quarador.LWFP.BO.lwfppostil;
import com.quarador.android.FormParameter;
import com.quarador.android.Global;
import com.quarador.android.R;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LButtonBg;
import com.quarador.android.widget.LContainerView;
import com.quarador.android.widget.LLinearLayoutView;

import java.util.ArrayList;
import java.util.List;

/** 常用语列表 */
public class LWFlowEditViewCyyList2 extends LWFlowEditViewCyyFather implements View.OnClickListener {
    /**
     * Root view that getView returns; it stays null if superContext was null when init ran.
     */
    private LinearLayout panelView;
    /**
     * Switches between its loading, notice and body layouts as a load starts and finishes; the
     * list view sits in its body layout.
     */
    private LContainerView containerView = null;
    private ListView listView = null;
    /**
     * Holds the same list instance as the list field, so changes to that list show up after
     * notifyDataSetChanged.
     */
    private LWFlowEditViewCyyListAdapter2 cyyListAdapter = null;
    /**
     * Created with this object, so posted runnables run on the looper of the thread that
     * constructed it; OnDestroy sets it to null, and workers read it into a local and skip posting
     * when it is null.
     */
    private Handler handler = new Handler();
    /**
     * Rows shown in the list; created in init, cleared and refilled on each load that returns
     * data, and null after OnDestroy.
     */
    private List<lwfppostil> list = null;
    private LButtonBg preBtn = null;
    public LButtonBg nextBtn = null;
    private TextView addCYYTextView;

    public LWFlowEditViewCyyList2(Context context) {
        super(context);
        // currentPageNum is inherited; both load queries ask for this page.
        this.currentPageNum = 1;
    }

    @Override
    public void setEquipmentType(int type) {
        this.equipmentType = type;
    }

    @Override
    public void setOnSelectedItemListener(OnSelectedItemListener onSelectedItemListener) {
        this.onSelectedItemListener = onSelectedItemListener;
    }

    @Override
    public void init() {
        // The list must exist before initView so the adapter receives this same instance.
        this.list = new ArrayList<lwfppostil>();
        initView();
        // Registered after initView because addCYYTextView only exists once the views are built.
        regEvent(true);
    }

    private void initView() {
        // With no context no views are built, so getView returns null and regEvent finds nothing
        // to hook up.
        if (this.superContext == null) return;
        panelView = new LinearLayout(superContext);//根布局为纵向线性布局，第一项为标题栏，包含返回键和标题，第二项为列表容器
        panelView.setBackgroundColor(Color.WHITE);
        panelView.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout titleLayout = new RelativeLayout(superContext);
        titleLayout.setPadding(Util.dip2px(superContext, 10f), 0, Util.dip2px(superContext, 10f), 0);
        titleLayout.setBackgroundColor(Color.parseColor("#2296e7"));
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(superContext, 50f));//title高度50dp
        panelView.addView(titleLayout, linearParams);

        ImageButton backBtn = new ImageButton(superContext);
        backBtn.setBackgroundResource(R.drawable.lwflowtablephone_title_back);
        int backWidth = Util.dip2px(superContext, 31);
        RelativeLayout.LayoutParams backBtnParam = new RelativeLayout.LayoutParams(backWidth, backWidth);
        backBtnParam.addRule(RelativeLayout.CENTER_VERTICAL);
        titleLayout.addView(backBtn, backBtnParam);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeForm();
            }
        });

        TextView titleTextView = new TextView(superContext);
        titleTextView.setText("常用语");
        titleTextView.setTextSize(UIManager.getInstance().FontSize18);
        titleTextView.setTextColor(Color.parseColor("#FFFFFF"));
        RelativeLayout.LayoutParams titleTextParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleTextParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleLayout.addView(titleTextView, titleTextParam);

        addCYYTextView = new TextView(superContext);
        addCYYTextView.setText("新增");
        addCYYTextView.setGravity(Gravity.CENTER);
        addCYYTextView.setTextSize(UIManager.getInstance().FontSize16);
        addCYYTextView.setTextColor(Color.parseColor("#FFFFFF"));
        RelativeLayout.LayoutParams addCYYTextViewParams = new RelativeLayout.LayoutParams(Util.dip2px(superContext, 50), Util.dip2px(superContext, 40));//50dp*40dp
        addCYYTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addCYYTextViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleLayout.addView(addCYYTextView, addCYYTextViewParams);

        containerView = new LContainerView(superContext);
        containerView.setShowTitleLayout(false);
        // Clearing the background resource first leaves only the translucent grey colour as the
        // container background.
        containerView.setBackgroundResource(0);
        containerView.setBackgroundColor(Color.parseColor("#AAF3F3F3"));
        panelView.addView(containerView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // All list content goes into the container's body layout rather than into panelView
        // directly.
        LinearLayout bodyLayout = containerView.getBodyLayout();
        bodyLayout.setOrientation(LinearLayout.VERTICAL);
        bodyLayout.setBackgroundResource(0);

        cyyListAdapter = new LWFlowEditViewCyyListAdapter2(superContext);
        cyyListAdapter.setOnCyyItemClickListener(new LWFlowEditViewCyyListAdapter2.OnCyyItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Hands the tapped row's content to the listener, then closes the form whether or
                // not a listener is set.
                if (list != null) {
                    if (onSelectedItemListener != null) {
                        onSelectedItemListener.onSelectItem(list.get(position).getpostilcontent());
                    }
                    closeForm();
                }
            }

            @Override
            public void onEditClick(int position) {
                // The size check keeps the position inside the list before the edit dialog (type
                // 0) opens.
                if (list != null && list.size() > position) {
                    showDialog(0, list.get(position));
                }
            }

            @Override
            public void onDelClick(int position) {
                // Deletion goes through the confirmation dialog (type 1) rather than happening
                // straight away.
                if (list != null && list.size() > position) {
                    showDialog(1, list.get(position));
                }
            }
        });
        // The list is still empty here; getDataByService fills this same instance later.
        cyyListAdapter.setList(this.list);
        listView = new ListView(superContext);
        listView.setDivider(new ColorDrawable(Color.parseColor("#ebebeb")));
        listView.setDividerHeight(Util.dip2px(superContext, 1));//divider高度1dp
        listView.setAdapter(cyyListAdapter);
        linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 gives the list all the body space left over in the vertical layout.
        linearParams.weight = 1;
        bodyLayout.addView(listView, linearParams);
    }

    private void setBtnShowType() {
    }

    /**
     * With true, this object becomes the click listener of each control that exists; with false,
     * each one's listener is cleared. onClick only acts on addCYYTextView.
     */
    private void regEvent(boolean isreg) {
        if (isreg) {
            if (this.nextBtn != null) this.nextBtn.setOnClickListener(this);
            if (this.preBtn != null) this.preBtn.setOnClickListener(this);
            if(addCYYTextView != null) this.addCYYTextView.setOnClickListener(this);
        } else {
            if (this.nextBtn != null) this.nextBtn.setOnClickListener(null);
            if (this.preBtn != null) this.preBtn.setOnClickListener(null);
            if(addCYYTextView != null) this.addCYYTextView.setOnClickListener(null);
        }
    }

    @Override
    public void OnDestroy() {
        // Listeners are detached first so no click can start a dialog or a service call while
        // fields are being cleared.
        this.regEvent(false);
        if (this.listView != null) this.listView.setAdapter(null);
        this.listView = null;
        if (this.cyyListAdapter != null) this.cyyListAdapter.OnDestroy();
        this.cyyListAdapter = null;
        this.nextBtn = null;
        this.preBtn = null;
        this.list = null;
        this.containerView = null;
        // Once this is null, workers still running find no handler and post nothing.
        this.handler = null;
    }

    /**
     * Shows the loading layout, then one worker makes two calls in a row for postiltype "1" and
     * then "0", each for the current page, up to 100 rows, sorted by OrderID descending. The
     * posted result puts type-1 rows first; for example, 3 type-1 rows and 2 type-0 rows give a
     * 5-row list with the type-1 rows at indices 0 to 2.
     */
    private void getDataByService() {
        if (this.containerView != null) {
            this.containerView.showLoadDataLayout();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResultSet rs1 = null, rs2 = null;

                SearchParameters sp1 = new SearchParameters();
                sp1.setPageNum(currentPageNum);
                sp1.setPageSize(100);
                sp1.addParameter("postiltype", "1");
                sp1.setOrder("OrderID desc");
                // A non-empty clentName sends the call through callExternal with that name;
                // otherwise the plain call is used. Every service call in this class picks its
                // route the same way.
                if (clentName != null && !clentName.isEmpty()) {
                    rs1 = Global.getInstance().callExternal(clentName, "WfGetLwfpPostilList", ResultSet.class, sp1);
                } else {
                    rs1 = Global.getInstance().call("WfGetLwfpPostilList", ResultSet.class, sp1);
                }

                SearchParameters sp2 = new SearchParameters();
                sp2.setPageNum(currentPageNum);
                sp2.setPageSize(100);
                sp2.addParameter("postiltype", "0");
                sp2.setOrder("OrderID desc");
                if (clentName != null && !clentName.isEmpty()) {
                    rs2 = Global.getInstance().callExternal(clentName, "WfGetLwfpPostilList", ResultSet.class, sp2);
                } else {
                    rs2 = Global.getInstance().call("WfGetLwfpPostilList", ResultSet.class, sp2);
                }

                // The field is read once into a local, so a concurrent OnDestroy cannot null it
                // between the check and the post.
                final Handler tempHandler = LWFlowEditViewCyyList2.this.handler;
                if (tempHandler != null) {
                    final ResultSet fixRs1 = rs1, fixRs2 = rs2;
                    tempHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only the first result decides the outcome: if it is null, the notice
                            // layout shows and the list keeps its old rows; if only the second is
                            // null, the list holds just the type-1 rows.
                            if (fixRs1 == null) {
                                if (LWFlowEditViewCyyList2.this.containerView != null) {
                                    LWFlowEditViewCyyList2.this.containerView.showNoticeLayout();
                                }
                            } else {
                                if (LWFlowEditViewCyyList2.this.containerView != null) {
                                    LWFlowEditViewCyyList2.this.containerView.showBodyLayout();
                                }
                                // The list is refilled only while the adapter is alive.
                                if (LWFlowEditViewCyyList2.this.cyyListAdapter != null) {
                                    // Clearing first stops repeated refreshes from piling up
                                    // duplicate rows.
                                    LWFlowEditViewCyyList2.this.list.clear();

                                    if(fixRs1 != null && list != null) {
                                        for (int i = 0; i < fixRs1.getSize(); i++) {
                                            lwfppostil m = new lwfppostil();
                                            m.setid(fixRs1.GetCellValue(i, "id"));
                                            // The orderid and postiltype cells must hold decimal
                                            // integer text, or Integer.parseInt throws
                                            // NumberFormatException on the handler thread.
                                            m.setorderid(Integer.parseInt(fixRs1.GetCellValue(i, "orderid")));
                                            m.setpostilcontent(fixRs1.GetCellValue(i, "postilcontent"));
                                            m.setuserflag(fixRs1.GetCellValue(i, "userflag"));
                                            m.setpostiltype(Integer.parseInt(fixRs1.GetCellValue(i, "postiltype")));
                                            list.add(m);
                                        }
                                    }
                                    if(fixRs2 != null) {
                                        for (int i = 0; i < fixRs2.getSize(); i++) {
                                            lwfppostil m = new lwfppostil();
                                            m.setid(fixRs2.GetCellValue(i, "id"));
                                            m.setorderid(Integer.parseInt(fixRs2.GetCellValue(i, "orderid")));
                                            m.setpostilcontent(fixRs2.GetCellValue(i, "postilcontent"));
                                            m.setuserflag(fixRs2.GetCellValue(i, "userflag"));
                                            m.setpostiltype(Integer.parseInt(fixRs2.GetCellValue(i, "postiltype")));
                                            list.add(m);
                                        }
                                    }

                                    // The adapter is given the same instance again and then told
                                    // to redraw.
                                    cyyListAdapter.setList(list);
                                    cyyListAdapter.notifyDataSetChanged();
                                }
                            }
                            setBtnShowType();
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void refresh() {
        // Each refresh starts a new load from the service; nothing loads until it is called.
        this.getDataByService();
    }

    @Override
    public View getView() {
        return this.panelView;
    }

    @Override
    public void refreshByTime() {
    }

    @Override
    public void onClick(View v) {
        // Opens the add dialog (type 2) with no model, so its text box starts empty.
        if (v == addCYYTextView) {
            showDialog(2, null);
        }
    }

    /**
     * 增加常用语
     *
     * @param content
     */
    private void addCyy(final String content) {
        // addOK is inherited and reset to -1 here. The worker sets it and the posted runnable
        // reads it to pick a toast: 1 means added and triggers a reload, -2 means the phrase is
        // already saved, and any other value counts as failure.
        this.addOK = -1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Boolean isOk = false;
                Integer iAddOK = -1;
                lwfppostil model = new lwfppostil();
                model.setpostilcontent(content);
                // New phrases are created with type 1, the type the first load query fetches.
                model.setpostiltype(1);
                // When addCyyServiceMode is 1, the Integer-returning create call is used and its
                // code is kept, with null mapped to -1, so a reply of -2 reaches the already-saved
                // toast. In any other mode, the Boolean call is used and only true becomes 1.
                if (addCyyServiceMode == 1) {
                    if (clentName != null && !clentName.isEmpty()) {
                        iAddOK = Global.getInstance().callExternal(clentName, "WfCreateLwfpPostil2", Integer.class, model);
                    } else {
                        iAddOK = Global.getInstance().call("WfCreateLwfpPostil2", Integer.class, model);
                    }
                    if (iAddOK == null || iAddOK == -1) {
                        addOK = -1;
                    } else addOK = iAddOK;
                } else {
                    if (clentName != null && !clentName.isEmpty()) {
                        isOk = Global.getInstance().callExternal(clentName, "WfCreateLwfpPostil", Boolean.class, model);
                    } else {
                        isOk = Global.getInstance().call("WfCreateLwfpPostil", Boolean.class, model);
                    }
                    // The null check comes first so unboxing a missing reply cannot throw.
                    if (isOk != null && isOk) {
                        addOK = 1;
                    } else {
                        addOK = -1;
                    }
                }

                final Handler tempHandler = handler;
                if (tempHandler != null) {
                    tempHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (addOK == 1) {
                                Toast.makeText(superContext, "新增成功,正在刷新", Toast.LENGTH_SHORT).show();
                                // After a successful add the whole list is reloaded from the
                                // service instead of the new row being inserted locally.
                                getDataByService();
                            } else if (addOK == -2) {
                                Toast.makeText(superContext, "此批示已保存", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(superContext, "新增失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 编辑常用语
     *
     * @param content
     * @param model
     */
    private void editCyy(final String content, final lwfppostil model) {
        // Empty text or a missing model returns without any service call.
        if (content == null || content.isEmpty()) return;
        if (model == null) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Integer iModifyIsOk = -1;
                try {
                    String oldStr = model.getpostilcontent();
                    // The new text is written into the model, which is the same object held in the
                    // list, before the call; the failure branch puts the old text back.
                    model.setpostilcontent(content);
                    if (clentName != null && !clentName.isEmpty()) {
                        // int.class is requested and the reply is boxed into iModifyIsOk; only a
                        // value of 1 counts as success.
                        iModifyIsOk = Global.getInstance().callExternal(clentName, "WfModifyLwfpPostil", int.class, model);
                    } else {
                        iModifyIsOk = Global.getInstance().call("WfModifyLwfpPostil", int.class, model);
                    }
                    final Handler tempHandler = handler;
                    if (tempHandler != null) {
                        final Integer fixIsOk = iModifyIsOk;
                        tempHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (fixIsOk != null && fixIsOk == 1) {
                                    Toast.makeText(superContext, "修改成功", Toast.LENGTH_SHORT).show();
                                    // The list already holds the edited model, so redrawing the
                                    // adapter is enough to show the new text.
                                    if (cyyListAdapter != null) {
                                        cyyListAdapter.setList(list);
                                        cyyListAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    Toast.makeText(superContext, "修改失败,请重试。", Toast.LENGTH_SHORT).show();
                                    // Reverts the shared model to its text from before the edit.
                                    model.setpostilcontent(oldStr);
                                }
                            }
                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Deletes on the server first and removes the row locally only when the reply is 1.
     * List.remove(Object) matches through equals and drops only the first match.
     */
    private void delCyy(final lwfppostil model) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Integer iRemoveIsOk = -1;
                try {
                    if (clentName != null && !clentName.isEmpty()) {
                        iRemoveIsOk = Global.getInstance().callExternal(clentName, "WfDeleteLwfpPostil", int.class, model);
                    } else {
                        iRemoveIsOk = Global.getInstance().call("WfDeleteLwfpPostil", int.class, model);
                    }
                    final Handler tempHandler = handler;
                    if (tempHandler != null) {
                        final Integer removeIsOk = iRemoveIsOk;
                        tempHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (removeIsOk != null && removeIsOk == 1) {
                                    Toast.makeText(superContext, "删除成功", Toast.LENGTH_SHORT).show();
                                    if (list != null) {
                                        list.remove(model);
                                        if (cyyListAdapter != null) {
                                            cyyListAdapter.setList(list);
                                            cyyListAdapter.notifyDataSetChanged();
                                        }
                                    }
                                } else {
                                    Toast.makeText(superContext, "删除失败，请重试。", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * @param type  0：修改常用语    1：删除，在这里需要二次确定   2：新增常用语
     * @param model
     */
    private void showDialog(final int type, final lwfppostil model) {
        final Dialog cyyDialog = new Dialog(superContext,R.style.quarador_translucent_dialog_style);
        cyyDialog.setCanceledOnTouchOutside(false);
        cyyDialog.setCancelable(false);

        int margin = Util.dip2px(superContext, 10);
        // The corner radius reuses the 10dp margin value.
        int radius = margin;
        LLinearLayoutView panel = new LLinearLayoutView(superContext);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.parseColor("#287AC4"), Color.parseColor("#287AC4"), Color.parseColor("#287AC4"), Color.parseColor("#287AC4"), Color.parseColor("#287AC4"), radius, 0, Color.parseColor("#287AC4"));

        margin = Util.dip2px(superContext, 10);
        TextView titleView = new TextView(superContext);
        titleView.setGravity(Gravity.CENTER);
        if (type == 0) {
            titleView.setText("修改常用语");
        } else if (type == 1) {
            titleView.setText("删除常用语");
        } else if (type == 2) {
            titleView.setText("新增常用语");
        }
        titleView.setTextSize(UIManager.getInstance().FontSize17);
        titleView.setTextColor(Color.WHITE);
        titleView.setPadding(0, margin, 0, margin);
        panel.addView(titleView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LLinearLayoutView dialogLayout = new LLinearLayoutView(superContext);
        dialogLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        dialogLayout.setOrientation(LinearLayout.VERTICAL);
        dialogLayout.setBackgroundColor2(Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, new float[]{0, 0, 0, 0, radius, radius, radius, radius}, 0, Color.parseColor("#55E0E0E0"));
        // The dialog body is 70% of the screen width; for example, a 1080-pixel-wide screen gives
        // (int)(1080 * 0.7) = 756 pixels.
        int width = (int) (Util.getScreenWidth(superContext) * 0.7);
        panel.addView(dialogLayout, width, LinearLayout.LayoutParams.WRAP_CONTENT);

        margin = Util.dip2px(superContext, 20);
        // Stays null for the delete dialog; the OK listener reads the text box only for types 0
        // and 2.
        EditText cyyContent = null;
        if (type == 0 || type == 2) {
            int backColor = Color.parseColor("#ffffff");
            int hsvStrokeColor = Color.parseColor("#d4d4d4");
            int strokeWidth = Util.dip2px(superContext, 1);
            int contentRadius = Util.dip2px(superContext, 8);
            LLinearLayoutView cyyContentLayout = new LLinearLayoutView(superContext);
            cyyContentLayout.setBackgroundColor(backColor, backColor, backColor, backColor, backColor, contentRadius, strokeWidth, hsvStrokeColor);
            LinearLayout.LayoutParams cyyContentLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            cyyContentLayoutParam.weight = 1;
            cyyContentLayoutParam.setMargins(margin, margin, margin, margin);
            dialogLayout.addView(cyyContentLayout, cyyContentLayoutParam);

            cyyContent = new EditText(superContext);
            // The edit dialog starts with the existing text; the add dialog passes a null model
            // and starts empty.
            cyyContent.setText(model == null ? "" : model.getpostilcontent());
            cyyContent.setGravity(Gravity.CENTER_VERTICAL);
            cyyContent.setTextSize(UIManager.getInstance().FontSize15);
            cyyContent.setTextColor(Color.parseColor("#AA000000"));
            cyyContent.setBackgroundColor(Color.parseColor("#00000000"));
            cyyContentLayout.addView(cyyContent, LLinearLayoutView.LayoutParams.MATCH_PARENT, Util.dip2px(superContext, 100));
        } else if (type == 1) {
            TextView textView = new TextView(superContext);
            textView.setPadding(0, margin, 0, margin);
            textView.setBackgroundColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            textView.setText("您确定要删除？");
            textView.setTextSize(UIManager.getInstance().FontSize17);
            textView.setTextColor(Color.parseColor("#AA000000"));
            LinearLayout.LayoutParams textViewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textViewParam.weight = 1;
            dialogLayout.addView(textView, textViewParam);
        }

        View btnsLineView = new View(superContext);
        btnsLineView.setBackgroundColor(Color.parseColor("#E0E0E0"));
        // The separator is 1 raw pixel high, not 1dp.
        dialogLayout.addView(btnsLineView, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        LinearLayout btnLayout = new LinearLayout(superContext);
        dialogLayout.addView(btnLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams bl = null;
        LButtonBg cancelBtn = new LButtonBg(superContext);
        cancelBtn.setBackgroundColor2(Color.WHITE, Color.parseColor("#E0E0E0"), Color.parseColor("#E0E0E0"), -10, Color.parseColor("#E0E0E0"), new float[]{0, 0, 0, 0, 0, 0, radius, radius}, 0, Color.parseColor("#E0E0E0"));
        cancelBtn.setText("取消");
        cancelBtn.setTextColor(Color.parseColor("#AA000000"));
        cancelBtn.setTextSize(UIManager.getInstance().FontSize15);
        // Both buttons are 45dp high and share the row's width through weight 1.
        bl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Util.dip2px(superContext, 45));
        btnLayout.addView(cancelBtn, bl);
        // The weight is set after addView on the same LayoutParams object the view already holds,
        // so it still applies at the next layout.
        bl.weight = 1;
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cyyDialog.cancel();
            }
        });
        View lineView = new View(superContext);
        lineView.setBackgroundColor(Color.parseColor("#E0E0E0"));
        // A 1-pixel vertical line is inserted between the cancel and OK buttons.
        btnLayout.addView(lineView, 1, LinearLayout.LayoutParams.MATCH_PARENT);
        LButtonBg okBtn = new LButtonBg(superContext);
        okBtn.setBackgroundColor2(Color.WHITE, Color.parseColor("#E0E0E0"), Color.parseColor("#E0E0E0"), -10, Color.parseColor("#E0E0E0"), new float[]{0, 0, 0, 0, radius, radius, 0, 0}, 0, Color.parseColor("#E0E0E0"));
        okBtn.setText("确定");
        okBtn.setTextColor(Color.parseColor("#AA000000"));
        okBtn.setTextSize(UIManager.getInstance().FontSize15);
        bl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Util.dip2px(superContext, 45));
        bl.weight = 1;
        btnLayout.addView(okBtn, bl);
        // The tag carries the text box, or null for delete, into the OK click listener.
        okBtn.setTag(cyyContent);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0 || type == 2) {
                    EditText etView = (EditText) v.getTag();
                    if(etView != null) {
                        String str = etView.getText().toString();
                        // Empty input shows a toast and returns before cancel, so the dialog stays
                        // open for another try.
                        if (str == null || str.isEmpty()) {
                            Toast.makeText(superContext, "请输入内容", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (type == 0) editCyy(str, model);
                        else addCyy(str);
                        // Hides the soft keyboard once the add or edit call has started, using the
                        // inherited getContext().
                        Util.hideSoftInput(getContext());
                    }
                } else if (type == 1) {
                    delCyy(model);
                }

                // The dialog closes as soon as the background work starts; result toasts arrive
                // later through the handler.
                cyyDialog.cancel();
            }
        });

        cyyDialog.setContentView(panel);
        cyyDialog.show();
    }

    @Override
    public FormParameter getFormParameter() {
        // Always returns null.
        return null;
    }

    /**
     * Receives the content string of the row the user picked.
     */
    public interface OnSelectedItemListener {
        void onSelectItem(String content);
    }
}
