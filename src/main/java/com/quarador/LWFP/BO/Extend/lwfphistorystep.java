/*
 * Extends the base lwfphistorystep record with extra state: two Boolean flags that default to
 * false, an entry name, a pair of module names, and a link to the previous step held three ways
 * (prevStep object, prev record, prevId string). The three previous-step setters share prevId.
 * setPrevStep and setPrev each rewrite it from their argument, and setPrevId writes it directly,
 * so whichever runs last decides its value. The two clone2 overloads fill this object in place and
 * return it. clone_nochange and clone_nochange_toCur build a new object through
 * ChangedLogEntityUtil.createInstanceUnlog and hand it to beginLogChange once it is filled. All
 * four copy methods set prev, then prevStep, then prevId, in that order.
 */
package com.quarador.LWFP.BO.Extend;

import com.quarador.LEAP.Base.Objects.ChangedLog;
import com.quarador.LEAP.Base.Objects.ChangedLogEntityUtil;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

/**
 * 已处理节点信息
 */
@ChangedLog
@XmlType(name = "lwfphistorystep", namespace = "http://Extend.BO.LWFP.quarador.com")
public class lwfphistorystep extends com.quarador.LWFP.BO.lwfphistorystep implements Serializable {
    /**
     * Fixed serialization id. prevStep is of this same Serializable type and is not transient, so
     * serializing one step also writes the step it points to, and that step's prevStep in turn,
     * along the whole chain.
     */
    private static final long serialVersionUID = -2953168674272096230L;
    /**
     * 是否允许修改意见
     */
    private Boolean canUpdateOpinion = false;
    /**
     * 是否允许重新发送
     */
    private Boolean canResend = false;
    /**
     * 进入的连接线名称
     */
    private String enterActName;

    /**
     * Object link to the previous step. Setting it through setPrevStep also rewrites prevId from
     * its gethsid(), but it does not change prev.
     */
    private lwfphistorystep prevStep;

    /**
     * Previous-step id shared by three setters: setPrevId writes it as given, setPrevStep derives
     * it from the step's gethsid(), and setPrev derives it from the record's getprevid(). It holds
     * whatever the last of these calls produced, so it can disagree with prevStep or prev.
     */
    private String prevId;


    /**
     * Previous-step record; setPrev copies its getprevid() into prevId and leaves prevStep
     * untouched.
     */
    private lwfphistorystepprev prev;

    /**
     * 正式业务表模块名
     */
    private String updModule;
    /**
     * 正式业务表模块操作名
     */
    private String updModuleOp;


    /**
     * Not copied by clone2(lwfpcurrentstep) or clone_nochange_toCur; only the clone2 overload
     * taking lwfphistorystep and clone_nochange carry it across.
     */
    public String getUpdModule() {
        return updModule;
    }

    public void setUpdModule(String updModule) {
        this.updModule = updModule;
    }

    /**
     * Copied alongside updModule, by the same two methods.
     */
    public String getUpdModuleOp() {
        return updModuleOp;
    }

    public void setUpdModuleOp(String updModuleOp) {
        this.updModuleOp = updModuleOp;
    }

    /**
     * Returns the stored reference as is; it stays null until setPrevStep receives a non-null
     * step.
     */
    public lwfphistorystep getPrevStep() {
        return prevStep;
    }

    public String getPrevId() {
        return prevId;
    }

    /**
     * Writes only the id; prev and prevStep keep their values. After setPrevStep(a) then
     * setPrevId("x"), getPrevStep() is still a while getPrevId() is "x".
     */
    public void setPrevId(String prevId) {
        this.prevId = prevId;
    }

    /**
     * Stores the reference and keeps prevId in step with it. Example: a step whose gethsid() is
     * "h1" gives prevId "h1", and a later setPrevStep(null) clears prevId to null even if setPrev
     * had set it in between.
     */
    public void setPrevStep(lwfphistorystep prevStep) {
        this.prevStep = prevStep;
        // A null step clears prevId rather than leaving an older id behind, and gethsid() is never
        // called on null.
        if(prevStep==null){
            this.prevId = null;
        }else{
            this.prevId = prevStep.gethsid();
        }
    }


    /**
     * Returns the record as stored; getPrevId() may not match its getprevid() if setPrevId or
     * setPrevStep ran after setPrev.
     */
    public lwfphistorystepprev getPrev() {
        return prev;
    }

    /**
     * Same pattern as setPrevStep, but keyed on the record's getprevid(). A null record clears
     * prevId and leaves prevStep as it was, so clearing prev does not clear prevStep.
     */
    public void setPrev(lwfphistorystepprev prev) {
        this.prev = prev;
        if(prev==null){
            this.prevId = null;
        }else{
            this.prevId = prev.getprevid();
        }
    }



    /**
     * Starts as false from the field initializer, but the setter accepts null, so callers may get
     * null back; unboxing that null in a condition throws NullPointerException.
     */
    public Boolean getCanResend() {
        return canResend;
    }

    public void setCanResend(Boolean canResend) {
        this.canResend = canResend;
    }

    /**
     * Carried across by every copy method in this class, including clone_nochange_toCur.
     */
    public String getEnterActName() {
        return enterActName;
    }

    public void setEnterActName(String enterActName) {
        this.enterActName = enterActName;
    }


    /**
     * Same default and the same null rule as getCanResend.
     */
    public Boolean getCanUpdateOpinion() {
        return canUpdateOpinion;
    }

    public void setCanUpdateOpinion(Boolean canUpdateOpinion) {
        this.canUpdateOpinion = canUpdateOpinion;
    }

    /**
     * Overwrites this object's base fields with those of a current step and returns this for
     * chaining. The parameter shares its name with its type, so each lwfpcurrentstep.get... call
     * here reads the argument. A null argument throws NullPointerException at the first getter.
     * updModule, updModuleOp, canResend and canUpdateOpinion are not read from the argument, so
     * they keep this object's earlier values.
     */
    public lwfphistorystep clone2(lwfpcurrentstep lwfpcurrentstep) {
        // hsid is copied too, so the result carries the same id as its source rather than a new
        // one.
        sethsid(lwfpcurrentstep.gethsid());

        setentryid(lwfpcurrentstep.getentryid());

        setstepid(lwfpcurrentstep.getstepid());

        setstepname(lwfpcurrentstep.getstepname());

        setstepaliasname(lwfpcurrentstep.getstepaliasname());

        setenteractionid(lwfpcurrentstep.getenteractionid());

        setenteractionname(lwfpcurrentstep.getenteractionname());

        setoutactionid(lwfpcurrentstep.getoutactionid());

        setoutactionname(lwfpcurrentstep.getoutactionname());

        setoutactionaliasname(lwfpcurrentstep.getoutactionaliasname());

        setcreatetime(lwfpcurrentstep.getcreatetime());

        setlimittime(lwfpcurrentstep.getlimittime());

        settimelimit(lwfpcurrentstep.gettimelimit());

        setfinishtime(lwfpcurrentstep.getfinishtime());

        setisexpired(lwfpcurrentstep.getisexpired());

        setowner(lwfpcurrentstep.getowner());

        setownername(lwfpcurrentstep.getownername());

        setownerposition(lwfpcurrentstep.getownerposition());

        setownerpositionname(lwfpcurrentstep.getownerpositionname());

        setownerorgan(lwfpcurrentstep.getownerorgan());

        setownerorganname(lwfpcurrentstep.getownerorganname());

        setownerrole(lwfpcurrentstep.getownerrole());

        setownerrolename(lwfpcurrentstep.getownerrolename());

        setcaller(lwfpcurrentstep.getcaller());

        setcallername(lwfpcurrentstep.getcallername());

        setcallerposition(lwfpcurrentstep.getcallerposition());

        setcallerpositionname(lwfpcurrentstep.getcallerpositionname());

        setcallerorgan(lwfpcurrentstep.getcallerorgan());

        setcallerorganname(lwfpcurrentstep.getcallerorganname());

        setcallerrole(lwfpcurrentstep.getcallerrole());

        setcallerrolename(lwfpcurrentstep.getcallerrolename());

        setrecid(lwfpcurrentstep.getrecid());

        setrealrecid(lwfpcurrentstep.getrealrecid());

        setpkcolumn(lwfpcurrentstep.getpkcolumn());

        setmodulename(lwfpcurrentstep.getmodulename());

        setprintmodulename(lwfpcurrentstep.getprintmodulename());

        setmetamodulename(lwfpcurrentstep.getmetamodulename());

        setsumtitle(lwfpcurrentstep.getsumtitle());

        setactrecid(lwfpcurrentstep.getactrecid());

        setactrealrecid(lwfpcurrentstep.getactrealrecid());

        setactpkcolumn(lwfpcurrentstep.getactpkcolumn());

        setactmodulename(lwfpcurrentstep.getactmodulename());

        setactprintmodule(lwfpcurrentstep.getactprintmodule());

        setactmetamodulename(lwfpcurrentstep.getactmetamodulename());

        setactsumtitle(lwfpcurrentstep.getactsumtitle());

        setreadtime(lwfpcurrentstep.getreadtime());

        setstepdesc(lwfpcurrentstep.getstepdesc());

        setudpmodulename(lwfpcurrentstep.getudpmodulename());

        setactudpmodulename(lwfpcurrentstep.getactudpmodulename());

        setmoduledistrubuteflag(lwfpcurrentstep.getmoduledistrubuteflag());

        setbepushback(lwfpcurrentstep.getbepushback());

        setreadstep(lwfpcurrentstep.getreadstep());

        setfinishstatus(lwfpcurrentstep.getfinishstatus());

        setender(lwfpcurrentstep.getender());

        setagent(lwfpcurrentstep.getagent());

        setagentname(lwfpcurrentstep.getagentname());

        setsubflowdone(lwfpcurrentstep.getsubflowdone());

        setsubflowentry(lwfpcurrentstep.getsubflowentry());

        setfinishdesc(lwfpcurrentstep.getfinishdesc());

        setsteptype(lwfpcurrentstep.getsteptype());

        setstatus(lwfpcurrentstep.getstatus());

        setissuspended(lwfpcurrentstep.getissuspended());

        setsuspendtime(lwfpcurrentstep.getsuspendtime());

        setfromrollback(lwfpcurrentstep.getfromrollback());

        setsmallnote(lwfpcurrentstep.getsmallnote());

        setsmallnotestatus(lwfpcurrentstep.getsmallnotestatus());

        setsumremark(lwfpcurrentstep.getsumremark());

        setcallersyscode(lwfpcurrentstep.getcallersyscode());

        setownersyscode(lwfpcurrentstep.getownersyscode());

        setbranchjoinid(lwfpcurrentstep.getbranchjoinid());

        setalermtime(lwfpcurrentstep.getalermtime());

        setterminal(lwfpcurrentstep.getterminal());

        setownervirorg(lwfpcurrentstep.getownervirorg());

        setownervirorgname(lwfpcurrentstep.getownervirorgname());
        // setPrev and setPrevStep each overwrite prevId, so setPrevId runs last and the copy keeps
        // the source's own prevId, even when the source has no prev record or prevStep.
        setPrev(lwfpcurrentstep.getPrev());
        setPrevStep(lwfpcurrentstep.getPrevStep());
        setPrevId(lwfpcurrentstep.getPrevId());
        setEnterActName(lwfpcurrentstep.getEnterActName());
        // Returns the same instance that was filled, not a new one, so callers still holding the
        // old reference see every change.
        return this;
    }

    /**
     * Overload taken when the argument's static type is this class; Java picks between the two
     * clone2 methods at compile time from that type. Unlike the lwfpcurrentstep overload, it also
     * copies the four extra fields. The parameter is named lwfpcurrentstep but is a
     * lwfphistorystep.
     */
    public lwfphistorystep clone2(lwfphistorystep lwfpcurrentstep) {
        sethsid(lwfpcurrentstep.gethsid());

        setentryid(lwfpcurrentstep.getentryid());

        setstepid(lwfpcurrentstep.getstepid());

        setstepname(lwfpcurrentstep.getstepname());

        setstepaliasname(lwfpcurrentstep.getstepaliasname());

        setenteractionid(lwfpcurrentstep.getenteractionid());

        setenteractionname(lwfpcurrentstep.getenteractionname());

        setoutactionid(lwfpcurrentstep.getoutactionid());

        setoutactionname(lwfpcurrentstep.getoutactionname());

        setoutactionaliasname(lwfpcurrentstep.getoutactionaliasname());

        setcreatetime(lwfpcurrentstep.getcreatetime());

        setlimittime(lwfpcurrentstep.getlimittime());

        settimelimit(lwfpcurrentstep.gettimelimit());

        setfinishtime(lwfpcurrentstep.getfinishtime());

        setisexpired(lwfpcurrentstep.getisexpired());

        setowner(lwfpcurrentstep.getowner());

        setownername(lwfpcurrentstep.getownername());

        setownerposition(lwfpcurrentstep.getownerposition());

        setownerpositionname(lwfpcurrentstep.getownerpositionname());

        setownerorgan(lwfpcurrentstep.getownerorgan());

        setownerorganname(lwfpcurrentstep.getownerorganname());

        setownerrole(lwfpcurrentstep.getownerrole());

        setownerrolename(lwfpcurrentstep.getownerrolename());

        setcaller(lwfpcurrentstep.getcaller());

        setcallername(lwfpcurrentstep.getcallername());

        setcallerposition(lwfpcurrentstep.getcallerposition());

        setcallerpositionname(lwfpcurrentstep.getcallerpositionname());

        setcallerorgan(lwfpcurrentstep.getcallerorgan());

        setcallerorganname(lwfpcurrentstep.getcallerorganname());

        setcallerrole(lwfpcurrentstep.getcallerrole());

        setcallerrolename(lwfpcurrentstep.getcallerrolename());

        setrecid(lwfpcurrentstep.getrecid());

        setrealrecid(lwfpcurrentstep.getrealrecid());

        setpkcolumn(lwfpcurrentstep.getpkcolumn());

        setmodulename(lwfpcurrentstep.getmodulename());

        setprintmodulename(lwfpcurrentstep.getprintmodulename());

        setmetamodulename(lwfpcurrentstep.getmetamodulename());

        setsumtitle(lwfpcurrentstep.getsumtitle());

        setactrecid(lwfpcurrentstep.getactrecid());

        setactrealrecid(lwfpcurrentstep.getactrealrecid());

        setactpkcolumn(lwfpcurrentstep.getactpkcolumn());

        setactmodulename(lwfpcurrentstep.getactmodulename());

        setactprintmodule(lwfpcurrentstep.getactprintmodule());

        setactmetamodulename(lwfpcurrentstep.getactmetamodulename());

        setactsumtitle(lwfpcurrentstep.getactsumtitle());

        setreadtime(lwfpcurrentstep.getreadtime());

        setstepdesc(lwfpcurrentstep.getstepdesc());

        setudpmodulename(lwfpcurrentstep.getudpmodulename());

        setactudpmodulename(lwfpcurrentstep.getactudpmodulename());

        setmoduledistrubuteflag(lwfpcurrentstep.getmoduledistrubuteflag());

        setbepushback(lwfpcurrentstep.getbepushback());

        setreadstep(lwfpcurrentstep.getreadstep());

        setfinishstatus(lwfpcurrentstep.getfinishstatus());

        setender(lwfpcurrentstep.getender());

        setagent(lwfpcurrentstep.getagent());

        setagentname(lwfpcurrentstep.getagentname());

        setsubflowdone(lwfpcurrentstep.getsubflowdone());

        setsubflowentry(lwfpcurrentstep.getsubflowentry());

        setfinishdesc(lwfpcurrentstep.getfinishdesc());

        setsteptype(lwfpcurrentstep.getsteptype());

        setstatus(lwfpcurrentstep.getstatus());

        setissuspended(lwfpcurrentstep.getissuspended());

        setsuspendtime(lwfpcurrentstep.getsuspendtime());

        setfromrollback(lwfpcurrentstep.getfromrollback());

        setsmallnote(lwfpcurrentstep.getsmallnote());

        setsmallnotestatus(lwfpcurrentstep.getsmallnotestatus());

        setsumremark(lwfpcurrentstep.getsumremark());

        setcallersyscode(lwfpcurrentstep.getcallersyscode());

        setownersyscode(lwfpcurrentstep.getownersyscode());

        setbranchjoinid(lwfpcurrentstep.getbranchjoinid());

        setalermtime(lwfpcurrentstep.getalermtime());

        setterminal(lwfpcurrentstep.getterminal());

        setownervirorg(lwfpcurrentstep.getownervirorg());

        setownervirorgname(lwfpcurrentstep.getownervirorgname());
        // As above, setPrevId runs last so the source's prevId is kept.
        setPrev(lwfpcurrentstep.getPrev());
        setPrevStep(lwfpcurrentstep.getPrevStep());
        setPrevId(lwfpcurrentstep.getPrevId());
        setEnterActName(lwfpcurrentstep.getEnterActName());
        // These four fields exist only on this class, so they are copied here and in
        // clone_nochange only.
        setUpdModule(lwfpcurrentstep.getUpdModule());
        setUpdModuleOp(lwfpcurrentstep.getUpdModuleOp());
        // Boolean values go across as they are, so a null flag in the source replaces this
        // object's false default with null.
        setCanResend(lwfpcurrentstep.getCanResend());
        setCanUpdateOpinion(lwfpcurrentstep.getCanUpdateOpinion());
        return this;
    }

    /**
     * Builds a separate copy of this step instead of filling this one. The new object comes from
     * createInstanceUnlog, is filled field by field from this object's getters, and is passed to
     * beginLogChange before it is returned. Any exception from either utility call propagates, and
     * then no copy is returned.
     */
    public lwfphistorystep clone_nochange() throws Exception {
        // The simple name lwfphistorystep here means this extended class, not the base class of
        // the same name, which is reachable only by its full name, so the class literal and the
        // cast name the same type. The local is named lwfpcurrentstep but holds the new history
        // step.
        lwfphistorystep lwfpcurrentstep = (lwfphistorystep) ChangedLogEntityUtil.createInstanceUnlog(lwfphistorystep.class);

        // Calls made through the local's name write to the new copy; bare getter calls read this
        // object.
        lwfpcurrentstep.sethsid(gethsid());

        lwfpcurrentstep.setentryid(getentryid());

        lwfpcurrentstep.setstepid(getstepid());

        lwfpcurrentstep.setstepname(getstepname());

        lwfpcurrentstep.setstepaliasname(getstepaliasname());

        lwfpcurrentstep.setenteractionid(getenteractionid());

        lwfpcurrentstep.setenteractionname(getenteractionname());

        lwfpcurrentstep.setoutactionid(getoutactionid());

        lwfpcurrentstep.setoutactionname(getoutactionname());

        lwfpcurrentstep.setoutactionaliasname(getoutactionaliasname());

        lwfpcurrentstep.setcreatetime(getcreatetime());

        lwfpcurrentstep.setlimittime(getlimittime());

        lwfpcurrentstep.settimelimit(gettimelimit());

        lwfpcurrentstep.setfinishtime(getfinishtime());

        lwfpcurrentstep.setisexpired(getisexpired());

        lwfpcurrentstep.setowner(getowner());

        lwfpcurrentstep.setownername(getownername());

        lwfpcurrentstep.setownerposition(getownerposition());

        lwfpcurrentstep.setownerpositionname(getownerpositionname());

        lwfpcurrentstep.setownerorgan(getownerorgan());

        lwfpcurrentstep.setownerorganname(getownerorganname());

        lwfpcurrentstep.setownerrole(getownerrole());

        lwfpcurrentstep.setownerrolename(getownerrolename());

        lwfpcurrentstep.setcaller(getcaller());

        lwfpcurrentstep.setcallername(getcallername());

        lwfpcurrentstep.setcallerposition(getcallerposition());

        lwfpcurrentstep.setcallerpositionname(getcallerpositionname());

        lwfpcurrentstep.setcallerorgan(getcallerorgan());

        lwfpcurrentstep.setcallerorganname(getcallerorganname());

        lwfpcurrentstep.setcallerrole(getcallerrole());

        lwfpcurrentstep.setcallerrolename(getcallerrolename());

        lwfpcurrentstep.setrecid(getrecid());

        lwfpcurrentstep.setrealrecid(getrealrecid());

        lwfpcurrentstep.setpkcolumn(getpkcolumn());

        lwfpcurrentstep.setmodulename(getmodulename());

        lwfpcurrentstep.setprintmodulename(getprintmodulename());

        lwfpcurrentstep.setmetamodulename(getmetamodulename());

        lwfpcurrentstep.setsumtitle(getsumtitle());

        lwfpcurrentstep.setactrecid(getactrecid());

        lwfpcurrentstep.setactrealrecid(getactrealrecid());

        lwfpcurrentstep.setactpkcolumn(getactpkcolumn());

        lwfpcurrentstep.setactmodulename(getactmodulename());

        lwfpcurrentstep.setactprintmodule(getactprintmodule());

        lwfpcurrentstep.setactmetamodulename(getactmetamodulename());

        lwfpcurrentstep.setactsumtitle(getactsumtitle());

        lwfpcurrentstep.setreadtime(getreadtime());

        lwfpcurrentstep.setstepdesc(getstepdesc());

        lwfpcurrentstep.setudpmodulename(getudpmodulename());

        lwfpcurrentstep.setactudpmodulename(getactudpmodulename());

        lwfpcurrentstep.setmoduledistrubuteflag(getmoduledistrubuteflag());

        lwfpcurrentstep.setbepushback(getbepushback());

        lwfpcurrentstep.setreadstep(getreadstep());

        lwfpcurrentstep.setfinishstatus(getfinishstatus());

        lwfpcurrentstep.setender(getender());

        lwfpcurrentstep.setagent(getagent());

        lwfpcurrentstep.setagentname(getagentname());

        lwfpcurrentstep.setsubflowdone(getsubflowdone());

        lwfpcurrentstep.setsubflowentry(getsubflowentry());

        lwfpcurrentstep.setfinishdesc(getfinishdesc());

        lwfpcurrentstep.setsteptype(getsteptype());

        lwfpcurrentstep.setstatus(getstatus());

        lwfpcurrentstep.setissuspended(getissuspended());

        lwfpcurrentstep.setsuspendtime(getsuspendtime());

        lwfpcurrentstep.setfromrollback(getfromrollback());

        lwfpcurrentstep.setsmallnote(getsmallnote());

        lwfpcurrentstep.setsmallnotestatus(getsmallnotestatus());

        lwfpcurrentstep.setsumremark(getsumremark());

        lwfpcurrentstep.setcallersyscode(getcallersyscode());

        lwfpcurrentstep.setownersyscode(getownersyscode());

        lwfpcurrentstep.setbranchjoinid(getbranchjoinid());

        lwfpcurrentstep.setalermtime(getalermtime());

        lwfpcurrentstep.setterminal(getterminal());

        lwfpcurrentstep.setownervirorg(getownervirorg());

        lwfpcurrentstep.setownervirorgname(getownervirorgname());
        // The same order applies: setPrevId runs last, so the copy keeps getPrevId().
        lwfpcurrentstep.setPrev(getPrev());
        lwfpcurrentstep.setPrevStep(getPrevStep());
        lwfpcurrentstep.setPrevId(getPrevId());
        lwfpcurrentstep.setEnterActName(getEnterActName());
        // Unlike clone_nochange_toCur, this copy also carries the four extra fields, with nulls
        // passed through unchanged.
        lwfpcurrentstep.setUpdModule(getUpdModule());
        lwfpcurrentstep.setUpdModuleOp(getUpdModuleOp());
        lwfpcurrentstep.setCanResend(getCanResend());
        lwfpcurrentstep.setCanUpdateOpinion(getCanUpdateOpinion());
        // Called only after every setter above, so all the copying writes happen before the copy
        // is handed to beginLogChange; a field set after this line would come after that call
        // instead.
        ChangedLogEntityUtil.beginLogChange(lwfpcurrentstep);
        return lwfpcurrentstep;
    }

    /**
     * Builds a new lwfpcurrentstep from this history step, the reverse of clone2(lwfpcurrentstep),
     * using the same createInstanceUnlog, fill and beginLogChange sequence as clone_nochange. Of
     * the fields added in this class, only enterActName and the previous-step link are passed on;
     * updModule, updModuleOp, canResend and canUpdateOpinion are not.
     */
    public lwfpcurrentstep clone_nochange_toCur() throws Exception {
        // lwfpcurrentstep is not imported, so the type resolves to a class in this same package.
        // The local variable shares that name: in the class literal and the cast it is the type,
        // and in each following call it is the new object.
        lwfpcurrentstep lwfpcurrentstep = (lwfpcurrentstep) ChangedLogEntityUtil.createInstanceUnlog(lwfpcurrentstep.class);

        // As in the other copies, hsid goes across unchanged, so this step and the returned
        // current step share one id.
        lwfpcurrentstep.sethsid(gethsid());

        lwfpcurrentstep.setentryid(getentryid());

        lwfpcurrentstep.setstepid(getstepid());

        lwfpcurrentstep.setstepname(getstepname());

        lwfpcurrentstep.setstepaliasname(getstepaliasname());

        lwfpcurrentstep.setenteractionid(getenteractionid());

        lwfpcurrentstep.setenteractionname(getenteractionname());

        lwfpcurrentstep.setoutactionid(getoutactionid());

        lwfpcurrentstep.setoutactionname(getoutactionname());

        lwfpcurrentstep.setoutactionaliasname(getoutactionaliasname());

        lwfpcurrentstep.setcreatetime(getcreatetime());

        lwfpcurrentstep.setlimittime(getlimittime());

        lwfpcurrentstep.settimelimit(gettimelimit());

        lwfpcurrentstep.setfinishtime(getfinishtime());

        lwfpcurrentstep.setisexpired(getisexpired());

        lwfpcurrentstep.setowner(getowner());

        lwfpcurrentstep.setownername(getownername());

        lwfpcurrentstep.setownerposition(getownerposition());

        lwfpcurrentstep.setownerpositionname(getownerpositionname());

        lwfpcurrentstep.setownerorgan(getownerorgan());

        lwfpcurrentstep.setownerorganname(getownerorganname());

        lwfpcurrentstep.setownerrole(getownerrole());

        lwfpcurrentstep.setownerrolename(getownerrolename());

        lwfpcurrentstep.setcaller(getcaller());

        lwfpcurrentstep.setcallername(getcallername());

        lwfpcurrentstep.setcallerposition(getcallerposition());

        lwfpcurrentstep.setcallerpositionname(getcallerpositionname());

        lwfpcurrentstep.setcallerorgan(getcallerorgan());

        lwfpcurrentstep.setcallerorganname(getcallerorganname());

        lwfpcurrentstep.setcallerrole(getcallerrole());

        lwfpcurrentstep.setcallerrolename(getcallerrolename());

        lwfpcurrentstep.setrecid(getrecid());

        lwfpcurrentstep.setrealrecid(getrealrecid());

        lwfpcurrentstep.setpkcolumn(getpkcolumn());

        lwfpcurrentstep.setmodulename(getmodulename());

        lwfpcurrentstep.setprintmodulename(getprintmodulename());

        lwfpcurrentstep.setmetamodulename(getmetamodulename());

        lwfpcurrentstep.setsumtitle(getsumtitle());

        lwfpcurrentstep.setactrecid(getactrecid());

        lwfpcurrentstep.setactrealrecid(getactrealrecid());

        lwfpcurrentstep.setactpkcolumn(getactpkcolumn());

        lwfpcurrentstep.setactmodulename(getactmodulename());

        lwfpcurrentstep.setactprintmodule(getactprintmodule());

        lwfpcurrentstep.setactmetamodulename(getactmetamodulename());

        lwfpcurrentstep.setactsumtitle(getactsumtitle());

        lwfpcurrentstep.setreadtime(getreadtime());

        lwfpcurrentstep.setstepdesc(getstepdesc());

        lwfpcurrentstep.setudpmodulename(getudpmodulename());

        lwfpcurrentstep.setactudpmodulename(getactudpmodulename());

        lwfpcurrentstep.setmoduledistrubuteflag(getmoduledistrubuteflag());

        lwfpcurrentstep.setbepushback(getbepushback());

        lwfpcurrentstep.setreadstep(getreadstep());

        lwfpcurrentstep.setfinishstatus(getfinishstatus());

        lwfpcurrentstep.setender(getender());

        lwfpcurrentstep.setagent(getagent());

        lwfpcurrentstep.setagentname(getagentname());

        lwfpcurrentstep.setsubflowdone(getsubflowdone());

        lwfpcurrentstep.setsubflowentry(getsubflowentry());

        lwfpcurrentstep.setfinishdesc(getfinishdesc());

        lwfpcurrentstep.setsteptype(getsteptype());

        lwfpcurrentstep.setstatus(getstatus());

        lwfpcurrentstep.setissuspended(getissuspended());

        lwfpcurrentstep.setsuspendtime(getsuspendtime());

        lwfpcurrentstep.setfromrollback(getfromrollback());

        lwfpcurrentstep.setsmallnote(getsmallnote());

        lwfpcurrentstep.setsmallnotestatus(getsmallnotestatus());

        lwfpcurrentstep.setsumremark(getsumremark());

        lwfpcurrentstep.setcallersyscode(getcallersyscode());

        lwfpcurrentstep.setownersyscode(getownersyscode());

        lwfpcurrentstep.setbranchjoinid(getbranchjoinid());

        lwfpcurrentstep.setalermtime(getalermtime());

        lwfpcurrentstep.setterminal(getterminal());

        lwfpcurrentstep.setownervirorg(getownervirorg());

        lwfpcurrentstep.setownervirorgname(getownervirorgname());
        // lwfpcurrentstep's own setPrev and setPrevStep overwrite prevId, so setPrevId runs last.
        // Keep this call order the same as in the other copy methods.
        lwfpcurrentstep.setPrev(getPrev());
        lwfpcurrentstep.setPrevStep(getPrevStep());
        lwfpcurrentstep.setPrevId(getPrevId());
        lwfpcurrentstep.setEnterActName(getEnterActName());
        // As in clone_nochange, this call comes only after every field has been set.
        ChangedLogEntityUtil.beginLogChange(lwfpcurrentstep);
        return lwfpcurrentstep;
    }
}
