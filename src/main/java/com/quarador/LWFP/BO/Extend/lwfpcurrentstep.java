/*
 * Extends the base current-step entity with links to the previous step, an owner-change flag and
 * an entry action name, and adds routines that copy between current-step and history-step objects.
 * The prevStep, prev and prevId fields are coupled: setting either link object rewrites prevId
 * from it, so whichever of the three setters runs last decides prevId. Both clone2 overloads fill
 * this object in place from another object and return it. clone_noChange and clone_noChange_toHis
 * instead build a new object, copy this one into it, and only then call beginLogChange on it. The
 * csid accessors are aliases that read and write hsid.
 */
package com.quarador.LWFP.BO.Extend;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.Objects.ChangedLog;
import com.quarador.LEAP.Base.Objects.ChangedLogEntityUtil;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlType;

@EntityName(name = "lwfphistorystep")
@ChangedLog
@XmlType(name = "lwfpcurrentstep", namespace = "http://Extend.BO.LWFP.quarador.com")
public class lwfpcurrentstep extends com.quarador.LWFP.BO.lwfpcurrentstep implements Serializable {
  private static final long  serialVersionUID  = -6496521284894612056L;

  /**
   * Link to the previous history step; assigning it through setPrevStep also copies its hsid into
   * prevId.
   */
  private lwfphistorystep    prevStep;                               // 前一步
  /**
   * Previous-step record; assigning it through setPrev copies its getprevid() value into prevId.
   */
  private lwfphistorystepprev prev;                                  // 上一步记录
  /**
   * Stored on its own so it can be read without either link object and set directly; it is never
   * recomputed on read, so it reflects only the most recent of setPrev, setPrevStep and setPrevId.
   */
  private String             prevId;                                 // 上一步ID
  private boolean            canChangeOwner    = false;             // 是否允许修改处理人
  private String             enterActName;                           // 进入动作名称
  
  /**
   * This class's own storage for the two syscode values, used by the overriding accessors below
   * instead of the inherited ones.
   */
  private BigDecimal ownersyscode;
  private BigDecimal callersyscode;

  /**
   * Keeps prevId in step with the new link: null clears it, otherwise it takes the step's hsid.
   * For example, setPrevStep(s) where s.gethsid() returns "H1" leaves prevId as "H1" until another
   * of the three setters replaces it.
   */
  public void setPrevStep(lwfphistorystep prevStep) {
    this.prevStep = prevStep;
    if (prevStep == null) {
      prevId = null;
    }
    else {
      // If gethsid() returns null, prevId becomes null even though prevStep is set.
      prevId = prevStep.gethsid();
    }
  }

  public lwfphistorystep getPrevStep() {
    return prevStep;
  }

  public String getPrevId() {
    return prevId;
  }

  /**
   * Writes prevId alone and leaves prev and prevStep untouched, so afterwards the ID may match
   * neither linked object.
   */
  public void setPrevId(String prevId) {
    this.prevId = prevId;
  }

  public lwfphistorystepprev getPrev() {
    return prev;
  }

  /**
   * Same pattern as setPrevStep, but prevId comes from the record's getprevid(). Calling
   * setPrev(p) and then setPrevStep(null) ends with prevId null, because the later call wins.
   */
  public void setPrev(lwfphistorystepprev prev) {
    this.prev = prev;
    if (prev == null) {
      prevId = null;
    }
    else {
      // A null getprevid() also leaves prevId null while prev itself stays set.
      prevId = prev.getprevid();
    }
  }

  public String getEnterActName() {
    return enterActName;
  }

  public void setEnterActName(String enterActName) {
    this.enterActName = enterActName;
  }

  public boolean getCanChangeOwner() {
    return canChangeOwner;
  }

  public void setCanChangeOwner(boolean canChangeOwner) {
    this.canChangeOwner = canChangeOwner;
  }

  /**
   * csid 即 hsid
   */
  public String getcsid() {
    // No separate field backs csid, so a value stored under csid is the same value read back
    // through gethsid, and the reverse.
    return gethsid();
  }

  /**
   * 设置 csid 即设置 hsid
   */
  public void setcsid(String csid) {
    sethsid(csid);
  }
  
  @Override
  @Field
  public BigDecimal getownersyscode() {
    return ownersyscode;
  }

  /**
   * Stores into the local field only; a null BigDecimal is accepted and kept as it is.
   */
  @Override
  @Field
  public void setownersyscode(BigDecimal ownersyscode) {
    this.ownersyscode = ownersyscode;
  }
  
  /**
   * Same override pattern as the owner syscode pair above.
   */
  @Override
  @Field
  public BigDecimal getcallersyscode() {
    return callersyscode;
  }

  @Override
  @Field
  public void setcallersyscode(BigDecimal callersyscode) {
    this.callersyscode = callersyscode;
  }

  /**
   * Copies each listed field of a history step onto this object and returns this, so no new
   * instance is made and the caller's own reference now holds the history values. history must be
   * non-null, because the first getter call would otherwise throw NullPointerException.
   * canChangeOwner is not touched, so it keeps whatever value this object already had.
   */
  public lwfpcurrentstep clone2(lwfphistorystep history) {
    // hsid is copied first, so from here on getcsid() already returns the history's id.
    sethsid(history.gethsid());
    setentryid(history.getentryid());
    setstepid(history.getstepid());
    setstepname(history.getstepname());
    setstepaliasname(history.getstepaliasname());
    setenteractionid(history.getenteractionid());
    setenteractionname(history.getenteractionname());
    setoutactionid(history.getoutactionid());
    setoutactionname(history.getoutactionname());
    setoutactionaliasname(history.getoutactionaliasname());
    setcreatetime(history.getcreatetime());
    setlimittime(history.getlimittime());
    settimelimit(history.gettimelimit());
    setfinishtime(history.getfinishtime());
    setisexpired(history.getisexpired());
    setowner(history.getowner());
    setownername(history.getownername());
    setownerposition(history.getownerposition());
    setownerpositionname(history.getownerpositionname());
    setownerorgan(history.getownerorgan());
    setownerorganname(history.getownerorganname());
    setownerrole(history.getownerrole());
    setownerrolename(history.getownerrolename());
    setcaller(history.getcaller());
    setcallername(history.getcallername());
    setcallerposition(history.getcallerposition());
    setcallerpositionname(history.getcallerpositionname());
    setcallerorgan(history.getcallerorgan());
    setcallerorganname(history.getcallerorganname());
    setcallerrole(history.getcallerrole());
    setcallerrolename(history.getcallerrolename());
    setrecid(history.getrecid());
    setrealrecid(history.getrealrecid());
    setpkcolumn(history.getpkcolumn());
    setmodulename(history.getmodulename());
    setprintmodulename(history.getprintmodulename());
    setmetamodulename(history.getmetamodulename());
    setsumtitle(history.getsumtitle());
    setactrecid(history.getactrecid());
    setactrealrecid(history.getactrealrecid());
    setactpkcolumn(history.getactpkcolumn());
    setactmodulename(history.getactmodulename());
    setactprintmodule(history.getactprintmodule());
    setactmetamodulename(history.getactmetamodulename());
    setactsumtitle(history.getactsumtitle());
    setreadtime(history.getreadtime());
    setstepdesc(history.getstepdesc());
    setudpmodulename(history.getudpmodulename());
    setactudpmodulename(history.getactudpmodulename());
    setmoduledistrubuteflag(history.getmoduledistrubuteflag());
    setbepushback(history.getbepushback());
    setreadstep(history.getreadstep());
    setfinishstatus(history.getfinishstatus());
    setender(history.getender());
    setagent(history.getagent());
    setagentname(history.getagentname());
    setsubflowdone(history.getsubflowdone());
    setsubflowentry(history.getsubflowentry());
    setfinishdesc(history.getfinishdesc());
    setsteptype(history.getsteptype());
    setstatus(history.getstatus());
    setissuspended(history.getissuspended());
    setsuspendtime(history.getsuspendtime());
    setfromrollback(history.getfromrollback());
    setsmallnote(history.getsmallnote());
    setsmallnotestatus(history.getsmallnotestatus());
    setsumremark(history.getsumremark());
    // These calls go to the overriding setters of this class, so the syscodes land in its own
    // fields.
    setcallersyscode(history.getcallersyscode());
    setownersyscode(history.getownersyscode());
    setbranchjoinid(history.getbranchjoinid());
    setalermtime(history.getalermtime());
    setterminal(history.getterminal());
    setownervirorg(history.getownervirorg());
    setownervirorgname(history.getownervirorgname());
    // The order of these three calls matters. setPrev and setPrevStep overwrite prevId, so
    // setPrevId runs last and history's own prevId is kept.
    setPrev(history.getPrev());
    setPrevStep(history.getPrevStep());
    setPrevId(history.getPrevId());
    setEnterActName(history.getEnterActName());
    return this;
  }

  /**
   * Same in-place copy, but the source is another current step, whose own syscode overrides are
   * read.
   */
  public lwfpcurrentstep clone2(lwfpcurrentstep current) {
    sethsid(current.gethsid());
    setentryid(current.getentryid());
    setstepid(current.getstepid());
    setstepname(current.getstepname());
    setstepaliasname(current.getstepaliasname());
    setenteractionid(current.getenteractionid());
    setenteractionname(current.getenteractionname());
    setoutactionid(current.getoutactionid());
    setoutactionname(current.getoutactionname());
    setoutactionaliasname(current.getoutactionaliasname());
    setcreatetime(current.getcreatetime());
    setlimittime(current.getlimittime());
    settimelimit(current.gettimelimit());
    setfinishtime(current.getfinishtime());
    setisexpired(current.getisexpired());
    setowner(current.getowner());
    setownername(current.getownername());
    setownerposition(current.getownerposition());
    setownerpositionname(current.getownerpositionname());
    setownerorgan(current.getownerorgan());
    setownerorganname(current.getownerorganname());
    setownerrole(current.getownerrole());
    setownerrolename(current.getownerrolename());
    setcaller(current.getcaller());
    setcallername(current.getcallername());
    setcallerposition(current.getcallerposition());
    setcallerpositionname(current.getcallerpositionname());
    setcallerorgan(current.getcallerorgan());
    setcallerorganname(current.getcallerorganname());
    setcallerrole(current.getcallerrole());
    setcallerrolename(current.getcallerrolename());
    setrecid(current.getrecid());
    setrealrecid(current.getrealrecid());
    setpkcolumn(current.getpkcolumn());
    setmodulename(current.getmodulename());
    setprintmodulename(current.getprintmodulename());
    setmetamodulename(current.getmetamodulename());
    setsumtitle(current.getsumtitle());
    setactrecid(current.getactrecid());
    setactrealrecid(current.getactrealrecid());
    setactpkcolumn(current.getactpkcolumn());
    setactmodulename(current.getactmodulename());
    setactprintmodule(current.getactprintmodule());
    setactmetamodulename(current.getactmetamodulename());
    setactsumtitle(current.getactsumtitle());
    setreadtime(current.getreadtime());
    setstepdesc(current.getstepdesc());
    setudpmodulename(current.getudpmodulename());
    setactudpmodulename(current.getactudpmodulename());
    setmoduledistrubuteflag(current.getmoduledistrubuteflag());
    setbepushback(current.getbepushback());
    setreadstep(current.getreadstep());
    setfinishstatus(current.getfinishstatus());
    setender(current.getender());
    setagent(current.getagent());
    setagentname(current.getagentname());
    setsubflowdone(current.getsubflowdone());
    setsubflowentry(current.getsubflowentry());
    setfinishdesc(current.getfinishdesc());
    setsteptype(current.getsteptype());
    setstatus(current.getstatus());
    setissuspended(current.getissuspended());
    setsuspendtime(current.getsuspendtime());
    setfromrollback(current.getfromrollback());
    setsmallnote(current.getsmallnote());
    setsmallnotestatus(current.getsmallnotestatus());
    setsumremark(current.getsumremark());
    setcallersyscode(current.getcallersyscode());
    setownersyscode(current.getownersyscode());
    setbranchjoinid(current.getbranchjoinid());
    setalermtime(current.getalermtime());
    setterminal(current.getterminal());
    setownervirorg(current.getownervirorg());
    setownervirorgname(current.getownervirorgname());
    // As above, setPrevId runs last, so current's own prevId is kept.
    setPrev(current.getPrev());
    setPrevStep(current.getPrevStep());
    // When current is this same object, setPrev and setPrevStep rewrite prevId before getPrevId is
    // read. prevId therefore ends as prevStep's hsid, or null when there is no prevStep. For
    // example, a stored "C" with prevStep hsid "B" becomes "B".
    setPrevId(current.getPrevId());
    setEnterActName(current.getEnterActName());
    // Copied only in this overload; the history overload and both clone_noChange methods do not
    // set it.
    setCanChangeOwner(current.getCanChangeOwner());
    return this;
  }

  /**
   * Builds a new current step instead of changing this one. The instance comes from
   * createInstanceUnlog, every listed field is copied onto it, and beginLogChange is called only
   * at the end, so all the copying setters run before that call. Exceptions from the factory or
   * the logging call propagate to the caller. canChangeOwner is not copied, so the copy keeps the
   * value it was created with.
   */
  public lwfpcurrentstep clone_noChange() throws Exception {
    lwfpcurrentstep current = (lwfpcurrentstep) ChangedLogEntityUtil.createInstanceUnlog(lwfpcurrentstep.class);
    current.sethsid(gethsid());
    current.setentryid(getentryid());
    current.setstepid(getstepid());
    current.setstepname(getstepname());
    current.setstepaliasname(getstepaliasname());
    current.setenteractionid(getenteractionid());
    current.setenteractionname(getenteractionname());
    current.setoutactionid(getoutactionid());
    current.setoutactionname(getoutactionname());
    current.setoutactionaliasname(getoutactionaliasname());
    current.setcreatetime(getcreatetime());
    current.setlimittime(getlimittime());
    current.settimelimit(gettimelimit());
    current.setfinishtime(getfinishtime());
    current.setisexpired(getisexpired());
    current.setowner(getowner());
    current.setownername(getownername());
    current.setownerposition(getownerposition());
    current.setownerpositionname(getownerpositionname());
    current.setownerorgan(getownerorgan());
    current.setownerorganname(getownerorganname());
    current.setownerrole(getownerrole());
    current.setownerrolename(getownerrolename());
    current.setcaller(getcaller());
    current.setcallername(getcallername());
    current.setcallerposition(getcallerposition());
    current.setcallerpositionname(getcallerpositionname());
    current.setcallerorgan(getcallerorgan());
    current.setcallerorganname(getcallerorganname());
    current.setcallerrole(getcallerrole());
    current.setcallerrolename(getcallerrolename());
    current.setrecid(getrecid());
    current.setrealrecid(getrealrecid());
    current.setpkcolumn(getpkcolumn());
    current.setmodulename(getmodulename());
    current.setprintmodulename(getprintmodulename());
    current.setmetamodulename(getmetamodulename());
    current.setsumtitle(getsumtitle());
    current.setactrecid(getactrecid());
    current.setactrealrecid(getactrealrecid());
    current.setactpkcolumn(getactpkcolumn());
    current.setactmodulename(getactmodulename());
    current.setactprintmodule(getactprintmodule());
    current.setactmetamodulename(getactmetamodulename());
    current.setactsumtitle(getactsumtitle());
    current.setreadtime(getreadtime());
    current.setstepdesc(getstepdesc());
    current.setudpmodulename(getudpmodulename());
    current.setactudpmodulename(getactudpmodulename());
    current.setmoduledistrubuteflag(getmoduledistrubuteflag());
    current.setbepushback(getbepushback());
    current.setreadstep(getreadstep());
    current.setfinishstatus(getfinishstatus());
    current.setender(getender());
    current.setagent(getagent());
    current.setagentname(getagentname());
    current.setsubflowdone(getsubflowdone());
    current.setsubflowentry(getsubflowentry());
    current.setfinishdesc(getfinishdesc());
    current.setsteptype(getsteptype());
    current.setstatus(getstatus());
    current.setissuspended(getissuspended());
    current.setsuspendtime(getsuspendtime());
    current.setfromrollback(getfromrollback());
    current.setsmallnote(getsmallnote());
    current.setsmallnotestatus(getsmallnotestatus());
    current.setsumremark(getsumremark());
    current.setcallersyscode(getcallersyscode());
    current.setownersyscode(getownersyscode());
    current.setbranchjoinid(getbranchjoinid());
    current.setalermtime(getalermtime());
    current.setterminal(getterminal());
    current.setownervirorg(getownervirorg());
    current.setownervirorgname(getownervirorgname());
    // setPrevId runs last, so the copy's prevId follows getPrevId().
    current.setPrev(getPrev());
    current.setPrevStep(getPrevStep());
    current.setPrevId(getPrevId());
    current.setEnterActName(getEnterActName());
    // Placed after the last setter, so none of the copy calls come after logging begins on the new
    // object.
    ChangedLogEntityUtil.beginLogChange(current);
    return current;
  }

  /**
   * 转化为历史步骤(不持久化)
   * 
   * @return 历史步骤
   * @throws Exception e
   */
  public lwfphistorystep clone_noChange_toHis() throws Exception {
    // Follows the same create-unlogged, copy, then beginLogChange sequence as clone_noChange, but
    // the target is a lwfphistorystep, so the setters called are that class's own.
    lwfphistorystep history = (lwfphistorystep) ChangedLogEntityUtil.createInstanceUnlog(lwfphistorystep.class);
    history.sethsid(gethsid());
    history.setentryid(getentryid());
    history.setstepid(getstepid());
    history.setstepname(getstepname());
    history.setstepaliasname(getstepaliasname());
    history.setenteractionid(getenteractionid());
    history.setenteractionname(getenteractionname());
    history.setoutactionid(getoutactionid());
    history.setoutactionname(getoutactionname());
    history.setoutactionaliasname(getoutactionaliasname());
    history.setcreatetime(getcreatetime());
    history.setlimittime(getlimittime());
    history.settimelimit(gettimelimit());
    history.setfinishtime(getfinishtime());
    history.setisexpired(getisexpired());
    history.setowner(getowner());
    history.setownername(getownername());
    history.setownerposition(getownerposition());
    history.setownerpositionname(getownerpositionname());
    history.setownerorgan(getownerorgan());
    history.setownerorganname(getownerorganname());
    history.setownerrole(getownerrole());
    history.setownerrolename(getownerrolename());
    history.setcaller(getcaller());
    history.setcallername(getcallername());
    history.setcallerposition(getcallerposition());
    history.setcallerpositionname(getcallerpositionname());
    history.setcallerorgan(getcallerorgan());
    history.setcallerorganname(getcallerorganname());
    history.setcallerrole(getcallerrole());
    history.setcallerrolename(getcallerrolename());
    history.setrecid(getrecid());
    history.setrealrecid(getrealrecid());
    history.setpkcolumn(getpkcolumn());
    history.setmodulename(getmodulename());
    history.setprintmodulename(getprintmodulename());
    history.setmetamodulename(getmetamodulename());
    history.setsumtitle(getsumtitle());
    history.setactrecid(getactrecid());
    history.setactrealrecid(getactrealrecid());
    history.setactpkcolumn(getactpkcolumn());
    history.setactmodulename(getactmodulename());
    history.setactprintmodule(getactprintmodule());
    history.setactmetamodulename(getactmetamodulename());
    history.setactsumtitle(getactsumtitle());
    history.setreadtime(getreadtime());
    history.setstepdesc(getstepdesc());
    history.setudpmodulename(getudpmodulename());
    history.setactudpmodulename(getactudpmodulename());
    history.setmoduledistrubuteflag(getmoduledistrubuteflag());
    history.setbepushback(getbepushback());
    history.setreadstep(getreadstep());
    history.setfinishstatus(getfinishstatus());
    history.setender(getender());
    history.setagent(getagent());
    history.setagentname(getagentname());
    history.setsubflowdone(getsubflowdone());
    history.setsubflowentry(getsubflowentry());
    history.setfinishdesc(getfinishdesc());
    history.setsteptype(getsteptype());
    history.setstatus(getstatus());
    history.setissuspended(getissuspended());
    history.setsuspendtime(getsuspendtime());
    history.setfromrollback(getfromrollback());
    history.setsmallnote(getsmallnote());
    history.setsmallnotestatus(getsmallnotestatus());
    history.setsumremark(getsumremark());
    // Reads this object's overriding syscode getters, so the history receives the values held in
    // this class's fields.
    history.setcallersyscode(getcallersyscode());
    history.setownersyscode(getownersyscode());
    history.setbranchjoinid(getbranchjoinid());
    history.setalermtime(getalermtime());
    history.setterminal(getterminal());
    history.setownervirorg(getownervirorg());
    history.setownervirorgname(getownervirorgname());
    // setPrevId runs last here too, so the history keeps this step's prevId.
    history.setPrev(getPrev());
    history.setPrevStep(getPrevStep());
    history.setPrevId(getPrevId());
    history.setEnterActName(getEnterActName());
    // Last step, as in clone_noChange; the history is returned directly to the caller.
    ChangedLogEntityUtil.beginLogChange(history);
    return history;
  }
}
