/*
 * Extends the stored flow option with shell code names, a module name and an array of authority
 * records. Callers fill these extra fields through setters. clone copies every base and extended
 * field from another option onto this instance, so a plain option can be enriched in one call.
 */
package com.quarador.LWFP.BO.Extend;

import com.quarador.LWFP.BO.lwfpflowopauthority;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

/// <summary>
/// flowoption 扩展
/// </summary>
@XmlType(name = "lwfpflowoption", namespace = "http://Extend.BO.LWFP.quarador.com")
public class lwfpflowoption extends com.quarador.LWFP.BO.lwfpflowoption implements Serializable
{

    private static final long serialVersionUID = 591766160847284798L;

    /**
     * Kept separately from the base shell code id; nothing here keeps the two in step.
     */
    private String ShellCodeName;

    private String ValidateShellCodeName;

    private String moduleName; // 操作对应的模块名

    /**
     * Held by reference: the setter and clone keep the caller's array, so options that share it
     * see the same elements.
     */
    private lwfpflowopauthority[] authorities;

    public String getShellCodeName()
    {
        return this.ShellCodeName;
    }

    public void setShellCodeName(String shellCodeName)
    {
        this.ShellCodeName = shellCodeName;
    }

    public String getValidateShellCodeName()
    {
        return this.ValidateShellCodeName;
    }

    public void setValidateShellCodeName(String validateShellCodeName)
    {
        this.ValidateShellCodeName = validateShellCodeName;
    }

    public String getModuleName()
    {
        return moduleName;
    }

    public void setModuleName(String moduleName)
    {
        this.moduleName = moduleName;
    }

    public lwfpflowopauthority[] getAuthorities()
    {
        return authorities;
    }

    public void setAuthorities(lwfpflowopauthority[] authorities)
    {
        this.authorities = authorities;
    }

    /**
     * Overwrites this object's fields from option and returns this, not a new instance, so
     * a.clone(b) changes a. The authorities array is shared with option rather than copied. A null
     * option fails at the first getter.
     */
    public lwfpflowoption clone(lwfpflowoption option)
    {
        this.setfoid(option.getfoid());
        this.setflowid(option.getflowid());
        this.setopname(option.getopname());
        this.setfuncclass(option.getfuncclass());
        this.setfuncclassname(option.getfuncclassname());
        this.setvalidateclass(option.getvalidateclass());
        this.setvalidateclassname(option.getvalidateclassname());
        this.setposition(option.getposition());
        this.setshellcodeid(option.getshellcodeid());
        this.setvalidateshellcodeid(option.getvalidateshellcodeid());
        this.setModuleName(option.getModuleName());
        this.setAuthorities(option.getAuthorities());
        this.setShellCodeName(option.getShellCodeName());
        this.setValidateShellCodeName(option.getValidateShellCodeName());
        return this;
    }
}
