/*
 * Wraps a module view in a form: init creates the view and passes it the stored bean, setParameter
 * keeps the bean and forwards it once a view exists, and refresh re-sends the bean and then
 * refreshes the view. The bean lives in a field, so init and setParameter can run in either order
 * and the view still receives it.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.view.View;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.FormParameter;
import com.quarador.android.LFView;

public class LModuleVerticalForm extends LFView {
    private LModuleVerticalView _view = null;
    private EntityBean _bean = null;

    public LModuleVerticalForm(Context context) {
        super(context);
    }

    @Override
    public FormParameter getFormParameter() {
        FormParameter fp = null;
        try {
            fp = new FormParameter();
            fp.setWidth(-1);
            fp.setHeight(-1);
        } catch (Exception ex) {
            fp = null;
        } finally {

        }
        return fp;
    }

    @Override
    public View getView() {
        return _view;
    }

    @Override
    public void init() {
        try {
            // Any exception during creation leaves _view as it was, so getView can return null
            // until init succeeds.
            _view = new LModuleVerticalView(getContext());
            //设置参数
            if (_view != null) {
                _view.setParameter(_bean);
            }
        } catch (Exception ex) {

        } finally {

        }
    }

    @Override
    public void refresh() {
        // Re-sends the latest bean before refreshing, so values set through setParameter are in
        // place for the refresh; before init nothing happens.
        if (_view != null) {
            if (_view != null) {
                _view.setParameter(_bean);
            }
            _view.refresh();
        }
    }

    @Override
    public void refreshByTime() {
    }

    @Override
    public void setParameter(EntityBean bean) {
        try {
            _bean = bean;
            // A null bean replaces the stored one but is not forwarded, so the view keeps the last
            // non-null parameters.
            if (_bean != null) {
                if (_view != null) {
                    _view.setParameter(_bean);
                }
            }
        } catch (Exception ex) {

        } finally {

        }
    }
}
