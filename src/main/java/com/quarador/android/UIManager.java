/*
 * Holds one shared set of font sizes, 1 through 60 plus a default of 16, each shifted by a
 * per-user increment kept in a style table keyed by user name. getFontSizeIncrement reads that
 * increment, setFontSizeIncrement inserts or updates it, and initFontSizeByUserName applies it to
 * the size fields. The fields start at their base values, so callers reading them before
 * initFontSizeByUserName get unshifted sizes. Saving a new increment leaves the fields unchanged
 * until that method runs again. Exceptions on both database paths are caught and dropped, giving
 * an increment of 0 or no save.
 */
package com.quarador.android;

import android.content.Context;

import com.quarador.android.database.LDBHelper;
import com.quarador.android.database.table.LStyleTable;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public class UIManager {
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static UIManager instance;
	
	public static UIManager getInstance(){
		if(instance==null){
			instance=new UIManager();
		}
		return instance;
	}
	
	/**
	 * Sets each size field to its base plus the stored increment for userId, replacing any result
	 * of zero or less with 1. For example, an increment of -20 gives FontSize14 = 1, FontSize30 =
	 * 10 and FontSize60 = 40. A null or blank user, or one with no stored row, gets per = 0, which
	 * resets all fields to their base values.
	 */
	public void initFontSizeByUserName(Context context,String userId){
		
		float per=getFontSizeIncrement(context, userId);
		
		// FontSizeDefault uses the same base and clamp as FontSize16, so the two are equal after
		// this method.
		FontSizeDefault=16+per;
		// Only values of zero or less are raised to 1, so a fraction stays as it is: 16 + -15.5 =
		// 0.5 is kept.
		FontSizeDefault=(0>=FontSizeDefault)?1:FontSizeDefault;
		
		FontSize60=60+per;
		FontSize60=(0>=FontSize60)?1:FontSize60;
		
		FontSize59=59+per;
		FontSize59=(0>=FontSize59)?1:FontSize59;
		
		FontSize58=58+per;
		FontSize58=(0>=FontSize58)?1:FontSize58;
		
		FontSize57=57+per;
		FontSize57=(0>=FontSize57)?1:FontSize57;
		
		FontSize56=56+per;
		FontSize56=(0>=FontSize56)?1:FontSize56;
		
		FontSize55=55+per;
		FontSize55=(0>=FontSize55)?1:FontSize55;
		
		FontSize54=54+per;
		FontSize54=(0>=FontSize54)?1:FontSize54;
		
		FontSize53=53+per;
		FontSize53=(0>=FontSize53)?1:FontSize53;
		
		FontSize52=52+per;
		FontSize52=(0>=FontSize52)?1:FontSize52;
		
		FontSize51=51+per;
		FontSize51=(0>=FontSize51)?1:FontSize51;
		
		FontSize50=50+per;
		FontSize50=(0>=FontSize50)?1:FontSize50;
		
		FontSize49=49+per;
		FontSize49=(0>=FontSize49)?1:FontSize49;
		
		FontSize48=48+per;
		FontSize48=(0>=FontSize48)?1:FontSize48;
		
		FontSize47=47+per;
		FontSize47=(0>=FontSize47)?1:FontSize47;
		
		FontSize46=46+per;
		FontSize46=(0>=FontSize46)?1:FontSize46;
		
		FontSize45=45+per;
		FontSize45=(0>=FontSize45)?1:FontSize45;
		
		FontSize44=44+per;
		FontSize44=(0>=FontSize44)?1:FontSize44;
		
		FontSize43=43+per;
		FontSize43=(0>=FontSize43)?1:FontSize43;
		
		FontSize42=42+per;
		FontSize42=(0>=FontSize42)?1:FontSize42;
		
		FontSize41=41+per;
		FontSize41=(0>=FontSize41)?1:FontSize41;
		
		FontSize40=40+per;
		FontSize40=(0>=FontSize40)?1:FontSize40;
		
		FontSize39=39+per;
		FontSize39=(0>=FontSize39)?1:FontSize39;
		
		FontSize38=38+per;
		FontSize38=(0>=FontSize38)?1:FontSize38;
		
		FontSize37=37+per;
		FontSize37=(0>=FontSize37)?1:FontSize37;
		
		FontSize36=36+per;
		FontSize36=(0>=FontSize36)?1:FontSize36;
		
		FontSize35=35+per;
		FontSize35=(0>=FontSize35)?1:FontSize35;
		
		FontSize34=34+per;
		FontSize34=(0>=FontSize34)?1:FontSize34;
		
		FontSize33=33+per;
		FontSize33=(0>=FontSize33)?1:FontSize33;
		
		FontSize32=32+per;
		FontSize32=(0>=FontSize32)?1:FontSize32;
		
		FontSize31=31+per;
		FontSize31=(0>=FontSize31)?1:FontSize31;
		
		FontSize30=30+per;
		FontSize30=(0>=FontSize30)?1:FontSize30;
		
		FontSize29=29+per;
		FontSize29=(0>=FontSize29)?1:FontSize29;
		
		FontSize28=28+per;
		FontSize28=(0>=FontSize28)?1:FontSize28;
		
		FontSize27=27+per;
		FontSize27=(0>=FontSize27)?1:FontSize27;
		
		FontSize26=26+per;
		FontSize26=(0>=FontSize26)?1:FontSize26;
		
		FontSize25=25+per;
		FontSize25=(0>=FontSize25)?1:FontSize25;
		
		FontSize24=24+per;
		FontSize24=(0>=FontSize24)?1:FontSize24;
		
		FontSize23=23+per;
		FontSize23=(0>=FontSize23)?1:FontSize23;
		
		FontSize22=22+per;
		FontSize22=(0>=FontSize22)?1:FontSize22;
		
		FontSize21=21+per;
		FontSize21=(0>=FontSize21)?1:FontSize21;
		
		FontSize20=20+per;
		FontSize20=(0>=FontSize20)?1:FontSize20;
		
		FontSize19=19+per;
		FontSize19=(0>=FontSize19)?1:FontSize19;
		
		FontSize18=18+per;
		FontSize18=(0>=FontSize18)?1:FontSize18;
		
		FontSize17=17+per;
		FontSize17=(0>=FontSize17)?1:FontSize17;
		
		FontSize16=16+per;
		FontSize16=(0>=FontSize16)?1:FontSize16;
		
		FontSize15=15+per;
		FontSize15=(0>=FontSize15)?1:FontSize15;
		
		FontSize14=14+per;
		FontSize14=(0>=FontSize14)?1:FontSize14;
		
		FontSize13=13+per;
		FontSize13=(0>=FontSize13)?1:FontSize13;
		
		FontSize12=12+per;
		FontSize12=(0>=FontSize12)?1:FontSize12;
		
		FontSize11=11+per;
		FontSize11=(0>=FontSize11)?1:FontSize11;
		
		FontSize10=10+per;
		FontSize10=(0>=FontSize10)?1:FontSize10;
		
		FontSize9=9+per;
		FontSize9=(0>=FontSize9)?1:FontSize9;
		
		FontSize8=8+per;
		FontSize8=(0>=FontSize8)?1:FontSize8;
		
		FontSize7=7+per;
		FontSize7=(0>=FontSize7)?1:FontSize7;
		
		FontSize6=6+per;
		FontSize6=(0>=FontSize6)?1:FontSize6;
		
		FontSize5=5+per;
		FontSize5=(0>=FontSize5)?1:FontSize5;
		
		FontSize4=4+per;
		FontSize4=(0>=FontSize4)?1:FontSize4;
		
		FontSize3=3+per;
		FontSize3=(0>=FontSize3)?1:FontSize3;
		
		FontSize2=2+per;
		FontSize2=(0>=FontSize2)?1:FontSize2;
		
		FontSize1=1+per;
		FontSize1=(0>=FontSize1)?1:FontSize1;
		
	}
	
	/**
	 * Returns the increment from the first style row whose userName equals userId. It returns 0
	 * for a null context, a null or blank id, a null query builder, no matching row, a null first
	 * row, or any exception.
	 */
	public float getFontSizeIncrement(Context context,String userId){
		try {
			if(context == null || userId == null || "".equals(userId.trim())){
				return 0;
			}
			QueryBuilder<LStyleTable, String> qb=LDBHelper.getQueryBuilder(context, LStyleTable.class);
			if(qb!=null){
				qb.where().eq("userName", userId);
				List<LStyleTable> list=LDBHelper.query(context, LStyleTable.class, qb.prepare());
				// If several rows share the user name, only the first one returned is read.
				if(list!=null&&list.size()>0){
					if(list.get(0)!=null){
						return list.get(0).getFontSizeIncrement();
					}
				}
			}
			
		} catch (Exception e) {
		}
		return 0;
	}
	
	/**
	 * Stores size as the increment for the trimmed userId. It changes the first row found for that
	 * user, or builds a new one. A null context or a null or blank id does nothing, and exceptions
	 * are swallowed, so a failed save is silent. The font fields are not touched here.
	 */
	public void setFontSizeIncrement(Context context,String userId,float size){
		try {
			if(context == null || userId == null){
				return;
			}
			userId=userId.trim();
			if("".equals(userId)){
				return;
			}
			
			// Runs before the lookup on this path only; getFontSizeIncrement does not call it.
			LDBHelper.createTable(context, LStyleTable.class);
			LStyleTable style=null;
			QueryBuilder<LStyleTable, String> qb=LDBHelper.getQueryBuilder(context, LStyleTable.class);
			if(qb!=null){
				qb.where().eq("userName", userId);
				List<LStyleTable> list=LDBHelper.query(context, LStyleTable.class, qb.prepare());
				if(list!=null&&list.size()>0)
				{
					if(list.get(0)!=null){
						style=list.get(0);
					}
				}
			}
			// A new row gets a random UUID with its four hyphens removed, which leaves 32 hex
			// characters, and the current time as its creation time.
			if(style==null){
				style=new LStyleTable();
				style.setId(UUID.randomUUID().toString().replace("-", ""));
				style.setUserName(userId);
				style.setFontSizeIncrement(size);
				style.setCreattime(new Date());
			}else{
				style.setFontSizeIncrement(size);
			}
			if(style!=null){
				// One call handles both the new-row and existing-row branches.
				LDBHelper.createOrUpdate(context, LStyleTable.class, style);
			}
		} catch (Exception e) {
		}
	}
	
	
	/**
	 * These are public and non-final, so any caller can read or overwrite them. Each holds its
	 * base value until initFontSizeByUserName runs.
	 */
	public float FontSizeDefault=16;
	
	/**
	 * There is one field for each whole size from 60 down to 1, named after its base value, which
	 * is also its value when the increment is 0.
	 */
	public float FontSize60=60;
	public float FontSize59=59;
	public float FontSize58=58;
	public float FontSize57=57;
	public float FontSize56=56;
	public float FontSize55=55;
	public float FontSize54=54;
	public float FontSize53=53;
	public float FontSize52=52;
	public float FontSize51=51;
	
	public float FontSize50=50;
	public float FontSize49=49;
	public float FontSize48=48;
	public float FontSize47=47;
	public float FontSize46=46;
	public float FontSize45=45;
	public float FontSize44=44;
	public float FontSize43=43;
	public float FontSize42=42;
	public float FontSize41=41;
	
	public float FontSize40=40;
	public float FontSize39=39;
	public float FontSize38=38;
	public float FontSize37=37;
	public float FontSize36=36;
	public float FontSize35=35;
	public float FontSize34=34;
	public float FontSize33=33;
	public float FontSize32=32;
	public float FontSize31=31;
	
	public float FontSize30=30;
	public float FontSize29=29;
	public float FontSize28=28;
	public float FontSize27=27;
	public float FontSize26=26;
	public float FontSize25=25;
	public float FontSize24=24;
	public float FontSize23=23;
	public float FontSize22=22;
	public float FontSize21=21;
	
	public float FontSize20=20;
	public float FontSize19=19;
	public float FontSize18=18;
	public float FontSize17=17;
	public float FontSize16=16;
	public float FontSize15=15;
	public float FontSize14=14;
	public float FontSize13=13;
	public float FontSize12=12;
	public float FontSize11=11;
	
	public float FontSize10=10;
	public float FontSize9=9;
	public float FontSize8=8;
	public float FontSize7=7;
	public float FontSize6=6;
	public float FontSize5=5;
	public float FontSize4=4;
	public float FontSize3=3;
	public float FontSize2=2;
	public float FontSize1=1;
	
}
