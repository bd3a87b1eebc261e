/*
 * Wraps a LModuleVerticalRefreshView as a form: init creates the view and hands it the stored
 * bean, setParameter keeps the bean and forwards it once a view exists, and refresh re-sends it
 * before refreshing. The view reads DataSourceName, UserName and FormLevel from that bean and
 * loads nothing without the first two, so a bean must arrive before the first refresh.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.view.View;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.FormParameter;
import com.quarador.android.LFView;

public class LModuleVerticalRefreshForm extends LFView {
    private LModuleVerticalRefreshView _view = null;
    private EntityBean _bean = null;

    public LModuleVerticalRefreshForm(Context context) {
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
            // Any exception leaves _view unset, and getView then returns null.
            _view = new LModuleVerticalRefreshView(getContext());
            if (_view != null) {
                _view.setParameter(_bean);
            }
        } catch (Exception ex) {

        } finally {

        }
    }

    @Override
    public void refresh() {
        // Sending the bean again first means a refresh sees the newest data source and user set
        // through setParameter.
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
            // A null bean is stored but not forwarded, so the view keeps its previous data source
            // and user.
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
