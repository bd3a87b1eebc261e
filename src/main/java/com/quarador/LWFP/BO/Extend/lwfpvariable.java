/*
 * Keeps a table of named Variable objects for a base variable record whose content field holds
 * them in serialized form. getHash builds the table lazily by deserializing that content through
 * the global serialization service, keyed by each variable's name. Once the table exists, later
 * changes to the content field are not read again. Each put, remove or clear writes the whole
 * table back into the content field and logs the result at warning level.
 */
package com.quarador.LWFP.BO.Extend;

import com.quarador.LEAP.Base.Global;
import com.quarador.LWFP.BLL.Object.Variable;

import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "lwfpvariable", namespace = "http://Extent.BO.LWFP.quarador.com")
public class lwfpvariable extends com.quarador.LWFP.BO.lwfpvariable implements Serializable {
	private static final long serialVersionUID = 67083689090160679L;

	private Hashtable<String, Variable> hash;

	public lwfpvariable() {
		this.hash = this.getHash();
	}

	public lwfpvariable(final String fid) {
		this.hash = this.getHash();
		this.setfid(fid);
	}

	/**
	 * Returns null both when no table can be built and when it is empty; otherwise returns the
	 * entry for name, or null if there is none.
	 */
	public Variable getVariable(final String name) {
		if (this.hash == null) {
			this.getHash();
		}
		if (this.hash == null || this.hash.isEmpty()) {
			return null;
		}
		return this.hash.get(name);
	}

	public Variable[] getVariables() {
		return this.getVariables(this.getHash());
	}

	/**
	 * Replaces any entry of the same name, then re-serializes every entry, so each put rewrites
	 * the whole content string.
	 */
	public void putVariable(final String name, final Object value, final Date date) {
		if (this.getHash() == null) {
			this.hash = new Hashtable<String, Variable>();
		}
		final Variable var = new Variable(name, value, date);
		this.hash.put(name, var);
		this.Serialize();
	}

	public void removeVariable(final String name) {
		if (this.getHash() != null) {
			this.hash.remove(name);
		}
		this.Serialize();
	}

	/**
	 * Drops the table; Serialize then passes the serializer a null array, because getVariables
	 * returns null for a null table.
	 */
	public void clearVariable() {
		this.hash = null;
		this.Serialize();
	}

	/**
	 * Deserializes only while the table is null and content is present. A name repeated in the
	 * stored array keeps only its last entry.
	 */
	private Hashtable<String, Variable> getHash() {
		if (this.hash == null && this.getVariableContent() != null) {
			Global.getInstance().LogWarn("--getVariables:" + this.getVariableContent());
			final Variable[] var = (Variable[]) Global.getInstance().getSerializService()
					.DeSerialize(this.getVariableContent());
			this.hash = new Hashtable<String, Variable>();
			for (int i = 0; i < var.length; ++i) {
				this.hash.put(var[i].getName(), var[i]);
			}
		}
		return this.hash;
	}

	/**
	 * Order follows the table's key iteration, not insertion order, and an empty table gives null
	 * rather than an empty array.
	 */
	private Variable[] getVariables(final Hashtable<String, Variable> hash) {
		if (hash == null || hash.isEmpty()) {
			return null;
		}
		final Variable[] var = new Variable[hash.size()];
		int i = 0;
		final Iterator<String> iterator = hash.keySet().iterator();
		while (iterator.hasNext()) {
			final String key = iterator.next();
			var[i] = hash.get(key);
			++i;
		}
		return var;
	}

	private void Serialize() {
		final Variable[] var = this.getVariables(this.hash);
		final String content = Global.getInstance().getSerializService().Serialize(var);

		Global.getInstance().LogWarn("--setVariables:" + (content == null ? "" : content));
		this.setVariableContent(content);
	}

}
