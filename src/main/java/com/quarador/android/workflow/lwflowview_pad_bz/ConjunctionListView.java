/*
 * Shows related entries in a closable tab and reports user actions to a host Handler as messages.
 * The host sets the entries and the Handler and calls init to build the tab, list and adapter and
 * to wire the click listeners. It then calls refresh to push the entries into the adapter. A click
 * on the tab's close button sends message 111, and a click on a list row sends message 110
 * carrying that entry's related entry id. onDeStory releases the list, the adapter and the
 * entries.
 */
package com.quarador.android.workflow.lwflowview_pad_bz;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.quarador.LWFP.BO.Extend.lwfprelatedentry;
import com.quarador.android.FormParameter;
import com.quarador.android.LFView;
import com.quarador.android.widget.LListView;
import com.quarador.android.widget.LTabView;
import com.quarador.android.widget.OnLListViewClickListener;

public class ConjunctionListView extends LFView 
        implements LTabView.OnLTabViewClickListener, OnLListViewClickListener
{
        
        private Context _context = null;
        private LListView _tlist = null;
        private LTabView ltab = null;
        private ConjunctionAdapter adapter = null;
        /**
         * Entries shared with the adapter. Setting them here changes nothing on screen until
         * refresh passes them on.
         */
        private lwfprelatedentry[] _rs = null;
        /**
         * Receives the 110 and 111 messages. While it is null, clicks send nothing.
         */
        private Handler handler = null;
        
        public ConjunctionListView(Context context){
                super(context);
                
                _context = context;
        }
        
        public lwfprelatedentry[] getLwfprelatedentry(){
                return _rs;
        }
        
        public void setLwfprelatedentry(lwfprelatedentry[] rs){
                _rs = rs;
        }
        
        public void setHandler(Handler handler){
                this.handler = handler;
        }
        
        /**
         * Returns the tab, which stays null until init has run with a context.
         */
        @Override
        public View getView() {
                return ltab;
        }

        /**
         * Without a context nothing is built, and getView keeps returning null.
         */
        @Override
        public void init() {
                if(_context == null) return;
                try {
                        // An existing tab, adapter or list is reused when init runs again.
                        if(ltab == null){
                                ltab = new LTabView(_context);
                        }
                        
                        if(ltab !=  null){
                                ltab.setTitle(-1, "关联件",
                                                22f, Color.parseColor("#0066ff"), 3);
                                ltab.setShowCloseButton(true);
                                // The close button reports -1 as its request code, which
                                // onLTabViewClick treats as the close action.
                                ltab.setCloseButtonEventValue(-1);
                                
                                // One MATCH_PARENT layout is shared by the tab and the list, so
                                // both fill their parent.
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                ltab.setLayoutParams(lp);
                                
                                if(adapter == null)
                                        adapter = new ConjunctionAdapter(_context);
                                if(_tlist == null)
                                        _tlist = new LListView(_context);
                                if(_tlist != null){
                                        _tlist.setLayoutParams(lp);
                                        ltab.addView(_tlist);
                                        
                                        if(adapter != null)
                                                _tlist.setAdapter(adapter);
                                }
                        }
                        
                        // Listeners are wired last because regEvent skips the tab or list if it is
                        // still null. A failure earlier in setup is swallowed by the catch and
                        // leaves whatever was already built.
                        regEvent(true);
                } catch (Exception e){
                        
                }
        }

        /**
         * Does nothing until init has built the list and adapter and entries have been set. The
         * notify after setData is what makes the list redraw.
         */
        @Override
        public void refresh() {
                if(_tlist == null || adapter == null || _rs == null) return ;
                
                adapter.setData(_rs);
                adapter.notifyDataSetChanged();
        }

        @Override
        public void refreshByTime() {
                
        }

        /**
         * Always clears both listeners first, then registers this object again only when sw is
         * true, so the same call serves both to attach and to detach.
         */
        private void regEvent(boolean sw){
                if(ltab != null){
                        ltab.setOnLTabViewClickListener(null);
                        if(sw)
                                ltab.setOnLTabViewClickListener(this);
                }
                
                if(_tlist != null){
                        _tlist.setOnLListViewClickListener(null);
                        if(sw)
                                _tlist.setOnLListViewClickListener(this);
                }
        }
        /**
         * 表单参数。
         */
        @Override
        public FormParameter getFormParameter() {
                // Hides the form title and gives each of the four sides the same value of 2.
                FormParameter fp = new FormParameter();
                fp.setShowtitle(false);
                fp.setBottom(2);
                fp.setTop(2);
                fp.setRight(2);
                fp.setLeft(2);
                
                return fp;
        }
        
        /**
         * Releases the list, the adapter (after its own OnDestroy) and the entries. The tab,
         * context and handler are kept, so getView still returns the tab.
         */
        public void onDeStory() {
                _tlist = null;
                if(adapter != null){
                        adapter.OnDestroy();
                        adapter = null;
                }
                
                _rs = null;
        }

        @Override
        public void onLTabViewClick(View parent, View view, int requestCode) {
                // Acts only on request code -1, the close button's event value set in init, and
                // only when a Handler is present.
                if(view != null && -1 == requestCode && handler != null){
                        // Message 111 asks the host to close this list and carries no data.
                        Message msg = new Message();
                        // 关闭关联件列表
                        msg.what = 111;
                        if(handler != null)
                                handler.sendMessage(msg);
                }
        }

        @Override
        public void onLListViewClick(View ltlv, Object cell,
                        int _wz, boolean _longClick) {
                // Clicks are ignored until entries are set. _wz is used as the index into the
                // entries.
                if(ltlv == null || _rs == null) return ;
                
                // An out-of-range index throws on the array access and ends in the catch, so no
                // message is sent.
                try {
                        // An out-of-range index is caught below.
                        String entryId = _rs[_wz].getrelatedentryid();
                        
                        if(handler != null){
                                // Message 110 carries the chosen entry's id in obj so the host can
                                // open it.
                                Message msg = new Message();
                                // 打开所选关联件
                                msg.what = 110;
                                msg.obj = entryId;
                                
                                if(handler != null){
                                        handler.sendMessage(msg);
                                }
                        }
                } catch (Exception e){
                        e.printStackTrace();
                }
        }

}
