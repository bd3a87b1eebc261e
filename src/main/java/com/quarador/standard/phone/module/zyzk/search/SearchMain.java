/*
 * Builds a search form. A blue 50 dp header holds a back icon, a rounded search field taking the
 * free width, and a text button; below it sit an empty-state message and a ListView. The list gets
 * a SearchViewAdapter over three EntityBean objects and the message as its empty view, so ListView
 * shows the message only while the adapter has no rows. init builds the views, and refresh
 * attaches click listeners to fields set by init, so refresh must come after init. The constructor
 * stores a SearchType naming the screen the search was opened for.
 */
package com.quarador.standard.phone.module.zyzk.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.FormParameter;
import com.quarador.android.FrameworkManager;
import com.quarador.android.LFView;
import com.quarador.standard.phone.module.zyzk.adapter.SearchViewAdapter;
import com.quarador.android.util.Util;

import java.util.ArrayList;
import java.util.List;

public class SearchMain extends LFView implements View.OnClickListener
{

    /**
     * Pixels per dp. Every dp size below is a count times this value, so with a value of 3 the 50
     * dp header is 150 pixels tall.
     */
    private final int dip = Util.dip2px(getContext(), 1);
    private LinearLayout rootLayout;
    /**
     * Three EntityBean objects built with the no-argument constructor, handed to the adapter in
     * init.
     */
    private final List<EntityBean> dataArray = new ArrayList<EntityBean>()
    {
        {
            this.add(new EntityBean());
            this.add(new EntityBean());
            this.add(new EntityBean());
        }
    };
    private ImageView backImg;
    private TextView searchTv;
    private SearchType searchType ;


    public SearchMain(Context context , SearchType searchType)
    {
        super(context);
        this.searchType = searchType ;
    }

    @Override
    public FormParameter getFormParameter()
    {
        return null;
    }

    @Override
    public void refresh()
    {
        this.searchTv.setOnClickListener(this);
        this.backImg.setOnClickListener(this);
    }

    @Override
    public void refreshByTime()
    {

    }

    @Override
    public View getView()
    {
        return this.rootLayout;
    }

    @Override
    public void init()
    {
        //根布局
        this.rootLayout = new LinearLayout(getContext());
        this.rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.rootLayout.setOrientation(LinearLayout.VERTICAL);


        //头部布局
        LinearLayout headLayout = new LinearLayout(getContext());
        // The fixed 50 dp height with CENTER_VERTICAL gravity centers each child in the header.
        // The 30 dp search field leaves 10 dp above and 10 dp below, and the 20 dp icon leaves 15
        // dp each way.
        LinearLayout.LayoutParams headLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 50 * dip);
        headLayout.setOrientation(LinearLayout.HORIZONTAL);
        headLayout.setLayoutParams(headLayoutParams);
        headLayout.setGravity(Gravity.CENTER_VERTICAL);
        headLayout.setBackgroundColor(0xff2296e7);
        this.rootLayout.addView(headLayout);


        //返回键
        this.backImg = new ImageView(getContext());
        Drawable backdrawable = FrameworkManager.getInstance().getDrawable(getContext(), "module_common_back_icon.png", 20 * dip, 20 * dip);
        LinearLayout.LayoutParams backImgParams = new LinearLayout.LayoutParams(20 * dip, 20 * dip);
        // 12 dp margins on both sides separate the back icon from the screen edge and from the
        // search field.
        backImgParams.setMargins(12 * dip, 0, 12 * dip, 0);
        this.backImg.setLayoutParams(backImgParams);
        this.backImg.setImageDrawable(backdrawable);
        headLayout.addView(this.backImg);

        //搜索框
        EditText titleSearchLayout = new EditText(getContext());
        // A width of 0 with weight 1 gives the field all the width left after the back icon, the
        // search label and their margins.
        LinearLayout.LayoutParams titleSearchLayoutParams = new LinearLayout.LayoutParams(0, 30 * dip,  1 );
        titleSearchLayout.setLayoutParams(titleSearchLayoutParams);
        // Setting the margins after setLayoutParams still takes effect, because this params object
        // is the one attached to the field.
        titleSearchLayoutParams.setMargins(0, 0, 12 * dip, 0);
        Drawable searchIco = FrameworkManager.getInstance().getDrawable(getContext(), "module_common_search_icon.png", 16 * dip, 16 * dip);
        // setCompoundDrawables draws a drawable at its own bounds, so the bounds are set to 16 dp
        // square here or the icon would have no size.
        searchIco.setBounds(0, 0, 16 * dip, 16 * dip);
        titleSearchLayout.setCompoundDrawables(searchIco, null, null, null);
        titleSearchLayout.setSingleLine(true);
        titleSearchLayout.setHint("找人、搜文");
        titleSearchLayout.setTextColor(Color.WHITE);
        titleSearchLayout.setPadding(12 * dip, 0, 0, 0);
        titleSearchLayout.setTextSize(14);
        titleSearchLayout.setHintTextColor(Color.WHITE);
        // The 12 dp left padding and 12 dp drawable padding put the icon 12 dp inside the field
        // and the text 12 dp after the icon.
        titleSearchLayout.setCompoundDrawablePadding(12 * dip);
        GradientDrawable titleSearchLayoutBg = new GradientDrawable();
        titleSearchLayoutBg.setColor(0xff47a8ec);
        titleSearchLayoutBg.setCornerRadius(28f);
        titleSearchLayout.setBackgroundDrawable(titleSearchLayoutBg);
        headLayout.addView(titleSearchLayout);

        //查询
        this.searchTv = new TextView(getContext());
        LinearLayout.LayoutParams messageImgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageImgParams.setMargins(0, 0, 12 * dip, 0);
        this.searchTv.setLayoutParams(messageImgParams);
        this.searchTv.setTextSize(14);
        this.searchTv.setText("查询");
        this.searchTv.setTextColor(Color.WHITE);
        headLayout.addView(this.searchTv);




        // The empty view is added to the layout before the list. setEmptyView only switches
        // visibility, so the view has to be in the hierarchy to appear at all.
        RelativeLayout emptyViewRelativeLayout = buildEmptyView();
        this.rootLayout.addView(emptyViewRelativeLayout);

        ListView searchListView = new ListView(getContext());
        LinearLayout.LayoutParams searchListViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        searchListView.setLayoutParams(searchListViewParams);
        this.rootLayout.addView(searchListView);

        // With dataArray holding three rows the adapter is not empty, so the list is shown and the
        // message is hidden.
        searchListView.setEmptyView(emptyViewRelativeLayout);
        ColorDrawable divider = new ColorDrawable();
        divider.setColor(0xffe9e9e9);
        InsetDrawable insetDivider = new InsetDrawable(divider, 8 * dip, 0, 8 * dip, 0);
        SearchViewAdapter searchViewAdapter = new SearchViewAdapter();
        searchViewAdapter.setData(dataArray);
        searchListView.setAdapter(searchViewAdapter);
        searchListView.setDivider(insetDivider);
        // One-dp-high divider, inset 8 dp from each side by the InsetDrawable above.
        searchListView.setDividerHeight(dip);
    }

    /**
     * Builds the empty-state container: a RelativeLayout filling the root layout, with a 14 sp
     * gray message centered in it. It uses LinearLayout params because its parent is the vertical
     * root layout.
     */
    private RelativeLayout buildEmptyView()
    {

        RelativeLayout emptyViewRelativeLayout = new RelativeLayout(getContext());
        emptyViewRelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        TextView emptyViewTv = new TextView(getContext());
        RelativeLayout.LayoutParams emptyViewTvLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        emptyViewTvLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        emptyViewTv.setLayoutParams(emptyViewTvLayoutParams);
        emptyViewTv.setTextSize(14);
        emptyViewTv.setTextColor(0xff666666);
        emptyViewTv.setText("您可以使用关键字搜索公文和联系人。");
        emptyViewRelativeLayout.addView(emptyViewTv);

        return emptyViewRelativeLayout;
    }

    @Override
    public void onClick(View v)
    {
         // Only the back icon is handled here, and tapping it closes this form.
         if(v == this.backImg)
            this.closeForm();
    }

    /**
     * Names the screens a search can be opened for. The received-invitations MainView passes
     * RECD_INVITE_MANUSCRIPT.
     */
    public enum SearchType
    {
          ALL
        , NOTIFICATION
        , RECD_INVITE_MANUSCRIPT
        , UPLOAD_INVITE_MANUSCRIPT
        , UN_DEAL_INVITE_MANUSCRIPT
    }
}
