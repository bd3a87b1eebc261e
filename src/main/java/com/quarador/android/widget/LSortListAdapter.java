/*
 * Adapts subclass-supplied rows into a sorted, letter-grouped, checkable list for a ListView. The
 * overriding notifyDataSetChanged rebuilds _data by pulling each row through the abstract
 * accessors and wrapping it with its sort letter, then optionally sorts it. Every lookup, check
 * and render method indexes into _data, so the list is empty until that rebuild has run once.
 * filterData narrows _data in place against a snapshot kept in _dataAll. Check and filter changes
 * refresh through super.notifyDataSetChanged so that the rows are not rebuilt. getView asks the
 * subclass for a row and shows a letter header only on the first row of each section.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.github.stuxuhai.jpinyin.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class LSortListAdapter extends BaseAdapter {

    /**
     * Visible entries, in display order; null before the first rebuild and after OnDestroy.
     */
    private List<LSortListViewSortData> _data = null;
    /**
     * Full entry list captured by the first non-empty filterData call, so later filters always
     * search the whole set; discarded by each rebuild, which also cancels any active filter.
     */
    private List<LSortListViewSortData> _dataAll = null;
    /**
     * When true, checking any entry first unchecks all others, and setCheckedAll(true) is ignored.
     */
    private boolean _singleCheck = false;
    private int _lettersVisibility = View.VISIBLE;
    /**
     * Applied to headers only when above 0; otherwise the row view keeps its own size.
     */
    private float _lettersTextSize = 0;
    private boolean _dosort = true;
    /**
     * When false, the whole sort string becomes the section key, so each distinct string forms its
     * own section.
     */
    private boolean _dopinyin = true;

    private OnLSortListNotifyDataSetChangedListener _notifychangeListener = null;

    public LSortListAdapter(Context context) {

    }

    /**
     * Returns null for a bad position or before the first rebuild, because the exception is
     * swallowed.
     */
    private String getSectionForPosition(int position) {
        try {
            if (_data != null) {
                LSortListViewSortData data = _data.get(position);
                if (data != null) {
                    return data.getSortLetters();
                }
            }
        } catch (Exception ex) {

        } finally {

        }

        return null;
    }

    public void setDoPinyin(boolean dopinyin) {
        _dopinyin = dopinyin;
    }

    public void setDoSort(boolean dosort) {
        _dosort = dosort;
    }

    public void setLettersVisibility(int lettersVisibility) {
        _lettersVisibility = lettersVisibility;
    }

    public void setLettersTextSize(float lettersTextSize) {
        _lettersTextSize = lettersTextSize;
    }

    public void setOnLSortListNotifyDataSetChangedListener(OnLSortListNotifyDataSetChangedListener notifychangeListener) {
        _notifychangeListener = notifychangeListener;
    }

    /**
     * Returns the unwrapped subclass object; position must be below getCount() once data exists,
     * or the list throws.
     */
    public Object getDataAt(int position) {
        if (_data != null) {
            return _data.get(position).getData();
        }
        return null;
    }

    public boolean getCheckedAt(int position) {
        if (_data != null) {
            return _data.get(position).getChecked();
        }
        return false;
    }

    /**
     * First match wins; id must be non-null because equals is called on it.
     */
    public Object getDataById(String id) {
        if (_data != null) {
            for (int i = 0; i < _data.size(); ++i) {
                if (id.equals(_data.get(i).getId())) {
                    return _data.get(i).getData();
                }
            }
        }
        return null;
    }

    public Object getDataByText(String text) {
        if (_data != null) {
            for (int i = 0; i < _data.size(); ++i) {
                if (text.equals(_data.get(i).getText())) {
                    return _data.get(i).getData();
                }
            }
        }
        return null;
    }

    /**
     * Returns null rather than an empty list when nothing is checked; the cast is unchecked, so a
     * wrong T only fails when the caller reads an element.
     */
    public <T> List<T> getCheckedData() {
        try {
            List<T> list = null;
            if (_data != null) {
                for (int i = 0; i < _data.size(); ++i) {
                    if (_data.get(i).getChecked()) {
                        if (list == null) {
                            list = new ArrayList<T>();
                        }
                        if(list != null) {
                            list.add((T) _data.get(i).getData());
                        }
                    }
                }
            }
            return list;
        } catch (Exception ex) {

        } finally {

        }
        return null;
    }

    public void setSingleCheck(boolean singleCheck) {
        _singleCheck = singleCheck;
    }

    public int getCheckedCount() {
        int cnt = 0;
        try {
            if (_data != null) {
                for (int i = 0; i < _data.size(); ++i) {
                    if (_data.get(i) != null && _data.get(i).getChecked())
                        ++cnt;
                }
            }
        } catch (Exception ex) {

        } finally {

        }
        return cnt;
    }

    /**
     * Unchecking never touches other entries; in single-check mode checking clears every entry
     * first. The refresh goes to super because this class's override would rebuild every entry
     * from the subclass.
     */
    public void setCheckedAt(int position, boolean checked) {
        try {
            if (_data != null) {
                LSortListViewSortData data = _data.get(position);
                if (data != null) {
                    if (_singleCheck && checked) {
                        for (int i = 0; i < _data.size(); ++i) {
                            if (_data.get(i) != null)
                                _data.get(i).setChecked(false);
                        }
                    }
                    data.setChecked(checked);
                    super.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {

        } finally {

        }
    }

    /**
     * Only the first entry with this id changes, and only if its state differs; the refresh still
     * runs when no id matches.
     */
    public void setCheckedById(String id, boolean checked) {
        try {
            if (_data != null) {
                for (int i = 0; i < _data.size(); ++i) {
                    LSortListViewSortData data = _data.get(i);
                    if (data != null) {
                        if (id.equals(data.getId())) {
                            if (data.getChecked() != checked) {
                                if (_singleCheck && checked) {
                                    for (int j = 0; j < _data.size(); ++j) {
                                        if (_data.get(j) != null)
                                            _data.get(j).setChecked(false);
                                    }
                                }
                                data.setChecked(checked);
                            }
                            break;
                        }
                    }
                }
                super.notifyDataSetChanged();
            }
        } catch (Exception ex) {

        } finally {

        }
    }

    /**
     * Unlike the id variant, this has no catch, so a null text or a null entry throws to the
     * caller.
     */
    public void setCheckedByText(String text, boolean checked) {
        if (_data != null) {
            for (int i = 0; i < _data.size(); ++i) {
                if (text.equals(_data.get(i).getText())) {
                    if (_data.get(i).getChecked() != checked) {
                        if (_singleCheck && checked) {
                            for (int j = 0; j < _data.size(); ++j) {
                                _data.get(j).setChecked(false);
                            }
                        }
                        _data.get(i).setChecked(checked);
                    }
                    break;
                }
            }
            super.notifyDataSetChanged();
        }
    }

    /**
     * Only unchecking is allowed in single-check mode; calling with true returns before any
     * change.
     */
    public void setCheckedAll(boolean checked) {
        try {
            if (checked && _singleCheck)
                return;
            if (_data != null) {
                for (int i = 0; i < _data.size(); ++i) {
                    _data.get(i).setChecked(checked);
                }
                super.notifyDataSetChanged();
            }
        } catch (Exception ex) {

        } finally {

        }
    }


    /**
     * Returns -1 for null or empty text, no match, or no data.
     */
    public int getPositionByText(String text) {
        try {
            if (_data != null) {
                if (text != null && !"".equals(text)) {
                    for (int i = 0; i < _data.size(); ++i) {
                        if (text.equals(_data.get(i).getText())) {
                            return i;
                        }
                    }
                }
            }
        } catch (Exception ex) {

        } finally {

        }
        return -1;
    }

    /**
     * Keeps entries whose text contains filterStr or whose short pinyin starts with it; both tests
     * are case-sensitive. For example, filter "ar" keeps "Carol" by substring. A null or empty
     * filter restores the snapshot.
     */
    public void filterData(String filterStr) {
        try {
            if (filterStr != null && !"".equals(filterStr)) {
                // The snapshot is taken only once, so it holds the list as it stood before the
                // first filter.
                if (_dataAll == null) {
                    _dataAll = new ArrayList<>();
                    if (_dataAll != null) {
                        if (_data != null) {
                            for (int i = 0; i < _data.size(); ++i) {
                                _dataAll.add(_data.get(i));
                            }
                        }
                    } else {
                        return;
                    }
                }
                if (_dataAll != null && _data != null) {
                    // _data is cleared in place; the entries themselves survive in _dataAll.
                    _data.clear();
                } else {
                    return;
                }

                for (LSortListViewSortData data : _dataAll) {
                    String city = data.getText();
                    if (city.indexOf(filterStr.toString()) != -1 || PinyinHelper.getShortPinyin(city).startsWith(filterStr.toString())) {
                        _data.add(data);
                    }
                }
            } else {
                // Without a snapshot nothing has been filtered, so the method returns without
                // refreshing.
                if (_dataAll != null && _data != null) {
                    _data.clear();
                } else {
                    return;
                }
                for (int i = 0; i < _dataAll.size(); ++i) {
                    _data.add(_dataAll.get(i));
                }
            }

            // Sorted again because filtered entries are added in snapshot order.
            if (_dosort) {
                if (_data.size() > 0) {
                    Collections.sort(_data, new LSortListViewPinyinComparator());
                }
            }

            super.notifyDataSetChanged();
        } catch (Exception ex) {

        } finally {

        }
    }

    /**
     * After this, getCount returns 0 until notifyDataSetChanged creates a new list.
     */
    public void OnDestroy() {
        if (_data != null) {
            _data.clear();
            _data = null;
        }
        if (_dataAll != null) {
            _dataAll.clear();
            _dataAll = null;
        }
    }

    @Override
    public int getCount() {
        if (_data != null) {
            return _data.size();
        }
        return 0;
    }

    /**
     * Wraps the subclass row view; any exception or missing entry yields null.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            if (_data != null) {
                LSortListViewSortData data = _data.get(position);
                if (data != null) {
                    View view = getView(position, convertView, parent, data.getData(), data.getChecked());
                    if (view != null) {
                        if (view instanceof LSortListBaseView) {
                            LSortListBaseView baseView = ((LSortListBaseView) view);
                            if (baseView != null) {
                                // Every row is first reset to the non-header state, since recycled
                                // convertViews may still show a header.
                                baseView.setBorderVisibility(false, true, false, false);
                                baseView.setLettersVisibility(View.GONE);
                                if (0 < _lettersTextSize) {
                                    baseView.setLettersTextSize(_lettersTextSize);
                                }
                                if (_lettersVisibility == View.VISIBLE) {
                                    // A row is a section's first row when its index equals the
                                    // first index having its sort letters; for letters [A, A, B],
                                    // rows 0 and 2 get headers and row 1 does not.
                                    if (position == getPositionForSection(getSectionForPosition(position))) {
                                        baseView.setBorderVisibility(false, false, false, false);
                                        baseView.setLettersVisibility(View.VISIBLE);
                                        baseView.setLettersText(data.getSortLetters());
                                    }
                                }
                            }
                        }
                    }
                    return view;
                }

            }
            return null;
        } catch (Exception ex) {

        } finally {

        }
        return null;
    }

    /**
     * The five accessors below are read for each i from 0 up to getDataCount() - 1 during a
     * rebuild.
     */
    public abstract String getItemDataText(int position);

    public abstract String getItemDataId(int position);

    public abstract Object getItemData(int position);

    /**
     * Rows returning null or empty here are left out of the list entirely.
     */
    public abstract String getSortString(int position);

    public abstract int getDataCount();

    /**
     * Receives the unwrapped data object and its check state instead of the wrapper.
     */
    public abstract View getView(int position, View convertView, ViewGroup parent, Object data, boolean checked);

    /**
     * Returns the wrapper entry, unlike getDataAt, which returns its data.
     */
    @Override
    public Object getItem(int position) {
        if (_data != null) {
            return _data.get(position);
        }
        return null;
    }

    /**
     * Rebuilds all entries from the subclass, so earlier check states and filters do not carry
     * over.
     */
    @Override
    public void notifyDataSetChanged() {
        try {
            if (_dataAll != null) {
                _dataAll.clear();
                _dataAll = null;
            }
            if (_data == null) {
                _data = new ArrayList<>();
            }
            if (_data != null) {
                _data.clear();
                // getDataCount() is evaluated on every pass of the loop.
                for (int i = 0; i < getDataCount(); ++i) {

                    String sortString = getSortString(i);
                    if (sortString != null && !"".equals(sortString)) {
                        if (_dopinyin) {
                            // A null pinyin result drops the row.
                            String pinyin = PinyinHelper.getShortPinyin(sortString);
                            if (pinyin != null) {
                                // 取拼音首字母并转为大写
                                String sortLetter = pinyin.substring(0, 1).toUpperCase();

                                if (sortLetter != null) {
                                    // 正则表达式，判断首字母是否是英文字母
                                    if (sortLetter.matches("[A-Z]")) {
                                        sortLetter = sortLetter.toUpperCase();
                                    } else {
                                        // Entries whose first letter is not A to Z all share the
                                        // "#" section.
                                        sortLetter = "#";
                                    }

                                    _data.add(new LSortListViewSortData(getItemDataId(i), getItemDataText(i), sortString, sortLetter, getItemData(i)));
                                }
                            }
                        } else {
                            // Without pinyin, the full sort string serves as both sort text and
                            // section letters.
                            _data.add(new LSortListViewSortData(getItemDataId(i), getItemDataText(i), sortString, sortString, getItemData(i)));
                        }
                    }
                }

                 if (_dosort) {
                    if (_data.size() > 0) {
                        Collections.sort(_data, new LSortListViewPinyinComparator());
                    }
                }
            }
        } catch (Exception ex) {

        } finally {

        }
        // Listener and base refresh run even when the rebuild threw partway through.
        if (_notifychangeListener != null) {
            _notifychangeListener.onLSortListNotifyDataSetChanged();
        }
        super.notifyDataSetChanged();
    }

    /**
     * Linear scan for the first entry of a section; a null section or no match returns -1.
     */
    public int getPositionForSection(String section) {
        try {
            if (_data != null) {
                for (int i = 0; i < _data.size(); i++) {
                    String sortStr = _data.get(i).getSortLetters();
                    if (sortStr.equals(section)) {
                        return i;
                    }
                }
            }
        } catch (Exception ex) {

        } finally {

        }
        return -1;
    }

    public interface OnLSortListNotifyDataSetChangedListener{
        void onLSortListNotifyDataSetChanged();
    }

}
