/*
 * Pairs an mdid string with the lwfpopinion records that belong to it. The two-argument
 * constructor sets both, and the no-argument one leaves them null for the setters to fill.
 */
package com.quarador.LWFP.BLL.Object;

import com.quarador.LWFP.BO.Extend.lwfpopinion;

public class opinions {

	public opinions() {
	}

	public opinions(String mdid, lwfpopinion[] opinions) {
		this.mdid = mdid;
		this.opinions = opinions;
	}

	private String mdid;
	private lwfpopinion[] opinions;

	public String getMdid() {
		return mdid;
	}

	public void setMdid(String mdid) {
		this.mdid = mdid;
	}

	public lwfpopinion[] getOpinions() {
		return opinions;
	}

	public void setOpinions(lwfpopinion[] opinions) {
		this.opinions = opinions;
	}
}
