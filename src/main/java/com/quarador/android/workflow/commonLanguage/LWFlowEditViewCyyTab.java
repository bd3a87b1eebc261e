/*
 * Builds a common-phrases panel with two parts. The header row has a title and a spinner; after a
 * refresh it holds a few phrase chips and a toggle chip. A FlowTagLayout, hidden at first, holds
 * the other phrases. init must run before refresh, because it creates the Handler and the views
 * that the background load posts to. refresh fetches up to 100 phrases on a worker thread, then on
 * the Handler's thread splits them between header chips and the adapter-backed tag list, keeping
 * the remainder in the list field. Tapping any phrase passes it to onSelectedItemListener, and a
 * long press shows its text in a popup that closes on release.
 */
package com.quarador.android.workflow.commonLanguage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quarador.LEAP.Base.Objects.ResultSet;
import com.quarador.LEAP.Base.Objects.SearchParameters;
import com.quarador.android.FormParameter;
import com.quarador.android.Global;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.FlowTagLayout;
import com.quarador.android.widget.LTextViewBg;

import java.util.ArrayList;
import java.util.List;

public class LWFlowEditViewCyyTab extends LWFlowEditViewCyyFather implements FlowTagLayout.OnTagClickListener, FlowTagLayout.OnTagLongClickListener, FlowTagLayout.OnTagLongClickCancelListener {


    private FlowTagLayout flowTagLayout = null;
    private LWFlowEditViewCyyTabAdapter editViewCyyTabAdapter = null;
    /**
     * Created in init and set to null in OnDestroy; the worker thread posts its result only while
     * this is non-null, so a result arriving after teardown is dropped.
     */
    private Handler handler = null;

    /**
     * Cap on phrase chips in the header row before the length-based shortening; 4 by default, and
     * setEquipmentType sets it to 5 or 4.
     */
    private int CYY_LENGTH = 4;

    /**
     * Holds the tag layout; starts GONE and is shown or hidden by the toggle chip.
     */
    private LinearLayout contentLayout;
    /**
     * Right-hand part of the header; holds the spinner until a non-empty result replaces it with
     * phrase chips and the toggle chip.
     */
    private LinearLayout cyyContentLayout;
    private LinearLayout panelView = null;

    private ProgressBar progressBar = null;
    /**
     * Created lazily on the first long press and then reused; textViewBg is its content view and
     * gets new text for each preview.
     */
    private PopupWindow popupWindow = null;
    private LTextViewBg textViewBg = null;

    public LWFlowEditViewCyyTab(Context context) {
        super(context);
        // currentPageNum is inherited; getDataByService sends it as the page number of each fetch.
        currentPageNum = 1;
    }


    @Override
    public void OnDestroy() {
        // Listeners are detached before flowTagLayout is set to null, because regEvent does
        // nothing once the field is null.
        regEvent(false);
        if (this.flowTagLayout != null) {
            this.flowTagLayout.setAdapter(null);
            this.flowTagLayout = null;
        }

        if (this.editViewCyyTabAdapter != null) {
            this.editViewCyyTabAdapter.OnDestroy();
            this.editViewCyyTabAdapter = null;
        }

        // With the handler gone, a fetch still in flight skips its UI update.
        this.handler = null;
    }

    @Override
    public void init() {
        // The no-argument Handler binds to the looper of the thread calling init, and
        // getDataByService delivers its results there, so view updates happen on that thread.
        this.handler = new Handler();
        initView();
        // Registered after initView because regEvent does nothing while flowTagLayout is still
        // null.
        regEvent(true);
    }

    /**
     * 获取当前控件的显示信息，如名称、数据值等。
     */
    @Override
    public FormParameter getFormParameter() {
        return null;
    }

    @Override
    public void setEquipmentType(int e) {
        super.setEquipmentType(e);
        // Type 0 allows 5 header chips and any other value allows 4; this only sets the cap, and
        // long phrases can still reduce it to 3 or 2.
        CYY_LENGTH = e == 0 ? 5 : 4;
    }

    private void initView() {

        panelView = new LinearLayout(superContext);
        panelView.setOrientation(LinearLayout.VERTICAL);

        // 标题部分
        LinearLayout headLayout = new LinearLayout(superContext);
        headLayout.setOrientation(LinearLayout.HORIZONTAL);
        headLayout.setGravity(Gravity.CENTER_VERTICAL);
        panelView.addView(headLayout, LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(superContext, 44));

        // 标题设置
        TextView titleTextView = new TextView(superContext);
        titleTextView.setText("常用语:");
        titleTextView.setGravity(Gravity.CENTER_VERTICAL);
        titleTextView.setTextColor(Color.parseColor("#666666"));
        titleTextView.setTextSize(UIManager.getInstance().FontSize18);
        LinearLayout.LayoutParams titlrLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        titlrLayoutParams.rightMargin = Util.dip2px(superContext, 11);
        headLayout.addView(titleTextView, titlrLayoutParams);

        cyyContentLayout = new LinearLayout(superContext);
        cyyContentLayout.setGravity(Gravity.RIGHT);
        cyyContentLayout.setOrientation(LinearLayout.HORIZONTAL);
        headLayout.addView(cyyContentLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        progressBar = new ProgressBar(superContext);
        // Spinner shown until the fetch finishes; any completion hides it, and a non-empty result
        // removes it along with any earlier header children.
        cyyContentLayout.addView(progressBar, Util.dip2px(superContext, 10), Util.dip2px(superContext, 10));


        // 常用语内容部分
        editViewCyyTabAdapter = new LWFlowEditViewCyyTabAdapter(superContext);

        contentLayout = new LinearLayout(superContext);
        // Stays hidden until the toggle chip is pressed while phrases remain.
        contentLayout.setVisibility(View.GONE);
        contentLayout.setPadding(0, 0, 0, Util.dip2px(superContext, 5));
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        panelView.addView(contentLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        flowTagLayout = new FlowTagLayout(superContext);

        // The adapter has no list yet, so the tag layout stays empty until a fetch supplies one.
        flowTagLayout.setAdapter(editViewCyyTabAdapter);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(flowTagLayout, layoutParams);
    }

    /**
     * 注册或者注销相关事件
     */
    private void regEvent(boolean isReg) {
        // The same three listeners are set to this object or cleared to null together.
        if (isReg) {
            if (this.flowTagLayout != null) {
                this.flowTagLayout.setOnTagClickListener(this);
                this.flowTagLayout.setOnTagLongClickListener(this);
                this.flowTagLayout.setOnTagLongClickCancelListener(this);
            }
        } else {
            if (this.flowTagLayout != null) {
                this.flowTagLayout.setOnTagClickListener(null);
                this.flowTagLayout.setOnTagLongClickListener(null);
                this.flowTagLayout.setOnTagLongClickCancelListener(null);
            }
        }
    }

    @Override
    public void onItemClick(FlowTagLayout parent, View view, int position) {

        // Positions index the remaining phrases, which is the same list the adapter shows, so a
        // tag position maps straight to its phrase; a position past the end is ignored.
        List<String> list = this.list;
        if (list != null && list.size() > position) {
            if (onSelectedItemListener != null) {
                onSelectedItemListener.onSelectItem(list.get(position));
            }
        }
    }

    @Override
    public void onLongItemClick(FlowTagLayout parent, View view, int position) {
        List<String> list = this.list;
        if (list != null && list.size() > position) {
            if (view != null) {
                String text = list.get(position);
                showPop(text, view);
            }
        }
    }

    // 弹出框
    private void showPop(String tempString, View parent) {
        // Null or empty text opens no popup.
        if (tempString != null && !tempString.isEmpty()) {
            // 显示popWindow
            if (popupWindow == null) {
                int popWindowBackGroundColor = Color.parseColor("#f0f0f0");
                textViewBg = new LTextViewBg(superContext);
                textViewBg.setTextSize(UIManager.getInstance().FontSize13);
                textViewBg.setGravity(Gravity.CENTER);
                textViewBg.setTextColor(Color.BLACK);
                textViewBg.setBackgroundColor(popWindowBackGroundColor, popWindowBackGroundColor, popWindowBackGroundColor, popWindowBackGroundColor, popWindowBackGroundColor, Util.dip2px(superContext, 5), 1, Color.parseColor("#bbbbbb"));
                popupWindow = new PopupWindow(textViewBg, Util.dip2px(superContext, 200), Util.dip2px(superContext, 100));
                popupWindow.setTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000"))); // 选择框外背景色
                // With focusable and outside touch enabled, a touch outside the popup closes it.
                popupWindow.setOutsideTouchable(true);
            }

            if (textViewBg != null) {
                textViewBg.setText(tempString);
            }

            // The popup is 100dp tall and is shown 100dp above the pressed view's top-left screen
            // position, so its bottom edge meets the view's top edge. For example, with the view's
            // top at screen y 800 and 100dp converting to 300px, the popup's top is placed at y
            // 500.
            int[] location = new int[2];
            parent.getLocationOnScreen(location);

            popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, location[0], location[1] - Util.dip2px(superContext, 100));
        }
    }

    @Override
    public void onLongItemCancel(FlowTagLayout parent, View view, int position) {
        // Closes the preview when the tag layout reports that the long press has ended.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void refreshByTime() {

    }


    @Override
    public void refresh() {
        // Each call starts a new worker thread; when calls overlap, each rebuilds the header and
        // replaces the list as it finishes.
        getDataByService();
    }

    /**
     * The phrases not shown as header chips, which is also the adapter's backing list; tag clicks
     * and the toggle chip read it. It is written on the Handler's thread.
     */
    private List<String> list;

    private void getDataByService() {
        new Thread(new Runnable() {

            @Override
            public void run() {

                // Asks for page currentPageNum with up to 100 rows of postiltype 1, in descending
                // OrderID order; the call returns its result directly, which is why it runs off
                // the UI thread.
                SearchParameters parameters = new SearchParameters();
                parameters.setPageNum(currentPageNum);
                parameters.setPageSize(100);
                parameters.addParameter("postiltype", "1");
                parameters.setOrder("OrderID desc");
                final ResultSet resultSet = (ResultSet) Global.getInstance().call("WfGetLwfpPostilList", ResultSet.class, parameters);
                // A null result gives an empty list; each row adds its postilcontent cell.
                final List<String> tempList = new ArrayList<String>();

                if (resultSet != null) {
                    for (int i = 0; i < resultSet.getSize(); i++) {
                        tempList.add(resultSet.GetCellValue(i, "postilcontent"));
                    }
                }
                // The field is read once into a local, so a concurrent OnDestroy cannot clear it
                // between the null check and the post.
                final Handler tempHandler = handler;
                if (tempHandler != null) {
                    tempHandler.post(new Runnable() {

                        @Override
                        public void run() {

                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }

                            // An empty result leaves the header chips and the tag list as an
                            // earlier refresh left them; only the spinner is hidden.
                            if (tempList != null && tempList.size() > 0) {
                                if (cyyContentLayout != null) {
                                    // Clears the spinner and any chips from an earlier refresh
                                    // before new ones are added.
                                    cyyContentLayout.removeAllViews();
                                    cyyContentLayout.setGravity(Gravity.LEFT);

                                    int count = 0;
                                    // Starts from the smaller of the cap and the number of
                                    // phrases.
                                    int limit = CYY_LENGTH;
                                    if (tempList.size() > limit) {
                                        count = limit;
                                    } else {
                                        count = tempList.size();
                                    }

                                    // 较长的常用语会减少标题栏中显示的按钮数量
                                    outer:
                                    for (int j = 0; j < count; j++) {
                                        // Among the first count phrases, the first one longer than
                                        // 3 characters decides: length 4 or 5 sets count to 3, and
                                        // length 6 or more sets it to 2; shorter phrases are
                                        // passed over. For example, "好", "同意", "同意办理" with a cap
                                        // of 4 stops at the third phrase and sets count to 3.
                                        String tempStr = tempList.get(j);
                                        if (tempStr != null && !tempStr.isEmpty()) {
                                            if (tempStr.length() > 3 && tempStr.length() < 6) {
                                                count = 3;
                                                break outer;
                                            } else if (tempStr.length() >= 6) {
                                                count = 2;
                                                break outer;
                                            }
                                        }
                                    }

                                    // Clamps count to the list size, since the shortening can
                                    // raise it: with 2 phrases where the second has 5 characters,
                                    // count becomes 3 and is brought back to 2.
                                    if (tempList.size() > count) {
                                        limit = count;
                                        count = limit;
                                    } else {
                                        count = tempList.size();
                                    }


                                    List<String> contentList = new ArrayList<String>();

                                    for (int i = 0; i < count; i++) {
                                        contentList.add(tempList.get(i));
                                        addBtn(tempList.get(i), 0);
                                    }
                                    // The toggle chip always follows the phrase chips.
                                    addBtn("更多", 1);

                                    // Removes the header phrases so the tag list does not repeat
                                    // them. remove drops the first equal element, which for each
                                    // header phrase is its own leading copy, so later duplicates
                                    // stay in the list.
                                    for (String tempStr : contentList) {
                                        tempList.remove(tempStr);
                                    }

                                }

                                if (editViewCyyTabAdapter != null) {
                                    // A fresh copy is both stored in list and given to the
                                    // adapter, so click positions and adapter rows stay in step.
                                    list = new ArrayList<String>(tempList);
                                    editViewCyyTabAdapter.setList(list);
                                    editViewCyyTabAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });

                }
            }
        }).start();
    }

    /**
     * Appends one header chip with weight 1, so the chips share the header width; each is at most
     * 80dp wide and single-line with an end ellipsis. Type 0 is a phrase chip: a tap selects its
     * text and a long press previews it. Any other type is the toggle chip, which shows or hides
     * contentLayout and switches its label between 更多 and 隐藏.
     */
    private TextView addBtn(String text, final int btnType) {

        int height = Util.dip2px(superContext, 30);
        int leftMargins = Util.dip2px(superContext, 5);
        int radius = Util.dip2px(superContext, 15);
        int borderWidth = Util.dip2px(superContext, 1);
        int backgroundColor = Color.parseColor(btnType == 0 ? "#ffffff" : "#2296E7");
        int textColor = btnType == 0 ? Color.parseColor("#666666") : Color.parseColor("#ffffff");
        int borderColor = Color.parseColor(btnType == 0 ? "#666666" : "#00000000");

        LTextViewBg textView = new LTextViewBg(superContext);
        textView.setTextSize(UIManager.getInstance().FontSize13);
        textView.setTextColor(textColor);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER);
        textView.setMaxWidth(Util.dip2px(superContext, 80));
        textView.setBackgroundColor(backgroundColor, backgroundColor, backgroundColor, backgroundColor, backgroundColor, radius, borderWidth, borderColor);
        textView.setText(text);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
        layoutParams.weight = 1;
        layoutParams.setMargins(leftMargins, 0, 0, 0);
        cyyContentLayout.addView(textView, layoutParams);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnType == 0) {
                    if (v != null && v instanceof LTextViewBg) {
                        if (onSelectedItemListener != null) {
                            onSelectedItemListener.onSelectItem(((LTextViewBg) v).getText().toString());
                        }
                    }
                } else {
                    // With no remaining phrases the toggle only shows a toast, and the tag list
                    // stays hidden.
                    if (list == null || list.size() <= 0) {
                        Toast.makeText(superContext, "没有更多常用语了", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (contentLayout != null) {
                        if (contentLayout.getVisibility() == View.VISIBLE) {
                            contentLayout.setVisibility(View.GONE);
                            if (v != null && v instanceof LTextViewBg) {
                                ((LTextViewBg) v).setText("更多");
                            }
                        } else {
                            contentLayout.setVisibility(View.VISIBLE);
                            if (v != null && v instanceof LTextViewBg) {
                                ((LTextViewBg) v).setText("隐藏");
                            }
                        }
                    }
                }
            }
        });

        if (btnType == 0) {
            // 只有第一种类型添加长按事件
            textView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (v != null && v instanceof LTextViewBg) {
                        if (onSelectedItemListener != null) {
                            String text = ((LTextViewBg) v).getText().toString();
                            // The preview opens only when a selection listener is set.
                            showPop(text, v);
                        }
                    }
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });

            textView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Release or cancel closes the preview; returning false leaves the touch to
                    // the view's own click and long-click handling.
                    if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    }
                    return false;
                }
            });
        }

        return textView;
    }


    @Override
    public View getView() {
        // Null until init has run.
        return panelView;
    }

}
