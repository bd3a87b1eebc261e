/*
 * Wraps one named Android SharedPreferences file with typed put and get pairs. The constructor
 * resolves the file name and opens the store once. Every later call checks that store for null, so
 * a null Context gives an object whose writes do nothing and whose reads return the caller's
 * default. Each put opens its own editor and commits synchronously, so the write is done before
 * the method returns, at the cost of disk I/O on the calling thread.
 */
package com.quarador.standard.phone.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * "参数"存储工具； * <p>
 1.  putXXX 保存键值；<p>
 2.  getXXX 读取存入键值；<p>
 */
public class SharedPreferencesUtil
{
    // 参数存储；
    private SharedPreferences sPreferences;
    // 实例化SharedPreferences时指定名称；
    private String mPreferencesName;

    public SharedPreferencesUtil(Context oc, String oname)
    {
        // Default file name, replaced only when a non-null name is passed in.
        this.mPreferencesName = "oaInfo";

        if (oname != null)
        {
            this.mPreferencesName = oname;
        }

        if (oc != null)
        {
            // MODE_PRIVATE keeps the file to this app; instances opened with the same name get the
            // same store and so share keys.
            this.sPreferences = oc.getSharedPreferences(this.mPreferencesName, Context.MODE_PRIVATE);
        }
    }

    public SharedPreferencesUtil(Context oc)
    {
        // Delegates with a null name, which selects the default file.
        this(oc, null);
    }

    /**
     * 存储参数值
     *
     * @param okey
     * @param val
     */
    public void putBoolean(String okey, boolean val)
    {
        // Every put follows this pattern: skip silently when no store was opened, else edit, put
        // and commit. The boolean that commit returns is discarded, so a failed write is not
        // reported.
        if (this.sPreferences != null)
            this.sPreferences.edit().putBoolean(okey, val).commit();
    }

    /**
     * 取出对应参数值
     *
     * @param okey
     * @param defValues
     * @return
     */
    public boolean getBoolean(String okey, boolean defValues)
    {
        if (this.sPreferences != null)
            return this.sPreferences.getBoolean(okey, defValues);

        // Reached only when no store exists; the caller's default comes back unchanged.
        return defValues;
    }

    /**
     * 存储参数值
     *
     * @param okey
     * @param val
     */
    public void putFloat(String okey, float val)
    {
        if (this.sPreferences != null)
            this.sPreferences.edit().putFloat(okey, val).commit();
    }

    /**
     * 取出对应参数值
     *
     * @param okey
     * @param defValues
     * @return
     */
    public float getFloat(String okey, float defValues)
    {
        if (this.sPreferences != null)
            return this.sPreferences.getFloat(okey, defValues);

        return defValues;
    }

    /**
     * 存储参数值
     *
     * @param okey
     * @param val
     */
    public void putInt(String okey, int val)
    {
        if (this.sPreferences != null)
            this.sPreferences.edit().putInt(okey, val).commit();
    }

    /**
     * 取出对应参数值
     *
     * @param okey
     * @param defValues
     * @return
     */
    public int getInt(String okey, int defValues)
    {
        if (this.sPreferences != null)
            return this.sPreferences.getInt(okey, defValues);

        return defValues;
    }

    /**
     * 存储参数值
     *
     * @param okey
     * @param val
     */
    public void putLong(String okey, long val)
    {
        if (this.sPreferences != null)
            this.sPreferences.edit().putLong(okey, val).commit();
    }

    /**
     * 取出对应参数值
     *
     * @param okey
     * @param defValues
     * @return
     */
    public long getLong(String okey, long defValues)
    {
        if (this.sPreferences != null)
            return this.sPreferences.getLong(okey, defValues);

        return defValues;
    }

    /**
     * 存储参数值
     *
     * @param okey
     * @param val
     */
    public void putString(String okey, String val)
    {
        if (this.sPreferences != null)
            this.sPreferences.edit().putString(okey, val).commit();
    }

    /**
     * 取出对应参数值
     *
     * @param okey
     * @param defValues
     * @return
     */
    public String getString(String okey, String defValues)
    {
        if (this.sPreferences != null)
            return this.sPreferences.getString(okey, defValues);

        return defValues;
    }

    public void putStringSet(String okey, Set<String> values)
    {
        // Per the SharedPreferences editor contract, a null set removes the key.
        if (this.sPreferences != null)
            this.sPreferences.edit().putStringSet(okey, values).commit();
    }

    public Set<String> getStringSet(String okey, Set<String> defValues)
    {
        // Per the SharedPreferences contract, the returned set must not be modified; copy it
        // before changing it.
        if (this.sPreferences != null)
            return this.sPreferences.getStringSet(okey, defValues);

        return defValues;
    }

    public void clear()
    {
        // Exceptions during clearing are caught and dropped, so callers cannot tell whether the
        // store was emptied.
        try
        {
            if (this.sPreferences != null)
            {
                // Removes every key in this named file, including keys written through other
                // instances.
                this.sPreferences.edit().clear().commit();
            }
        }
        catch (Exception e)
        {
        }
    }
}
