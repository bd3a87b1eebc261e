/*
 * Serializable description of a data source: identity and display names, a type code, an entity
 * marker, a login name and password, pool sizes, server location, database name, port and remarks.
 * Every accessor uses a lowercase name after get or set, such as getdbname, and stores or returns
 * the field unchanged.
 */
package com.quarador.LEAP.Base.Objects;

import java.io.Serializable;

public class datasource implements Serializable
{

    private String id;
    private String code;
    private String name;
    private String cnname;
    private String enname;
    private Integer datasourcetype;
    private Integer hasentity;
    private String datasourceuid;
    /**
     * The password is held as a plain String field and returned unchanged by getdatasourcepwd.
     */
    private String datasourcepwd;
    /**
     * The pool sizes are independent Integers with no check that min, init and max are ordered or
     * positive; null means unset.
     */
    private Integer minpooledsize;
    private Integer maxpooledsize;
    private Integer initpooledsize;
    /**
     * initatserverstart is an Integer, not a boolean, and gets no default, so callers see null
     * until it is set.
     */
    private Integer initatserverstart;
    private String uri;
    private String dbname;
    /**
     * port is boxed, has no range check and is null until setport runs.
     */
    private Integer port;
    private String remarks;

    /**
     * Only datasourcetype gets a default, the type code 2; every other field is null until its
     * setter runs.
     */
    public datasource()
    {
        datasourcetype = Integer.valueOf(2);
    }

    public String getid()
    {
        return id;
    }

    public void setid(String id)
    {
        this.id = id;
    }

    public String getcode()
    {
        return code;
    }

    public void setcode(String code)
    {
        this.code = code;
    }

    public String getname()
    {
        return name;
    }

    public void setname(String name)
    {
        this.name = name;
    }

    public String getcnname()
    {
        return cnname;
    }

    public void setcnname(String cnname)
    {
        this.cnname = cnname;
    }

    public String getenname()
    {
        return enname;
    }

    public void setenname(String enname)
    {
        this.enname = enname;
    }

    public Integer getdatasourcetype()
    {
        return datasourcetype;
    }

    public void setdatasourcetype(Integer datasourcetype)
    {
        this.datasourcetype = datasourcetype;
    }

    public Integer gethasentity()
    {
        return hasentity;
    }

    public void sethasentity(Integer hasentity)
    {
        this.hasentity = hasentity;
    }

    public String getdatasourceuid()
    {
        return datasourceuid;
    }

    public void setdatasourceuid(String datasourceuid)
    {
        this.datasourceuid = datasourceuid;
    }

    public String getdatasourcepwd()
    {
        return datasourcepwd;
    }

    public void setdatasourcepwd(String datasourcepwd)
    {
        this.datasourcepwd = datasourcepwd;
    }

    public Integer getminpooledsize()
    {
        return minpooledsize;
    }

    public void setminpooledsize(Integer minpooledsize)
    {
        this.minpooledsize = minpooledsize;
    }

    public Integer getmaxpooledsize()
    {
        return maxpooledsize;
    }

    public void setmaxpooledsize(Integer maxpooledsize)
    {
        this.maxpooledsize = maxpooledsize;
    }

    public Integer getinitpooledsize()
    {
        return initpooledsize;
    }

    public void setinitpooledsize(Integer initpooledsize)
    {
        this.initpooledsize = initpooledsize;
    }

    public Integer getinitatserverstart()
    {
        return initatserverstart;
    }

    public void setinitatserverstart(Integer initatserverstart)
    {
        this.initatserverstart = initatserverstart;
    }

    public String geturi()
    {
        return uri;
    }

    public void seturi(String uri)
    {
        this.uri = uri;
    }

    public String getdbname()
    {
        return dbname;
    }

    public void setdbname(String dbname)
    {
        this.dbname = dbname;
    }

    public Integer getport()
    {
        return port;
    }

    public void setport(Integer port)
    {
        this.port = port;
    }

    public String getremarks()
    {
        return remarks;
    }

    public void setremarks(String remarks)
    {
        this.remarks = remarks;
    }
}
