/*
 * Shows a full-screen list of the current user's interest groups, lets the user pick one to add
 * the entry to, and lets them create a new group. init() builds the title bar and the list and
 * creates the Handler. refresh() then calls getGroups(), which fetches the groups on a worker
 * thread and posts the result back through that Handler into the groups array that MyAdapter
 * reads. Tapping a row runs setInterest(), which sends entryId with the chosen group and closes
 * the form on success. The title's add label opens showDialog(2, null), whose confirm button calls
 * createGroup() and then reloads the list.
 */
package com.quarador.android.workflow.setinterest;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarador.LWFP.BO.lwfpinterestgroup;
import com.quarador.android.FormParameter;
import com.quarador.android.Global;
import com.quarador.android.LFView;
import com.quarador.android.R;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LButtonBg;
import com.quarador.android.widget.LContainerView;
import com.quarador.android.widget.LLinearLayoutView;

/**
 * The LFView callbacks init, refresh and OnDestroy drive the form. The form is also the click
 * listener for the add label and the item-click listener for the list, both bound in regEvent().
 */
public class SetInterestView extends LFView implements View.OnClickListener, AdapterView.OnItemClickListener{
    /**
     * Root of the form, returned by getView(); it is null until init() runs.
     */
    private LinearLayout panelView = null;
    /**
     * Switches between the loading, notice and body layouts around each group load; the list sits
     * inside its body layout.
     */
    private LContainerView containerView = null;
    private ListView listView = null;
    private MyAdapter adapter = null;
    /**
     * Created in init(). Worker threads post their results through it, and while it is still null
     * those results are dropped.
     */
    private Handler handler = null;
    /**
     * The add label in the title bar; onClick() compares against this reference to tell it apart
     * from other views.
     */
    private TextView addCYYTextView = null;
    /**
     * When this is non-empty, every server call in this class goes through callExternal with this
     * value as its first argument; otherwise it goes through call.
     */
    private String client = null;
    /**
     * Replaced on the UI thread when a load in getGroups() finishes, and read there by the adapter
     * and setInterest(). It is replaced as a whole array, never edited in place. It stays null until
     * the first load finishes, and also after a load that returns nothing.
     */
    private lwfpinterestgroup[] groups = null;

    /**
     * The entry that setInterest() sends. While it is null or empty, tapping a row only shows the
     * failure toast and makes no call.
     */
    private String entryId = null;
    public void setEntryId(String entryId){
        this.entryId = entryId;
    }
    /**
     * Group type stamped on each group that createGroup() sends. It is read when createGroup()
     * runs, so a change affects only later creations.
     */
    private int grouptype = 1; //默认为1
    public void setGrouptype(int grouptype){
        this.grouptype = grouptype;
    }

    /**
     * Kept for building views, dialogs and toasts after construction.
     */
    private Context context = null;
    public SetInterestView(Context context){
        super(context);
        this.context = context;
    }

    @Override
    public FormParameter getFormParameter() {
        // Asks the host for a form that fills its parent in both directions.
        FormParameter formParameter = new FormParameter();
        formParameter.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        formParameter.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        return formParameter;
    }

    @Override
    public View getView() {
        // Null until init() has run.
        return this.panelView;
    }

    public void setClient(String client){
        this.client = client;
    }

    @Override
    public void init() {
        // Bound to the looper of the thread that runs init(), so the runnables posted by the
        // worker threads run there and may touch the views.
        this.handler = new Handler();

        this.panelView = new LinearLayout(this.context);
        this.panelView.setBackgroundColor(Color.WHITE);
        this.panelView.setOrientation(LinearLayout.VERTICAL);

        //createTitleView
        {
            int padding = 10;

            RelativeLayout titleView = new RelativeLayout(this.context);
            titleView.setPadding(Util.dip2px(this.context, padding), 0, Util.dip2px(this.context, padding), 0);
            titleView.setBackgroundColor(Color.parseColor("#2296e7"));
            //-----------------
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(this.context, 50));
            this.panelView.addView(titleView, layoutParams);
            //-----------------
            //createBackImageButton
            {
                ImageButton leftButton = new ImageButton(this.context);
                leftButton.setBackgroundResource(R.drawable.lwflowtablephone_title_back);
                int w = Util.dip2px(this.context, 31), h = w;
                RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(w, h);
                layout.addRule(RelativeLayout.CENTER_VERTICAL);
                titleView.addView(leftButton, layout);
                leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The back button closes the form without any server call.
                        closeForm();
                    }
                });
            }
            //-----------------
            //title
            {
                TextView textView = new TextView(this.context);
                textView.setText("选择分组");
                textView.setTextSize(UIManager.getInstance().FontSize18);
                textView.setTextColor(Color.parseColor("#FFFFFF"));

                RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layout.addRule(RelativeLayout.CENTER_IN_PARENT);
                titleView.addView(textView, layout);

            }
            //-----------------
            //添
            {
                int gw = 50, gh = 40;
                // Its click listener is set in regEvent(), not here.
                this.addCYYTextView = new TextView(this.context);
                this.addCYYTextView.setText("新增");
                this.addCYYTextView.setGravity(Gravity.CENTER);
                this.addCYYTextView.setTextSize(UIManager.getInstance().FontSize16);
                this.addCYYTextView.setTextColor(Color.parseColor("#FFFFFF"));
                RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(Util.dip2px(this.context, gw), Util.dip2px(this.context, gh));
                layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layout.addRule(RelativeLayout.CENTER_VERTICAL);
                titleView.addView(this.addCYYTextView, layout);
            }
            //-----------------
        }
        //-----------------
        //createBodyView
        {
            this.containerView = new LContainerView(this.context);
            this.containerView.setShowTitleLayout(false);
            this.containerView.setBackgroundResource(0);
            // The color string carries an alpha byte, so this grey is partly transparent.
            this.containerView.setBackgroundColor(Color.parseColor("#AAF3F3F3"));
            this.panelView.addView(this.containerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            {
                LinearLayout bodyView = this.containerView.getBodyLayout();
                bodyView.setOrientation(LinearLayout.VERTICAL);
                bodyView.setBackgroundResource(0);
                {
                    // The adapter reads groups directly, so the list shows no rows until the first
                    // load posts an array.
                    this.adapter = new MyAdapter();

                    this.listView = new ListView(this.context);
                    this.listView.setDividerHeight(1);
                    this.listView.setDivider(new ColorDrawable(Color.parseColor("#E0E0E0")));
                    this.listView.setAdapter(this.adapter);
                    bodyView.addView(this.listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
            }
        }
        //-----------------
        regEvent(true);
    }


    /**
     * Sets this object as the listener when bond is true and clears the listeners when it is
     * false. The null checks let it run before init() has built the views.
     */
    private void regEvent(boolean bond) {
        if(this.addCYYTextView != null) {
            this.addCYYTextView.setOnClickListener(bond ? this : null);
        }
        if(this.listView != null) {
            this.listView.setOnItemClickListener(bond ? this : null);
        }
    }

    @Override
    public void refresh() {
        // Each refresh starts a new load thread. Two quick refreshes run two loads, and whichever
        // posts last sets groups.
        getGroups();
    }

    @Override
    public void refreshByTime() {

    }

    /**
     * Steps run in a fixed order: the loading layout is shown, the server call runs on a new
     * thread, and then, on the handler thread, the new array is stored, the layout is switched and
     * the adapter is notified.
     */
    private void getGroups() {
        if(this.containerView != null) {
            // Shown before the thread starts, so the list is hidden while the call is in flight.
            this.containerView.showLoadDataLayout();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Held in a final local so the posted runnable can capture it. The shared field is
                // written only on the handler thread, never from this worker.
                final lwfpinterestgroup[] loaded;
                if (!TextUtils.isEmpty(client)) {
                    // Both branches request the groups for the current user flag; only the route
                    // differs.
                    loaded = (lwfpinterestgroup[]) Global.getInstance().callExternal(client, "WfGetInterestGroupByUserFlag", lwfpinterestgroup[].class, new Object[]{Global.getInstance().getUserflag()});
                } else {
                    loaded = (lwfpinterestgroup[]) Global.getInstance().call("WfGetInterestGroupByUserFlag", lwfpinterestgroup[].class, new Object[]{Global.getInstance().getUserflag()});
                }
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            groups = loaded;
                            // A null result shows the notice layout. An empty array still counts
                            // as loaded, so the body shows with no rows.
                            if (groups == null) {
                                if(containerView != null) {
                                    containerView.showNoticeLayout();
                                }
                            } else {
                                if(containerView != null) {
                                    containerView.showBodyLayout();
                                }
                            }
                            if (adapter != null) {
                                // Notified in both cases, so rows from an earlier load disappear
                                // when the new result is null.
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Creates a group with the given name for the current user flag and the current grouptype,
     * then reloads the list so the new group appears.
     */
    private void createGroup(String groupname){
        final lwfpinterestgroup lwfpinterestgroup = new lwfpinterestgroup();
        lwfpinterestgroup.setgroupname(groupname);
        lwfpinterestgroup.setuserflag(Global.getInstance().getUserflag());
        lwfpinterestgroup.setgrouptype(grouptype);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null or empty string from the server counts as failure.
                String result = "";
                if (!TextUtils.isEmpty(client)) {
                    result = (String) Global.getInstance().callExternal(client, "WfCreateInterestGroup", String.class, new Object[]{lwfpinterestgroup});
                } else {
                    result = (String) Global.getInstance().call("WfCreateInterestGroup", String.class, new Object[]{lwfpinterestgroup});
                }
                if (handler != null) {
                    // Copied into a final local because result is reassigned above, and the posted
                    // runnable may only capture final or effectively final variables.
                    final String finalResult = result;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (finalResult == null || "".equals(finalResult)) {
                                Toast.makeText(context,"新增失败，请重试。",Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context,"新增成功",Toast.LENGTH_SHORT).show();
                                // refresh() starts a full reload through getGroups(), which is how
                                // the new group reaches the list.
                                refresh();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Adds entryId to the group at position. The bounds and entryId are checked before the thread
     * starts, and the chosen group is taken then, so later reloads do not affect the thread. The
     * form closes only when the server returns a non-empty string.
     */
    private void setInterest(final int position){
        // Example: with three groups, position 3 fails the length check, so the failure toast
        // shows and no call is made.
        if(groups !=null && groups.length>position && entryId != null && !entryId.isEmpty()){
            final lwfpinterestgroup group = groups[position];
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String gzRet = "";
                    if (!TextUtils.isEmpty(client)) {
                        // The call sends the entry id, then the group's id, then the group's name.
                        gzRet = (String) Global.getInstance().callExternal(client, "WfCreateInterest", String.class, new Object[]{entryId, group.getid(), group.getgroupname()});
                    } else {
                        gzRet = (String) Global.getInstance().call("WfCreateInterest", String.class, new Object[]{entryId, group.getid(), group.getgroupname()});
                    }
                    if (handler != null) {
                        final String finalGzRet = gzRet;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A null or empty reply shows the failure toast and leaves the
                                // form open, so another group can be tried.
                                if (finalGzRet == null || finalGzRet.isEmpty()) {
                                    Toast.makeText(context,"关注失败",Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context,"关注成功",Toast.LENGTH_SHORT).show();
                                    closeForm();
                                }
                            }
                        });
                    }
                }
            }).start();
        } else {
            Toast.makeText(context,"关注失败",Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void OnDestroy() {

        // Listeners are cleared before the parent's teardown, so the add label and the list no
        // longer point back to this object.
        regEvent(false);

        super.OnDestroy();
    }


    /**
     * Builds and shows a dialog for a group action chosen by mark. Marks 0 and 2 show a name field
     * prefilled from lwfppostil, mark 1 shows a confirmation line, and any other value shows only
     * the buttons. Only mark 2 acts on confirm, by calling createGroup(); for every other mark
     * both buttons just close the dialog.
     */
    private void showDialog(final int mark, final lwfpinterestgroup lwfppostil){
        //整个弹窗画布
        final Dialog dialog = new Dialog(context, R.style.quarador_translucent_dialog_style);
        // Neither an outside tap nor the back key closes it; only the two buttons do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        int xxw = Util.dip2px(context, 10);
        // only the bottom corners are rounded
        float[] corner = new float[8];
        int info = Color.parseColor("#287AC4");  //第一个参数对应  surface
        int infoStroke = Color.parseColor("#287AC4");;  //第二个参数对应  stroke_field_color_left
        int rightSF = Color.parseColor("#287AC4"); //第三个参数对应  stroke_field_color_right
        int leftSF = Color.parseColor("#287AC4"); //第五个参数对应   stroke_color_top
        // The array is read as four x/y radius pairs. Filling from index 4 rounds the third and
        // fourth corners and leaves the first two square.
        for (int index = 4; index < corner.length; index++) {
            corner[index] = xxw;
        }
        //整体弹窗布局
        LLinearLayoutView back = new LLinearLayoutView(context);
        back.setOrientation(LinearLayout.VERTICAL);
        back.setBackgroundColor(info, infoStroke,rightSF,Color.parseColor("#287AC4"),leftSF,xxw,0,Color.parseColor("#287AC4"));
        //-----
        //顶部View
        {
            int pa = Util.dip2px(context, 10);

            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            // Title text depends on mark; any other mark leaves the title empty.
            if(mark == 0){
                textView.setText("修改组");
            } else if(mark == 1){
                textView.setText("删除组");
            } else if(mark == 2){
                textView.setText("新建组");
            }
            textView.setTextSize(UIManager.getInstance().FontSize17);
            textView.setTextColor(Color.WHITE);
            textView.setPadding(0, pa, 0, pa);
            back.addView(textView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        //-----
        //中间View
        LLinearLayoutView back_content = new LLinearLayoutView(context);
        back_content.setGravity(Gravity.CENTER_HORIZONTAL);
        back_content.setOrientation(LinearLayout.VERTICAL);
        back_content.setBackgroundColor2(Color.WHITE,Color.WHITE,Color.WHITE,Color.WHITE,Color.WHITE,corner,0,Color.parseColor("#55E0E0E0"));
        {
            // Content width is 70% of the screen width, truncated to an int. For a 1000-pixel
            // screen that is (int)(1000 * 0.7) = 700 pixels.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((int) ((double) Util.getScreenWidth(context) * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
            back.addView(back_content, param);
        }
        //-------
        final EditText grpName;
        //其中下中间view
        {
            int pa = Util.dip2px(context, 20);
            if (mark == 0 || mark == 2) {
                //中间View
                int surface = Color.parseColor("#ffffff");
                int stroke_color = Color.parseColor("#d4d4d4");
                int stroke_size = Util.dip2px(context, 1);
                int corner_r = Util.dip2px(context, 8);
                LLinearLayoutView container = new LLinearLayoutView(context);
                container.setBackgroundColor(surface,surface,surface,surface,surface,corner_r,stroke_size,stroke_color);
                //-----------------
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                param.weight = 1;
                param.setMargins(pa, pa, pa, pa);
                back_content.addView(container, param);
                //------------------------------
                grpName = new EditText(context);
                // Prefilled with the group's name when a group is passed, so an edit starts from
                // the current name; with null it starts empty.
                grpName.setText(lwfppostil == null?"":lwfppostil.getgroupname());
                grpName.setGravity(Gravity.CENTER_VERTICAL);
                grpName.setTextSize(UIManager.getInstance().FontSize15);
                grpName.setTextColor(Color.parseColor("#AA000000"));
                grpName.setBackgroundColor(Color.parseColor("#00000000"));
                container.addView(grpName, ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(context, 100));
            } else if (mark == 1) {
                // The delete layout has no field, so the confirm button's tag ends up null.
                grpName = null;
                TextView textView = new TextView(context);
                textView.setPadding(0, pa, 0, pa);
                textView.setBackgroundColor(Color.WHITE);
                textView.setGravity(Gravity.CENTER);
                textView.setText("您确定要删除？");
                textView.setTextSize(UIManager.getInstance().FontSize17);
                textView.setTextColor(Color.parseColor("#AA000000"));
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                param.weight = 1;
                back_content.addView(textView, param);
            } else {
                grpName = null;
            }
        }
        //分割线
        {
            View v = new View(context);
            v.setBackgroundColor(Color.parseColor("#E0E0E0"));
            back_content.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        }
        //-----
        //底部VIEW
        {
            LinearLayout layout = new LinearLayout(context);
            back_content.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            {
                int info_a = Color.WHITE, info_ad = Color.parseColor("#E0E0E0");
                int stroke_color_1 = Color.parseColor("#E0E0E0"), stroke_shadow = -10, stroke_size = 0;
                int pa = 0;
                int pa_a = 0;
                {
                    LButtonBg left = new LButtonBg(context);
                    left.setBackgroundColor2(info_a, info_ad, stroke_color_1, stroke_shadow, stroke_color_1, new float[]{pa, pa_a, pa_a, pa_a, pa_a, pa_a, xxw, xxw}, stroke_size, info_ad);
                    left.setText("取消");
                    left.setTextColor(Color.parseColor("#AA000000"));
                    left.setTextSize(UIManager.getInstance().FontSize15);
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Util.dip2px(context, 45));
                    layout.addView(left, param);
                    param.weight = 1;
                    left.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel closes the dialog without reading the field.
                            dialog.cancel();
                        }
                    });
                }
                //-----
                //分割线
                {
                    View v = new View(context);
                    v.setBackgroundColor(Color.parseColor("#E0E0E0"));
                    layout.addView(v, 1, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                //-------
                {
                    int pa_b = 0;
                    int pa_c = 0;
                    int pa_bc = xxw;
                    LButtonBg center = new LButtonBg(context);
                    center.setBackgroundColor2(info_a, info_ad, stroke_color_1, stroke_shadow, stroke_color_1, new float[]{pa_b, pa_b, pa_b, pa_b, pa_bc, pa_bc, pa_c, pa_c}, stroke_size, info_ad);
                    center.setText("确定");
                    center.setTextColor(Color.parseColor("#AA000000"));
                    center.setTextSize(UIManager.getInstance().FontSize15);
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Util.dip2px(context, 45));
                    param.weight = 1;
                    layout.addView(center, param);
                    // The field reaches the click handler as the button's tag. It is null for
                    // marks without a field, and a null tag skips the create branch.
                    center.setTag(grpName);
                    center.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mark == 2) {  //新建组
                                if((EditText)v.getTag() !=null) {
                                    String groupname = ((EditText) v.getTag()).getText().toString();
                                    // An empty name keeps the dialog open and shows a prompt; the
                                    // return skips the cancel below.
                                    if(groupname ==null || groupname.isEmpty()){
                                        Toast.makeText(context, "请输入内容", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    createGroup(groupname);
                                    // The keyboard is hidden once the create request has started.
                                    // The dialog then closes before the server answers, and the
                                    // result arrives later as a toast.
                                    Util.hideSoftInput(getContext());
                                }
                            }
                            // Reached for every mark except mark 2 with an empty name.
                            dialog.cancel();
                        }
                    });
                }
            }
        }
        dialog.setContentView(back);
        dialog.show();
    }



    @Override
    public void onClick(View v) {
        // Only the add label opens the create dialog; a click from any other view is ignored.
        if(v == this.addCYYTextView){
            showDialog(2, null);
        }
    }

    /**
     * One list row: a white vertical layout that holds a single padded title text.
     */
    class MySetItem extends LinearLayout {
        public TextView titleView = null;
        public MySetItem(Context context){
            super(context);
            initUI(context);
        }

        private void initUI(Context context) {
            int padding = 19;

            setBackgroundColor(Color.parseColor("#FFFFFF"));
            setOrientation(LinearLayout.VERTICAL);
            //----------------
            this.titleView = new TextView(context);
            this.titleView.setPadding(Util.dip2px(context, padding), Util.dip2px(context, padding), Util.dip2px(context, padding), Util.dip2px(context, padding));
            this.titleView.setGravity(Gravity.CENTER_VERTICAL);
            // Size 17 is passed as a plain number here, while the title bar takes its sizes from
            // UIManager.
            this.titleView.setTextSize(17);
            this.titleView.setTextColor(Color.parseColor("#AA000000"));
            addView(this.titleView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            //----------------
        }
    }




    /**
     * Caches the row's title view in the row's tag, so a recycled row needs no lookup.
     */
    class ViewHolder {
        public TextView titleView = null;
    }

    /**
     * Reads the shared groups field on every call, so calling notifyDataSetChanged() after a load
     * is enough to show the new array.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Null groups mean zero rows, both before the first load and after a load that
            // returned nothing.
            if(groups != null){
                return groups.length;
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if(groups != null && groups.length > position){
                return groups[position];
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; group ids are not used here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = convertView;
            // A row is built only when the list has none to recycle. A recycled row still carries
            // the ViewHolder tag set in this branch.
            if(itemView == null) {
                ViewHolder vh = new ViewHolder();
                MySetItem setItem = new MySetItem(context);
                vh.titleView = setItem.titleView;
                itemView = setItem;
                itemView.setTag(vh);
            }
            ViewHolder vh = (ViewHolder) itemView.getTag();
            // The bounds check guards against a position that only existed in a longer, earlier
            // array; in that case the row is returned with its old text.
            if(groups != null && groups.length > position){
                if(vh.titleView != null){
                    vh.titleView.setText(groups[position].getgroupname());
                }
            }
            return itemView;
        }

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every row tap goes straight to setInterest(). The position indexes groups as it stands
        // at the moment of the tap.
        setInterest(position);
    }
}
