/*
 * Holds one page of query rows as EntityBeans, together with paging counters, column metadata and
 * optional per-column code data. Row i of result lines up with row i of codeValues. Column c of
 * metaData lines up with column c of codeTypes and of each codeValues row. removeMetadata keeps
 * these aligned when a column is dropped, and combinCodeValues copies non-blank code values into
 * the beans by column name. toResultSet flattens the beans into ResultSet's string grid, either
 * for this set with its paging fields or, in the static form, for a bare bean array.
 */
package com.quarador.LEAP.Base.Objects;

import com.quarador.LEAP.Base.Util.StringUtils;

import java.io.Serializable;

public class EntityBeanSet implements Serializable
{
    public EntityBeanSet()
    {

    }

    private int size;

    private int count;

    private int beginNum;

    private int endNum;

    private EntityBean[] result;

    private int pageNum;

    private int pageCount;

    private String resultSetName;

    private String[] pks;

    private ResultSetMetaData[] metaData;

    private String[] codeTypes;

    private String[][] codeValues;

    /**
     * A null or out-of-range index returns null rather than throwing.
     */
    public EntityBean get(Integer index)
    {
        if(index == null)
            return null;
        if(index < 0 || index > this.result.length - 1)
            return null;
        return this.result[index];
    }

    public String[] getCodeTypes()
    {
        return codeTypes;
    }

    public void setCodeTypes(String[] codeTypes)
    {
        this.codeTypes = codeTypes;
    }

    public String[][] getCodeValues()
    {
        return codeValues;
    }

    public void setCodeValues(String[][] codeValues)
    {
        this.codeValues = codeValues;
    }

    public ResultSetMetaData[] getMetaData()
    {
        return metaData;
    }

    public void setMetaData(ResultSetMetaData[] metaData)
    {
        this.metaData = metaData;
    }

    public int getSize()
    {
        return size;
    }

    public void setSize(int size)
    {
        this.size = size;
    }

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public int getBeginNum()
    {
        return beginNum;
    }

    public void setBeginNum(int beginNum)
    {
        this.beginNum = beginNum;
    }

    public int getEndNum()
    {
        return endNum;
    }

    public void setEndNum(int endNum)
    {
        this.endNum = endNum;
    }

    public EntityBean[] getResult()
    {
        return result;
    }

    public void setResult(EntityBean[] result)
    {
        this.result = result;
    }

    public int getPageNum()
    {
        return pageNum;
    }

    public void setPageNum(int pageNum)
    {
        this.pageNum = pageNum;
    }

    public int getPageCount()
    {
        return pageCount;
    }

    public void setPageCount(int pageCount)
    {
        this.pageCount = pageCount;
    }

    public String getResultSetName()
    {
        return resultSetName;
    }

    public void setResultSetName(String resultSetName)
    {
        this.resultSetName = resultSetName;
    }

    public String[] getPks()
    {
        return pks;
    }

    public void setPks(String[] pks)
    {
        this.pks = pks;
    }

    /**
     * Compares names trimmed and lowercased and returns the first match; a blank name, absent
     * metadata or no match gives -1.
     */
    public Integer IndexOfMetaData(String name)
    {
        if(this.metaData == null || this.metaData.length == 0 || name == null || name.trim().equals(""))
            return -1;
        for(int i = 0; i < this.metaData.length; i++)
        {
            if(this.metaData[i].getName().trim().toLowerCase().equals(name.trim().toLowerCase()))
                return i;
        }
        return -1;
    }

    /**
     * Reads codeValues as [row][column], with rows matching result and columns matching metaData;
     * null rows are skipped, and blank cells keep the bean's existing value.
     */
    public void combinCodeValues()
    {
        if(this.codeValues == null)
            return;
        for(int i = 0, size = this.codeValues.length; i < size; i++)
        {
            if(this.codeValues[i] == null)
                continue;
            for(int col = 0, col_size = this.metaData.length; col < col_size; col++)
            {
                if(StringUtils.isNotEmpty(this.codeValues[i][col]))
                {
                    this.result[i].set(this.metaData[col].getName(), this.codeValues[i][col]);
                }
            }
        }
    }

    /**
     * Compares trimmed and lowercased text and returns the first match; a null mdvalue matches the
     * first bean whose field is missing or blank.
     */
    public EntityBean getBeanByMD(String mdName, String mdvalue)
    {
        if(StringUtils.isEmpty(mdName))
            return null;
        if(mdvalue != null)
            mdvalue = mdvalue.toLowerCase().trim();
        for(int i = 0; i < this.result.length; i++)
        {
            EntityBean bean = this.result[i];
            String value = bean.getLowerString(mdName);
            if(mdvalue == null && value == null)
                return bean;
            if(value != null)
            {
                if(value.equals(mdvalue))
                    return bean;
            }
        }
        return null;
    }

    /**
     * True both when result was never set and when it is a zero-length array.
     */
    public boolean isEmpty()
    {
        return this.result == null || this.result.length == 0;
    }

    /**
     * 根据名称移除某个metadata,同时移除result内相应的数据
     * 
     * @param metadataName
     */
    public void removeMetadata(String metadataName)
    {
        // Example: with columns [a, b, c] and b removed, slot 1 is dropped and c moves from slot 2
        // to slot 1 in the metadata, in codeTypes and in every codeValues row.
        Integer mdIndex = this.IndexOfMetaData(metadataName);
        if(mdIndex == null || mdIndex <= -1)
            return;
        ResultSetMetaData[] metaData = this.metaData;
        ResultSetMetaData[] metadatas = new ResultSetMetaData[metaData.length - 1];
        String[] codeTypes = this.codeTypes;
        String[] codeTypes1 = null;
        if(codeTypes != null)
            codeTypes1 = new String[metaData.length - 1];
        String[][] codeValues = this.codeValues;
        String[][] codeValues1 = null;
        // The new code grid gets one row per bean, so it stays aligned with result even where the
        // old grid had null rows.
        if(codeValues != null)
            codeValues1 = new String[this.result.length][metaData.length - 1];
        for(int i = 0, size = this.metaData.length; i < size; i++)
        {
            if(mdIndex != i)
            {
                if(i < mdIndex)
                {
                    metadatas[i] = this.metaData[i];
                    if(codeTypes1 != null)
                        codeTypes1[i] = this.codeTypes[i];
                }
                else
                {
                    metadatas[i - 1] = this.metaData[i];
                    if(codeTypes1 != null)
                        codeTypes1[i - 1] = this.codeTypes[i];
                }
                for(int j = 0, size2 = this.result.length; j < size2; j++)
                {
                    if(i < mdIndex)
                    {
                        if(this.codeValues != null)
                        {
                            if(this.codeValues[j] != null)
                                codeValues1[j][i] = codeValues[j][i];
                        }
                    }
                    else
                    {
                        if(codeValues != null)
                        {
                            if(codeValues[j] != null)
                                codeValues1[j][i - 1] = codeValues[j][i];
                        }
                    }
                }
            }
        }
        // 移除数据
        for(int i = 0, size = this.result.length; i < size; i++)
        {
            this.result[i].remove(metadataName);
        }
        this.metaData = metadatas;
        this.codeTypes = codeTypes1;
        this.codeValues = codeValues1;
    }

    /**
     * Field names, key names and the set name come only from the first bean, so the array must not
     * be empty. A field missing from a later bean becomes null, and extra fields are dropped.
     * Metadata is built while the first row is filled.
     */
    public static ResultSet toResultSet(EntityBean[] beans)
    {
        EntityBean bean = beans[0];
        int count = beans.length;
        String[] fs = bean.getBeanFieldNames();
        ResultSet rs = new ResultSet();
        rs.setBeginNum(1);
        rs.setCodeTypes(null);
        rs.setCodeValues(null);
        rs.setCount(count);
        rs.setEndNum(1);
        rs.setPageCount(1);
        rs.setPageNum(1);
        rs.setPks(bean.getPks());
        rs.setSize(count);
        rs.setResultSetName(bean.getbeanname());
        if(bean.size() > 0)
        {
            ResultSetMetaData[] mds = new ResultSetMetaData[fs.length];
            String[][] d = new String[count][];
            rs.setResult(d);
            for(int i = 0; i < count; i++)
            {
                EntityBean b1 = beans[i];
                d[i] = new String[fs.length];
                for(int j = 0, size = fs.length; j < size; j++)
                {
                    d[i][j] = b1.getString(fs[j]);
                    // 加载metadata
                    if(i == 0)
                        mds[j] = new ResultSetMetaData(fs[j]);
                }
            }
            rs.setMetaData(mds);
            return rs;
        }
        return rs;
    }
    
    /**
     * Column order follows metaData when it is present, otherwise the first bean's field order.
     * Paging fields, code arrays and metadata are handed to the ResultSet as they are. Without
     * rows, result stays unset.
     */
    public ResultSet toResultSet()
    {
    	ResultSet rs = new ResultSet();
        rs.setBeginNum(this.getBeginNum());
        rs.setCodeTypes(this.codeTypes);
        rs.setCodeValues(this.codeValues);
        rs.setCount(this.getCount());
        rs.setEndNum(this.getEndNum());
        rs.setMetaData(this.getMetaData());
        rs.setPageCount(this.pageCount);
        rs.setPageNum(this.pageNum);
        rs.setPks(this.pks);
        rs.setSize(this.getSize());
        rs.setResultSetName(this.getResultSetName());
        if(this.result != null && this.result.length > 0)
        {
        	String[] fs;
            if(this.metaData != null)
            {
            	fs = new String[metaData.length];
            	for(int i = 0; i < metaData.length; i++)
            	{
            		fs[i] = this.metaData[i].getName();
            	}
            }
            else
            {
            	fs = this.result[0].getBeanFieldNames();
            }
        	String[][] d = new String[this.result.length][];
            rs.setResult(d);
            for(int i = 0; i < this.result.length; i++)
            {
            	EntityBean bean = this.result[i];
            	String[] row = new String[fs.length];
            	d[i] = row;
            	for(int j = 0; j < fs.length; j++)
            	{
            		String value = bean.getString(fs[j]);
            		row[j] = value;
            	}
            	d[i] = row;
            }
        	return rs;
        }
        return rs;
	}
}
