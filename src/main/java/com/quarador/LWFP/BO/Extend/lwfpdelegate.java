/*
 * Extends the delegation record with display names that it looks up lazily from the organ tree
 * cache and the business cache. The lookups are keyed by the record's owner, owner position,
 * agent, business id and app id. Resolved users are kept in private fields, so later calls skip
 * the lookup. clone copies both the base fields and the resolved names from another record.
 */
package com.quarador.LWFP.BO.Extend;

import com.quarador.LEAP.BO.Authority.leapusertable;
import com.quarador.LWFP.BLL.Cache.BusinessCache;
import com.quarador.LWFP.BLL.Cache.OrganTree.OrganTreeCache;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "lwfpdelegate", namespace = "http://Extend.BO.LWFP.quarador.com")
public class lwfpdelegate extends com.quarador.LWFP.BO.lwfpdelegate implements java.io.Serializable {

	private static final long serialVersionUID = -3256704102853635164L;

	private String ownerName;

	/**
	 * Holds the owner user found by getOwnerName; getOwnerOrganName reads it only after calling
	 * getOwnerName, so that call has to come first.
	 */
	private leapusertable _ownerUser;

	private String agentName;

	private leapusertable _agentUser;

	private String ownerOrganName;

	private String businessName;

	/**
	 * Looks up the owner by owner, position and app id, and only if that finds nothing by owner
	 * and app id alone. While no user is found, both lookups repeat on each call and the stored
	 * name is returned. Once a user is cached, every call rewrites ownerName from it, which
	 * replaces a value passed to setOwnerName.
	 */
	@SuppressWarnings("deprecation")
	public String getOwnerName() {
		if (_ownerUser == null) {
			_ownerUser = OrganTreeCache.getInstance().getUserByFlag(getowner(), getownerposition(),
					String.valueOf(getappid()));

		}
		if (_ownerUser == null) {
			_ownerUser = OrganTreeCache.getInstance().getUserByFlag(getowner(), String.valueOf((getappid())));
		}
		if (_ownerUser != null) {
			// The full name wins unless it is null or empty; an empty full name falls back to
			// getname().
			if (_ownerUser.getfullname() != null && !_ownerUser.getfullname().equals("")) {
				ownerName = _ownerUser.getfullname();
			} else {
				ownerName = _ownerUser.getname();
			}
		}
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getOwnerOrganName() {
		if (ownerOrganName == null) {
			getOwnerName();
			if (_ownerUser != null) {
				// The name stays null when the resolved user has no appointed position or the organ
				// is missing from the cache.
				if (_ownerUser.getAppointposition() != null
						&& OrganTreeCache.getInstance().getOrgan(_ownerUser.getAppointposition().getorganizationid(),
								String.valueOf((getappid()))) != null) {
					ownerOrganName = OrganTreeCache.getInstance().getOrgan(_ownerUser.getAppointposition().getorganizationid(),
							String.valueOf((getappid()))).getcnname();
				}
			}

		}
		return ownerOrganName;
	}

	public void setOwnerOrganName(String ownerOrganName) {
		this.ownerOrganName = ownerOrganName;
	}

	/**
	 * The agent name is assigned only on the call that runs the lookup, so once a user is cached,
	 * a later setAgentName value is kept.
	 */
	public String getAgentName() {
		if (_agentUser == null) {
			_agentUser = OrganTreeCache.getInstance().getUserByFlag(getagent(), String.valueOf((getappid())));

			if (_agentUser != null) {
				if (_agentUser.getfullname() != null && !_agentUser.getfullname().equals("")) {
					agentName = _agentUser.getfullname();
				} else {
					agentName = _agentUser.getname();
				}
			}
		}
		return agentName;
	}

	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}

	public String getBusinessName() {
		// A null result from the business cache leaves the name null, so the lookup is retried on
		// the next call.
		if (businessName == null) {
			lwfpbusinessmap map = BusinessCache.getInstance().get(getbusinessid());
			if (map != null) {
				businessName = map.getitemname();
			}
		}
		return businessName;
	}

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	/**
	 * Copies values from delegate and returns this. The names come from delegate's getters, which
	 * may run its cache lookups. The cached users are not copied, so this object's own getters
	 * still run the lookups and may overwrite the copied owner and agent names.
	 */
	public lwfpdelegate clone(lwfpdelegate delegate) {
		setid(delegate.getid());
		setbusinessid(delegate.getbusinessid());
		setowner(delegate.getowner());
		setownerposition(delegate.getownerposition());
		setagent(delegate.getagent());
		setbegindate(delegate.getbegindate());
		setenddate(delegate.getenddate());
		setappid(delegate.getappid());
		setOwnerName(delegate.getOwnerName());
		setOwnerOrganName(delegate.getOwnerOrganName());
		setAgentName(delegate.getAgentName());
		setBusinessName(delegate.getBusinessName());
		return this;
	}

}
