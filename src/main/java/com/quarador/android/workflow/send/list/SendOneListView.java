/*
 * Presents a flat, searchable, letter-indexed list of people to select, using selection state
 * inherited from SelectPersonTreeFather such as phoneOrganTreeNodes, selectList, extendList and
 * the listener fields. setTreeParam feeds setData2UI, which runs the data through
 * LSendUtil.filterDirectUser, SelectPersonUtil.setDataWithSelectData and
 * LSendUtil.getFirsetLetterList, then sorts it with SendComparator and hands it to the adapter.
 * Each search edit narrows the adapter to a filtered list built from phoneOrganTreeNodes.
 * onItemClick toggles a node's flag, updates selectList and notifies both listeners. Toggles from
 * outside go through clickNode, which briefly swaps the full list into the adapter so positions
 * index phoneOrganTreeNodes.
 */
package com.quarador.android.workflow.send.list;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LLinearLayoutView;
import com.quarador.android.widget.LTextViewBg;
import com.quarador.android.widget.SectionBar;
import com.quarador.android.workflow.selectperson.LTreeNode;
import com.quarador.android.workflow.selectperson.SelectPersonTreeFather;
import com.quarador.android.workflow.selectperson.SelectPersonUtil;
import com.quarador.android.workflow.selectperson.bean.LTreeParam;
import com.quarador.android.workflow.send.LSendUtil;
import com.quarador.android.workflow.send.PhoneType;
import com.quarador.android.workflow.send.ui.SendDelView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SendOneListView extends SelectPersonTreeFather implements AdapterView.OnItemClickListener, TextWatcher {

    private SendOneListAdapter sendOneListAdapter;

    //搜索框
    private EditText editTextView1;
    //取消按钮
    private SendDelView cancelBtn;
    //搜索过滤后的数据
    private List<LTreeNode> filterDateList;

    private SectionBar sectionBar;

    /**
     * A large centred overlay that shows the letter being touched on the section bar; it is hidden
     * when the touch ends.
     */
    private LTextViewBg letterText;

    public SendOneListView(Context context, PhoneType phoneType) {
        super(context, phoneType);
        initUI(context);
    }

    private void initUI(Context context) {
        setOrientation(VERTICAL);

        LLinearLayoutView searchLayout = new LLinearLayoutView(context);
        searchLayout.setGravity(Gravity.CENTER_VERTICAL);
        int searchLayoutColor = Color.parseColor("#F8F8F8");
        searchLayout.setBackgroundColor(searchLayoutColor, searchLayoutColor, searchLayoutColor, searchLayoutColor, searchLayoutColor, Util.dip2px(context, 5f), Util.dip2px(context, 1f), Color.parseColor("#E5E5E5"));
        searchLayout.setOrientation(HORIZONTAL);

        int leftMargin = Util.dip2px(context, 12f);
        int topMargin = Util.dip2px(mContext, 7f);
        // The search bar is 28dp tall, with 12dp side margins and 7dp vertical margins.
        LinearLayout.LayoutParams searchLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(mContext, 28));
        searchLayoutParams.setMargins(leftMargin, topMargin, leftMargin, topMargin);
        addView(searchLayout, searchLayoutParams);

        editTextView1 = new EditText(context);
        editTextView1.setPadding(Util.dip2px(mContext, 8), 0, Util.dip2px(mContext, 8), 0);
        // A fully transparent background, so the rounded searchLayout background shows through.
        editTextView1.setBackgroundColor(Color.parseColor("#00ff0000"));
        // This view is the watcher, so afterTextChanged refilters the list on every edit.
        editTextView1.addTextChangedListener(this);
        editTextView1.setTextSize(UIManager.getInstance().FontSize14);
        editTextView1.setTextColor(Color.parseColor("#999999"));
        editTextView1.setHint("请输入关键字");
        editTextView1.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textEditParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        textEditParams.weight = 1;
        searchLayout.addView(editTextView1, textEditParams);

        cancelBtn = new SendDelView(context);
        cancelBtn.setVisibility(View.GONE);
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Clearing the text fires afterTextChanged, which hides this button and restores
                // the full list.
                editTextView1.setText("");
            }
        });
        searchLayout.addView(cancelBtn, Util.dip2px(context, 20), Util.dip2px(context, 20));

        RelativeLayout relativeLayout = new RelativeLayout(context);
        addView(relativeLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        sendOneListAdapter = new SendOneListAdapter(context, phoneType);

        // Stored in the inherited listView field rather than a local variable.
        listView = new ListView(context);
        listView.setOnItemClickListener(this);
        listView.setDividerHeight(0);
        relativeLayout.addView(listView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        listView.setAdapter(sendOneListAdapter);

        sectionBar = new SectionBar(context);
        sectionBar.setTextColor(Color.parseColor("#adadad"));
        sectionBar.setOnTouchLetterChangeListenner(new SectionBar.OnTouchLetterChangeListenner() {
            @Override
            public void onTouchLetterChange(boolean isTouched, String arg) {
                // Jumps to the first row whose value equals the touched letter; a letter with no
                // rows leaves the list where it is.
                if (sendOneListAdapter != null && listView != null) {
                    int position = sendOneListAdapter.getPositionForSection(arg);
                    if (position >= 0) {
                        listView.setSelection(position);
                    }
                }
                if (letterText != null) {
                    // When the touch ends, the overlay text is reset to "A" and then hidden.
                    if(isTouched){
                        letterText.setText(arg);
                    } else letterText.setText("A");

                    letterText.setVisibility(isTouched? VISIBLE:GONE);
                }

            }
        });
        // The section bar is 40dp wide and 400dp tall, pinned to the right and centred vertically.
        RelativeLayout.LayoutParams sectionParams = new RelativeLayout.LayoutParams(Util.dip2px(context, 40), Util.dip2px(context, 400));
        sectionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        sectionParams.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeLayout.addView(sectionBar, sectionParams);

        letterText = new LTextViewBg(context);
        letterText.setGravity(Gravity.CENTER);
        letterText.setTextSize(20);
        letterText.setText("A");
        int letterTextColor = Color.parseColor("#66E0E0E0");
        letterText.setBackgroundColor(letterTextColor, letterTextColor, letterTextColor, letterTextColor, letterTextColor, Util.dip2px(context, 10), 0, letterTextColor);
        letterText.setVisibility(GONE);
        int letterTextWidth = Util.dip2px(context, 80);
        RelativeLayout.LayoutParams letterParams = new RelativeLayout.LayoutParams(letterTextWidth, letterTextWidth);
        letterParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout.addView(letterText, letterParams);

    }


    @Override
    public List<LTreeNode> getSelectList() {
        return selectList;
    }

    @Override
    public void setTreeParam(LTreeParam treeParam) {
        // The superclass runs first, even for a null param. Data reaches the UI only when there is
        // no search bean or the type is 2 or 3, and the data is non-empty. Otherwise the adapter
        // keeps its previous list.
        super.setTreeParam(treeParam);
        if (treeParam == null) return;
        if ((treeParam.getSearchBean() == null || treeParam.getType() == 2 || treeParam.getType() == 3) && treeParam.getData() != null && treeParam.getData().size() > 0) {
            setData2UI(treeParam.getData());
        }
    }

    //过滤末级数据，并进行选中
    private void setData2UI(List<LTreeNode> m_organTreeNodes) {
        //过滤掉非人员数据
        phoneOrganTreeNodes = LSendUtil.filterDirectUser(m_organTreeNodes);
        //设置数据选中
        phoneOrganTreeNodes = SelectPersonUtil.setDataWithSelectData(phoneOrganTreeNodes, extendList);
        //获取首字母
        phoneOrganTreeNodes = LSendUtil.getFirsetLetterList(phoneOrganTreeNodes);
        //进行排序
        if (phoneOrganTreeNodes != null) {
            // Puts "@" first and "#" last, with the rest in string order. The adapter's header
            // logic needs equal values to be adjacent.
            Collections.sort(phoneOrganTreeNodes, new SendComparator());
        }
        if (sendOneListAdapter != null) {
            // The adapter now shares the phoneOrganTreeNodes instance, so it shows the full list;
            // search text already typed is not reapplied here.
            sendOneListAdapter.setDataList(phoneOrganTreeNodes);
            sendOneListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void removeBeanById(LTreeNode organTreeNode) {
        // Toggles at most one node, matching by identity first and then by id. A selected node
        // becomes unselected and an unselected one becomes selected.
        super.removeBeanById(organTreeNode);
        if (phoneOrganTreeNodes != null) {
            // The toggle runs against the full list, so an active search filter does not change
            // which row is affected.
            if (phoneOrganTreeNodes.contains(organTreeNode))
                clickNode(organTreeNode);
            else {
                // This fallback handles a different instance for the same person and stops at the
                // first id match.
                for (LTreeNode phoneOrganTreeNode : phoneOrganTreeNodes) {
                    if (phoneOrganTreeNode == null) continue;
                    if (phoneOrganTreeNode.getId().equals(organTreeNode.getId())) {
                        clickNode(phoneOrganTreeNode);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
        // Read-only mode ignores taps entirely, including the listener callbacks.
        if (readOnly) return;
        //选择人员
        if (sendOneListAdapter != null) {
            // The position indexes the adapter's current list, which may be the search result
            // rather than phoneOrganTreeNodes.
            List<LTreeNode> dataList = sendOneListAdapter.getDataList();
            if (dataList != null && dataList.size() > position) {
                LTreeNode organTreeNode = dataList.get(position);
                if (organTreeNode != null) {
                    // Single-select mode unselects every other node in the full list and empties
                    // selectList before the toggle. Example: A is selected and B is tapped, so A
                    // is cleared, selectList is emptied, and B is added and selected. Tapping the
                    // selected A instead empties selectList, calls removeSelectListByNode and
                    // leaves A unselected.
                    if (getTreeSingleCheck() == 1) {
                        // Uses the shown list only when no full list exists.
                        List<LTreeNode> allList = phoneOrganTreeNodes != null ? phoneOrganTreeNodes : dataList;
                        for (int i = 0; i < allList.size(); i++) {
                            if (allList.get(i) == null) continue;
                            // Skipping by identity preserves the tapped node's flag, so the toggle
                            // below sees its current state.
                            if(allList.get(i) == organTreeNode) continue;
                            LTreeNode node = allList.get(i);
                            if (node.isSelect())
                                allList.get(i).setSelect(false);
                        }
                        if (selectList != null)
                            selectList.clear();
                    }
                    if (selectList != null) {
                        // selectList is updated from the flag before it flips: a selected node is
                        // removed and an unselected node is added.
                        if (organTreeNode.isSelect()) {
                            removeSelectListByNode(organTreeNode);
                        } else {
                            selectList.add(organTreeNode);
                        }
                    }
                    organTreeNode.setSelect(!organTreeNode.isSelect());
                }
                sendOneListAdapter.notifyDataSetChanged();
                if (onSelectOneOrMorePersonListener != null) {
                    // Sends the whole selectList after every tap.
                    onSelectOneOrMorePersonListener.onSelectPerson(null, selectList);
                }

                if (onSelectOrUnSelectPersonForOtherTabListener != null) {

                    List<String> strings = new ArrayList<>();
                    strings.add(organTreeNode.getId());
                    // Sends only the tapped id with its new state, read after the flip.
                    onSelectOrUnSelectPersonForOtherTabListener.onSelectOrUnSelectPersons(null, strings, organTreeNode.isSelect());
                }
            }
        }
    }

    @Override
    public void delAll() {
        // Clears selection across the full list, not just the filtered rows, and then notifies
        // only the one-or-more listener.
        if (selectList != null)
            selectList.clear();
        if (phoneOrganTreeNodes != null) {
            for (LTreeNode phoneOrganTreeNode : phoneOrganTreeNodes) {
                if (phoneOrganTreeNode != null && phoneOrganTreeNode.isSelect())
                    phoneOrganTreeNode.setSelect(false);
            }
        }
        if (sendOneListAdapter != null) {
            sendOneListAdapter.notifyDataSetChanged();
        }
        if (onSelectOneOrMorePersonListener != null)
            onSelectOneOrMorePersonListener.onSelectPerson(null, selectList);
    }

    @Override
    public void refreshAdapter() {
        if (sendOneListAdapter != null)
            sendOneListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSelectPerson(LTreeNode phoneOrganTreeNode) {
        // Toggles only nodes held by identity in the full list and ignores any others.
        if (phoneOrganTreeNodes != null && phoneOrganTreeNodes.contains(phoneOrganTreeNode))
            clickNode(phoneOrganTreeNode);
    }

    /**
     * Swaps the full list into the adapter so that onItemClick's position lookup indexes
     * phoneOrganTreeNodes. It then restores the previously shown list so an active filter stays in
     * place. The null views are fine because onItemClick never reads them.
     */
    private void clickNode(LTreeNode node) {
        if (sendOneListAdapter == null) return;
        List<LTreeNode> shown = sendOneListAdapter.getDataList();
        sendOneListAdapter.setDataList(phoneOrganTreeNodes);
        onItemClick(null, null, phoneOrganTreeNodes.indexOf(node), 0);
        sendOneListAdapter.setDataList(shown);
        sendOneListAdapter.notifyDataSetChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Non-empty text shows the clear button and left-aligns the input; empty text hides the
        // button and centres the hint.
        if (editable != null && !editable.toString().isEmpty()) {
            if (cancelBtn != null)
                cancelBtn.setVisibility(VISIBLE);
            if (editTextView1 != null)
                editTextView1.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        } else {
            if (cancelBtn != null)
                cancelBtn.setVisibility(GONE);
            if (editTextView1 != null)
                editTextView1.setGravity(Gravity.CENTER);
        }
        // Refilters on every edit, including the one made by the clear button.
        filterData(editable.toString());
    }

    /**
     * Rebuilds a single reused list. Empty text copies the full list; otherwise it keeps nodes
     * whose display name contains the text, case-sensitively, e.g. "an" matches "Dan" but not
     * "DAN". Order follows phoneOrganTreeNodes, so section headers stay grouped.
     */
    private void filterData(String filterStr) {
        if (filterDateList == null) {
            // The same instance is cleared and refilled each time, and the adapter holds it by
            // reference, so the adapter must be notified after each rebuild.
            filterDateList = new ArrayList<LTreeNode>();
        } else {
            filterDateList.clear();
        }

        if (TextUtils.isEmpty(filterStr)) {
            if (filterDateList != null && phoneOrganTreeNodes != null)
                filterDateList.addAll(phoneOrganTreeNodes);
        } else {
            if (phoneOrganTreeNodes != null) {
                for (LTreeNode node : phoneOrganTreeNodes) {
                    if (node == null) continue;
                    String name = node.getShowName();
                    if (name.indexOf(filterStr.toString()) != -1) {
                        filterDateList.add(node);
                    }
                }
            }
        }
        if (sendOneListAdapter != null) {
            sendOneListAdapter.setDataList(filterDateList);
            if (sendOneListAdapter != null) {
                sendOneListAdapter.notifyDataSetChanged();
            }
        }
    }

}
