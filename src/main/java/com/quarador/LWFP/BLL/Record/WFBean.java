/*
 * Wraps a main EntityBean and its child records into a tree for workflow saving, with each child
 * tagged as insert, modify, delete or unchanged. The constructors first build a one-level WFBean
 * for each child, and each runs autoGenValue. Values are then generated on the main bean, and
 * initForeignkey copies its primary key into each child's parent field, so the main key exists
 * before the children receive it. megerResult folds a later change set into an existing tree by
 * primary key. The static checkStruct makes sure a module's first table carries the workflow
 * system columns and their metadata records, and it remembers finished modules in a shared cache.
 */
package com.quarador.LWFP.BLL.Record;

import com.quarador.LEAP.BLL.Cache.ModuleCache;
import com.quarador.LEAP.BLL.Cache.TableCache;
import com.quarador.LEAP.BLL.Services.DynaPersistentService;
import com.quarador.LEAP.BO.Extend.leapmetadata;
import com.quarador.LEAP.BO.Extend.leapmodule;
import com.quarador.LEAP.BO.Extend.leaptable;
import com.quarador.LEAP.BO.leapdatafield;
import com.quarador.LEAP.Base.DAL.DataBaseType;
import com.quarador.LEAP.Base.DAL.DataSource;
import com.quarador.LEAP.Base.DAL.SQLQuery.DynaQuery;
import com.quarador.LEAP.Base.DAL.Struct.Column;
import com.quarador.LEAP.Base.DAL.Struct.DataStructFactory;
import com.quarador.LEAP.Base.DAL.Struct.IDataStruct;
import com.quarador.LEAP.Base.DAL.Struct.Index;
import com.quarador.LEAP.Base.DAL.Transaction;
import com.quarador.LEAP.Base.Global;
import com.quarador.LEAP.Base.IO.IGnoreJSONSerialize;
import com.quarador.LEAP.Base.Objects.DataResult;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Objects.SimpleEntry;
import com.quarador.LEAP.Base.Session.LEAPContext;
import com.quarador.LWFP.BLL.Util.DALUtil;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.UUID;

/**
 * 工作流的bean对象.
 */
public class WFBean {

	/**
	 * Type codes held in type. autoGenValue can change a bean's type to modify. megerResult acts
	 * on delete, modify and insert children and passes over unchanged ones.
	 */
	public static final int beantype_insert = 0; // 新增的数据
	public static final int beantype_modify = 1; // 修改或审核的数据
	public static final int beantype_delete = 2; // 删除的数据
	public static final int beantype_nomodify = 9;

	public static final String WFBean_lwfp_businessPkCol = "wfbean_lwfp_businesspkcol";
	public static final String WFBean_lwfp_businessPkId = "wfbean_lwfp_businesspkid";
	public static final String WFBean_lwfp_serviceName = "wfbean_lwfp_servicename";
	public static final String WFBean_lwfp_recordId = "wfbean_lwfp_recordid"; // 工作流记录的id

	/**
	 * Shared by all instances and threads, this maps a module name to a table name. checkStruct
	 * fills it only after every check succeeds, and nothing in this class removes entries, so each
	 * module is checked once per process.
	 */
	private static Hashtable<String, String> cache = new Hashtable<>();

	private EntityBean primaryBean;
	private int type;
	/**
	 * Null rather than empty when there are no children. The constructors, megerResult and
	 * removeChild all keep that rule.
	 */
	private WFBean[] childWfBeans;

	public WFBean() {
	}

	/**
	 * 主表及新增的子表
	 * 
	 * @param primaryBean
	 * @param insertBeans
	 */
	public WFBean(EntityBean primaryBean, EntityBean[] insertBeans, LEAPContext context) {
		// Builds the full tree in a temporary object and copies its three fields here, because a
		// constructor cannot reassign this. Archive handling is off for both the main bean and the
		// children.
		Clone(new WFBean(beantype_insert, false, false, primaryBean, insertBeans, null, null, null, context));
	}

	/**
	 * 主表及新增、修改的子表
	 *
	 * @param primaryBean
	 * @param insertBeans
	 * @param modifyBeans
	 */
	public WFBean(EntityBean primaryBean, EntityBean[] insertBeans, EntityBean[] modifyBeans, LEAPContext context) {
		// Goes through the eight-argument overload, which forwards with isModuleDependency set to
		// false.
		Clone(new WFBean(beantype_insert, false, primaryBean, insertBeans, modifyBeans, null, null, context));
	}

	/**
	 * 主表及新增、修改、删除的子表
	 *
	 * @param primaryBean
	 * @param insertBeans
	 * @param modifyBeans
	 * @param deleteBeans
	 */
	public WFBean(EntityBean primaryBean, EntityBean[] insertBeans, EntityBean[] modifyBeans,
			EntityBean[] deleteBeans, LEAPContext context) {
		Clone(new WFBean(beantype_insert, false, false, primaryBean, insertBeans, modifyBeans, deleteBeans, null,
				context));
	}

	/**
	 * 主表类型按新增处理，beantype 不使用
	 * 
	 * @param bean
	 * @param insertBeans
	 * @param modifyBeans
	 * @param deleteBeans
	 * @param noModifyBeans
	 * @param context
	 */
	public WFBean(int beantype, boolean isWfModule, EntityBean bean, EntityBean[] insertBeans, EntityBean[] modifyBeans,
			EntityBean[] deleteBeans, EntityBean[] noModifyBeans, LEAPContext context) {
		// Whatever beantype is passed, the main bean is typed insert. isModuleDependency is fixed
		// at false, so children built through this path keep the type they were given.
		Clone(new WFBean(beantype_insert, isWfModule, false, bean, insertBeans, modifyBeans, deleteBeans, noModifyBeans,
				context));
	}

	/**
	 * @param beantype
	 * @param isWfModule
	 *            主表自动生成值时使用
	 * @param isModuleDependency
	 *            子表自动生成值时使用
	 * @param bean
	 * @param insertBeans
	 * @param modifyBeans
	 * @param deleteBeans
	 * @param noModifyBeans
	 * @param context
	 */
	public WFBean(int beantype, boolean isWfModule, boolean isModuleDependency, EntityBean bean,
			EntityBean[] insertBeans, EntityBean[] modifyBeans, EntityBean[] deleteBeans, EntityBean[] noModifyBeans,
			LEAPContext context) {
		this.type = beantype;
		if (bean != null)
			this.primaryBean = bean;

		// Children are collected in the order insert, modify, delete, unchanged. Each is built by
		// the private constructor, which generates its own values but gives it no children of its
		// own.
		List<WFBean> chds = new ArrayList<WFBean>();
		if (insertBeans != null) {
			for (int i = 0; i < insertBeans.length; i++) {
				// isModuleDependency becomes the child's archive flag. With it set, a child whose
				// UUID-generated key is already filled is retyped to modify.
				chds.add(new WFBean(beantype_insert, isModuleDependency, insertBeans[i], context));
			}
		}
		if (modifyBeans != null) {
			for (int i = 0; i < modifyBeans.length; i++) {
				chds.add(new WFBean(beantype_modify, isModuleDependency, modifyBeans[i], context));
			}
		}
		if (deleteBeans != null) {
			for (int i = 0; i < deleteBeans.length; i++) {
				chds.add(new WFBean(beantype_delete, isModuleDependency, deleteBeans[i], context));
			}
		}
		if (noModifyBeans != null) {
			for (int i = 0; i < noModifyBeans.length; i++) {
				chds.add(new WFBean(beantype_nomodify, isModuleDependency, noModifyBeans[i], context));
			}
		}

		if (!chds.isEmpty()) {
			this.childWfBeans = chds.toArray(new WFBean[chds.size()]);
		}
		// Order matters here. The main bean's key is generated before initForeignkey reads it, so
		// new children get a parent key even when the caller left that key empty.
		autoGenValue(isWfModule, context);
		initForeignkey();
	}

	/**
	 * 由查询结果构建
	 * 
	 * @param beantype
	 * @param bean
	 */
	public WFBean(int beantype, boolean isWfModule, DataResult bean, DataResult[] insertBeans, DataResult[] modifyBeans,
			DataResult[] deleteBeans, DataResult[] noModifyBeans, LEAPContext context) {
		this.type = beantype;
		if (bean != null)
			this.primaryBean = bean.toEntityBean();

		List<WFBean> chds = new ArrayList<WFBean>();
		if (insertBeans != null) {
			for (int i = 0; i < insertBeans.length; i++) {
				chds.add(new WFBean(beantype_insert, false, insertBeans[i].toEntityBean(), context));
			}
		}

		if (modifyBeans != null) {
			for (int i = 0; i < modifyBeans.length; i++) {
				chds.add(new WFBean(beantype_modify, false, modifyBeans[i].toEntityBean(), context));
			}
		}
		if (deleteBeans != null) {
			for (int i = 0; i < deleteBeans.length; i++) {
				chds.add(new WFBean(beantype_delete, false, deleteBeans[i].toEntityBean(), context));
			}
		}
		if (noModifyBeans != null) {
			for (int i = 0; i < noModifyBeans.length; i++) {
				chds.add(new WFBean(beantype_nomodify, false, noModifyBeans[i].toEntityBean(), context));
			}
		}

		if (!chds.isEmpty()) {
			this.childWfBeans = chds.toArray(new WFBean[chds.size()]);
		}
		// The main row gets isWfModule as its archive flag, just as on the EntityBean path.
		autoGenValue(isWfModule, context);
		initForeignkey();
	}

	/**
	 * Leaf constructor used for children. It sets no children and does not call initForeignkey.
	 */
	private WFBean(int beantype, boolean isArchive, EntityBean bean, LEAPContext context) {
		this.type = beantype;
		this.primaryBean = bean;
		autoGenValue(isArchive, context);
	}

	/**
	 * 返回子记录的主bean
	 * 
	 * @return
	 */
	@IGnoreJSONSerialize
	public EntityBean[] getChildBeans() {
		// Returns null, not an empty array, when there are no children. The result holds the
		// children's own bean objects, so changes made through it show in this tree.
		if (childWfBeans == null) {
			return null;
		}
		EntityBean[] res = new EntityBean[childWfBeans.length];
		for (int i = 0; i < childWfBeans.length; i++) {
			res[i] = childWfBeans[i].getPrimaryBean();
		}
		return res;
	}

	/**
	 * 本地事务（非分布式事务）
	 *
	 * @throws Exception
	 */
	public static String checkStruct(String modulename, String dataSourceName, LEAPContext context) throws Exception {

		/**
		 * 会重复加载 故缓存
		 */
		if (cache.containsKey(modulename)) {
			// A hit skips all database work. Only modules whose checks all finished are stored.
			return cache.get(modulename);
		}
		IDataStruct ds = null;
		DataSource dataSource = null;
		Transaction tran = null;
		try {
			Global.getInstance().LogInfo("--" + modulename);
			leapmodule module = ModuleCache.getInstance().get(modulename);
			// A missing module or table stops the call before any change is made.
			if (module == null) {
				throw new Exception("加载数据模型失败！");
			}
			// Only the module's first table is checked. The physical table is addressed by its
			// code, while the return value and the index name use its name.
			leaptable table = TableCache.getInstance().get(module.gettables()[0]);
			if (table == null) {
				throw new Exception("加载数据表失败！");
			}
			String tableName = table.getname();
			String tableCode = table.getcode();
			leapdatafield wffd = table.getFieldByName("WF_ENTRY_ID");
			leapmetadata wfmm = module.getByName("WF_ENTRY_ID".toLowerCase());

			// Both the field record and the module metadata already exist, so only the label and
			// the index need ensuring.
			if (wffd != null && wfmm != null) {
				// The '_系统字段' label records that the index step has already run, so that step runs
				// once per field.
				if (wffd.getcnname() != null && wffd.getcnname().equals("_系统字段")) {
					// 已标记为系统字段
				} else {
					DataSource ds2 = Global.getInstance().getDataSource(dataSourceName);
					wffd.setcnname("_系统字段");
					ds2.Update(wffd);
					// The table cache is cleared so later readers see the new label.
					TableCache.getInstance().clear(tableName);

					ds = DataStructFactory.getInstance().get(ds2, tableCode);

					/**
					 * 针对wf_entry_id添加索引
					 */
					ds.begin();
					// Checked first so that a repeat run does not try to create the index again.
					if (!ds.hasIndexByColumns(new String[] { "wf_entry_id" })) {
						ds.addIndex(new Index(tableName + "_idx_wf_entry_id", new String[] { "wf_entry_id" }, false,
								false, false));
					}
					ds.end();
				}
			} else {
				// One generated id serves both the new field record and the metadata's field
				// reference in this branch.
				String wffdid = UUID.randomUUID().toString().replace("-", "");
				dataSource = Global.getInstance().getDataSource(dataSourceName);

				// The field and metadata inserts share this transaction and are committed
				// together. The column change goes through ds, not through this transaction.
				tran = dataSource.createTransaction();
				if (wffd == null) {
					ds = DataStructFactory.getInstance().get(dataSource, table.getcode());

					// 表结构不存在则 添加
					ds.begin();
					// The physical column may exist without a field record, so it is added only
					// when missing.
					boolean isexists = ds.hasColumn("WF_ENTRY_ID");
					ds.end();

					if (!isexists) {
						ds.begin();
						ds.addColumn(new Column("WF_ENTRY_ID", Types.VARCHAR, 32));
						ds.end();
					}

					wffd = new leapdatafield();
					wffd.setid(wffdid);
					wffd.settablename(tableName);
					wffd.setname("WF_ENTRY_ID".toLowerCase());
					wffd.setcnname("系统字段");
					wffd.setcode("WF_ENTRY_ID".toLowerCase());
					wffd.setdatatype(Types.VARCHAR);
					wffd.setispk(0);
					wffd.setmaxsize(64);
					wffd.setorderid(99999);
					wffd.setCloudappid(context.getCurrentCloudAppID());
					wffd.setFieldtype(Types.VARCHAR + "");

					dataSource.Insert(wffd, tran);

				}
				if (wfmm == null) {
					wfmm = new leapmetadata();
					wfmm.setid(UUID.randomUUID().toString().replace("-", ""));
					wfmm.setmodulename(modulename);
					wfmm.setfileldid(wffdid);
					wfmm.setname("WF_ENTRY_ID".toLowerCase());
					wfmm.setcnname("系统字段");
					wfmm.setcode("WF_ENTRY_ID".toLowerCase());
					wfmm.setorderid(99999);
					wfmm.setCloudappid(context.getCurrentCloudAppID());

					dataSource.Insert(wfmm, tran);
				}

				tran.commit();
				// Both caches are cleared so the next load picks up the new records. table and
				// module in this method still hold the objects loaded at the start.
				ModuleCache.getInstance().clear(modulename);
				TableCache.getInstance().clear(tableName);
			}

			// The same create-if-missing steps repeat for WF_HAS_ARCH as an integer column, in a
			// transaction of its own.
			wffd = table.getFieldByName("WF_HAS_ARCH");
			wfmm = module.getByName("WF_HAS_ARCH".toLowerCase());
			if (wffd == null || wfmm == null) {
				String wffdid = UUID.randomUUID().toString().replace("-", "");
				dataSource = Global.getInstance().getDataSource(dataSourceName);

				tran = dataSource.createTransaction();
				if (wffd == null) {
					ds = DataStructFactory.getInstance().get(dataSource, tableCode);

					ds.begin();
					boolean isexists = ds.hasColumn("WF_HAS_ARCH");
					ds.end();

					if (!isexists) {
						ds.begin();
						ds.addColumn(new Column("WF_HAS_ARCH", Types.INTEGER));
						ds.end();
					}

					wffd = new leapdatafield();
					wffd.setid(wffdid);
					wffd.settablename(tableName);
					wffd.setname("WF_HAS_ARCH".toLowerCase());
					wffd.setcnname("系统字段");
					wffd.setcode("WF_HAS_ARCH".toLowerCase());
					wffd.setmaxsize(64);
					wffd.setdatatype(Types.INTEGER);
					wffd.setispk(0);
					wffd.setorderid(99999);
					wffd.setCloudappid(context.getCurrentCloudAppID());
					wffd.setFieldtype(Types.INTEGER + "");

					dataSource.Insert(wffd, tran);

				}
				if (wfmm == null) {
					wfmm = new leapmetadata();
					wfmm.setid(UUID.randomUUID().toString().replace("-", ""));
					wfmm.setmodulename(modulename);
					wfmm.setfileldid(wffdid);
					wfmm.setname("WF_HAS_ARCH".toLowerCase());
					wfmm.setcnname("系统字段");
					wfmm.setcode("WF_HAS_ARCH".toLowerCase());
					wfmm.setorderid(99999);
					wfmm.setCloudappid(context.getCurrentCloudAppID());
					dataSource.Insert(wfmm, tran);
				}

				tran.commit();
				ModuleCache.getInstance().clear(modulename);
				TableCache.getInstance().clear(tableName);
			}

			// The same steps again for WF_ENTRY_DELETED, also an integer column with its own
			// transaction.
			wffd = table.getFieldByName("WF_ENTRY_DELETED");
			wfmm = module.getByName("WF_ENTRY_DELETED".toLowerCase());
			if (wffd == null || wfmm == null) {
				String wffdid = UUID.randomUUID().toString().replace("-", "");
				dataSource = Global.getInstance().getDataSource(dataSourceName);

				tran = dataSource.createTransaction();
				if (wffd == null) {
					ds = DataStructFactory.getInstance().get(dataSource, tableCode);

					ds.begin();
					boolean isexists = ds.hasColumn("WF_ENTRY_DELETED");
					ds.end();

					if (false == isexists) {
						ds.begin();
						ds.addColumn(new Column("WF_ENTRY_DELETED", Types.INTEGER));
						ds.end();
					}

					wffd = new leapdatafield();
					wffd.setid(wffdid);
					wffd.settablename(tableName);
					wffd.setname("WF_ENTRY_DELETED".toLowerCase());
					wffd.setcnname("系统字段");
					wffd.setcode("WF_ENTRY_DELETED".toLowerCase());
					wffd.setmaxsize(64);
					wffd.setdatatype(java.sql.Types.INTEGER);
					wffd.setispk(0);
					wffd.setorderid(99999);
					wffd.setCloudappid(context.getCurrentCloudAppID());
					wffd.setFieldtype(Types.INTEGER + "");

					dataSource.Insert(wffd, tran);

				}
				if (wfmm == null) {
					wfmm = new leapmetadata();
					wfmm.setid(UUID.randomUUID().toString().replace("-", ""));
					wfmm.setmodulename(modulename);
					wfmm.setfileldid(wffdid);
					wfmm.setname("WF_ENTRY_DELETED".toLowerCase());
					wfmm.setcnname("系统字段");
					wfmm.setcode("WF_ENTRY_DELETED".toLowerCase());
					wfmm.setorderid(99999);
					wfmm.setCloudappid(context.getCurrentCloudAppID());
					dataSource.Insert(wfmm, tran);
				}

				tran.commit();
				ModuleCache.getInstance().clear(modulename);
				TableCache.getInstance().clear(tableName);
			}

			/* 针对postgresql 添加的字段 */
			DataSource dbds = Global.getInstance().getDataSource(dataSourceName);
			// On PostgreSQL only, two more columns are added with the numeric type codes shown.
			// They get no field or metadata records and are not tied to a transaction.
			if (dbds.getDataBaseType() == DataBaseType.PostgreSQL) {
				ds = DataStructFactory.getInstance().get(dbds, tableCode);
				ds.begin();
				boolean isuuidarr = ds.hasColumn("wf_entry_idx");
				ds.end();
				if (!isuuidarr) {
					ds.begin();
					ds.addColumn(new Column("wf_entry_idx", 46));
					ds.end();
				}

				// A fresh structure object is fetched for the second column.
				ds = DataStructFactory.getInstance().get(dbds, tableCode);
				ds.begin();
				isuuidarr = ds.hasColumn("wf_his_idx_arr");
				ds.end();
				if (!isuuidarr) {
					ds.begin();
					ds.addColumn(new Column("wf_his_idx_arr", 47));
					ds.end();
				}
			}

			// Reached only when every step succeeded. An exception skips the cache, so the next
			// call retries the whole check.
			cache.put(modulename, tableName);

			return tableName;
		} catch (Exception e) {
			Global.getInstance().LogError(e);
			// Only the most recently created transaction is rolled back. Any earlier one in this
			// call had already committed before the next was created.
			if (tran != null) {
				tran.rollback();
			}
			throw e;
		} finally {
			// Close failures are printed, not thrown, so they cannot replace the exception being
			// propagated.
			if (ds != null) {
				try {
					ds.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (tran != null) {
				tran.close();
			}
		}
	}

	/**
	 * 如果当前对象包含子集 则返回这个对象并且包含子集
	 * 
	 * @param wfbean
	 *            当前要处理和添加的wfbean
	 */
	public WFBean megerResult(WFBean wfbean) {
		// Starts from a shallow copy. The children are copied into a new list below, so this
		// object's array is left unchanged, but the child objects themselves are shared.
		WFBean resbean = _clone();

		// A null main bean in the argument keeps the current one.
		if (wfbean.getPrimaryBean() != null) {
			resbean.setPrimaryBean(wfbean.getPrimaryBean());
		}

		/*
		 * 1.当前add goto childs 2.如果存在则 2.1如果是删除则直接删除掉。 2.2修改
		 */
		List<WFBean> childsres = new ArrayList<WFBean>();

		if (resbean.getChildWfBeans() != null) {
			for (int i = 0; i < resbean.getChildWfBeans().length; i++) {
				childsres.add(resbean.getChildWfBeans()[i]);
			}
		}
		// For example, existing children A (id 1) and B (id 2), merged with delete id 1, modify id
		// 2 and insert C, give B's new version followed by C.
		if (wfbean.getChildWfBeans() != null) {
			for (int i = 0; i < wfbean.getChildWfBeans().length; i++) {
				WFBean cb = wfbean.getChildWfBeans()[i];
				// A delete removes the first existing child whose key equals the incoming key. A
				// null key or no match changes nothing.
				if (cb.getType() == beantype_delete) { // 删除
					// The key column comes from the incoming child's module and is read from
					// existing children of any module.
					String kc = DALUtil.getPkColumn((cb.getPrimaryBean().getbeanname()));
					String km = cb.getPrimaryBean().getString(kc);
					for (int j = 0; j < childsres.size(); j++) {
						if (km != null && km.equals(childsres.get(j).getPrimaryBean().getString(kc))) {
							childsres.remove(j);
							break;
						}
					}
				} else if (cb.getType() == beantype_modify) { // 修改
					// A modify replaces the matching child object outright, not field by field as
					// replaceChild does.
					String kc = DALUtil.getPkColumn((cb.getPrimaryBean().getbeanname()));
					String km = cb.getPrimaryBean().getString(kc);
					for (int j = 0; j < childsres.size(); j++) {
						if (km != null && km.equals(childsres.get(j).getPrimaryBean().getString(kc))) {
							childsres.set(j, cb);
							break;
						}
					}
				} else if (cb.getType() == beantype_insert) {
					// Inserts are appended without a key check, so sending the same insert twice
					// adds it twice.
					childsres.add(cb);
				}
			}
		}

		// Keeps the rule that no children means null, not an empty array.
		if (childsres.isEmpty()) {
			resbean.setChildWfBeans(null);
		} else {
			resbean.setChildWfBeans(childsres.toArray(new WFBean[childsres.size()]));
		}
		return resbean;
	}

	/**
	 * Copies references only, so both objects share the main bean and the children array.
	 */
	private WFBean _clone() {
		WFBean clone = new WFBean();
		clone.setType(this.type);
		clone.setPrimaryBean(this.primaryBean);
		clone.setChildWfBeans(this.childWfBeans);
		return clone;
	}

	/**
	 * Copies the fields of a temporary instance into this one, which lets the public constructors
	 * delegate to the full constructor.
	 */
	private void Clone(WFBean wf) {
		setType(wf.getType());
		setPrimaryBean(wf.getPrimaryBean());
		setChildWfBeans(wf.getChildWfBeans());
	}

	/**
	 * 
	 * @param wfbean
	 */
	private void insertChild(WFBean wfbean) {
		// Grows the array by one and appends. A tree with no children gets a one-element array.
		if (childWfBeans != null) {
			WFBean[] child_afterinsert = new WFBean[childWfBeans.length + 1];
			for (int i = 0; i < childWfBeans.length; i++) {
				child_afterinsert[i] = childWfBeans[i];
			}
			child_afterinsert[child_afterinsert.length - 1] = wfbean;

			childWfBeans = child_afterinsert;
		} else {
			childWfBeans = new WFBean[] { wfbean };
		}
	}

	/**
	 * 通过主键判断
	 * 
	 * @param currentwfbean
	 */
	private void replaceChild(WFBean currentwfbean) {

		try {
			// The incoming bean's module fixes the key column. A child matches only if it has the
			// same module name and a non-null, equal key.
			EntityBean beanres = currentwfbean.getPrimaryBean();
			String modulename = beanres.getbeanname();
			String dqcol = DALUtil.getPkColumn(modulename);
			String dtid = DALUtil.getPKID(beanres);

			if (childWfBeans == null) {
				throw new Exception("replace Child bean Error, target is null. moduleName:" + modulename + " id:" + dtid);
			}

			boolean isfind = false;
			int cindex = 0;
			for (int i = 0; i < childWfBeans.length; i++) {
				WFBean cchild = childWfBeans[i];

				EntityBean cbean = cchild.getPrimaryBean();
				String cname = cbean.getbeanname();
				String cid = cbean.getString(dqcol);

				// 通过主键判断：1.模块名相同 2.id 非 null 且相同
				if (cname.equals(beanres.getbeanname()) && cid != null
						&& cid.equals(beanres.getString(dqcol))) {
					cindex = i;
					isfind = true;
					break;
				}
			}

			if (!isfind) {
				throw new Exception(
						"replace Child bean Error, bean not found. moduleName:" + modulename + " id:" + dtid);
			}

			// Values are copied as strings through getString into the existing child bean. Fields
			// that the incoming bean does not list keep their old values.
			WFBean childres = childWfBeans[cindex];
			EntityBean cbean = childres.getPrimaryBean();
			String[] fields = beanres.getBeanFieldNames();
			if (fields != null && fields.length > 0) {
				for (int j = 0; j < fields.length; j++) {
					cbean.set(fields[j], beanres.getString(fields[j]));
				}
			}

			childres.setPrimaryBean(cbean);
			childWfBeans[cindex] = childres;

		} catch (Exception e) {
			// Any failure, including no match, is only logged, so the caller is not told that
			// nothing was replaced.
			Global.getInstance().LogError(this, e);
		}
	}

	private void removeChild(WFBean currentwfbean) {
		try {
			EntityBean beanres = currentwfbean.getPrimaryBean();
			String modulename = beanres.getbeanname();
			String dqcol = DALUtil.getPkColumn(modulename);
			String dtid = DALUtil.getPKID(beanres);

			if (childWfBeans == null) {
				throw new Exception("remove Child bean Error, target is null. moduleName:" + modulename + " id:" + dtid);
			}

			boolean isfind = false;
			// -1 is only a start value, because the not-found check throws before it could be
			// used.
			int cindex = -1;
			for (int i = 0; i < childWfBeans.length; i++) {
				WFBean cchild = childWfBeans[i];

				EntityBean cbean = cchild.getPrimaryBean();
				String cname = cbean.getbeanname();
				String cid = cbean.getString(dqcol);

				if (cname.equals(beanres.getbeanname()) && cid != null && cid.equals(beanres.getString(dqcol))) {
					cindex = i;
					isfind = true;
					break;
				}
			}

			if (!isfind) {
				throw new Exception(
						"remove Child bean Error, bean not found. moduleName:" + modulename + " id:" + dtid);
			}

			// Rebuilt through a list so the removed slot leaves no gap. Removing the last child
			// sets the array back to null.
			List<WFBean> childwfs = new ArrayList<WFBean>();
			for (int i = 0; i < childWfBeans.length; i++) {
				childwfs.add(childWfBeans[i]);
			}
			childwfs.remove(cindex);

			if (childwfs.isEmpty()) {
				childWfBeans = null;
			} else {
				childWfBeans = childwfs.toArray(new WFBean[childwfs.size()]);
			}

		} catch (Exception e) {
			// As with replaceChild, failures are logged and not passed to the caller.
			Global.getInstance().LogError(this, e);
		}
	}

	/**
	 * 根据leapdatafield 公式生成 自动创建的值 createtime creator createposition
	 * 主键自动生成
	 *
	 * @param context
	 */
	private void autoGenValue(boolean isArchive, LEAPContext context) {
		try {
			// A null main bean skips all generation.
			if (primaryBean == null)
				return;

			Date now = context.getUserCurrentTime();

			String modulename = primaryBean.getbeanname();
			String tablename = DALUtil.getTableName(modulename);
			if (tablename == null) {
				throw new Exception("获取数据模型：" + modulename + "的tablename失败！");
			}

			leaptable table = TableCache.getInstance().get(tablename);
			if (table == null) {
				throw new Exception("获取leaptable失败, tablename:" + tablename);
			}
			leapdatafield[] fields = table.getFields();
			// The first pass handles generators 2 and 3. It must run before the second pass,
			// because it can change type, which the second pass reads.
			for (int i = 0; i < fields.length; i++) {
				leapdatafield f = fields[i];
				if (f.getgeneratortype() == null || f.getgeneratortype() == 1) {
					continue;
				}
				switch (f.getgeneratortype()) {
				case 2:
					// Type 2 fills an empty value with a dash-free UUID of 32 hex characters, on
					// inserts and on primary-key fields of any type. A filled value is left alone,
					// and when isArchive is set the bean is retyped to modify.
					if (type == beantype_insert || f.getispk() == 1) {
						String val = (String) primaryBean.getString(f.getname());
						if (val == null || val.equals("")) {
							val = UUID.randomUUID().toString().replace("-", "");
							primaryBean.set(f.getname(), val);
						} else {
							// 原保存 归档
							if (isArchive) {
								this.type = beantype_modify;
							}
						}
					}
					break;
				case 3:
					// 增长量

					DynaQuery dynaQuery = new DynaQuery(table.getenname());
					// Type 3 reads the current maximum of the field from the table named by
					// getenname, on the table's own data source.
					DataBaseType tp = Global.getInstance().getDataSource(table.getdatasourcename()).getDataBaseType();
					dynaQuery.setDataBaseType(tp);
					dynaQuery.Fields.add("max(" + f.getname() + ")");
					try {
						String val = Global.getInstance().getDataSource(table.getdatasourcename()).ExecuteScalar(dynaQuery);
						if (val != null) {
							Integer maxid = Integer.parseInt(val);
							if (maxid != null) {
								// The next value is max plus 1, so a current max of 41 gives 42.
								// If the table is empty, max returns null and the field gets 1.
								// A parse failure is only logged. Two beans built before either
								// is saved will get the same value.
								primaryBean.set(f.getname(), maxid + 1);
							}
						} else {
							primaryBean.set(f.getname(), 1);
						}
					} catch (Exception e) {
						Global.getInstance().LogError(this, e);
					}
					break;
				default:
					break;
				}
			}

			// The second pass stamps time, user and position, now that type is settled.
			for (int i = 0; i < fields.length; i++) {
				leapdatafield f = fields[i];
				if (f.getgeneratortype() == null || f.getgeneratortype() == 1) {
					continue;
				}
				switch (f.getgeneratortype()) {
				case 4:
					// Type 4 writes the user's current time. On a non-insert only a field named
					// exactly createtime is kept, so any other time field, such as an update time,
					// is refreshed on every build.
					if (type == beantype_insert || !f.getname().equals("createtime")) {
						primaryBean.set(f.getname(), now);
					}
					break;
				case 5:
					// Type 5 writes the user flag. On a non-insert it keeps the creator field in
					// the same way that type 4 keeps createtime.
					if (context != null && (type == beantype_insert || !f.getname().equals("creator"))) {
						primaryBean.set(f.getname(), context.getUserFlag());
					}
					break;
				case 6:
					// Type 6 writes the current position id for every bean type whenever a context
					// is present.
					if (context != null) {
						primaryBean.set(f.getname(), context.getCurrentPositionID());
					}
					break;
				default:
					break;
				}
			}

		} catch (Exception e) {
			// Any failure, including a missing table or a null context at getUserCurrentTime, is
			// logged and rethrown, so no bean is built without its generated values.
			Global.getInstance().LogError(this, e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * 将主表的主键值写入子表的外键字段
	 */
	private void initForeignkey() {
		// 是否存在子表
		if (childWfBeans == null || childWfBeans.length == 0)
			return;

		if (primaryBean == null)
			return;

		// The main key is read as a string and written into each direct child's declared parent
		// field. Children without a parent field are left as they are.
		String idcol = DALUtil.getPkColumn(getPrimaryBean().getbeanname());
		String mtid = primaryBean.getString(idcol);

		for (int i = 0; i < childWfBeans.length; i++) {
			EntityBean cb = childWfBeans[i].getPrimaryBean();

			if (cb.getParentField() != null) {
				cb.set(cb.getParentField(), mtid);
			}
		}
	}

	public EntityBean getPrimaryBean() {
		return primaryBean;
	}

	public void setPrimaryBean(EntityBean mainBean) {
		this.primaryBean = mainBean;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public WFBean[] getChildWfBeans() {
		return childWfBeans;
	}

	/**
	 * Stores the array as given. The rest of this class uses null, not an empty array, for no
	 * children.
	 */
	public void setChildWfBeans(WFBean[] childWfBeans) {
		this.childWfBeans = childWfBeans;
	}

	public String getDataSource() throws Exception {
		// A data source whose name starts with leap, in any case, is reported as the default name
		// leap, and any other name is returned as is. For example, LEAP_2 gives leap and erp gives
		// erp. The result is null when there is no main bean, and failures are logged and
		// rethrown.
		String dbsource = "leap";
		try {
			if (primaryBean != null) {
				String model_name = primaryBean.getbeanname();
				SimpleEntry<leaptable, List<leapdatafield>> simpleobj = DynaPersistentService.check(model_name);
				if (simpleobj == null)
					throw new Exception("未能确定模型的数据源：" + model_name);

				String datasourname = simpleobj.getKey().getdatasourcename();
				if (!datasourname.toLowerCase().startsWith("leap")) {
					dbsource = datasourname;
				}
				return dbsource;
			}
			return null;
		} catch (Exception e) {
			Global.getInstance().LogError(this, e);
			throw e;
		}
	}

}
