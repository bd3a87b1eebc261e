/*
 * Shows a list of lwfppostil entries and lets the user pick, add, edit or delete them through
 * modal dialogs backed by remote service calls. onCreate builds the view tree, then
 * getDataByService runs two WfGetLwfpPostilList queries on a worker thread and posts the merged
 * rows to the main thread through handler. Taps on rows from LWFlowEditViewCyyListAdapter2 either
 * pass the chosen text to the selection listeners or open showDialog, whose confirm button
 * dispatches to addCyy, editCyy or delCyy. Each of those calls the service off the main thread and
 * posts a toast and a list update back. The list field is the same object given to the adapter, so
 * every refresh changes it in place and re-sets it.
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
import android.widget.LinearLayout;
import android.widget.ListView;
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

/**
 * Driven through its lifecycle callbacks, with onCreate as the entry point that builds the view
 * and loads data.
 */
public class PersonLanguage extends FragmentFather {
    /**
     * Cleared in onDestroy; callbacks posted from worker threads check it for null and do nothing
     * once the fragment is destroyed.
     */
    private Context context = null;
    private LContainerView containerView = null;//布局
    private LinearLayout panelView;//本身的根布局
    private ListView listView = null;//常用语列表
    private LWFlowEditViewCyyListAdapter2 cyyListAdapter = null;//常用语适配器
    /**
     * Created at construction with the no-argument constructor, so it posts to the Looper of the
     * constructing thread. Worker threads use it to get results back onto that thread, and
     * onDestroy sets it to null so later results are dropped.
     */
    private Handler handler = new Handler();
    /**
     * The adapter holds this same list, so loading, editing and deleting all change it in place
     * before notifying the adapter.
     */
    private List<lwfppostil> list = null;//原始数据
    /**
     * Never reassigned in this class, so both queries always request page 1.
     */
    private int pageNum = 1;
    private int equipmentType = 0;

    public PersonLanguage(Context cx) {
        super(cx);
        context = cx;
    }

    public void setEquipmentType(int type) {
        equipmentType = type;
    }

    @Override
    public void init() {
        // Created before initView so the adapter is handed a non-null list that later refreshes
        // can fill.
        list = new ArrayList<>();
        initView();
        regEvent(true);
    }

    private void initView() {
        // Without a context nothing is built, panelView stays null and getView returns null.
        if (context == null)
            return;
        LinearLayout.LayoutParams lp;
        panelView = new LinearLayout(context);
        panelView.setBackgroundColor(0xffffffff);
        panelView.setOrientation(LinearLayout.VERTICAL);
        containerView = new LContainerView(context);
        containerView.setShowTitleLayout(false);
        containerView.setBackgroundResource(0);
        containerView.setBackgroundColor(0xAAF3F3F3);
        // containerView fills the root, and its body layout hosts the list; showLoadDataLayout,
        // showNoticeLayout and showBodyLayout switch which of its areas is visible.
        panelView.addView(containerView,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout bodyLayout = containerView.getBodyLayout();
        bodyLayout.setOrientation(LinearLayout.VERTICAL);
        bodyLayout.setBackgroundResource(0);
        cyyListAdapter = new LWFlowEditViewCyyListAdapter2(context);
        cyyListAdapter.setBtnMode(btnMode);
        cyyListAdapter.setOnCyyItemClickListener(new LWFlowEditViewCyyListAdapter2.OnCyyItemClickListener() {
            @Override
            public void onItemClick(int postion) {
                // The selected text is delivered to onSelectedItemListener before
                // onSelectedFinishListener fires, so a finish handler can rely on the selection
                // already having arrived.
                if(list != null){
                    if(onSelectedItemListener != null){
                        onSelectedItemListener.onSelectItem(list.get(postion).getpostilcontent());
                    }
                    if(onSelectedFinishListener != null){
                        onSelectedFinishListener.OnSelectFinish();
                    }
                }
            }

            @Override
            public void onEditClick(int postion) {
                // The size check keeps a position from an adapter row that no longer exists in
                // list from reaching get.
                if(list != null && list.size() > postion){
                    // Mark 0 opens the edit dialog with this entry's current text preloaded.
                    showDialog(0, list.get(postion));
                }
            }

            @Override
            public void onDelClick(int position) {
                if(list != null && list.size() > position){
                    // Mark 1 opens a delete confirmation for this entry.
                    showDialog(1, list.get(position));
                }
            }
        });
        // This call comes after setBtnMode(btnMode), so mode 1 is the value the adapter ends up
        // with.
        cyyListAdapter.setBtnMode(1);
        cyyListAdapter.setList(list);
        listView = new ListView(context);
        listView.setDivider(new ColorDrawable(Color.parseColor("#ebebeb")));
        listView.setDividerHeight(Util.dip2px(context, 1.0f));
        listView.setAdapter(cyyListAdapter);
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 with WRAP_CONTENT height lets the list take the remaining height of the body
        // layout.
        lp.weight = 1f;
        bodyLayout.addView(listView, lp);
    }

    /**
     * Called with true from init and false from onDestroy; the body is empty.
     */
    private void regEvent(boolean isReg) {

    }

    /**
     * 通过服务 获取常用语数据
     */
    private void getDataByService() {
        // The loading layout is shown before the thread starts and stays until the posted callback
        // switches to the body or notice layout.
        if (containerView != null) {
            containerView.showLoadDataLayout();
        }
        // Both service calls block, so they run on a new thread; only the posted Runnable touches
        // views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResultSet resultSet1 = null;
                SearchParameters para = null;
                ResultSet resultSet2 = null;

                // The first query asks for postiltype 1 and the second for postiltype 0, each with
                // page size 100 and the same order string passed as written.
                para = new SearchParameters();
                para.setPageNum(pageNum);
                para.setPageSize(100);
                para.addParameter("postiltype", "1");
                para.setOrder("OrderID   ");
                // A non-empty clientName routes the call through callExternal for that client;
                // otherwise the default call is used. The same choice is repeated for every
                // service call in this class.
                if (clientName != null && !clientName.isEmpty()) {
                    resultSet1 = (ResultSet) Global.getInstance().callExternal(clientName, "WfGetLwfpPostilList", ResultSet.class, para);
                } else {
                    resultSet1 = (ResultSet) Global.getInstance().call("WfGetLwfpPostilList", ResultSet.class, para);
                }

                para = new SearchParameters();
                para.setPageNum(pageNum);
                para.setPageSize(100);
                para.addParameter("postiltype", "0");
                para.setOrder("OrderID   ");
                if (clientName != null && !clientName.isEmpty()) {
                    resultSet2 = (ResultSet) Global.getInstance().callExternal(clientName, "WfGetLwfpPostilList", ResultSet.class, para);
                } else {
                    resultSet2 = (ResultSet) Global.getInstance().call("WfGetLwfpPostilList", ResultSet.class, para);
                }
                // The field is copied to a local because onDestroy may set it to null while this
                // thread is running; a null handler means the fragment is gone and nothing is
                // posted.
                final Handler fixHandler = handler;
                if (fixHandler != null) {
                    final ResultSet fixResultSet1 = resultSet1;
                    final ResultSet fixResultSet2 = resultSet2;
                    fixHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The notice layout appears only when both queries returned null. If
                            // only one succeeded, the body is shown with its rows, for example 3
                            // rows of type 0 when the type 1 query returned null.
                            if (fixResultSet1 == null && fixResultSet2 == null) {
                                if (containerView != null) {
                                    containerView.showNoticeLayout();
                                }
                            } else {
                                if (containerView != null) {
                                    containerView.showBodyLayout();
                                }

                                if (cyyListAdapter != null && list != null) {
                                    // The list is cleared and refilled with type 0 rows first,
                                    // then type 1 rows, each in the order the service returned
                                    // them.
                                    list.clear();
                                    if (fixResultSet2 != null && list != null) {
                                        for (int i = 0; i < fixResultSet2.getSize(); i++) {
                                            lwfppostil info = new lwfppostil();
                                            info.setid(fixResultSet2.GetCellValue(i, "id"));
                                            // orderid and postiltype arrive as cell strings and
                                            // are parsed to int here.
                                            info.setorderid(Integer.parseInt(fixResultSet2.GetCellValue(i, "orderid")));
                                            info.setpostilcontent(fixResultSet2.GetCellValue(i, "postilcontent"));
                                            info.setuserflag(fixResultSet2.GetCellValue(i, "userflag"));
                                            info.setpostiltype(Integer.parseInt(fixResultSet2.GetCellValue(i, "postiltype")));
                                            list.add(info);
                                        }
                                    }
                                    if (fixResultSet1 != null && list != null) {
                                        for (int i = 0; i < fixResultSet1.getSize(); i++) {
                                            lwfppostil info = new lwfppostil();
                                            info.setid(fixResultSet1.GetCellValue(i, "id"));
                                            info.setorderid(Integer.parseInt(fixResultSet1.GetCellValue(i, "orderid")));
                                            info.setpostilcontent(fixResultSet1.GetCellValue(i, "postilcontent"));
                                            info.setuserflag(fixResultSet1.GetCellValue(i, "userflag"));
                                            info.setpostiltype(Integer.parseInt(fixResultSet1.GetCellValue(i, "postiltype")));
                                            list.add(info);
                                        }
                                    }
                                    // Re-setting the list and notifying makes the ListView redraw
                                    // from the refilled data.
                                    cyyListAdapter.setList(list);
                                    cyyListAdapter.notifyDataSetChanged();
                                }
                            }
                            // Runs after both the notice and body branches; its body is empty.
                            setBtnShowType();
                        }
                    });
                }
            }
        }).start();
    }


    @Override
    public View getView() {
        return panelView;
    }

    /**
     * 新增常用语
     */
    private void addCyy(final String des) {
        // Reset before the thread starts so an earlier success value cannot be read by this
        // request's posted callback.
        addOK = -1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                lwfppostil info = new lwfppostil();
                info.setpostilcontent(des);
                // Entries created here always get postiltype 1.
                info.setpostiltype(1);
                // With addCyyServiceMode 1, the Integer service result is stored as is unless it
                // is null or -1. A result of 1 counts as success, -2 shows the already-saved
                // toast, and any other value such as 5 falls through to the failure toast.
                if (addCyyServiceMode == 1) {
                    Integer isOk = null;
                    if (clientName != null && !clientName.isEmpty()) {
                        isOk = (Integer) Global.getInstance().callExternal(clientName, "WfCreateLwfpPostil2", Integer.class, info);
                    } else {
                        isOk = (Integer) Global.getInstance().call("WfCreateLwfpPostil2", Integer.class, info);
                    }
                    if (isOk != null && isOk != -1) {
                        addOK = isOk;
                    } else {
                        addOK = -1;
                    }
                } else {
                    // In the Boolean variant, true maps to 1 and false or null to -1, so the -2
                    // branch cannot be reached from this path.
                    Boolean aBoolean = null;
                    if (clientName != null && !clientName.isEmpty()) {
                        aBoolean = (Boolean) Global.getInstance().callExternal(clientName, "WfCreateLwfpPostil", Boolean.class, info);
                    } else {
                        aBoolean = (Boolean) Global.getInstance().call("WfCreateLwfpPostil", Boolean.class, info);
                    }
                    if (aBoolean != null && aBoolean) {
                        addOK = 1;
                    } else {
                        addOK = -1;
                    }

                }
                final Handler fixHandler = handler;
                if (fixHandler != null) {
                    fixHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (context == null) {
                                return;
                            }
                            if (addOK == 1) {
                                Toast.makeText(context, "新增成功", Toast.LENGTH_SHORT).show();
                                // After a successful add the whole list is reloaded from the
                                // service instead of inserting the row locally, so the new entry
                                // appears with the server's id and order.
                                getDataByService();
                            } else if (addOK == -2) {
                                Toast.makeText(context, "此批示已保存", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "新增失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 编辑常用语
     */
    private void editCyy(final String contentChang, final lwfppostil lwfppostil) {
        // Empty text or a missing entry returns without a service call or toast.
        if (contentChang == null || contentChang.isEmpty() || lwfppostil == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The old text is saved, then the new text is set on the entry before the call
                    // because the service is sent the entry object itself; on failure the old text
                    // is written back.
                    String content = lwfppostil.getpostilcontent();
                    lwfppostil.setpostilcontent(contentChang);

                    Integer fixIsOk = null;
                    if (clientName != null &&
                            !clientName.isEmpty()) {
                        // The result type passed is int.class and the return value is cast to
                        // Integer; only a value of 1 is treated as success.
                        fixIsOk = (Integer) Global.getInstance().callExternal(clientName, "WfModifyLwfpPostil",
                                int.class, lwfppostil);
                    } else {
                        fixIsOk = (Integer) Global.getInstance().call("WfModifyLwfpPostil",
                                int.class, lwfppostil);
                    }
                    final Handler fixHandler = handler;
                    if (fixHandler != null) {
                        final Integer isOk = fixIsOk;
                        fixHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (context == null) {
                                    return;
                                }
                                // A null result or any value other than 1, such as 0, counts as
                                // failure.
                                if (isOk == null || isOk != 1) {
                                    Toast.makeText(context, "修改失败,请重试。", Toast.LENGTH_SHORT).show();
                                    lwfppostil.setpostilcontent(content);
                                } else {
                                    Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                                    // The entry in list was already changed in place, so notifying
                                    // the adapter is enough to show the new text.
                                    if (cyyListAdapter != null) {
                                        cyyListAdapter.setList(list);
                                        cyyListAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Exceptions from the call are printed; no toast is posted in that case.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 删除常用语
     */
    private void delCyy(final lwfppostil lwfppostil) {
        // The entry stays in the list until the service confirms; it is removed only when the
        // result is 1.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Integer fixIsOk = null;
                    if (clientName != null &&
                            !clientName.isEmpty()) {
                        fixIsOk = (Integer) Global.getInstance().callExternal(clientName, "WfDeleteLwfpPostil",
                                int.class, lwfppostil);
                    } else {
                        fixIsOk = (Integer) Global.getInstance().call("WfDeleteLwfpPostil",
                                int.class, lwfppostil);
                    }
                    final Handler fixHandler = handler;
                    if (fixHandler != null) {
                        final Integer isOk = fixIsOk;
                        fixHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (context == null) {
                                    return;
                                }
                                if (isOk == null || isOk != 1) {
                                    Toast.makeText(context, "删除失败，请重试。", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                                    if (list != null) {
                                        // List.remove(Object) matches with equals and removes the
                                        // first matching element.
                                        list.remove(lwfppostil);
                                        if (cyyListAdapter != null) {
                                            cyyListAdapter.setList(list);
                                            cyyListAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void showDialog(final int mark, final lwfppostil lwfppostil) {
        // Neither the back key nor a touch outside closes the dialog, so only the two buttons can
        // dismiss it.
        final Dialog exitDialog = new Dialog(context, R.style.quarador_translucent_dialog_style);
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.setCancelable(false);
        LLinearLayoutView dialogView = null;
        TextView titleTextView = null;
        LLinearLayoutView bodyLayout = null;
        EditText editText = null;
        TextView deleteTips = null;
        View splitView = null;
        LinearLayout.LayoutParams lp;
        dialogView = new LLinearLayoutView(context);
        dialogView.setOrientation(LinearLayout.VERTICAL);
        // The 10dp radius is shared by the header, the body and both buttons so their rounded
        // corners line up.
        int pxRound = Util.dip2px(context, 10.0f);
        dialogView.setBackgroundColor(Color.parseColor("#287AC4"),
                Color.parseColor("#287AC4"),
                Color.parseColor("#287AC4"),
                Color.parseColor("#287AC4"),
                Color.parseColor("#287AC4"),
                pxRound,
                0,
                Color.parseColor("#287AC4"));
        int px = Util.dip2px(context, 10.0f);
        titleTextView = new TextView(context);
        titleTextView.setGravity(Gravity.CENTER);
        // Mark 0 is edit, 1 is delete and 2 is add; any other mark gets no title text and no
        // content area, only the two buttons.
        if (mark == 0) {
            titleTextView.setText("修改常用语");
        } else if (mark == 1) {
            titleTextView.setText("删除常用语");
        } else if (mark == 2) {
            titleTextView.setText("新增常用语");
        }
        titleTextView.setTextSize(UIManager.getInstance().FontSize17);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setPadding(0, px, 0, px);
        dialogView.addView(titleTextView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        bodyLayout = new LLinearLayoutView(context);
        bodyLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        bodyLayout.setOrientation(LinearLayout.VERTICAL);
        bodyLayout.setBackgroundColor2(Color.WHITE,
                Color.WHITE,
                Color.WHITE,
                Color.WHITE,
                Color.WHITE,
                new float[]{0, 0, 0, 0, pxRound, pxRound, pxRound, pxRound},
                0,
                Color.parseColor("#55E0E0E0"));
        // The body width is 70% of the screen width; on a 1080 px wide screen that is 756 px,
        // which also sets the dialog's width.
        dialogView.addView(bodyLayout, (int) (Util.getScreenWidth(context) * 0.7), LinearLayout.LayoutParams.WRAP_CONTENT);

        px = Util.dip2px(context, 20.0f);
        // Edit and add share the text-entry layout; add is given a null entry, so its field starts
        // empty.
        if (mark == 0 || mark == 2) {
            int bodyColor = Color.parseColor("#ffffff");
            int borderColor = Color.parseColor("#d4d4d4");
            int borderWidth = Util.dip2px(context, 1.0f);
            int round = Util.dip2px(context, 8.0f);
            LLinearLayoutView panelView = new LLinearLayoutView(context);
            panelView.setBackgroundColor(bodyColor,
                    bodyColor,
                    bodyColor,
                    bodyColor,
                    bodyColor,
                    round,
                    borderWidth,
                    borderColor);
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.weight = 1f;
            lp.setMargins(px, px, px, px);
            bodyLayout.addView(panelView, lp);
            EditText contentEditText = new EditText(context);
            editText = contentEditText;
            if (lwfppostil == null) {
                contentEditText.setText("");
            } else {
                contentEditText.setText(lwfppostil.getpostilcontent());
            }
            // Places the cursor after the preloaded text so typing appends to it.
            contentEditText.setSelection(contentEditText.getText().length());
            contentEditText.setGravity(Gravity.CENTER_VERTICAL);
            contentEditText.setTextSize(UIManager.getInstance().FontSize15);
            contentEditText.setTextColor(Color.parseColor("#AA000000"));
            contentEditText.setBackgroundColor(Color.parseColor("#00000000"));
            // The input field is a fixed 100dp tall regardless of how much text it holds.
            panelView.addView(contentEditText, LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(context, 100.0f));

        } else if (mark == 1) {
            deleteTips = new TextView(context);
            deleteTips.setPadding(0, px, 0, px);
            deleteTips.setBackgroundColor(Color.WHITE);
            deleteTips.setGravity(Gravity.CENTER);
            deleteTips.setText("您确定要删除？");
            deleteTips.setTextSize(UIManager.getInstance().FontSize17);
            deleteTips.setTextColor(Color.parseColor("#AA000000"));
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.weight = 1f;
            bodyLayout.addView(deleteTips, lp);
        }

        splitView = new View(context);
        splitView.setBackgroundColor(Color.parseColor("#E0E0E0"));
        bodyLayout.addView(splitView, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        LinearLayout btnPanelView = new LinearLayout(context);
        bodyLayout.addView(btnPanelView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LButtonBg btn = new LButtonBg(context);
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Util.dip2px(context, 45));
        btn.setBackgroundColor2(Color.WHITE,
                Color.parseColor("#E0E0E0"),
                Color.parseColor("#E0E0E0"),
                -10,
                Color.parseColor("#E0E0E0"),
                new float[]{0, 0, 0, 0, 0, 0, pxRound, pxRound},
                0,
                Color.parseColor("#E0E0E0"));
        btn.setText("取消");
        btn.setTextColor(Color.parseColor("#AA000000"));
        btn.setTextSize(UIManager.getInstance().FontSize15);
        btnPanelView.addView(btn, lp);
        // Weight is set after addView, but the button keeps a reference to this same LayoutParams
        // object, so weight 1 still applies at layout and the two buttons split the row width
        // equally.
        lp.weight = 1f;
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.cancel();
            }
        });


        splitView = new View(context);
        splitView.setBackgroundColor(Color.parseColor("#E0E0E0"));
        // A 1 px vertical divider between the cancel and confirm buttons, inserted between them by
        // add order.
        btnPanelView.addView(splitView, 1, LinearLayout.LayoutParams.MATCH_PARENT);

        btn = new LButtonBg(context);
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Util.dip2px(context, 45));
        btn.setBackgroundColor2(Color.WHITE,
                Color.parseColor("#E0E0E0"),
                Color.parseColor("#E0E0E0"),
                -10,
                Color.parseColor("#E0E0E0"),
                new float[]{0, 0, 0, 0, pxRound, pxRound, 0, 0},
                0,
                Color.parseColor("#E0E0E0"));
        btn.setText("确定");
        btn.setTextColor(Color.parseColor("#AA000000"));
        btn.setTextSize(UIManager.getInstance().FontSize15);
        lp.weight = 1f;
        btnPanelView.addView(btn, lp);
        // The EditText is attached as the tag so the click handler can read it back; for the
        // delete dialog editText is null.
        btn.setTag(editText);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mark == 0 || mark == 2) {
                    EditText edt = (EditText) v.getTag();
                    if (edt != null) {
                        String content = edt.getText().toString();
                        // Empty input shows a toast and returns before cancel, leaving the dialog
                        // open for another try.
                        if (content == null || content.isEmpty()) {
                            Toast.makeText(context, "请输入内容", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            if (mark == 0) {
                                editCyy(content, lwfppostil);
                            } else {
                                addCyy(content);
                            }
                        }
                        // The keyboard is hidden only after non-empty text has been dispatched to
                        // editCyy or addCyy.
                        Util.hideSoftInput(getContext());//隐藏键盘
                    }
                } else if (mark == 1) {
                    delCyy(lwfppostil);
                }
                // The dialog closes at once; the service result arrives later as a toast from the
                // worker thread's posted callback.
                exitDialog.cancel();
            }
        });

        exitDialog.setContentView(dialogView);
        exitDialog.show();
    }

    @Override
    public void onCreate() {
        // init must run first because getDataByService uses containerView, list and the adapter
        // that init creates.
        init();
        getDataByService();
    }

    @Override
    public View onCreateView(Context context) {
        // Returns the view built in init and ignores the context argument.
        return panelView;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroyView() {

    }

    @Override
    public void onDestroy() {
        // The adapter is detached from the ListView before its OnDestroy runs. Setting handler and
        // context to null makes running worker threads skip posting, or makes already-posted
        // callbacks return early.
        regEvent(false);
        if (listView != null) {
            listView.setAdapter(null);
        }
        listView = null;
        if (cyyListAdapter != null) {
            cyyListAdapter.OnDestroy();
        }
        cyyListAdapter = null;
        list = null;
        containerView = null;
        context = null;
        handler = null;
    }

    @Override
    public void refreshByTime() {

    }

    private void setBtnShowType() {
    }

    @Override
    public FormParameter getFormParameter() {
        // Returns null.
        return null;
    }
}
