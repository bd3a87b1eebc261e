/*
 * Turns stored workflow history and records into mobile-side step objects, and converts opinion
 * groups to and from plain EntityBean arrays. constructMBSteps walks each history step and matches
 * its record ids against the supplied lwfprecord array. It deserializes each matching record's
 * entitybean into a WFBean through the global serialization service, then trims that bean's
 * primary bean down to the fields named in the BeanMeta array. The public record lookup at the end
 * uses the same trimming, so both paths return the same field subset. Null or empty inputs give
 * null rather than empty arrays.
 */
package com.quarador.LWFP.BLL.Mobile.Util;

import com.quarador.LEAP.Base.Global;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LWFP.BLL.Object.opinions;
import com.quarador.LWFP.BLL.Record.WFBean;
import com.quarador.LWFP.BO.Extend.lwfphistorystep;
import com.quarador.LWFP.BO.Extend.lwfpopinion;
import com.quarador.LWFP.BO.Extend.lwfprecord;
import com.quarador.LWFP.Mobile.Objects.BeanMeta;
import com.quarador.LWFP.Mobile.Objects.MBStep;

import java.util.ArrayList;
import java.util.List;

/**
 *工作流移动端处理工具类
 */
public class MobileUtil {

	/**
	 * 从历史环节中获取移动端环节对象，并根据主模块名称对字段进行过滤
	 * @param historySteps 历史环节对象数组
	 * @param bizBeans 业务模块数组
	 * @param optionarray opinion 数组 mdid, opinions[]
	 * @param meta 过滤的主模块名称
	 * @return  移动端环节对象数组
	 */
	public static MBStep[] constructMBSteps(lwfphistorystep[] historySteps , lwfprecord[] bizBeans , opinions[] optionarray , BeanMeta[] meta){
		// Null or empty history gives null, not an empty array, so callers must null-check the
		// result.
		if(!(historySteps != null && historySteps.length != 0)){
			return null;
		}
		List<MBStep> list = new ArrayList<>();
		for (int i = 0; i < historySteps.length; i++) {
			
			lwfphistorystep s = historySteps[i];
			EntityBean bean = null;
			// Only the first record whose id equals recid is used; with no match or no records,
			// bean stays null and the step is still emitted without data.
			if(s.getrecid() != null && bizBeans != null){
				for (int j = 0; j < bizBeans.length; j++) {
					lwfprecord r = bizBeans[j];
					if(r.getid().equals(s.getrecid())){
						// The record stores the whole WFBean serialized, but only its primary bean
						// reaches the mobile step; child beans are not passed on.
						WFBean wfbean = (WFBean) Global.getInstance().getSerializService().DeSerialize(r.getentitybean(), WFBean.class);
						bean = getMobileRecordBean(wfbean.getPrimaryBean(), optionarray, meta);
						break;
					}
				}
			}
			
			EntityBean actionBean = null;
			// The same lookup for the record saved by the step's outgoing action, kept separately
			// as the action bean.
			if(s.getactrecid() != null && bizBeans != null){
				for (int j = 0; j < bizBeans.length; j++) {
					lwfprecord r = bizBeans[j];
					if(r.getid().equals(s.getactrecid())){
						WFBean wfbean = (WFBean) Global.getInstance().getSerializService().DeSerialize(r.getentitybean(), WFBean.class);
						actionBean = getMobileRecordBean(wfbean.getPrimaryBean(), optionarray, meta);						
						break;
					}
				}
			}
			
			MBStep ms = new MBStep();
			ms.setStepName(s.getstepname());
			ms.setStepAliasName(s.getstepaliasname());
			ms.setTitle(s.getsumtitle());
			ms.setOwner(s.getowner());
			ms.setOwnerName(s.getownername());
			ms.setCreateTime(s.getcreatetime());
			ms.setFinishTime(s.getfinishtime());
			ms.setOutActionAliasName(s.getoutactionaliasname());
			ms.setBean(bean);
			ms.setActionBean(actionBean);
			list.add(ms);
		}
		if (list.isEmpty()) {
			return null;
		}
		MBStep[] a = new MBStep[list.size()];
		return list.toArray(a);
		
	}
	
	
	
	/**
	 * 根据主模块名称对bean字段进行过滤
	 * @param bean 模块对象
	 * @param optionarray 批注对象集合
	 * @param meta 过滤的主模块名称
	 * @return  过滤以后剩下的主模块字段集合
	 */
	private static EntityBean getMobileRecordBean(EntityBean bean , opinions[] optionarray , BeanMeta[] meta){
		if(bean == null){
			return null;
		}
		// Without metadata nothing is copied and null is returned, not an empty bean.
		if(!(meta != null && meta.length > 0)){
			return null;
		}
		// Names are compared lower-cased on both sides, so a bean named "Contract" matches metas
		// whose module name is "contract" or "CONTRACT"; the copy also takes the lower-cased name.
		String beanName = bean.getbeanname().toLowerCase();
		EntityBean b = new EntityBean();
		b.setbeanname(beanName);
		for (int i = 0; i < meta.length; i++) {
			BeanMeta m = meta[i];
			// Each matching meta copies one field: with metas (module contract, field amount) and
			// (module order, field qty), a "contract" bean yields a bean holding only amount.
			if(m.getModuleName().toLowerCase().equals(beanName)){//获得对应的主模块
				b.set(m.getMetaName(), bean.get(m.getMetaName()));//传递主模块的字段到手机端
			}
		}
		
		return b;
	}
	/**
	 * 将接口EntityBean对象数组 转为 opinions对象数组
	 * @param beans
	 * @return
	 */
	public static opinions[] beans2Opinions(EntityBean[] beans){
			if(!(beans != null && beans.length != 0)){
				return null;
			}
			List<opinions> list = new ArrayList<>();
			for (int i = 0; i < beans.length; i++) {
				EntityBean b = beans[i];
				
				// Each input bean is one group: the "mdid" string plus an "opinions" array of
				// EntityBean, each turned into an lwfpopinion through fromBean.
				String mdid = b.getString("mdid");
				EntityBean[] opts = (EntityBean[]) b.get("opinions");
				
				lwfpopinion[] options = new lwfpopinion[opts.length];
				for (int j = 0; j < opts.length; j++) {
					options[j] = new lwfpopinion().fromBean(opts[j]);
				}
				opinions o = new opinions(mdid, options);
				list.add(o);
			}
			if(list.isEmpty()){
				return null;
			}
			opinions[] op = new opinions[list.size()];
			return list.toArray(op);
		
	}
	
	/**
	 * 将 opinions对象数组 转为 接口EntityBean对象数组
	 * @param Opinions
	 * @return
	 */
	public static EntityBean[] Opinions2Bean(opinions[] Opinions){
		if(!(Opinions != null && Opinions.length != 0)){
			return null;
		}
		List<EntityBean> list = new ArrayList<>();
		for (int i = 0; i < Opinions.length; i++) {
			opinions ps = Opinions[i];
			
			// Groups are flattened, so every opinion from every group lands in one array in input
			// order, and no group's mdid is written to the output.
			lwfpopinion[] os = ps.getOpinions();
			for (int j = 0; j < os.length; j++) {
				list.add(os[j].toBean());
			}
		}
		
		// Reached when every group holds no opinions.
		if(list.isEmpty()){
			return null;
		}
		EntityBean[] b = new EntityBean[list.size()];
		return list.toArray(b);
		
	}
	
	private static opinions getOpinion(String beanName , opinions[] optionarray){
		// A linear search that returns the first group whose mdid equals beanName exactly, or null
		// when there is none.
		if(beanName == null || optionarray == null || optionarray.length == 0){
			return null;
		}
		for (int i = 0; i < optionarray.length; i++) {
			opinions o = optionarray[i];
			if(o.getMdid().equals(beanName)){
				return o;
			}
		}
			
		return null;
	}
	/**
	 * 根据记录id获取过滤后的移动端记录对象
	 * @param lwfprecords
	 * @param recId
	 * @param opinionarray
	 * @param beanMetas
	 * @return
	 */
	public static EntityBean getMobileRecordBean(lwfprecord[] lwfprecords , String recId, opinions[] opinionarray, BeanMeta[] beanMetas){
		// An empty record array or an unknown id also ends in null through the loop below.
		if(lwfprecords == null || recId == null){
			return null;
		}
		for (int i = 0; i < lwfprecords.length; i++) {
			lwfprecord r = lwfprecords[i];
			if(r.getid().equals(recId)){
				WFBean wfbean = (WFBean) Global.getInstance().getSerializService().DeSerialize(r.getentitybean(), WFBean.class);
				return getMobileRecordBean(wfbean.getPrimaryBean(), opinionarray, beanMetas);
			}
		}
		
		return null;
	}
}
