/*
 * Shows the child records of one parent record as stacked cards. Each card lists the configured
 * columns as title and value rows, with optional delete and edit buttons. Rows come from
 * childBeans, or from a search by parent id in refresh. Code-table columns show labels looked up
 * in the per-column code arrays that nextFunction loads. Adds, edits and deletes take one of three
 * paths: in flow mode they are kept as change records in beansList; with a parent id they are sent
 * to the server at once; otherwise they stay in dataBeans until save sends them with the parent.
 * Server calls run on worker threads and post their UI work back through handler.
 */
package com.quarador.android.workflow;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quarador.LEAP.BO.Extend.leapcodevalue;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Objects.EntityBeanSet;
import com.quarador.LEAP.Base.Objects.SearchParameters;
import com.quarador.android.Global;
import com.quarador.android.R;
import com.quarador.android.widget.LTextView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.UUID;

public class LChildTableView extends LinearLayout{
	private Context context = null;
	private IChildTableEditListener iChildTableEditListener = null;
	private int				type		= 0;
	/**
	 * Field names read from each bean, one per card row. titles, iscodeTables and leapcodevalues
	 * are read at the same column position.
	 */
	private String[]		values		= null;
	private String[]		titles		= null;
	private boolean[]		iscodeTables= null;
	/**
	 * Name of the child field that links a child to its parent. It is used as the search key in
	 * refresh, as the field set to filterValue on create, and as the parent field of locally
	 * created records.
	 */
	private String			filter		= null;
	private String filterValue = null;
	/**
	 * When true, changes are not sent to the server but collected in beansList and handed out by
	 * getData.
	 */
	private boolean isFlow = false;
	/**
	 * Rows to display: either set by the caller or replaced by the search result in refresh.
	 */
	private EntityBean[] childBeans = null;
	/**
	 * When true, and not in flow mode, each add, modify and delete calls the server at once, and
	 * save returns without doing anything.
	 */
	private boolean isHaveParentId = false;
	private EntityBean parentBean = null;
	private String moduleName = null;
	/**
	 * Code arrays filled by nextFunction, one per code table. A column without a code table has a
	 * null entry.
	 */
	private List<leapcodevalue[]> leapcodevalues = null;
	private String[] codeTables = null;
	private String[] parentCodeTables = null;
	private boolean isStartFlow = false;
	private boolean isCanEdit = true;
	private boolean isSameTable = true;
	
	/**
	 * Rows shown, and returned by getData, outside flow mode. nextFunction appends every loaded
	 * child to it, null ones included.
	 */
	private List<EntityBean> dataBeans = null;
	/**
	 * Change records in flow mode. addlwfBean stamps each with _wf_childbean_update_type 0 for a
	 * bean added without an id, 1 for a bean that already had one, or 2 for a deleted one.
	 */
	private List<EntityBean> beansList = null;
	
	/**
	 * Created only by setStartFlow, setSameTable and setFlow. A Handler built this way binds to
	 * the looper of the calling thread, so those setters must run on the UI thread before posted
	 * work may touch views.
	 */
	private Handler handler = null;
	private boolean tempIsOK = false;
	
	public LChildTableView(Context context) {
		super(context);
		this.context = context;
		this.init();
	}
	
	public LChildTableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.init();
		
	}

	public LChildTableView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.init();
	}
	
	public void setStartFlow(boolean isStartFlow){
		this.isStartFlow = isStartFlow;
		handler = new Handler();
	}
	
	public void setSameTable(boolean isSameTable){
		this.isSameTable = isSameTable;
		handler = new Handler();
	}
	public void setFlow(boolean isFlow){
		this.isFlow = isFlow;
		handler = new Handler();
	}
	
	public void setHaveParentId(boolean isHaveParentId){
		this.isHaveParentId = isHaveParentId;
	}
	
	public void setParentBean(EntityBean parent){
		this.parentBean = parent;
	}
	
	public void setChildBeans(EntityBean[] beans){
		this.childBeans = beans;
	}
	
	public EntityBean[] getChildBeans(){
		return this.childBeans;
	}
	
	public void setFilter(String filter){
		this.filter = filter;
	}
	
	public void setType(int type)
	{
		this.type = type;
	}

	public void setValues(String[] values)
	{
		this.values = values;
	}

	public void setTitles(String[] titles)
	{
		this.titles = titles;
	}
	
	public void setiChildTableEditListener(IChildTableEditListener iChildTableEditListener)
	{
		this.iChildTableEditListener = iChildTableEditListener;
	}
	
	public void setModuleName(String moduleName){
		this.moduleName = moduleName ;
	}
	
	public void setCodeTables(String[] codeTables){
		this.codeTables = codeTables ;
	}
	
	public void setParentCodeTables(String[] parentCodeTables){
		this.parentCodeTables = parentCodeTables ;
	}
	
	public void setIscodeTables(boolean[]iscodeTables ){
		this.iscodeTables = iscodeTables;
	}
	
	public void setCanEdit(boolean isCanEdit){
		this.isCanEdit = isCanEdit;
	}
	
	public void setFilterValue(String filterValue){
		this.filterValue = filterValue;
	}
	
	/**
	 * Every constructor calls this. It creates both row lists and sets vertical orientation, so
	 * each card is added below the previous one.
	 */
	private void init(){
		if(this.context == null) return ;
		
		if(this.dataBeans == null){
			this.dataBeans = new ArrayList<EntityBean>();
		} else {
			this.dataBeans.clear();
		}
		if(this.beansList == null){
			this.beansList = new ArrayList<EntityBean>();
		} else {
			this.beansList.clear();
		}
		this.setOrientation(VERTICAL);
	}
	
	/**
	 * childBeans and leapcodevalues are left as they are, so a reload can rebuild the cards from
	 * what childBeans already holds.
	 */
	private void clearUI() {
		if(this.dataBeans != null){
			this.dataBeans.clear();
		}
		if(this.beansList != null){
			this.beansList.clear();
		}
		this.removeAllViews();
	}
	
	/**
	 * Clears the in-memory row lists and the drawn cards, and reloads. In flow mode, or when there
	 * is no parent id, the rows already in childBeans are used. Otherwise the children are first
	 * searched by parent id, capped at 1000. The handler must have been created by one of the
	 * setFlow, setSameTable or setStartFlow setters, or the reload never continues past the search.
	 */
	public void refresh(){
		clearUI();
		if (isFlow || (!isHaveParentId)) {
			nextFunction();
		} else {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					SearchParameters parameters = new SearchParameters();
					parameters.setName(moduleName);
					// With no parent bean the search value is an empty string.
					parameters.addParameter(filter, (parentBean == null)?"":parentBean.getString("id"), 11);
					parameters.setPageSize(1000);
					EntityBeanSet result = (EntityBeanSet) Global.getInstance().call("beanSearch", EntityBeanSet.class, parameters);
					if(result != null){
						// A null search result keeps the previous childBeans, so the old rows are
						// drawn again.
						childBeans = result.getResult();
					}
					if(handler != null){
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								nextFunction();
								
							}
						});
					}
				}
			}).start();
		}
	}
	
	/**
	 * Loads code-table values on a worker thread, one entry per code table, in the same order as
	 * codeTables. The UI lookups index leapcodevalues by column, so the order must match values
	 * and iscodeTables. A code table that is empty or fails to load adds a null entry, so every
	 * later column keeps its place.
	 */
	private void nextFunction() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				if(codeTables != null){
					leapcodevalues = new ArrayList<leapcodevalue[]>();
					for (int i = 0; i < codeTables.length; i++) {
						String codeTable = codeTables[i];
						String parentCode = null;
						// parentCodeTables may be shorter than codeTables; positions past its end
						// have no parent code.
						if(parentCodeTables != null && parentCodeTables.length > i){
							parentCode = parentCodeTables[i];
						}
						try {
							if (codeTable == null || "".equals(codeTable)) {
								leapcodevalues.add(null);
							} else {
								// Cache key example: code table "Status" with parent code "Area"
								// gives "_codetype_status_parentcode_area"; without a parent code
								// the key is "_codetype_status".
								String codeName = "_codetype_" + codeTable.toLowerCase();
								if (parentCode != null && !"".equals(parentCode)) {
									codeName = codeName + "_parentcode_" + parentCode.toLowerCase();
								}
								// The shared code-value table is read first. The server is called
								// only when the key is missing, and a non-null reply is stored in
								// the table for later lookups.
								Hashtable table = Global.getInstance().getCodeValue();
								if (table != null) {
									leapcodevalue[] codeValues = (leapcodevalue[]) table.get(codeName);
									if (codeValues == null) {
										if (parentCode != null && !"".equals(parentCode)) {
											codeValues = (leapcodevalue[]) Global.getInstance().call("getCodeValuesByParentValue",leapcodevalue[].class, codeTable, parentCode);
										} else {
											codeValues = (leapcodevalue[]) Global.getInstance().call("getCodeValues2", leapcodevalue[].class, codeTable);
										}
										if (codeValues != null) {
											table.put(codeName, codeValues);
										}
									}
									leapcodevalues.add(codeValues);
								}
							}
						} catch (Exception e) {
							if( Global.getInstance().isDebugger()){
								Log.e("quaradorError", getClass().getName()+" getCodeValue");
							}
						}
					}
				}
					// One row-building pass runs once every code table has loaded.
					if(handler != null){
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								if(childBeans != null){
									if(dataBeans != null){
										// Every loaded child is appended to dataBeans and stamped
										// -1, a value outside the 0, 1 and 2 that addlwfBean
										// records. Only a bean whose bean name equals moduleName
										// gets a card.
										for (int i = 0; i < childBeans.length; i++) {
											EntityBean childBean = childBeans[i];
											dataBeans.add(childBean);
											if(childBean != null){
												childBean.set("_wf_childbean_update_type", -1);
												String beanModuleName = childBean.getbeanname();
												if(beanModuleName != null && !"".equals(beanModuleName) && beanModuleName.equals(moduleName)){
													addListItemTable(childBean);
												}
											}
											
										}
									}
								}
								
							}
						});
					}
			}
		}).start();
	}
	
	/**
	 * Takes a bean from the editor. A missing or empty id means a new row. A non-empty id means an
	 * existing row, whose card is found again through the itemUUID that addListItemTable stored on
	 * it.
	 */
	public void addBean(final EntityBean bean){
		if(bean == null) return ;
		
		if (isFlow) {
			String id = bean.getString("id");
			if (id == null || "".equals(id)) {
				// A new row in flow mode gets a temporary id with the newid_ prefix. addlwfBean
				// uses this prefix to drop the record again on delete, and getData clears such ids
				// to null before submitting.
				bean.set("id", "newid_"+UUID.randomUUID().toString());
				addListItemTable(bean);
				addlwfBean(0, bean);
			} else {
				updateListItemView(bean);
				addlwfBean(1, bean);
			}
		} else {
			String id = bean.getString("id");
			if (id == null || "".equals(id)) {
				if (isHaveParentId) {
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							// The child is linked to its parent through the filter field before
							// the create call; beanCreate is passed no child list here.
							bean.set(filter, filterValue);
							bean.setbeanname(moduleName);
							final String string = (String) Global.getInstance().call("beanCreate", String.class,
									bean, null);
							if(handler != null){
								handler.post(new Runnable() {
									
									@Override
									public void run() {
										// onDestroy has dropped the lists when the reply comes after it.
										if (dataBeans == null) return;
										// The server reply is the new id. A null reply, an empty
										// string or the text null counts as failure, and then no
										// card is drawn and the bean is not kept.
										if (string != null && !"".equals(string) && !"null".equals(string)) {
											tempIsOK = true;
											bean.set("id", string);
											Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
											dataBeans.add(bean);
										} else {
											tempIsOK = false;
											Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
										}
										if (tempIsOK) {
											addListItemTable(bean);
										}
									}
								});
							}
						}
					}).start();

				} else {
					// Without a parent id the row is kept locally under a temporary id, and save
					// sends it later together with the parent.
					bean.set("id", "newid_"+UUID.randomUUID().toString());
					bean.setParentField(filter);
					addListItemTable(bean);
					bean.setbeanname(moduleName);
					dataBeans.add(bean);
				}

			} else {
				if (isHaveParentId) {
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							final Boolean result = (Boolean) Global.getInstance().call("beanModify", Boolean.class, bean);
							if(handler != null){
								handler.post(new Runnable() {
									
									@Override
									public void run() {
										// On a null or false reply the card is not redrawn and
										// keeps showing its old values.
										if (result != null) {
											if (result) {
												updateListItemView(bean);
												Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
											} else {
												Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
											}
										} else {
											Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
										}
									}
								});
							}
						}
					}).start();
				} else {
					updateListItemView(bean);
				}
			}
		}
	}

	/**
	 * Finds the card whose tag equals the bean's itemUUID and rewrites its column texts. It does
	 * nothing for a bean that has no itemUUID, that is, one that was never drawn. Only the first
	 * matching card is updated.
	 */
	private void updateListItemView(EntityBean bean) {
		if(bean == null) return ;
		try {
			String itemUUID = bean.getString("itemUUID",null);
			if(itemUUID == null) return ;
			for (int i = 0; i < getChildCount(); i++) {
				LinearLayout item = (LinearLayout) getChildAt(i);
				if(item != null){
					String tag = (String) item.getTag();
					if(tag != null && !"".equals(tag) && tag.equals(itemUUID)){
						int count = item.getChildCount();
						for (int j = 0; j < values.length; j++) {
							// A card's first values.length children are its LTextViews; the button
							// row follows them.
							if (count > j) {
								LTextView textView = (LTextView) item.getChildAt(j);
								if (textView != null) {
									if (iscodeTables != null) {
										if (iscodeTables.length > j && iscodeTables[j]) {
											if (leapcodevalues != null && leapcodevalues.size() > j && leapcodevalues.get(j) != null) {
												for (int k = 0; k < leapcodevalues.get(j).length; k++) {
													if(leapcodevalues.get(j)[k] != null){
														// For a code column the text becomes the codevalue
														// of the entry whose codeid equals the field value.
														// For example, a field value of "3" and an entry
														// with codeid "3" shows that entry's codevalue. With
														// no match the old text stays.
														if (bean.getString(values[j],"").equals(leapcodevalues.get(j)[k].getcodeid())){
															textView.setValue(leapcodevalues.get(j)[k].getcodevalue());
															bean.set("codevaluename", leapcodevalues.get(j)[k].getcodevalue());
														}
													}
												}
											}
										}else{
											textView.setValue(bean.getString(values[j]));
										}
									}
								}
							}
						}
						return ;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds one card and appends it to this view. A random UUID becomes both the card's tag and
	 * the bean's itemUUID, and that shared value is how updateListItemView, delListItemTable and
	 * removeItemLayout find the card later.
	 */
	public void addListItemTable(final EntityBean bean) {
		if(bean == null) return ;
		try {
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setBackgroundColor(Color.parseColor("#F3F3F3"));
			String uuString = UUID.randomUUID().toString();
			layout.setTag(uuString);
			bean.set("itemUUID",uuString);
			if (values != null && titles != null) {
				for (int i = 0; i < values.length; i++) {
					LTextView v = new LTextView(context);
					v.setTitleWidth(80);
					v.setTitle(((titles.length > i) ? titles[i] : ""));
					if (iscodeTables != null) {
						if (iscodeTables.length > i && iscodeTables[i]) {
							if (leapcodevalues != null && leapcodevalues.size() > i && leapcodevalues.get(i) != null) {
								for (int j = 0; j < leapcodevalues.get(i).length; j++) {
									if (leapcodevalues.get(i)[j] != null) {
										if (bean.getString(values[i],"").equals(leapcodevalues.get(i)[j].getcodeid())) {
											v.setValue(leapcodevalues.get(i)[j].getcodevalue());
											// codevaluename keeps only the label of the last
											// matched code column; getData resets it to null.
											bean.set("codevaluename", leapcodevalues.get(i)[j].getcodevalue());
										}
									}
								}
							}
						} else {
							v.setValue(bean.getString(values[i]));
						}
					}
					layout.addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				}
				// The button row is added after all the column rows, so column j stays at child
				// index j.
				LinearLayout btnLayout = new LinearLayout(context);
				btnLayout.setOrientation(LinearLayout.HORIZONTAL);
				btnLayout.setGravity(Gravity.CENTER);
				btnLayout.setPadding(0,3,0,3);
				layout.addView(btnLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				// Buttons appear only when editing is allowed. Each button carries its bean as its
				// tag, so the click handler acts on that row.
				if(isCanEdit){
					Button delButton = new Button(context);
					delButton.setBackgroundResource(R.drawable.childtable_btn_selector);
					delButton.setText("删除");
					btnLayout.addView(delButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
					delButton.setTag(bean);
					delButton.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							EntityBean b = (EntityBean) v.getTag();
							if (b != null) {
								delListItemTable(b);
							}
						}
					});
					
					Button editButton = new Button(context);
					editButton.setBackgroundResource(R.drawable.childtable_btn_selector);
					editButton.setText("修改");
					LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					params.setMargins(10, 0, 0, 0);
					btnLayout.addView(editButton,params);
					editButton.setTag(bean);
					editButton.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							EntityBean b = (EntityBean) v.getTag();
							if (b != null) {
								// Editing is handed to iChildTableEditListener, so it must be set
								// whenever isCanEdit is true.
								iChildTableEditListener.onFJTableEdit(LChildTableView.this, b);
							}
						}
					});
				}
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(5, 0, 5, 10);
			addView(layout, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Removes a row. In flow mode it records a delete and removes the card at once. With a parent
	 * id the card and the row go only after beanDelete replies true. Otherwise the row is removed
	 * locally.
	 */
	private void delListItemTable(final EntityBean delBean) {
		if(delBean == null) return ;
		
		final String itemUUID = delBean.getString("itemUUID",null);
		// A bean that was never drawn has no itemUUID, so it cannot be deleted here.
		if(itemUUID == null || "".equals(itemUUID)) return ;
		
		if(isFlow){
			addlwfBean(2, delBean);
			removeItemLayout(itemUUID);
		}else{
			if (isHaveParentId) {
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						final Boolean result = (Boolean) Global.getInstance().call("beanDelete", Boolean.class, delBean);
						if(handler != null){
							handler.post(new Runnable() {
								
								@Override
								public void run() {
									if (dataBeans == null) return;
									if (result != null) {
										if (result) {
											removeItemLayout(itemUUID);
											dataBeans.remove(delBean);
											Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
										} else {
											Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
										}
									} else {
										Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
									}
								}
							});
						}
					}
				}).start();
				
			}else{
				dataBeans.remove(delBean);
				removeItemLayout(itemUUID);
			}
		}
	}
	
	/**
	 * Removes the first card whose tag equals tag and skips cards without a tag. tag must not be
	 * null.
	 */
	public void removeItemLayout(String tag) {
		for (int i = 0; i < getChildCount(); i++) {
			LinearLayout tItemLayout = (LinearLayout) getChildAt(i);
			if(tItemLayout != null){
				if(tItemLayout.getTag() == null){
					continue;
				}
				String itemTag = (String) tItemLayout.getTag();
				if (tag.equals(itemTag)) {
					removeViewAt(i);
					return;
				}
			}
		}
	}
	
	/**
	 * Records one flow-mode change for the bean's id. Types 1 and 2 first merge into an existing
	 * record for that id. Example: deleting a row added in this session with id newid_x removes
	 * its type 0 record, so nothing is sent for it. Deleting a loaded row with id abc and no
	 * record yet appends a new record of type 2.
	 */
	private void addlwfBean(int type,final EntityBean bean){
		if(bean == null || "".equals(bean)) return ;
		if(beansList == null) return ;
		try {
			EntityBean fjBean = null;
			String id = bean.getString("id");
			if(id == null || "".equals(id)) return ;
			if(1 == type || 2 == type){
				// search the pending changes first, newest entry first
				for (int i = beansList.size()-1; i >= 0; i--) {
					fjBean = beansList.get(i);
					if(fjBean != null && id.equals(fjBean.getString("id"))){
						if (type == 1) {
							if(values != null){
								for (int j = 0; j < values.length; j++) {
									fjBean.set(values[j], bean.get(values[j]));
								}
								
							}
						}else if(type == 2){
							if(id.startsWith("newid_")){
								beansList.remove(i);
							}else{
								fjBean.set("_wf_childbean_update_type", 2);
							}
						}
						return ;
					}
				}
			}
			// Type 1 with no existing record reuses the loaded bean from childBeans that has the
			// same id; types 0 and 2 start from a new bean. If no loaded bean matches, nothing is
			// recorded.
			if(type != 0 && type != 2){
				if (childBeans != null) {
					if (childBeans != null) {
						for (int i = 0; i < childBeans.length; i++) {
							EntityBean temp = childBeans[i];
	
							if (temp != null && temp.getString("id").equals(id)) {
								fjBean = temp;
								break;
							}
						}
					}
				}
			}else{
				fjBean = new EntityBean();
			}
			// Only the configured columns are copied, then the parent field, the change type and
			// the id.
			if (fjBean != null) {
				if (this.values != null) {
					for (int j = 0; j < values.length; j++) {
						fjBean.set(values[j], bean.get(values[j]));
					}
					
				}
				fjBean.setParentField(filter);
				fjBean.set("_wf_childbean_update_type", type);
				fjBean.set("id", id);
				beansList.add(fjBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the rows to submit, or null when the chosen list is empty. The beans are changed in
	 * place: codevaluename is reset, and ids that start with newid_ become null so the records are
	 * created as new.
	 */
	public EntityBean[] getData(){
		EntityBean[] datas = null;
		if(dataBeans != null && dataBeans.size() > 0){
			
			for (int i = 0; i < dataBeans.size(); i++) {
				if(values != null){
					if(dataBeans.get(i) != null){
						for (int j = 0; j < values.length; j++) {
							dataBeans.get(i).set("codevaluename", null);
						}
					}
				}
			}
		}
		
		if(beansList != null && beansList.size() > 0){
			for (int i = 0; i < beansList.size(); i++) {
				if(values != null){
					if(beansList.get(i) != null){
						for (int j = 0; j < values.length; j++) {
							beansList.get(i).set("codevaluename", null);
						}
					}
				}
			}
		}
		// Flow mode returns the change records; the other modes return the displayed rows.
		if (isFlow) {
			if(beansList != null && beansList.size() > 0){
				datas = new EntityBean[beansList.size()];
				for (int i = 0; i < beansList.size(); i++) {
					if(beansList.get(i).getString("id",null) != null && beansList.get(i).getString("id",null).startsWith("newid_")){
						beansList.get(i).set("id", null);
					}
					beansList.get(i).setbeanname(moduleName);
					datas[i] = beansList.get(i);
				}
			}
		} else {
			if(dataBeans != null && dataBeans.size() > 0){
				datas = new EntityBean[dataBeans.size()];
				for (int i = 0; i < dataBeans.size(); i++) {
					if(dataBeans.get(i) != null){
						if(dataBeans.get(i).getString("id",null) != null && dataBeans.get(i).getString("id",null).startsWith("newid_")){
							dataBeans.get(i).set("id", null);
						}
						// When starting a flow, every row is stamped 1 for the same table or 0
						// otherwise, replacing the -1 set at load.
						if(isStartFlow){
							if(isSameTable){
								dataBeans.get(i).set("_wf_childbean_update_type", 1);
							}else{
								dataBeans.get(i).set("_wf_childbean_update_type", 0);
							}
						}
						
						// A null entry in dataBeans leaves a null slot in the returned array.
						datas[i] = dataBeans.get(i);
					}
				}
			}
		}
		
		return datas;
	}
	
	public interface OnSaveListener{
		void onSave(LChildTableView ctView, boolean result);
	}
	
	
	/**
	 * With a parent id the rows were already sent one by one, so this returns without calling the
	 * listener. Otherwise it creates the parent together with getData's rows in one beanCreate
	 * call on a worker thread, and writes the returned id into parentBean. onSaveListener runs on
	 * that worker thread, not on the UI thread.
	 */
	public void save(final EntityBean parentBean,final OnSaveListener onSaveListener){
		if(isHaveParentId){
			return ;
		} else {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					EntityBean[] datas = getData();
					String result = (String) Global.getInstance().call("beanCreate", String.class, parentBean, datas);
					if(result == null || "".equals(result) || "null".equals(result)){
						if(onSaveListener != null){
							onSaveListener.onSave(LChildTableView.this, false);
						}
					} else {
						if(parentBean != null){
							parentBean.set("id", result);
						}
						if(onSaveListener != null){
							onSaveListener.onSave(LChildTableView.this, true);
						}
					}
				}
			}).start();
		}
	}
	
	/**
	 * Drops references so that posted callbacks which check dataBeans treat the view as gone.
	 * handler and the mode flags are kept.
	 */
	public void onDestroy(){
		this.iChildTableEditListener = null ;
		this.leapcodevalues = null ;
		this.values = null ;
		this.titles = null ;
		this.filter = null ;
		this.childBeans = null ;
		this.parentBean = null ;
		this.moduleName = null ;
		this.filterValue = null ;
		this.dataBeans = null ;
		this.beansList = null ;
	}
	
	/**
	 * True when loaded children or flow change records exist. Rows held only in dataBeans are not
	 * counted.
	 */
	public boolean getIsHaveDate(){
		if(this.childBeans != null && this.childBeans.length > 0){
			return true ;
		}
		if(beansList != null && beansList.size() > 0){
			return true ;
		}
		return false ;
	}
}
