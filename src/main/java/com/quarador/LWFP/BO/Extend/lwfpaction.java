/*
 * Extends the stored workflow action, a transition between two steps, with values that are not
 * part of its own record: the source and target step objects, the module and shell-code names,
 * three routing flags and an array of branch-join entries. These extra fields are plain
 * getter/setter state that callers fill in, since nothing in this class loads them.
 * getBranchJoinById searches the array. clone copies every base and extended property from another
 * action into this one.
 */
package com.quarador.LWFP.BO.Extend;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "lwfpaction", namespace = "http://Extend.BO.LWFP.quarador.com")
public class lwfpaction extends com.quarador.LWFP.BO.lwfpaction implements Serializable {

    private static final long serialVersionUID = 8260475469444924131L;

    private lwfpstep srcStep;// 用于连线查出SrcStep

    private lwfpstep trgStep;// 用于连线查出trgstep

    private String moduleName;// 用于连线查出moduleName

    private String shellCodeName;// 用于连线查出shellCodeName

    private String validateShellCodeName;// 用于连线查出validateShellCodeName

    private String joinShellCodeName;// 用于连线查出joinShellCodeName

    private String ccShellName;// 用于连线查出ccShellName

    private String ccShellName2;// 用于连线查出ccShellName2

    private String ccReadShellName;// 用于连线查出ccReadShellName

    /**
     * The three routing flags default to false, so an action whose flags were never set reads as
     * neither finishing, joining nor splitting.
     */
    private boolean toFinish = false;// 用于连线查出toFinish

    private boolean toJoin = false;// 用于连线查出toJoin

    private boolean toSplit = false;// 用于连线查出toSplit

    /**
     * May be null, and getBranchJoinById treats null as having no entries. Elements and their ids
     * must be non-null for that lookup to run.
     */
    private lwfpbranchjoin[] branchjoins;//分支汇聚

    /**
     * 根据id获取分支汇聚
     */
    public lwfpbranchjoin getBranchJoinById(String id) {
        // A null array means no entries, so any id gives null rather than an exception.
        if (this.branchjoins == null) {
            return null;
        }
        // Linear scan that returns the first element whose id equals the argument. A null argument
        // never matches because equals(null) is false, and a null element or element id throws
        // NullPointerException. With ids [a, b, b], asking for b returns the second element.
        for (int i = 0; i < branchjoins.length; i++) {
            if (branchjoins[i].getId().equals(id)) {
                return branchjoins[i];
            }
        }
        // When nothing matches the result is null, so callers must check it.
        return null;
    }

    /**
     * isToSplit and getToSplit both return the same field.
     */
    public boolean isToSplit() {
        return toSplit;
    }

    public boolean getToSplit() {
        return toSplit;
    }

    public void setToSplit(boolean toSplit) {
        this.toSplit = toSplit;
    }

    public boolean getToJoin() {
        return toJoin;
    }

    public void setToJoin(boolean toJoin) {
        this.toJoin = toJoin;
    }

    public lwfpstep getSrcStep() {
        return srcStep;
    }

    public void setSrcStep(lwfpstep srcStep) {
        this.srcStep = srcStep;
    }

    public lwfpstep getTrgStep() {
        return trgStep;
    }

    public void setTrgStep(lwfpstep trgStep) {
        this.trgStep = trgStep;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getShellCodeName() {
        return shellCodeName;
    }

    public void setShellCodeName(String shellCodeName) {
        this.shellCodeName = shellCodeName;
    }

    public String getValidateShellCodeName() {
        return validateShellCodeName;
    }

    public void setValidateShellCodeName(String validateShellCodeName) {
        this.validateShellCodeName = validateShellCodeName;
    }

    public String getJoinShellCodeName() {
        return joinShellCodeName;
    }

    public void setJoinShellCodeName(String joinShellCodeName) {
        this.joinShellCodeName = joinShellCodeName;
    }

    public boolean getToFinish() {
        return toFinish;
    }

    public void setToFinish(boolean toFinish) {
        this.toFinish = toFinish;
    }

    public String getCcShellName() {
        return ccShellName;
    }

    public void setCcShellName(String ccShellName) {
        this.ccShellName = ccShellName;
    }

    public String getCcShellName2() {
        return ccShellName2;
    }

    public void setCcShellName2(String ccShellName2) {
        this.ccShellName2 = ccShellName2;
    }

    public String getCcReadShellName() {
        return ccReadShellName;
    }

    public void setCcReadShellName(String ccReadShellName) {
        this.ccReadShellName = ccReadShellName;
    }

    public lwfpbranchjoin[] getBranchjoins() {
        return branchjoins;
    }

    public void setBranchjoins(lwfpbranchjoin[] branchjoins) {
        this.branchjoins = branchjoins;
    }

    /**
     * Copies into this instance and returns it, so a fresh object can be filled as new
     * lwfpaction().clone(source). The source must be non-null. Base-record fields are copied
     * through their setters first, then the extended ones.
     */
    public lwfpaction clone(lwfpaction entity) {
        setactionid(entity.getactionid());
        setflowid(entity.getflowid());
        setsrcstepid(entity.getsrcstepid());
        settrgstepid(entity.gettrgstepid());
        setactionname(entity.getactionname());
        setaliasname(entity.getaliasname());
        setaliasname2(entity.getaliasname2());
        setactiondesc(entity.getactiondesc());
        setvalidateclass(entity.getvalidateclass());
        setautorun(entity.getautorun());
        setrunahead(entity.getrunahead());
        setposition(entity.getposition());
        setvalidateclassname(entity.getvalidateclassname());
        setconfirmmsg(entity.getconfirmmsg());
        setfuncclass(entity.getfuncclass());
        setfuncclassname(entity.getfuncclassname());
        setshellcodeid(entity.getshellcodeid());
        setvalidateshellcodeid(entity.getvalidateshellcodeid());
        setorderid(entity.getorderid());
        setonlycc(entity.getonlycc());
        seticon(entity.geticon());
        settransdata(entity.gettransdata());
        settransdatatype(entity.gettransdatatype());
        setjoinaction(entity.getjoinaction());
        setjoinlogic(entity.getjoinlogic());
        setjoinshellcodeid(entity.getjoinshellcodeid());
        setallowcc(entity.getallowcc());
        setccshell(entity.getccshell());
        setccshell2(entity.getccshell2());
        setccreadshell(entity.getccreadshell());
        setallowolnycc(entity.getallowolnycc());
        setccchange(entity.getccchange());

        // The step objects and the branchjoins array are stored by reference, so both actions then
        // share them and a change to an element shows through either. The three flags are copied
        // as values.
        setSrcStep(entity.getSrcStep());
        setTrgStep(entity.getTrgStep());
        setModuleName(entity.getModuleName());
        setShellCodeName(entity.getShellCodeName());
        setValidateShellCodeName(entity.getValidateShellCodeName());
        setJoinShellCodeName(entity.getJoinShellCodeName());
        setToFinish(entity.getToFinish());
        setToJoin(entity.getToJoin());
        setToSplit(entity.getToSplit());
        setCcShellName(entity.getCcShellName());
        setCcShellName2(entity.getCcShellName2());
        setCcReadShellName(entity.getCcReadShellName());
        setBranchjoins(entity.getBranchjoins());
        return this;
    }
}
