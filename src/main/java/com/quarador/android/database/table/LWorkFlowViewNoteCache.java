/*
 * ORMLite link row joining a workflow id to a MarkCache id. markCacheId is a plain string with no
 * declared foreign key, so removing a MarkCache row leaves this link in place.
 */
package com.quarador.android.database.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 流程与意见缓存(MarkCache)的关联。
 */
@DatabaseTable(tableName = "LWorkFlowViewNoteCache")
public class LWorkFlowViewNoteCache {

	// 主键
	@DatabaseField(id = true, unique = true)
	private String id = null;
	// 流程标识
	@DatabaseField
	private String workFlowId = null;
	// MarkCache主键
	@DatabaseField
	private String markCacheId = null;

	public void setId(String id) {
		this.id = id;
	}

	public void setWorkFlowId(String workFlowId) {
		this.workFlowId = workFlowId;
	}

	public String getMarkCacheId() {
		return markCacheId;
	}

	public void setMarkCacheId(String markCacheId) {
		this.markCacheId = markCacheId;
	}
}
