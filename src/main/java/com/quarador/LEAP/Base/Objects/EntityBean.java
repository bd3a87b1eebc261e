/*
 * Holds one record as a map from string field names to values, storing most values as text and
 * converting them back through typed getters. Every write goes through putConverted, which trims
 * the key and, when ignoreCase is on, lowercases it; it also turns date, calendar and BigDecimal
 * values into strings. Reads through get and getString normalise the key the same way, so the flag
 * must stay the same between writing and reading a key. getString trims and maps blank text to
 * null, and most typed getters parse from it. The bean also carries a name, primary key names, a
 * parent field and a new key value, which the to/from methods copy into and out of ChangeResult,
 * DataResult and ResultSet.
 */
package com.quarador.LEAP.Base.Objects;

import com.quarador.LEAP.Base.IO.IGnoreJSONJavaClassSerialize;
import com.quarador.LEAP.Base.IO.IGnoreJSONSerialize;
import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Util.ArrayUtil;
import com.quarador.LEAP.Base.Util.DateUtil;
import com.quarador.LEAP.Base.Util.StringUtils;

import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Extends LinkedHashMap so fields keep insertion order, which getBeanFieldNames and the to-result
 * conversions use as column order.
 */
@IGnoreJSONJavaClassSerialize
public class EntityBean extends LinkedHashMap<String, Object> implements Cloneable
{
    public EntityBean()
    {

    }

    /**
     * An explicit name set here takes precedence in getbeanname over any field called beanname.
     */
    public EntityBean(String beanname)
    {
        this.beanname = beanname;
    }

    /**
     * Example with the default of true: "Name " and "NAME" both become the key "name" on write and
     * on read.
     */
    private boolean ignoreCase = true; // 在getXXX setXXX时是否忽略字符串大小写

    private String parentField;// 此bean对应的父字段

    private String beanname;

    @IGnoreJSONSerialize
    public boolean isOutputNull()
	{
		return outputNull;
	}
	@IGnoreJSONSerialize
	public void setOutputNull(boolean outputNull)
	{
		this.outputNull = outputNull;
	}

	@IGnoreJSONSerialize
	public boolean isOutputBeanName()
	{
		return outputBeanName;
	}

	@IGnoreJSONSerialize
	public void setOutputBeanName(boolean outputBeanName)
	{
		this.outputBeanName = outputBeanName;
	}

	private boolean outputBeanName = true;//序列化到json时是否输出beanname节点;

    private boolean outputNull = false;//序列化到json时是否输出空字段节点

	/**
	 * Only copied into and out of ChangeResult; the bean neither derives nor checks it.
	 */
	private String newPKValue;

    /**
     * Goes through get(String), so the key is trimmed and lowercased like any other read.
     */
    public Object getAttribute(String key)
    {
        return this.get(key);
    }

    @IGnoreJSONSerialize
    public String[] getBeanFieldNames()
    {
        // Returns the stored, already normalised keys in insertion order; an empty bean gives an
        // empty array, not null.
        if(this.size() == 0)
            return new String[0];
        String[] keys = new String[this.size()];
        this.keySet().toArray(keys);
        return keys;
    }

    /**
     * 获取主键值数组
     * 
     * @return
     */
    @IGnoreJSONSerialize
    public String[] getPKValues()
    {
        // Null when no key names are set; otherwise one value per key name read with getString, so
        // a missing or blank key field leaves null in that slot.
        if(this.pks != null)
        {
            String[] vs = new String[this.pks.length];
            for(int i = 0, len = vs.length; i < len; i++)
            {
                vs[i] = this.getString(this.pks[i]);
            }
            return vs;
        }
        return null;
    }

	public String getNewPKValue()
	{
		return newPKValue;
	}

	public void setNewPKValue(String newPKValue)
	{
		this.newPKValue = newPKValue;
	}

	/**
     * 获取该entitybean对应的父字段名称
     * 
     * @return
     */
    public String getParentField()
    {
        return this.parentField;
    }

    public void setParentField(String parentField)
    {
        this.parentField = parentField;
    }

    /**
     * 获取该entitybean对应的beanname名称
     * 
     * @return
     */
    public String getbeanname()
    {
        // Falls back to a stored field named beanname only while no explicit name is set.
        if(this.beanname == null)
            return this.getString("beanname");
        return this.beanname;
    }

    /**
     * 设置该entitybean的beanname
     * 
     * @param value
     */
    public void setbeanname(String value)
    {
        this.beanname = value;
    }

    /**
     * 该entitybean对应的主键名称
     */
    private String[] pks;

    /**
     * 获取该entitybean对应的主键名称
     * 
     * @return
     */
    public String[] getPks()
    {
        return this.pks;
    }

    public static void clone(EntityBean src, EntityBean dst)
    {

    }

    /**
     * Normalises the name the same way get does; a key stored with a null value still counts as
     * present, unlike isNotNull.
     */
    public boolean hasProperty(String name)
    {
        if(name == null)
            return false;
        name = name.trim();
        String k = this.ignoreCase ? name.toLowerCase() : name;
        if(this.containsKey(k))
            return true;
        return false;
    }

    /**
     * Overloads rather than overrides Map.get(Object), so only calls whose argument is typed
     * String get the trim and lowercase step.
     */
    public Object get(String key)
    {
        if(key == null)
            return null;
        String k = key.trim();
        if(this.ignoreCase)
            k = k.toLowerCase();
        return super.get(k);
    }

    public Object get(String name, Object defvalue)
    {
        Object o = this.get(name);
        if(o == null)
            return defvalue;
        return o;
    }

    /**
     * With ignoreCase on, the names are trimmed and lowercased inside the caller's own array, e.g.
     * " ID " becomes "id"; a null element would throw.
     */
    public void setPks(String[] value)
    {
        if(value == null)
        {
            this.pks = value;
            return;
        }
        if(ignoreCase)
        {
            for(int i = 0, size = value.length; i < size; i++)
            {
                value[i] = (value[i].toLowerCase().trim());
            }
        }
        this.pks = value;
    }

	/**
	 * Overriding put means code that holds the bean as a plain Map still gets key normalisation
	 * and value conversion.
	 */
	@Override
	public Object put(String key, Object value)
	{
		return putConverted(key, value);
	}
	
	public void set(String key, Object value)
	{
		putConverted(key, value);
	}
	
	/**
	 * Returns this so writes can be chained, e.g. new EntityBean().set2("a", 1).set2("b", 2).
	 */
	public EntityBean set2(String key, Object value)
	{
		putConverted(key, value);
		return this;
	}
    //私有方法
	private Object putConverted(String key, Object value)
	{
		String k = key.trim();
        if(this.ignoreCase)
        {
            k = k.toLowerCase();
        }
        if(value != null)
        {
        	if(value instanceof Date)
    		{
    			value = DateUtil.FormatDate((Date)value, "yyyy-MM-dd HH:mm:ss.S");
    		}
    		else if(value instanceof java.sql.Date)
    		{
    			value = DateUtil.FormatDate((java.sql.Date)value, "yyyy-MM-dd HH:mm:ss.S");
    		}
    		else if(value instanceof Time)
    		{
    			value = DateUtil.FormatDate((java.sql.Date)value, "yyyy-MM-dd HH:mm:ss.S");
    		}
    		else if(value instanceof Timestamp)
    		{
    			value = DateUtil.FormatDate((java.sql.Date)value, "yyyy-MM-dd HH:mm:ss.S");
    		}
    		else if(value instanceof Calendar)
    		{
    			value = DateUtil.FormatDate(((Calendar)value).getTime(), "yyyy-MM-dd HH:mm:ss.S");
    		}
            else if(value instanceof BigDecimal)
    		{
    			value =  ((BigDecimal)value).toPlainString();
    		}
        }
        return super.put(k, value);
	}

    /**
     * Only "true" in any case or "1" gives true; a missing or blank field, or other text such as
     * "yes", gives false.
     */
    public boolean getBoolean(String name)
    {
        String v = null;
        v = this.getString(name);
        if(v != null)
        {
            v = v.toLowerCase();
            if(v.equals("true") || v.equals("1"))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * The default applies only when the field is missing or blank; any other text that is not true
     * or 1 gives false.
     */
    public boolean getBoolean(String key, boolean defvalue)
    {
        String v = this.getString(key);
        if(v != null)
        {
            v = v.toLowerCase();
            if(v.equals("true") || v.equals("1"))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return defvalue;
        }
    }

    /**
     * Trims the stored value's toString and maps empty or whitespace-only text to null, so "  "
     * reads as missing; the typed getters inherit this.
     */
    public String getString(String name)
    {
        if(this.ignoreCase && name != null)
            name = name.toLowerCase().trim();
        Object o = this.get(name);
        if(o == null)
            return null;
        String v = o.toString();
        if(v.length() == 0 || v.trim().length() == 0)
            return null;
        return v.trim();
    }
    
    public String getLowerString(String name)
    {
    	 String v = this.getString(name);
    	 if (v != null) {
			return v.toLowerCase();
		}
    	 return v;
    }
    
    public String getTimeStr(String name)
    {
    	return getTimeStr(name, 1);
    }
    
	 /**
	  * Type 4 and 3 give date-time and date text with Chinese unit labels, type 2 gives yyyy-MM-dd
	  * HH:mm:ss, and 1 or any other value gives yyyy-MM-dd; a blank field gives null.
	  */
	 public String getTimeStr(String name, int type)
	    {
	    	Date date = this.getTime(name);
	    	if(date != null)
	    	{
	    		switch(type)
	    		{
	    		case 4:
	    			return DateUtil.FormatDate(date, "yyyy年MM月dd日 HH时mm分ss秒");
	    		case 3:
	    			return DateUtil.FormatDate(date, "yyyy年MM月dd日");
	    		case 2:
	    			return DateUtil.FormatDate(date, "yyyy-MM-dd HH:mm:ss");
	    		case 1:
	    			return DateUtil.FormatDate(date, "yyyy-MM-dd");
                default:
                    return DateUtil.FormatDate(date, "yyyy-MM-dd");
                }
	    	}
	    	return null;
	    }

	 public String getShortTime(String name)
	 {
		 Date date = this.getTime(name);
		 	if(date != null)
		 	{
	    		return DateUtil.FormatDate(date, "yyyy-MM-dd");
	    	}
	    	return null;
	 }
	 public String getLongTime(String name)
	 {
	 	Date date = this.getTime(name);
	 	if(date != null)
	 	{
    		return DateUtil.FormatDate(date, "yyyy-MM-dd HH:mm:ss");
    	}
    	return null;
	 }
	 public String getUpperString(String name)
	 {
	    	String v = this.getString(name);
	    	 if (v != null) 
	    	 {
				return v.toUpperCase();
			}
	    	 return v;
	    }
	    

    /**
     * The field must hold serialized text, which JSONSerializer's DeSerialize turns into the
     * requested type; a blank field gives null.
     */
    @SuppressWarnings("unchecked")
    public <T> T getObject(String name, Class<T> type)
    {
        String v = this.getString(name);
        if(StringUtils.isNotEmpty(v))
        {
            return (T) JSONSerializer.getInstance().DeSerialize(v, type);
        }
        return null;
    }

    public String getString(String name, String defvalue)
    {
        String v = this.getString(name);
        if(StringUtils.isEmpty(v))
            return defvalue;
        return v;
    }

    /**
     * Unparsable text prints the stack trace and returns null instead of throwing, so "abc" reads
     * as null.
     */
    public Double getDouble(String name)
    {
        String v = this.getString(name);
        if(v == null || !StringUtils.isNotEmpty(v))
            return null;
        try
        {
            return Double.parseDouble(v);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Parses the trimmed text; a missing field, a blank field or a parse failure all return
     * defvalue.
     */
    public BigDecimal getDecimal(String name, BigDecimal defvalue)
    {
    	 String v = this.getString(name);
    	 if(v == null)
    		 return defvalue;
         try
         {
             return new BigDecimal(v);
         }
         catch(Exception e)
         {
             e.printStackTrace();
         }
         return defvalue;
    }
    public BigDecimal getDecimal(String name)
    {
    	return getDecimal(name, null);
    }
    public Double getDouble(String name, Double defvalue)
    {
        Double v = this.getDouble(name);
        if(v == null)
            return defvalue;
        return v;
    }

    /**
     * As with getDouble, a value such as "12.5" fails Long.parseLong and returns null after
     * printing the trace.
     */
    public Long getLong(String name)
    {
        String v = this.getString(name);
        if(v == null || !StringUtils.isNotEmpty(v))
            return null;
        try
        {
            return Long.parseLong(v);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public Long getLong(String name, Long defvalue)
    {
        Long v = this.getLong(name);
        if(v == null)
            return defvalue;
        return v;
    }

    /**
     * Integer.valueOf rejects decimals, so "3.0" gives null rather than 3.
     */
    public Integer getInteger(String name)
    {
        String v = this.getString(name);
        if(v == null || !StringUtils.isNotEmpty(v))
            return null;
        try
        {
            return Integer.valueOf(v);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
    
    public Integer getInteger(String name, Integer defvalue)
    {
        Integer v = this.getInteger(name);
        if(v == null)
            return defvalue;
        return v;
    }

    /**
     * Missing, blank and unparsable values all map to 0, so a stored 0 cannot be told apart from
     * an absent field.
     */
    public Integer getInt(String name)
    {
        Integer v = this.getInteger(name);
        if(v == null)
            return 0;
        return v;
    }

    /**
     * Unlike getIntegers, one bad element throws NumberFormatException from parseDouble instead of
     * leaving a null slot.
     */
    public Double[] getDoubles(String name)
    {
        String[] v = this.getStrings(name);
        if(v == null)
            return null;
        Double[] result = new Double[v.length];
        for(int i = 0, size = result.length; i < size; i++)
            result[i] = Double.parseDouble(v[i]);
        return result;
    }

    /**
     * Elements are not trimmed, so "1, 2" fails on " 2" with a NumberFormatException.
     */
    public Long[] getLongs(String name)
    {
        String[] v = this.getStrings(name);
        if(v == null)
            return null;
        Long[] result = new Long[v.length];
        for(int i = 0, size = result.length; i < size; i++)
            result[i] = Long.parseLong(v[i]);
        return result;
    }

    /**
     * Strips one leading and one trailing comma before splitting, so ",a,b," gives [a, b]; inner
     * empty items stay, so "a,,b" gives [a, "", b].
     */
    public String[] getStrings(String name)
    {
        String v = this.getString(name);
        if(StringUtils.isEmpty(v))
            return null;
        else if(v.charAt(0) == ',')
        {
            v = v.substring(1);
        }
        if(v.charAt(v.length() - 1) == ',')
        {
            v = v.substring(0, v.length() - 1);
        }
        String[] result = v.split(",");
        return result;
    }

    /**
     * Elements that fail to parse are left null instead of aborting the whole call, so "1,x,3"
     * gives [1, null, 3].
     */
    public Integer[] getIntegers(String name)
    {
        String[] v = this.getStrings(name);
        if(v != null)
        {
            Integer[] result = new Integer[v.length];
            for(int i = 0, size = result.length; i < size; i++)
            {
                try
                {
                    result[i] = Integer.parseInt(v[i]);
                }
                catch(Exception e)
                {
                    continue;
                }
            }
            return result;
        }
        return null;
    }

    /**
     * Parses the trimmed text with DateUtil.ToDate; a blank field returns null without calling the
     * parser.
     */
    public Date getTime(String name)
    {
        String sdate = this.getString(name);
		if(StringUtils.isEmpty(sdate))
			return null;
		return DateUtil.ToDate(sdate);
    }

    @IGnoreJSONSerialize
    public boolean isIgronCase()
    {
        return ignoreCase;
    }

    /**
     * Changing the flag does not rewrite keys already stored, so entries written under the other
     * setting may no longer be found by name.
     */
    @IGnoreJSONSerialize
    public void setIgronCase(boolean ignronCase)
    {
        this.ignoreCase = ignronCase;
    }

    /**
     * 转为变更结果
     * 
     * @return
     */
    public ChangeResult toChangeResult()
    {
        // Builds parallel arrays: metadata holds the keys in insertion order, and result holds
        // each key's getString value at the same index, so blank values become null.
        ChangeResult result = new ChangeResult();
        result.setName(this.getbeanname());
        List<String> mds = new ArrayList<String>();
        List<String> rs = new ArrayList<String>();
        for(String key : this.keySet())
        {
            mds.add(key);
            rs.add(this.getString(key));
        }
        result.setMetaData(ArrayUtil.ListToArray(mds));
        result.setResult(ArrayUtil.ListToArray(rs));
        result.setPks(this.pks);
        result.setNewPKValue(newPKValue);
        return result;
    }

    /**
     * 转为数据结果
     * 
     * @return
     */
    public DataResult toDataResult()
    {
        // Same parallel key/value arrays as toChangeResult, but it carries parentField instead of
        // newPKValue.
        DataResult result = new DataResult();
        result.setName(this.getbeanname());
        List<String> mds = new ArrayList<String>();
        List<String> rs = new ArrayList<String>();
        for(String key : this.keySet())
        {
            mds.add(key);
            rs.add(this.getString(key));
        }
        result.setMetaData(ArrayUtil.ListToArray(mds));
        result.setResult(ArrayUtil.ListToArray(rs));
        result.setParentField(this.parentField);
        result.setPks(this.pks);
        return result;
    }

    /**
     * 转为结果集
     * 
     * @return
     */
    public ResultSet toResultSet()
    {
        // Wraps the bean as a single-row, single-page ResultSet named by the raw beanname field,
        // not the getbeanname fallback; an empty bean leaves result and metadata unset.
        String[] fs = this.getBeanFieldNames();
        ResultSet rs = new ResultSet();
        rs.setBeginNum(1);
        rs.setCodeTypes(null);
        rs.setCodeValues(null);
        rs.setCount(1);
        rs.setEndNum(1);
        rs.setPageCount(1);
        rs.setPageNum(1);
        rs.setPks(this.pks);
        rs.setSize(1);
        rs.setResultSetName(this.beanname);
        if(this.size() > 0)
        {
            String[][] d = new String[1][];
            rs.setResult(d);
            d[0] = new String[fs.length];
            ResultSetMetaData[] md = new ResultSetMetaData[fs.length];
            for(int i = 0, size = fs.length; i < size; i++)
            {
                d[0][i] = this.getString(fs[i]);
                md[i] = new ResultSetMetaData(fs[i]);
            }
            rs.setMetaData(md);
            return rs;
        }
        return rs;
    }

    /**
     * Pairs metaData[i] with result[i] through set, so names are normalised and the result array
     * must be at least as long as the metadata; setPks lowercases whatever array getPks returns,
     * in place.
     */
    public static EntityBean fromDataResult(DataResult dataResult)
    {
        EntityBean entityBean = new EntityBean();
        entityBean.setbeanname(dataResult.getName());
        entityBean.setParentField(dataResult.getParentField());
        entityBean.setPks(dataResult.getPks());
        if(dataResult.getResult() != null && dataResult.getMetaData() != null)
            for(int i = 0, size = dataResult.getMetaData().length; i < size; i++)
            {
                entityBean.set(dataResult.getMetaData()[i], dataResult.getResult()[i]);
            }
        return entityBean;
    }

    /**
     * Same pairing as fromDataResult, but it carries the new key value instead of the parent
     * field.
     */
    public static EntityBean fromChangeResult(ChangeResult changeResult)
    {
        EntityBean entityBean = new EntityBean();
        entityBean.setbeanname(changeResult.getName());
        entityBean.setNewPKValue(changeResult.getNewPKValue());
        entityBean.setPks(changeResult.getPks());
        if(changeResult.getResult() != null && changeResult.getMetaData() != null)
            for(int i = 0, size = changeResult.getMetaData().length; i < size; i++)
            {
                entityBean.set(changeResult.getMetaData()[i], changeResult.getResult()[i]);
            }
        return entityBean;
    }

    @Override
    public EntityBean clone()
    {
        EntityBean bean = new EntityBean();
        EntityBean.clone(this, bean);
        return bean;
    }

    /**
     * Cuts the text to len characters and appends "...", so "abcdef" with len 3 gives "abc...";
     * text no longer than len comes back unchanged.
     */
    public String sub(String name, int len)
    {
        String value = this.getString(name);
        if(StringUtils.isNotEmpty(value))
        {
            return value.length() > len ? value.substring(0, len).concat("...") : value;
        }
        return null;
    }

    /**
     * Same as sub without the ellipsis, so "abcdef" with len 3 gives "abc".
     */
    public String sub2(String name, int len)
    {
        String value = this.getString(name);
        if(StringUtils.isNotEmpty(value))
        {
            return value.length() > len ? value.substring(0, len) : value;
        }
        return null;
    }

    /**
     * The int default is boxed, so a missing, blank or unparsable field returns it rather than
     * null.
     */
    public Integer getInt(String name, int defvalue)
    {
        return this.getInteger(name, defvalue);
    }


    public boolean isNotEmpty(String name)
    {
        return StringUtils.isNotEmpty(getString(name));
    }

    public boolean isEmpty(String name)
    {
        return StringUtils.isEmpty(getString(name));
    }
    
    /**
     * Checks only for an absent key or a null value, so "  " is empty by isEmpty but not null
     * here.
     */
    public boolean isNull(String name)
    {
        return this.get(name) == null;
    }

    public boolean isNotNull(String name)
    {
        return !isNull(name);
    }
    
    /**
     * Returns the value only when it is stored as an EntityBean[]; any other type, including a
     * list of beans, gives null.
     */
    public EntityBean[] getBeans(String name)
    {
    	Object obj = this.get(name);
    	if(obj != null)
    	{
    		if(obj instanceof EntityBean[])
    		{
    			return (EntityBean[])obj;
    		}
    	}
    	return null;
    }
    
    /**
     * Returns the value only when it is itself an EntityBean; a bean array or any other type gives
     * null.
     */
    public EntityBean getBean(String name)
    {
    	Object obj = this.get(name);
    	if(obj != null)
    	{
    		if(obj instanceof EntityBean)
    		{
    			return (EntityBean)obj;
    		}
    	}
    	return null;
    }
}
