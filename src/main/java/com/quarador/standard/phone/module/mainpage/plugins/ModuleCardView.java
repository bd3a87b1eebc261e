/*
 * Builds a paged, swipeable grid of module tiles from the visible rows of moduleApplicationTable,
 * ordered by the order column ascending and then creattime descending, and appends one last tile
 * that opens ModuleManageView. The constructor runs init, which adds the LViewFlipper and the
 * page-dot strip, fills them through initData and then registers this view as flipper and
 * framework message listener; OnDestroy removes those registrations. Tiles whose icon must be
 * fetched start a background thread that writes the bytes back to the row and posts to mHandler,
 * and handleMessage then rereads the row and applies the icon. Framework messages either rebuild
 * the grid or set badge counts per tile title, which are also kept in preferences, and flipper
 * taps are mapped to a tile and launched through showItem.
 */
package com.quarador.standard.phone.module.mainpage.plugins;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.quarador.LEAP.Base.Service.LEAPServiceClient;
import com.quarador.android.FrameworkManager;
import com.quarador.android.ILSMsgListener;
import com.quarador.android.LFView;
import com.quarador.android.database.LDBHelper;
import com.quarador.android.database.table.moduleApplicationTable;
import com.quarador.android.util.PreferenceUtils;
import com.quarador.android.widget.FormTipsView;
import com.quarador.android.widget.LRoundView;
import com.quarador.android.widget.LViewFlipper;
import com.j256.ormlite.stmt.QueryBuilder;
import com.quarador.android.util.Util;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * Listens to its own flipper for page changes and taps, to framework messages through
 * FrameworkManager, and serves as the callback of its own Handler.
 */
public class ModuleCardView extends LinearLayout implements LViewFlipper.OnLViewFlipperChangeListener, LViewFlipper.OnLViewFlipperClickListener, ILSMsgListener , Handler.Callback{

    private Context mContext = null;
    private LViewFlipper mLViewFlipper = null;//滑动
    private LinearLayout mPoint = null;
    private FormTipsView mTipsView = null;

    /**
     * Pixel size of one dip, set in init from Util.dip2px; every size in this view is a multiple
     * of it, for example the dot strip is mDip * 10 pixels high.
     */
    private int mDip = 1;
    /**
     * Together with mColumnCount this gives 2 * 4 = 8 tiles per page, which drives the page count
     * in initData.
     */
    private int mRowCount = 2;//行数
    private int mColumnCount = 4;//列数
    /**
     * Created in init with this as its callback, on the Looper of the thread that ran the
     * constructor, so icon downloads finished on worker threads are handled in handleMessage on
     * that thread.
     */
    private Handler mHandler = null;

    public ModuleCardView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    //上角标
    public void setNumber(String title , Integer num){
        // Only the first tile whose text equals title gets the badge; a null or empty title, or no
        // matching tile, leaves every tile unchanged.
        ModuleCardItemView view = getItemView(title);
        if(view != null){
            view.setSuperScriptNum(num);
        }
    }
    //是否允许父类ScrollView触摸事件,滑动屏的时候禁止上下滑动
    public void setDisallowTouchByParentScrollView(ScrollView sv){
        // Exceptions are swallowed, so a call after OnDestroy, when the flipper is null, simply
        // does nothing.
        try{
            if(mLViewFlipper != null){
                mLViewFlipper.setDisallowTouchByParentScrollView(sv);
            }
        }catch(Exception e) {
        }
    }

    private void init(){
        try{
            // The handler must exist before initData runs, because downloadIcon threads started
            // there post their result to it.
            mHandler = new Handler(this);
            if(mContext != null){
                mDip = Util.dip2px(mContext , 1);
                setOrientation(LinearLayout.VERTICAL);
                mLViewFlipper = new LViewFlipper(mContext);
                if(mLViewFlipper != null){
                    LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    mLViewFlipper.setLayoutParams(lParams);
                    addView(mLViewFlipper);
                }
                mPoint = new LinearLayout(mContext);
                if(mPoint != null){
                    mPoint.setOrientation(LinearLayout.HORIZONTAL);
                    mPoint.setGravity(Gravity.CENTER);
                    addView(mPoint , new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , mDip * 10));
                }
            }
            // initData needs the flipper and dot strip created above, and the listeners are
            // registered only after the first build.
            initData();
            regEvent(true);
        }catch(Exception e) {
        }
    }

    private void regEvent(boolean reg){
        try{
            if(mLViewFlipper != null){
                // With reg false both flipper listeners are set to null and the framework listener
                // is removed, which is how OnDestroy detaches this view.
                mLViewFlipper.setOnLViewFlipperChangeListener(reg ? this : null);
                mLViewFlipper.setOnLViewFlipperClickListener(reg ? this : null);
            }
            if(reg){
                FrameworkManager.getInstance().addILSMsgListener(this);
            }else {
                FrameworkManager.getInstance().removeILSMsgListener(this);
            }
        }catch(Exception e) {
        }
    }

    private void initData(){
        try{
            // The empty-state tips view is hidden on every rebuild and shown again only when the
            // grid could not be built.
            if(mTipsView != null){
                mTipsView.setVisibility(View.GONE);
            }
            if(mContext != null){
                List<?> datas = null;
                // count is the total number of filled tiles: one per visible row plus the
                // module-management tile.
                int count = 1;
                QueryBuilder<?, ?> builder = LDBHelper.getQueryBuilder(mContext , moduleApplicationTable.class);
                if(builder != null){
                    // Rows are sorted by order ascending, ties broken by newest creattime first,
                    // and only rows with visible true are kept.
                    builder.orderBy("order" , true);
                    builder.orderBy("creattime" , false);
                    builder.where().eq("visible" , true);
                    datas = LDBHelper.query(mContext, moduleApplicationTable.class, builder.prepare());
                }

                if(datas != null){
                    // The +1 reserves the slot for the management tile, so an empty result still
                    // yields count 1 and one page.
                    count = datas.size() + 1;
                }
                if(mLViewFlipper != null && mPoint != null){
                    // Old pages and dots are dropped first, so a rebuild triggered by onLSMsg
                    // replaces the grid instead of appending to it.
                    mLViewFlipper.clear();
                    mPoint.removeAllViews();
                    if(count > 0){
                        // Example: 8 visible rows give count 9; with 8 tiles per page ceil(9 / 8)
                        // = 2 pages, the management tile lands first on page 2 and its other 7
                        // cells are blank.
                        int pageCount = (int)Math.ceil((float)count / (float)(mRowCount * mColumnCount));
                        LinearLayout page = null;
                        LinearLayout row = null;
                        LinearLayout.LayoutParams params = null;
                        LinearLayout.LayoutParams itemParams = null;
                        ModuleCardItemView item = null;
                        int lineCount = 0;
                        for (int i = 0; i < pageCount; i++) {
                            page = new LinearLayout(mContext);
                            page.setOrientation(LinearLayout.VERTICAL);
                            page.setPadding(mDip * 10, 0, mDip * 10, 0);
                            for (int j = 0; j < mRowCount; j++) {
                                row = new LinearLayout(mContext);
                                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                params.weight = 1;
                                params.setMargins(0, mDip * 5, 0, mDip * 5);
                                row.setLayoutParams(params);
                                row.setMinimumHeight(mDip * 80);
                                row.setOrientation(LinearLayout.HORIZONTAL);
                                // lineCount is never reset, so it is the tile's index across all
                                // rows and pages and maps directly to a position in datas.
                                for (int k = 0; k < mColumnCount; k++, lineCount++) {
                                    item = new ModuleCardItemView(mContext);
                                    itemParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    itemParams.weight = 1;
                                    item.setLayoutParams(itemParams);
                                    // Cells past count still get an empty item so every row keeps
                                    // four equal-weight columns.
                                    if(lineCount >= count){
                                        row.addView(item);
                                        continue;
                                    }

                                    // Index count - 1 is always the management tile, opened by
                                    // class path with type 0.
                                    if(lineCount == (count - 1)){//最后一块
                                        item.setType(0);
                                        item.setText("模块管理");
                                        item.setClasspath(getClass().getPackage().getName() + "." + "ModuleManageView");
                                        item.setImageBitmap(FrameworkManager.getInstance().getBitmap(mContext, "module_mainpage_manage_icon.png", 0, 0));
                                        row.addView(item);
                                        continue;
                                    }
                                    // Cells before count - 1 take the row at the same index; a
                                    // null row still adds an item with no data.
                                    if(datas != null && lineCount < datas.size()){
                                        moduleApplicationTable temp = (moduleApplicationTable)datas.get(lineCount);
                                        if(temp != null){
                                            item.setType(temp.getType());
                                            item.setMainmodulename(temp.getMainmodulename());
                                            item.setBasemodulename(temp.getBasemodulename());
                                            item.setText(temp.getTitle());
                                            item.setClasspath(temp.getClasspath());
                                            item.setImageDrawable(temp.getIcon());
                                            item.tached();
                                            item.setTableId(temp.getId());
                                            // May start a background download when the stored icon
                                            // is missing or a redownload is flagged.
                                            downloadIcon(item , temp);
                                        }
                                        row.addView(item);
                                        continue;
                                    }
                                }
                                page.addView(row);
                            }
                            mLViewFlipper.addItem(page);
                        }
                        // Dots are shown only with two or more pages; dot 0 starts highlighted to
                        // match the flipper's first page, and onLViewFlipperChange recolors them
                        // later.
                        if(1 < pageCount){
                            for (int i = 0; i < pageCount; i++) {
                                LRoundView view = new LRoundView(mContext);
                                LinearLayout.LayoutParams pParams = new LinearLayout.LayoutParams(mDip * 6, mDip * 6);
                                pParams.setMargins(mDip * 2, 0, mDip * 2, 0);
                                view.setLayoutParams(pParams);
                                if(i == 0){
                                    view.setBackgroundColor(Color.parseColor("#18b4ed"));
                                }else{
                                    view.setBackgroundColor(Color.parseColor("#cdced0"));
                                }
                                mPoint.addView(view);
                            }
                            mPoint.setVisibility(View.VISIBLE);
                        }else{
                            mPoint.setVisibility(View.GONE);
                        }
                        // Returning here skips the tips view, which is reached only when the
                        // flipper or dot strip is null.
                        return;
                    }
                }
                // The tips view is created and added once and reused on later calls.
                if(mTipsView == null){
                    mTipsView = new FormTipsView(mContext);
                    LinearLayout.LayoutParams tipsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    tipsParams.setMargins(0 , mDip * 20, 0 , mDip * 20);
                    mTipsView.setLayoutParams(tipsParams);
                    mTipsView.setType(0);
                    this.addView(mTipsView);
                }
                if(mTipsView != null){
                    mTipsView.setVisibility(View.VISIBLE);
                }
            }
        }catch(Exception e) {
        }
    }

    /**
     * 下载菜单图标
     */
    private void downloadIcon(final ModuleCardItemView view , final moduleApplicationTable md) {
        if (view == null || md == null) {
            return;
        }
        // A download runs only when the URL is non-empty and either redownloadtype is 1 or no icon
        // is stored yet.
        if ((1 != md.getRedownloadtype() && md.getIcon() != null)
                || md.getIconurl() == null || "".equals(md
                .getIconurl())) {
            return;
        }
        // The download runs off the calling thread on a thread named getfunIcon; the tile itself
        // is only updated later through mHandler.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LEAPServiceClient client = FrameworkManager.getInstance().getClient();
                    if(client != null){
                        byte[] buf = client.download(md.getIconurl());
                        if(buf != null){
                            // The bytes are saved on the row so that handleMessage, which reads
                            // the database, finds them.
                            md.setIcon(buf);
                            LDBHelper.update(mContext, moduleApplicationTable.class, md);
                        }
                    }
                } catch (Exception e) {
                } finally{
                    // The message is posted in finally, so it is sent whether the download
                    // succeeded, returned null or threw; handleMessage then shows whatever icon
                    // the row holds.
                    if(mHandler != null){
                        Message msg = mHandler.obtainMessage();
                        if(msg != null){
                            msg.what = 0;
                            msg.obj = view;
                        }
                        mHandler.sendMessage(msg);
                    }
                }
            }
        }, "getfunIcon");
        t.start();
    }

    public ModuleCardItemView getItemView(String title){
        try{
            // A null or empty title is rejected because tiles created as fillers carry no text.
            if(title == null || "".equals(title)){
                return null;
            }
            if(mLViewFlipper == null){
                return null;
            }
            for (int i = 0; i < mLViewFlipper.getCount(); i++) {
                View page = mLViewFlipper.getItemAt(i);
                // The page, row and tile nesting checked here mirrors the layout built in
                // initData; other children are skipped.
                if(page == null || !(page instanceof LinearLayout)){
                    continue;
                }
                LinearLayout pages = (LinearLayout)page;
                if(pages == null){
                    continue;
                }
                for (int j = 0; j < pages.getChildCount(); j++) {
                    View row = pages.getChildAt(j);
                    if(row == null || !(row instanceof LinearLayout)){
                        continue;
                    }
                    LinearLayout rows = (LinearLayout)row;
                    if(rows == null){
                        continue;
                    }
                    for (int k = 0; k < rows.getChildCount(); k++) {
                        View item = rows.getChildAt(k);
                        if(item == null || !(item instanceof ModuleCardItemView)){
                            continue;
                        }
                        ModuleCardItemView temp = (ModuleCardItemView)item;
                        if(temp == null){
                            continue;
                        }
                        // The first tile in page, row and column order wins if several share a
                        // title.
                        if(title.equals(temp.getText())){
                            return temp;
                        }
                    }
                }
            }
        }catch(Exception e) {
        }
        return null;
    }

    //启动二级模块
    private void showItem(ModuleCardItemView item){
        try{
            if(mContext == null || item == null){
                return;
            }
            // Type -1 tiles are inert and never launch.
            if(-1 == item.getType()){
                return;
            }
            // A start status above 0 means a launch is already in progress, which stops repeated
            // taps from opening the same module twice.
            if(item.getStartStatus() > 0){
                return;
            }
            // The status is returned to 0 on the empty-class-path path and after a successful
            // showForm.
            item.setStartStatus(1);//正在启动
            if(item.getType() == 0){//按类路径打开
                if(item.getClasspath() == null || "".equals(item.getClasspath())){
                    Toast.makeText(mContext, "功能开发中....", Toast.LENGTH_SHORT).show();
                    item.setStartStatus(0);
                    return;
                }
                // The class needs a public constructor taking a Context and must be an LFView;
                // otherwise an exception is thrown and swallowed by the catch, and no toast is
                // shown.
                Class<?> cls = Class.forName(item.getClasspath());
                if(cls != null){
                    Constructor<?> cons = null;
                    cons = cls.getConstructor(Context.class);
                    if(cons != null){
                        LFView v = (LFView)cons.newInstance(mContext);
                        if(v != null){
                            FrameworkManager.getInstance().showForm(mContext , v , 0);
                            item.setStartStatus(0);
                            return;
                        }
                    }
                }
            }else if(1 == item.getType()){
                // Type 1 tiles launch through their own doStart, which owns their start status
                // from here on.
                item.doStart(null);
                return;
            }
            // Reached for types other than -1, 0 and 1, or when reflection yields null.
            Toast.makeText(mContext, "打开失败", Toast.LENGTH_SHORT).show();
        }catch(Exception e) {
        }
    }

    /**
     * Unregisters the listeners and drops references.
     */
    public void OnDestroy(){
        // Listeners are removed before mLViewFlipper is nulled, because regEvent needs the flipper
        // to clear its listeners.
        regEvent(false);
        mPoint = null;
        mLViewFlipper = null;
        mContext = null;
    }

    /**
     * Only what 0, posted by downloadIcon, is handled: the tile's row is reread by table id and
     * its stored icon applied. Returns false in every case.
     */
    @Override
    public boolean handleMessage(Message msg) {
        try{
            if(msg != null){
                switch(msg.what){
                    default:
                        break;
                    case 0:{//下载菜单图标
                        if(msg.obj != null && msg.obj instanceof ModuleCardItemView){
                            ModuleCardItemView view = (ModuleCardItemView)msg.obj;
                            // Tiles with no table id, such as the management tile and blank
                            // fillers, are skipped.
                            if(view == null || view.getTableId() == null || "".equals(view.getTableId())){
                                break;
                            }
                            QueryBuilder<?, ?> builder = LDBHelper.getQueryBuilder(mContext , moduleApplicationTable.class);
                            if(builder != null){
                                builder.where().eq("id" , view.getTableId());
                                List<?> datas = LDBHelper.query(mContext, moduleApplicationTable.class, builder.prepare());
                                // Only the first returned row is used.
                                if(datas != null && datas.size() > 0){//正常应返回一条
                                    moduleApplicationTable md = (moduleApplicationTable)datas.get(0);
                                    if(md != null){
                                        byte[] buf = md.getIcon();
                                        if(buf != null){
                                            view.setImageDrawable(buf);
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }catch(Exception e) {
        }
        return false;
    }

    /**
     * args[0] is the message key; the remaining arguments and the type value each case requires
     * differ, and the method returns null in every case.
     */
    @Override
    public Object onLSMsg(int type, Object... args) {
        try{
            if(args != null && args.length > 0){
                // A reload needs type 0 and exactly one argument, and rebuilds the whole grid
                // through initData.
                if("integrate_ModuleManageView_ReLoadData".equals(args[0])){
                    if(type == 0 && 1 == args.length){
                        initData();//重新加载
                    }
                }else if("ModuleCardView_SuperScriptNum".equals(args[0])){
                    // Expects type 1 and at least three arguments: key, title as a String, count
                    // as an Integer; arguments of other types stay null.
                    if(1 == type && args.length > 2){
                        String title = null;
                        Integer num = null;
                        if(args[1] != null && args[1] instanceof String){
                            title = (String)args[1];
                        }
                        if(args[2] != null && args[2] instanceof Integer){
                            num = (Integer)args[2];
                        }
                        if(title != null && num != null && mContext != null){
                            // The count is stored under the key title + "SuperScript", replacing
                            // any earlier value.
                            PreferenceUtils.setPrefInt("standard_sp", 0, mContext, title + "SuperScript", num);
                        }
                        // Runs even if saving was skipped; with a null title getItemView finds
                        // nothing and no tile changes.
                        setNumber(title , num);
                    }
                }else if("ModuleCardView_SuperScriptNumOverlay".equals(args[0])){
                    // Same arguments as the previous case, but the new count is added to the
                    // stored one instead of replacing it.
                    if(1 == type && args.length > 2){
                        String title = null;
                        Integer num = null;
                        if(args[1] != null && args[1] instanceof String){
                            title = (String)args[1];
                        }
                        if(args[2] != null && args[2] instanceof Integer){
                            num = (Integer)args[2];
                        }
                        if(title != null && num != null && mContext != null){
                            // Example: a stored 3 and an incoming 2 give 5, which is saved and
                            // shown; a stored 0 keeps the incoming value.
                            Integer old = PreferenceUtils.getPrefInt("standard_sp", 0, mContext, title + "SuperScript", 0);
                            if(old.intValue() > 0){
                                num += old;
                            }
                            PreferenceUtils.setPrefInt("standard_sp", 0, mContext, title + "SuperScript", num);
                        }
                        setNumber(title , num);
                    }
                }
            }
        }catch(Exception e) {
        }
        return null;
    }

    /**
     * Finds the tapped tile on the current page by comparing curX with each child's left and
     * right, and curY with its top and bottom plus the row's own top or bottom times the row index
     * i. The first hit ends the search, and a hit on a child that is not a tile does nothing.
     */
    @Override
    public void onLViewFlipperClick(View mainview, View userview, int index, float curX, float curY) {
        try{
            if(userview == null || !(userview instanceof LinearLayout)){
                return;
            }
            LinearLayout page = (LinearLayout)userview;
            if(page == null){
                return;
            }
            for(int i = 0; i < page.getChildCount(); i++){
                if(!(page.getChildAt(i) instanceof LinearLayout)){
                    continue;
                }
                LinearLayout rows = (LinearLayout)page.getChildAt(i);
                if(rows == null){
                    continue;
                }
                for (int j = 0; j < rows.getChildCount(); j++) {
                    if(rows.getChildAt(j) == null){
                        continue;
                    }
                    if(rows.getChildAt(j).getLeft() < curX && rows.getChildAt(j).getRight() > curX){
                        if(rows.getChildAt(j).getTop() + rows.getTop() * i < curY && (rows.getChildAt(j).getBottom() + rows.getBottom() * i > curY)){
                            if(rows.getChildAt(j) instanceof ModuleCardItemView){
                                showItem((ModuleCardItemView)rows.getChildAt(j));
                            }
                            return;
                        }
                    }
                }
            }
        }catch(Exception e) {
        }
    }

    /**
     * Recolors the dots so only the one at index uses the active color; with a single page there
     * are no dots, so the index check returns early.
     */
    @Override
    public void onLViewFlipperChange(View mainview, View userview, int index) {
        try{
            if(mPoint == null || mPoint.getChildCount() <= index){
                return;
            }
            for (int i = 0; i < mPoint.getChildCount(); i++) {
                if(mPoint.getChildAt(i) == null || !(mPoint.getChildAt(i) instanceof LRoundView)){
                    continue;
                }
                LRoundView point = (LRoundView)mPoint.getChildAt(i);
                if(point == null){
                    continue;
                }
                if(i == index){
                    point.setBackgroundColor(Color.parseColor("#18b4ed"));
                }else{
                    point.setBackgroundColor(Color.parseColor("#cdced0"));
                }
                point.invalidate();
            }
        }catch(Exception e) {
        }
    }

}
