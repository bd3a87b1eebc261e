/*
 * Holds one changed record as parallel arrays: field names in metaData, their values in result
 * and, optionally, per-field source values in source, all aligned by index. Lookups walk metaData
 * to find an index and read the other arrays there; setValue replaces in place or grows all three
 * arrays by one, and RemoveValue shrinks them. RemoveValue matches names ignoring case, while
 * getValue, getResultValue and setValue match them exactly. toEntityBean copies name, pks and
 * every name/value pair into a new EntityBean.
 */
package com.quarador.LEAP.Base.Objects;

import com.quarador.LEAP.Base.IO.IGnoreJSONSerialize;

import java.io.Serializable;

public class ChangeResult implements Serializable {
	private String name;
	/**
	 * Field names; entry i names result[i] and, when source is set, source[i].
	 */
	private String[] metaData;
	private String[] result;
	private String[] source;
	private String[] pks;
	private String newPKValue;

	/**
	 * 移除一个字段的结果
	 * 
	 * @param fieldname
	 */
	public void RemoveValue(String fieldname) {
		if (fieldname == null || fieldname.trim().length() == 0) {
			return;
		}
		// Both sides are lowercased, so removing "ID" also finds a field stored as "Id".
		fieldname = fieldname.toLowerCase();
		int index = -1;
		for (int i = 0; i < metaData.length; i++) {
			if (metaData[i].toLowerCase().equals(fieldname)) {
				index = i;
				break;
			}
		}
		if (index < 0) {
			return;
		}
		// A null source stays null; otherwise it loses the same slot as the other arrays.
		String[] tmpSource = source != null ? new String[source.length - 1] : null;
		if (source != null) {
			for (int i = 0; i < source.length; i++) {
				if (i != index) {
					if (i < index) {
						tmpSource[i] = source[i];
					} else {
						// Entries after the removed index shift down one: removing index 1 from
						// [a,b,c] gives [a,c].
						tmpSource[i - 1] = source[i];
					}
				}
			}
		}
		source = tmpSource;
		String[] tModel = new String[metaData.length - 1];
		for (int i = 0; i < metaData.length; i++) {
			if (i != index) {
				if (i < index) {
					tModel[i] = metaData[i];
				} else {
					tModel[i - 1] = metaData[i];
				}
			}
		}
		String[] tResult = new String[result.length - 1];
		for (int i = 0; i < result.length; i++) {
			if (i != index) {
				if (i < index) {
					tResult[i] = result[i];
				} else {
					tResult[i - 1] = result[i];
				}
			}
		}
		metaData = tModel;
		result = tResult;
	}

	public String getNewPKValue() {
		return newPKValue;
	}

	public void setNewPKValue(String newPKValue) {
		this.newPKValue = newPKValue;
	}

	public String[] getPks() {
		return pks;
	}

	public void setPks(String[] pks) {
		this.pks = pks;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String[] getMetaData() {
		return metaData;
	}

	public void setMetaData(String[] metaData) {
		this.metaData = metaData;
	}

	public String[] getResult() {
		return result;
	}

	public void setResult(String[] result) {
		this.result = result;
	}

	public String[] getSource() {
		return source;
	}

	public void setSource(String[] source) {
		this.source = source;
	}

	/**
	 * 获取当前字段的值对象
	 * 
	 * @param fieldname
	 * @return
	 */
	@IGnoreJSONSerialize
	public ResultValue getResultValue(String fieldname) {
		if (metaData == null) {
			return null;
		}
		for (int i = 0; i < metaData.length; i++) {
			if (metaData[i].equals(fieldname)) {
				// Reads source at the same index, so source must be set and at least as long as
				// metaData here.
				return new ResultValue(result[i], source[i]);
			}
		}
		return null;
	}

	/**
	 * 获取当前字段的值
	 * 
	 * @param fieldname
	 * @return
	 */
	@IGnoreJSONSerialize
	public String getValue(String fieldname) {
		if (metaData == null) {
			return null;
		}
		if (fieldname == null || fieldname.trim().length() == 0) {
			return null;
		}
		for (int i = 0; i < metaData.length; i++) {
			if (metaData[i].equals(fieldname)) {
				// Unlike RemoveValue, the name must match exactly, case included.
				return result[i];
			}
		}
		return null;
	}

	/**
	 * 动态添加一个字段值
	 * 
	 * @param fieldName
	 *            结果名
	 * @param value
	 *            字段值
	 */
	@IGnoreJSONSerialize
	public void setValue(String fieldName, String value) {
		if (fieldName == null || fieldName.trim().length() == 0) {
			return;
		}
		int dataCount = metaData != null ? metaData.length : 0;
		boolean success = false;
		for (int i = 0; i < dataCount; i++) {
			if (metaData[i].equals(fieldName)) {
				success = true;
				result[i] = value;
				break;
			}
		}
		// No existing field matched, so all three arrays grow by one and the new pair goes last.
		if (success == false) {
			String[] tmpMetaData = new String[dataCount + 1];
			String[] tmpResult = new String[dataCount + 1];
			String[] tmpsource = new String[dataCount + 1];
			for (int i = 0; i < dataCount; i++) {
				tmpMetaData[i] = metaData[i];
				tmpResult[i] = result[i];
				// Copies source by position when it is set; a null source leaves the copied slots
				// null.
				tmpsource[i] = source != null ? source[i] : null;
			}
			// The new source slot is left null.
			tmpMetaData[tmpMetaData.length - 1] = fieldName;
			tmpResult[tmpResult.length - 1] = value;
			metaData = tmpMetaData;
			result = tmpResult;
			source = tmpsource;
		}
	}

	public EntityBean toEntityBean() {
		EntityBean bean = new EntityBean();
		bean.setbeanname(this.getName());
		bean.setPks(pks);
		// Walks result, so metaData must be at least as long; names go to the bean as stored.
		for (int i = 0; i < result.length; i++) {
			String str = result[i];
			bean.set(metaData[i], str);
		}
		return bean;
	}
}
