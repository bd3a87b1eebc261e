/*
 * Wraps LLinkManForm so a WebView page can configure contact picking and receive the chosen
 * contacts. setParameter applies options from an EntityBean, and onLLinkManFormFinish sends a
 * callLinkMan event to the page's handleMNEvent when docallback is set.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;

import java.util.List;

public class LWebServiceLinkManForm extends LLinkManForm implements LLinkManForm.ILLinkManFormListener {
	
	private WebView _webview = null;
	private boolean _docallback = false;

	public LWebServiceLinkManForm(Context context) {
		super(context);
		setListener(this);
	}

	private void initParams(EntityBean params) {
		try{
			if(null != params){
				if(params.hasProperty("title"))
					setTitle(params.getString("title"));
				// When keys are absent, this gives show type 1, message calls off, SMS and phone
				// calls on, and maxchecked 0.
				setShowType(params.getInt("showtype", 1));
				setMsgCallEnable(params.getBoolean("msgenable", false));
				setSmsCallEnable(params.getBoolean("smsenable", true));
				setTelCallEnable(params.getBoolean("telenable", true));
				setMaxChecked(params.getInt("maxchecked", 0));
				// "max" wins over "maxchecked": with maxchecked 5 and max 3, the limit ends up as
				// 3.
				if(params.containsKey("max"))
					setMaxChecked(params.getInt("max", 0));
				_docallback = params.getBoolean("docallback", false);
			}
		}
		catch(Exception e){
		}
	}

	public void setWebView(WebView view){
		_webview = view;
	}
	
	@Override
	public void setParameter(EntityBean params) {
		initParams(params);
	}

	@Override
	public void onLLinkManFormCall(int type, String value, LLinkManData user) {
		
	}
	
	@Override
	public void onLLinkManFormFinish(List<LLinkManData> users) {
		try{
			if(_docallback && null != users && null != _webview){
				EntityBean bean = new EntityBean();
				bean.put("sponsor", "lweb");
				bean.put("module", "sys");
				bean.put("service", "callLinkMan");
				// An empty list still sends the event, but without a result key; each contact
				// otherwise becomes name, tel and mobile.
				if(users.size() > 0){
					EntityBean[] results = new EntityBean[users.size()];
					for(int i=0; i<users.size(); i++){
						results[i] = new EntityBean();
						if(null != results[i]){
							results[i].put("name", users.get(i).getName());
							results[i].put("tel", users.get(i).getTel());
							results[i].put("mobile", users.get(i).getMobile());
						}
					}
					bean.put("result", JSONSerializer.getInstance().Serialize(results));
				}
				String json = JSONSerializer.getInstance().Serialize(bean);
				_webview.evaluateJavascript("javascript:handleMNEvent(" + json + ")", new ValueCallback<String>() {
				     @Override
				     public void onReceiveValue(String s) {
				    	 
				     }
				});
			}
		}
		catch(Exception e){
		}
	}
	
}
