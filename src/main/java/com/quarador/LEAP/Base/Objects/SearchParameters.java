/*
 * Builds the description of a named query: filter parameters, a field list, named parameter
 * groups, an order clause, paging figures and output flags, which other code reads back through
 * the getters. Parameters, fields and groups are kept in plain arrays. Each add copies the old
 * entries into a new array one slot longer, so insertion order is kept and duplicates are allowed.
 * Names that go through the string adders are lowercased and trimmed, and the name lookups depend
 * on that. Values passed to the adders are first turned into text by toString.
 */
package com.quarador.LEAP.Base.Objects;

import com.quarador.LEAP.Base.IO.IGnoreJSONSerialize;
import com.quarador.LEAP.Base.Util.ArrayUtil;
import com.quarador.LEAP.Base.Util.DateUtil;
import com.quarador.LEAP.Base.Util.StringUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/***
 * 说明：
 * 查询参数对象格式
 */
public class SearchParameters
    implements Serializable
{
    

    
    private String name;
    /**
     * Null until the first addParameter or setParameters call; getParameter and getParameters
     * return null while it is null.
     */
    private QueryParameter parameters[];
    private String extend[];
    private String order;
    /**
     * The three paging values start at -1 in both constructors, and getPageSize also reports -1
     * when pageSize has been set to null.
     */
    private Integer pageNum;
    private Integer pageSize;
    private Integer pageCount;
    private boolean fillCodeValue;
    private boolean returnCodeValue;
    private boolean fillCNMetaData;
    private String fields[];
    /**
     * Group names added through setGroupLogic are lowercased and trimmed, but getGroup compares
     * names exactly, so lookups must use the lowercased form.
     */
    private QueryGroup groups[];
    
    /**
     * Boxed flags: toCount starts true and getCodeValue false in both constructors, but their
     * setters accept null.
     */
    private Boolean toCount;
    private Boolean getCodeValue;

    private String extendQuery;

    private String pks[];

    private String name2;
    
    
    /**
     * 是否支持分布式的云查询
     * 默认null为不支持
     */
    private Integer cloudAppID = null;
    
    
    /**
     * 是否去除重复数据
     */
    private Boolean distinct = null;
    
    //SQL查询调试，主要是显示SQL语句
    private Boolean sqlQueryDebug = null;
	
    
    
    @IGnoreJSONSerialize
    public Boolean getSQLQueryDebug() 
    {
		return sqlQueryDebug;
	}
    /**
     * Returns this so the call can be chained after construction.
     */
    @IGnoreJSONSerialize
    public SearchParameters setSQLQueryDebug(Boolean sqlQueryDebug) 
    {
		this.sqlQueryDebug = sqlQueryDebug;
		return this;
	}



	public Boolean getGetCodeValue() 
    {
        return getCodeValue;
    }
    public void setGetCodeValue(Boolean getCodeValue) {
        this.getCodeValue = getCodeValue;
    }
    public String[] getPks() {
        return pks;
    }
    public void setPks(String[] pks) {
        this.pks = pks;
    }
    /**
     * Sets defaults only; the name, the arrays, the order and the Boolean options such as distinct
     * stay null.
     */
    public SearchParameters()
    {
        pageNum = -1;
        pageSize = -1;
        pageCount = -1;
        fillCodeValue = false;
        fillCNMetaData = false;
        returnCodeValue = false;
        toCount = true;
        getCodeValue = false;
    }
    /**
     * Lowercases and trims the name, unlike setName, which only trims; a name that
     * StringUtils.isEmpty reports as empty is stored unchanged, so null stays null.
     */
    public SearchParameters(String name)
    {
        pageNum = -1;
        pageSize = -1;
        pageCount = -1;
        fillCodeValue = false;
        fillCNMetaData = false;
        returnCodeValue = false;
        toCount = true;
        getCodeValue = false;
        if(!StringUtils.isEmpty(name))
            this.name = name.toLowerCase().trim();
        else
            this.name = name;
    }
    
    public QueryGroup[] getGroups()
    {
        return groups;
    }
    /**
     * Linear scan that returns the first group whose name equals groupName exactly, with case
     * counting. It returns null when there are no groups or no match.
     */
    public QueryGroup getGroup(String groupName)
    {
        if(groups != null)
        {
            int i = 0;
            for(int l = groups.length; i < l; i++)
            {
                QueryGroup g = groups[i];
                if(g.getName().equals(groupName))
                    return g;
            }
    
        }
        return null;
    }
    /**
     * Returns the matching group's logic boxed, or null when getGroup finds no group, so a missing
     * group can be told apart from a stored logic value.
     */
    public Integer getGroupLogic(String groupName)
    {
        QueryGroup g = getGroup(groupName);
        if(g != null)
            return Integer.valueOf(g.getLogic());
        else
            return null;
    }
    public void setGroups(QueryGroup groups[])
    {
        this.groups = groups;
    }
    public Boolean getToCount()
    {
        return toCount;
    }
    public void setToCount(Boolean toCount)
    {
        this.toCount = toCount;
    }
    public boolean isFillCNMetaData()
    {
        return fillCNMetaData;
    }
    public void setFillCNMetaData(boolean fillCNMetaData)
    {
        this.fillCNMetaData = fillCNMetaData;
    }
    public String getExtendQuery()
    {
        return extendQuery;
    }
    public void setExtendQuery(String extendQuery)
    {
        this.extendQuery = extendQuery;
    }
    public void addFields(String field)
    {
        addField(field);
    }
    public void addField(String field)
    {
        // Normalizes before storing, so addField(" Name ") stores "name"; getFieldIndex does not
        // normalize its argument.
        field = field.toLowerCase().trim();
        if(fields != null)
        {
            // Copies into an array one longer and writes the new field in the last slot: with
            // fields {a, b}, l is 3 and the result is {a, b, field}.
            int l = fields.length + 1;
            String newfields[] = new String[l];
            int i = 0;
            for(int ll = fields.length; i < ll; i++)
                newfields[i] = fields[i];

            newfields[l - 1] = field;
            fields = newfields;
        } else
        {
            fields = new String[1];
            fields[0] = field;
        }
    }
    public String[] getFields()
    {
        return fields;
    }
    /**
     * Returns the index of the first exact match. It returns -1 for an empty or null field, no
     * field list, or no match, and a repeated field reports only its first position.
     */
    public int getFieldIndex(String field)
    {
        if(StringUtils.isEmpty(field) || fields == null)
            return -1;
        int i = 0;
        for(int l = fields.length; i < l; i++)
            if(fields[i].equals(field))
                return i;

        return -1;
    }
    
    
    public void setFields(String fields[])
    {
        this.fields = fields;
    }
    public boolean isFillCodeValue()
    {
        return fillCodeValue;
    }
    public void setFillCodeValue(boolean fillCodeValue)
    {
        this.fillCodeValue = fillCodeValue;
    }
    /**
     * Shortcut that uses type code 11 and length 0; the name is normalized by the four-argument
     * overload.
     */
    public QueryParameter addParameter(String name, Object value)
    {
        return addParameter(name, toString(value), Integer.valueOf(11), 0);
    }
    private static void checkParameterName(String parameterName){
    	if(parameterName.indexOf("--") >-1||parameterName.indexOf("/*") >-1||parameterName.indexOf("//") >-1)
    			throw new RuntimeException("SearchParameter's parameter name is not support ["+parameterName+"]");
    }
    public QueryParameter addParameter(QueryParameter p)
    {
    	// A null parameter is ignored and null is returned. The parameter's name is checked but
    	// stored exactly as given, not lowercased or trimmed as the string overloads do.
    	if(p == null)return null;
    	checkParameterName(p.getName());
        QueryParameter ps[] = null;
        if(parameters == null)
        {
            ps = new QueryParameter[1];
            parameters = ps;
            parameters[0] = p;
            return parameters[0];
        }
        // Grows by copying into a new array of length + 1, so appending n parameters one by one
        // copies on the order of n² references in total.
        int newlength = parameters.length + 1;
        ps = new QueryParameter[newlength];
        for(int i = 0; i < parameters.length; i++)
            ps[i] = parameters[i];

        ps[newlength - 1] = p;
        parameters = ps;
        return parameters[newlength - 1];
    }
    /**
     * A null name returns null without adding anything. Example: addParameter(" UserID ", 5, t, 0)
     * passes the check and stores a parameter named "userid" with value "5", type t and length 0
     * boxed for the QueryParameter constructor.
     */
    public QueryParameter addParameter(String name, Object value, Integer type, int lenght)
    {
    	if(name == null)
            return null;
    	QueryParameter ps[] = null;
        checkParameterName(name);
        name = name.toLowerCase().trim();
        String v = toString(value);
        if(parameters == null)
        {
            parameters = new QueryParameter[1];
            parameters[0] = new QueryParameter(name, v, type, Integer.valueOf(lenght));
            return parameters[0];
        }
        
        int newlength = parameters.length + 1;
        ps = new QueryParameter[newlength];
        for(int i = 0; i < parameters.length; i++)
            ps[i] = parameters[i];

        ps[newlength - 1] = new QueryParameter(name, v, type, Integer.valueOf(lenght));
        parameters = ps;
        return parameters[newlength - 1];
    }
    
    /**
     * Stores whatever array ArrayUtil.remove returns; with no parameters it does nothing.
     */
    public void removeParameter(QueryParameter p)
    {
        if(parameters != null)
            parameters = ArrayUtil.remove(parameters, p);
    }
    /**
     * Registers the group with the default logic 1.
     */
    public void setGroupLogic(String groupName)
    {
        setGroupLogic(groupName, null);
    }
    /**
     * Registers a group only once. A null name is ignored, and other names are lowercased and
     * trimmed. A name that already exists leaves the stored group, including its logic, unchanged.
     */
    public void setGroupLogic(String groupName, Integer logic)
    {
        if(groupName == null)
            return;
        if(StringUtils.isEmpty(groupName))
            groupName = "";
        else
            groupName = groupName.toLowerCase().trim();
        // Any logic other than 2, including null, becomes 1: setGroupLogic("A", 3) stores group
        // "a" with logic 1, while logic 2 is kept.
        if(logic == null)
            logic = Integer.valueOf(1);
        if(logic.intValue() != 2)
            logic = Integer.valueOf(1);
        // Starting from an empty array lets the duplicate check and the copy below run without
        // null tests.
        if(groups == null)
            groups = new QueryGroup[0];
        if(groups.length > 0)
        {
            int i = 0;
            for(int l = groups.length; i < l; i++)
                if(groupName.equals(groups[i].getName()))
                    return;

        }
        QueryGroup g = new QueryGroup(groupName, logic.intValue());
        int nl = groups.length + 1;
        QueryGroup ps[] = new QueryGroup[nl];
        for(int i = 0; i < groups.length; i++)
            ps[i] = groups[i];

        ps[nl - 1] = g;
        groups = ps;
    }
    public String getName()
    {
        return name;
    }
    /**
     * Only trims and keeps case, while the one-argument constructor also lowercases.
     */
    public void setName(String name)
    {
        if(!StringUtils.isEmpty(name))
            this.name = name.trim();
        else
            this.name = name;
    }
    public String getOrder()
    {
        return order;
    }
    /**
     * Stores the order lowercased and trimmed, or null for empty input, so an empty string and
     * null read back the same.
     */
    public void setOrder(String order)
    {
        if(StringUtils.isNotEmpty(order))
            this.order = order.toLowerCase().trim();
        else
            this.order = null;
        
        
    }
    public String[] getExtend()
    {
        return extend;
    }
    public void setExtend(String extend[])
    {
        this.extend = extend;
    }
    public QueryParameter[] getParameters()
    {
        return parameters;
    }
    /**
     * Returns the first parameter whose lowercased stored name equals the lowercased, trimmed
     * argument, skipping parameters whose name is null. It returns null for a null name, no
     * parameters, or no match.
     */
    public QueryParameter getParameter(String name)
    {
        if(name == null)
            return null;
        if(parameters == null)
            return null;
        name = name.toLowerCase().trim();
        int i = 0;
        for(int l = parameters.length; i < l; i++)
            if(parameters[i].getName() != null && parameters[i].getName().toLowerCase().equals(name))
                return parameters[i];

        return null;
    }

    /**
     * Matches the same way as getParameter but collects every match, so two parameters named "x"
     * come back in insertion order. It returns null, not an empty array, when nothing matches.
     */
    public QueryParameter[] getParameters(String name)
    {
        if(name == null)
            return null;
        if(parameters == null)
            return null;
        name = name.toLowerCase().trim();
        List<QueryParameter> list = new ArrayList<QueryParameter>();
        int i = 0;
        for(int l = parameters.length; i < l; i++)
            if(parameters[i].getName() != null && parameters[i].getName().toLowerCase().equals(name))
                list.add(parameters[i]);

        if(list.size() == 0){
        	return null;
        }else{
        	return ArrayUtil.ListToArray(list);
        }
    }
    
    
    
    
    public void setParameters(QueryParameter parameters[])
    {
        this.parameters = parameters;
    }
    public Integer getPageNum()
    {
        return pageNum;
    }
    public void setPageNum(Integer pageNum)
    {
        this.pageNum = pageNum;
    }
    public Integer getPageSize()
    {
        return pageSize != null ? pageSize : Integer.valueOf(-1);
    }
    public void setPageSize(Integer pageSize)
    {
        this.pageSize = pageSize;
    }
    public Integer getPageCount()
    {
        return pageCount;
    }
    public void setPageCount(Integer pageCount)
    {
        this.pageCount = pageCount;
    }
    public boolean isReturnCodeValue()
    {
        return returnCodeValue;
    }
    public void setReturnCodeValue(boolean returnCodeValue)
    {
        this.returnCodeValue = returnCodeValue;
    }
    public String getName2()
    {
        return name2;
    }
    public void setName2(String name2)
    {
        this.name2 = name2;
    }
    public Integer getCloudAppID() {
		return cloudAppID;
	}
	public void setCloudAppID(Integer cloudAppID) {
		this.cloudAppID = cloudAppID;
	}
	public Boolean getDistinct() {
		return distinct;
	}
	public void setDistinct(Boolean distinct) {
		this.distinct = distinct;
	}
	/**
	 * Turns a value into the text stored in a parameter. Null stays null. Any java.util.Date,
	 * which includes the java.sql Date, Time and Timestamp types that extend it, and a Calendar's
	 * time are formatted by DateUtil with the pattern yyyy-MM-dd HH:mm:ss.S. A BigDecimal uses
	 * toPlainString, so 1E+3 becomes "1000" and not scientific notation. Anything else uses
	 * toString.
	 */
	protected static String toString(Object value)
    {
        return value != null ? value instanceof Date ? DateUtil.FormatDate((Date)value, "yyyy-MM-dd HH:mm:ss.S") : value instanceof java.sql.Date ? DateUtil.FormatDate((java.sql.Date)value, "yyyy-MM-dd HH:mm:ss.S") : value instanceof Time ? DateUtil.FormatDate((java.sql.Date)value, "yyyy-MM-dd HH:mm:ss.S") : value instanceof Timestamp ? DateUtil.FormatDate((java.sql.Date)value, "yyyy-MM-dd HH:mm:ss.S") : value instanceof Calendar ? DateUtil.FormatDate(((Calendar)value).getTime(), "yyyy-MM-dd HH:mm:ss.S") : value instanceof BigDecimal ? ((BigDecimal)value).toPlainString() : value.toString() : null;
    }
    /**
     * Same as the two-argument form but with the caller's type code; the length is 0.
     */
    public QueryParameter addParameter(String name, Object value, Integer type)
    {
        return addParameter(name, toString(value), type, 0);
    }
}
