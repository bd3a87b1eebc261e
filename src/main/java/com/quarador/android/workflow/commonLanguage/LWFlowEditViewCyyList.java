/*
 * Builds a panel of preset phrase buttons and a paged list of saved phrases, hands any chosen text
 * to onSelectedItemListener, and saves new phrases through a service. The preset phrases from
 * cyyArrayStrings become buttons in a wrapping row. A toggle button at the end of that row shows
 * or hides a list panel whose rows are filled one page at a time by getDataByService. Each page is
 * served from the map cache if present; otherwise it is fetched on a background thread and the
 * result is posted to the UI through handler. addOpotion2Cyy saves a new phrase, then empties the
 * cache and reloads page 1. setEquipmentType must be called before init, and OnDestroy nulls
 * handler so results that arrive later are dropped.
 */
package com.quarador.android.workflow.commonLanguage;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.LEAP.Base.Objects.ResultSet;
import com.quarador.LEAP.Base.Objects.SearchParameters;
import com.quarador.LWFP.BO.lwfppostil;
import com.quarador.android.FormParameter;
import com.quarador.android.Global;
import com.quarador.android.UIManager;
import com.quarador.android.widget.LWarpGroupView;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LTextViewBg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LWFlowEditViewCyyList extends LWFlowEditViewCyyFather implements
		OnClickListener {

	/**
	 * Page cache keyed by page number, starting at 1. Only non-empty pages are stored, and the
	 * whole cache is cleared after a successful add.
	 */
	private Map<Integer, List<String>> map = null;
	/**
	 * Created in init on the calling thread's Looper, so posted runnables run on that thread.
	 * Nulled in OnDestroy so that background work posts nothing afterwards.
	 */
	private Handler handler = null;

	public LWFlowEditViewCyyList(Context context) {
		super(context);
		pagesize = 5;
		currentPageNum = 1;
		totalPageNum = 0;
	}

	@Override
	public void setEquipmentType(int iType) {
		// Type 0 gives five rows per page and any other value gives three; for example iType 2
		// gives pagesize 3. This has effect only if called before init, which sizes arrayTextViews
		// from pagesize.
		pagesize = iType == 0 ? 5 : 3;
	}

	@Override
	public void init() {
		// The array length fixes how many list rows exist, and setDate2UI writes into it by index.
		arrayTextViews = new TextView[pagesize];
		map = new HashMap<Integer, List<String>>();
		// new Handler() binds to the current thread's Looper, so init has to run on the UI thread
		// for the posted updates to touch views safely.
		handler = new Handler();
		initView();
		regEvent(true);
	}

	private static final int ARRAY_TAP_COLOR = Color.parseColor("#F0F0F0");

	private void initView() {

		// Without a context no views are built, getView returns null, and regEvent finds no
		// buttons to wire.
		if (superContext == null) {
			return;
		}

		this.cyyScrollView = new LinearLayout(superContext);

		// 常用语 字样
		LinearLayout layoutContentLayout = new LinearLayout(superContext);
		layoutContentLayout.setOrientation(LinearLayout.VERTICAL);
		layoutContentLayout.setPadding(0, 0, 0,
				Util.dip2px(getContext(), 5));
		this.cyyScrollView.addView(layoutContentLayout,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// 常用语内容展示
		LWarpGroupView cyyContentLayout = new LWarpGroupView(
				getContext());
		LinearLayout layout = new LinearLayout(superContext);
		cyyContentLayout.setPadding(0, Util.dip2px(getContext(), 4), 0,
				Util.dip2px(getContext(), 4));
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);

		layoutContentLayout.addView(cyyContentLayout,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		TextView cyyTextView = new TextView(superContext);
		cyyTextView.setText("常用语:");
		cyyTextView.setGravity(Gravity.TOP);
		cyyTextView.setTextColor(Color.BLACK);
		cyyTextView.setTextSize(UIManager.getInstance().FontSize18);

		cyyContentLayout.addView(cyyTextView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		// Each preset phrase becomes a type 0 button, which forwards its own text when tapped.
		if (cyyArrayStrings != null) {
			for (int i = 0; i < cyyArrayStrings.length; i++) {
				addBtn(cyyArrayStrings[i], 0, cyyContentLayout);
			}
		}

		// The type 1 button shows or hides the paged panel and swaps its label between "更多" and
		// "隐藏".
		addBtn("更多", 1, cyyContentLayout);

		// 常用语页码
		this.contentLayout = new LinearLayout(superContext);
		// Starts hidden; only the "更多" toggle in addBtn makes it visible.
		contentLayout.setVisibility(View.GONE);
		int interval = Util.dip2px(superContext, 5);
		contentLayout.setPadding(interval, interval, interval, interval);
		contentLayout.setBackgroundColor(Color.BLACK);
		contentLayout.setBackgroundColor(Color.parseColor("#f7f7f7"));
		contentLayout.setOrientation(LinearLayout.VERTICAL);

		layoutContentLayout.addView(contentLayout, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		if (arrayTextViews != null) {
			for (int i = 0; i < arrayTextViews.length; i++) {
				TextView textView = new TextView(superContext);
				textView.setTextSize(UIManager.getInstance().FontSize14);
				textView.setBackgroundColor(Color.parseColor("#f7f7f7"));
				textView.setTextColor(Color.BLACK);
				
				textView.setGravity(Gravity.CENTER_VERTICAL);

				// Each row is 30dp high and is followed by a 1dp white divider, so the panel holds
				// two children per row plus btnLayout.
				contentLayout.addView(textView, LinearLayout.LayoutParams.MATCH_PARENT,
						Util.dip2px(superContext, 30));
				arrayTextViews[i] = textView;
				
				// Every row forwards its current text on click; rows past the end of a shorter page
				// are cleared and hidden.
				TextView textContenView = textView;
				class TextViewClick implements OnClickListener {
					public void onClick(View view) {
						if (view instanceof TextView) {
							if (onSelectedItemListener != null) {
								onSelectedItemListener
										.onSelectItem(((TextView) view)
												.getText().toString());
							}
						}
					}
				}
				textContenView.setOnClickListener(new TextViewClick());
				
				View line = new View(superContext);
				line.setBackgroundColor(Color.WHITE);
				contentLayout.addView(line, LinearLayout.LayoutParams.MATCH_PARENT,
						Util.dip2px(superContext, 1));

			}
		}

		this.btnLayout = new LinearLayout(superContext);
		int interval1 = Util.dip2px(superContext, 5);
		// Kept invisible, while still taking up space, until the first fetch returns a non-null
		// result.
		btnLayout.setVisibility(View.INVISIBLE);
		btnLayout.setPadding(0, interval1, interval1, interval1);
		btnLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

		contentLayout.addView(btnLayout, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		int btnLayH = Util.dip2px(superContext, 30.0f);
		int btnLayW = Util.dip2px(superContext, 50.0f);

		this.preBtn = new LTextViewBg(superContext);
		this.preBtn.setTextSize(UIManager.getInstance().FontSize12);
		this.preBtn.setTextColor(Color.parseColor("#AA000000"));
		this.preBtn.setGravity(Gravity.CENTER);
		this.preBtn.setBackgroundColor(ARRAY_TAP_COLOR, ARRAY_TAP_COLOR, ARRAY_TAP_COLOR, ARRAY_TAP_COLOR, ARRAY_TAP_COLOR, Util.dip2px(superContext, 5.0f), 1, Color.parseColor("#bbbbbb"));

		this.preBtn.setText("上一页");
		btnLayout.addView(this.preBtn, btnLayW, btnLayH);

		this.nextBtn = new LTextViewBg(superContext);
		this.nextBtn.setTextSize(UIManager.getInstance().FontSize12);
		this.nextBtn.setGravity(Gravity.CENTER);
		this.nextBtn.setTextColor(Color.parseColor("#AA000000"));
		this.nextBtn.setBackgroundColor(ARRAY_TAP_COLOR, ARRAY_TAP_COLOR, ARRAY_TAP_COLOR, ARRAY_TAP_COLOR, ARRAY_TAP_COLOR, Util.dip2px(superContext, 5.0f), 1, Color.parseColor("#bbbbbb"));
		this.nextBtn.setText("下一页");

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(btnLayW, btnLayH);
		params.setMargins(Util.dip2px(superContext, 3.0f), 0, 0, 0);
		// Only nextBtn gets a 3dp left margin, which sets the gap between the two page buttons.
		btnLayout.addView(this.nextBtn, params);

	}

	/**
	 * Builds a single-line, rounded, bordered button and adds it to the given group. Its height is
	 * 36dp when equipmentType is 0 and 30dp otherwise. btnType 0 forwards the tapped text; any
	 * other value toggles contentLayout and returns the new view.
	 */
	private TextView addBtn(String text, final int btnType,
			ViewGroup cyyContentLayout) {
		int btnH = Util.dip2px(superContext, (equipmentType == 0 ? 36.0f : 30.0f));
		int interval = Util.dip2px(superContext, 10);
		
		LTextViewBg textView = new LTextViewBg(superContext);
		textView.setTextSize(UIManager.getInstance().FontSize15);
		textView.setTextColor(Color.parseColor("#AA000000"));
		textView.setPadding(Util.dip2px(superContext, 6.0f), 0, Util.dip2px(superContext, 6.0f), 0);
		textView.setSingleLine(true);
		textView.setGravity(Gravity.CENTER);
		textView.setBackgroundColor(ARRAY_TAP_COLOR, ARRAY_TAP_COLOR, ARRAY_TAP_COLOR, ARRAY_TAP_COLOR, ARRAY_TAP_COLOR, Util.dip2px(superContext, 5.0f), 1, Color.parseColor("#bbbbbb"));
		textView.setText(text);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, btnH);
		params.setMargins(interval, 0, interval, 0);
		cyyContentLayout.addView(textView, params);

		class ItemOnclick implements OnClickListener {

			@Override
			public void onClick(View v) {
				if (btnType == 0) { // 单条常用语选择

					if (v instanceof LTextViewBg) {
						if (onSelectedItemListener != null) {
							onSelectedItemListener
									.onSelectItem(((LTextViewBg) v).getText()
											.toString());
						}
					}

				} else { // 更多分页常用语
					if (contentLayout != null) {
						// Flips the panel and sets the label to match: visible shows "隐藏", and
						// hidden shows "更多".
						if (contentLayout.getVisibility() == View.VISIBLE) {
							contentLayout.setVisibility(View.GONE);
							if (v instanceof LTextViewBg) {
								((LTextViewBg) v).setText("更多");
							}
						} else {
							contentLayout.setVisibility(View.VISIBLE);
							if (v instanceof LTextViewBg) {
								((LTextViewBg) v).setText("隐藏");
							}
						}
					}
				}
			}
		}
		ItemOnclick itemClick = new ItemOnclick();
		textView.setOnClickListener(itemClick);
		return textView;
	}

	/**
	 * true points both page buttons at this class's onClick; false detaches them. Either button
	 * may be null if initView returned early.
	 */
	private void regEvent(boolean bReg) {
		if (bReg) {
			if (nextBtn != null) {
				nextBtn.setOnClickListener(this);
			}
			if (preBtn != null) {
				preBtn.setOnClickListener(this);
			}
		} else {
			if (nextBtn != null) {
				nextBtn.setOnClickListener(null);
			}
			if (preBtn != null) {
				preBtn.setOnClickListener(null);
			}
		}
	}

	@Override
	public void OnDestroy() {
		regEvent(false);
		nextBtn = null;
		preBtn = null;
		handler = null;
	}

	private LinearLayout contentLayout = null;
	private LinearLayout btnLayout = null;
	private LinearLayout cyyScrollView = null;
	private LTextViewBg preBtn = null;
	private LTextViewBg nextBtn = null;

	private TextView arrayTextViews[] = null;

	/**
	 * On a cache hit the rows and buttons update at once with no network call. On a miss the
	 * paging buttons are hidden and the page is requested on a new thread, and they are only shown
	 * again once a non-null result is posted back.
	 */
	private void getDataByService() {

		if (map != null && map.get(currentPageNum) != null) {
			setDate2UI(map.get(currentPageNum));
			setBtnShowType();
			return;
		}

		if (btnLayout != null) {
			btnLayout.setVisibility(View.INVISIBLE);
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				SearchParameters searchParam = new SearchParameters();
				searchParam.setPageNum(currentPageNum);
				searchParam.setPageSize(pagesize);
				// Requests page currentPageNum of pagesize rows, filtered to postiltype 1 and
				// ordered by OrderID descending.
				searchParam.addParameter("postiltype", "1");
				searchParam.setOrder("OrderID desc");

				ResultSet resultSet = null;
				// A non-empty clentName routes the call through callExternal for that client;
				// otherwise the default call is used.
				if (clentName != null && !clentName.isEmpty()) {
					resultSet = (ResultSet) Global.getInstance()
							.callExternal(clentName, "WfGetLwfpPostilList",
									ResultSet.class, searchParam);
				} else {
					resultSet = (ResultSet) Global.getInstance().call(
							"WfGetLwfpPostilList", ResultSet.class, searchParam);
				}

				// If the result is null nothing is posted, so the rows keep their old text and the
				// paging buttons stay invisible.
				if (resultSet != null) {
					// The page count is written here on the worker thread and is later read by
					// setBtnShowType and onClick on the UI thread.
					totalPageNum = resultSet.getPageCount();
					final List<String> tempList = new ArrayList<String>();
					if (resultSet.getSize() > 0) {
						for (int i = 0; i < resultSet.getSize(); i++) {
							String content = resultSet.GetCellValue(i,
									"postilcontent");
							tempList.add(content);
						}
					}
					// The field is read once into a local, so OnDestroy nulling it between the
					// check and the post cannot throw.
					final Handler tempHandler = handler;
					if (tempHandler != null) {
						tempHandler.post(new Runnable() {
							@Override
							public void run() {
								// An empty page is neither cached nor shown, so the previous rows
								// stay. The paging buttons are still revealed and re-evaluated.
								if (tempList != null && tempList.size() > 0) {
									if (map != null) {
										map.put(currentPageNum, tempList);
									}
									setDate2UI(tempList);
								}
								if (btnLayout != null) {
									btnLayout.setVisibility(View.VISIBLE);
								}
								setBtnShowType();
							}
						});
					}
				}
			}
		}).start();
	}

	/**
	 * Fills the first tempList.size() rows and clears and hides the rest. For example, 2 items
	 * with 5 rows shows rows 0–1 and hides rows 2–4. tempList must not hold more items than
	 * arrayTextViews has rows.
	 */
	private void setDate2UI(List<String> tempList) {
		if (tempList == null) {
			return;
		}
		for (int i = 0; i < tempList.size(); i++) {
			if (arrayTextViews[i] != null) {
				arrayTextViews[i].setText(tempList.get(i));
				arrayTextViews[i].setVisibility(View.VISIBLE);
			}
		}
		for (int i = tempList.size(); i < arrayTextViews.length; i++) {
			if (arrayTextViews[i] != null) {
				arrayTextViews[i].setText("");
				arrayTextViews[i].setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void refresh() {
		// Loads the current page, using the cache first. This is also the first call that fills
		// the list.
		getDataByService();
	}

	@Override
	public void refreshByTime() {
	}

	@Override
	public View getView() {
		return cyyScrollView;
	}

	@Override
	public FormParameter getFormParameter() {
		// This view contributes no form parameter.
		return null;
	}

	/**
	 * Both buttons are first disabled and greyed, then re-enabled only where movement is possible.
	 * On page 1 of 3 only next is enabled; on page 3 of 3 only previous is enabled; with
	 * totalPageNum 0 or 1 both stay disabled.
	 */
	private void setBtnShowType() {
		if (preBtn != null) {
			preBtn.setEnabled(false);
			preBtn.setTextColor(Color.parseColor("#55000000"));
		}

		if (nextBtn != null) {
			nextBtn.setEnabled(false);
			nextBtn.setTextColor(Color.parseColor("#55000000"));
		}
		if (currentPageNum < totalPageNum) {
			if (nextBtn != null) {
				nextBtn.setEnabled(true);
				nextBtn.setTextColor(Color.parseColor("#000000"));
			}
		}
		if (1 < currentPageNum) {
			if (preBtn != null) {
				preBtn.setEnabled(true);
				preBtn.setTextColor(Color.parseColor("#000000"));
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == preBtn) {
			if (1 < currentPageNum) {
				currentPageNum--;
				getDataByService();
			}
		} else if (v == nextBtn) {
			if (currentPageNum < totalPageNum) {
				currentPageNum++;
				getDataByService();
			}
		}
	}

	@Override
	public void addOpotion2Cyy(final String text, final int mode) {
		super.addOpotion2Cyy(text, mode);
		if (text == null || text.isEmpty()) {
			return;
		}

		if (map != null) {
			Set<Integer> keySet = map.keySet();
			if (keySet != null) {
				for (Integer next : keySet) {
					if (next != null) {
						List<String> list = map.get(next);
						if (list != null) {
							for (String content : list) {
								if (content != null && !content.isEmpty()) {
									if (content.equals(text)) {
										return;
									}
								}
							}
						}
					}
				}
			}
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				lwfppostil postil = new lwfppostil();
				postil.setpostilcontent(text);

				// Saved with type 1, the same type the list query filters on.
				postil.setpostiltype(1);

				Integer isAddOK = null;
				if (clentName != null && !clentName.isEmpty()) {

					isAddOK = ((Integer) Global.getInstance().callExternal(
							clentName, mode == 1 ? "WfCreateLwfpPostil2"
									: "WfCreateLwfpPostil", Integer.class,
							postil));
				} else {
					isAddOK = ((Integer) Global.getInstance().call(
							mode == 1 ? "WfCreateLwfpPostil2" : "WfCreateLwfpPostil", Integer.class, postil));
				}
				final Handler tempHandler = handler;
				if (tempHandler != null) {
					final Integer isAddOK2 = isAddOK;
					tempHandler.post(new Runnable() {
						@Override
						public void run() {
							// Only a result equal to 1 counts as success; null or any other value
							// leaves the cache and the page unchanged.
							if (isAddOK2 != null && isAddOK2 == 1) {
								// 清空
								if (map != null) {
									// Emptying the cache makes the reload of page 1 go to the
									// service rather than return the stale cached copy.
									map.clear();
								}
								currentPageNum = 1;
								getDataByService();
							}
						}
					});
				}
			}
		}).start();
	}
}
