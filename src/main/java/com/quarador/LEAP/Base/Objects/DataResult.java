/*
 * Holds a named record as two index-aligned arrays, field names in metaData and values in result,
 * plus primary keys and a parent field name, and converts it to an EntityBean. getValue, setValue
 * and RemoveValue find a field by comparing names ignoring case. addParameter appends a pair
 * without checking for an existing name; with duplicate names getValue returns the earliest.
 * setValue stores new names lowercased.
 */
package com.quarador.LEAP.Base.Objects;

import com.quarador.LEAP.Base.IO.IGnoreJSONSerialize;

import java.io.Serializable;

public class DataResult implements Serializable {
	private String[] metaData;
	private String[] result;
	private String name;
	private String[] pks;

	/**
	 * Copied onto the EntityBean by toEntityBean; no other method here reads it.
	 */
	private String parentField;

	/**
	 * 添加一个查转参数
	 * 
	 * @param name
	 * @param value
	 */
	public void addParameter(String name, String value) {
		// When metaData exists, result is taken to exist too, and each array is copied one longer
		// with the new entry at the end.
		if (metaData != null) {
			String[] tmpField = new String[metaData.length + 1];
			for (int i = 0; i < metaData.length; i++) {
				tmpField[i] = metaData[i];
			}
			tmpField[metaData.length] = name;
			metaData = tmpField;

			String[] tmpValue = new String[result.length + 1];
			for (int i = 0; i < result.length; i++) {
				tmpValue[i] = result[i];
			}
			tmpValue[result.length] = value;
			result = tmpValue;
		} else {
			// First pair: both arrays start with one entry.
			metaData = new String[] { name };
			result = new String[] { value };
		}
	}

	public String[] getPks() {
		return pks;
	}

	public void setPks(String[] pks) {
		this.pks = pks;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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
		// Lowercasing both sides makes "Name" and "NAME" find the same field.
		String str = fieldname.toLowerCase();
		for (int i = 0; i < metaData.length; i++) {
			if (metaData[i].toLowerCase().equals(str)) {
				return result[i];
			}
		}
		return null;
	}

	/**
	 * 移除一个字段的结果
	 * 
	 * @param fieldname
	 */
	public void RemoveValue(String fieldname) {
		if (fieldname == null || fieldname.trim().length() == 0) {
			return;
		}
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
		// Entries after the match shift down one: removing "B" from [a,b,c] finds index 1 and
		// leaves [a,c], with result trimmed at the same index.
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
		// The name is lowercased before use, so a new field is stored lowercased:
		// setValue("UserName","x") on an empty record adds "username", while an existing field
		// keeps its stored spelling.
		fieldName = fieldName.toLowerCase();
		for (int i = 0; i < dataCount; i++) {
			if (metaData[i].toLowerCase().equals(fieldName)) {
				success = true;
				result[i] = value;
				break;
			}
		}
		// No field matched, so both arrays are copied one longer and the pair goes last.
		if (success == false) {
			String[] tmpMetaData = new String[dataCount + 1];
			String[] tmpResult = new String[dataCount + 1];
			for (int i = 0; i < dataCount; i++) {
				tmpMetaData[i] = metaData[i];
				tmpResult[i] = result[i];
			}
			tmpMetaData[tmpMetaData.length - 1] = fieldName;
			tmpResult[tmpResult.length - 1] = value;
			metaData = tmpMetaData;
			result = tmpResult;
		}
	}

	public String getParentField() {
		return parentField;
	}

	public void setParentField(String parentField) {
		this.parentField = parentField;
	}

	public EntityBean toEntityBean() {
		EntityBean bean = new EntityBean();
		bean.setbeanname(this.getName());
		bean.setPks(pks);
		bean.setParentField(parentField);
		// Walks result and reads metaData at each index, relying on the two arrays having equal
		// length.
		for (int i = 0; i < result.length; i++) {
			String str = result[i];
			bean.set(metaData[i], str);
		}
		return bean;
	}
}
