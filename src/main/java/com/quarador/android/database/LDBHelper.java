/*
 * Static helper over ORMLite for the app database. Each wrapper gets the shared LDatabase helper
 * through OpenHelperManager and takes the Dao for the given entity class. It delegates only when
 * that class's table already exists, and returns -1 or null when a guard fails or any exception is
 * thrown. Alongside the CRUD and query wrappers it keeps a version number for each table in
 * sysUserTableInfo rows, keyed by the class's full name. createTable writes that row on first
 * creation, addColumn and the reflectively loaded updater raise it, and dropTable removes it.
 */
package com.quarador.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.quarador.android.database.table.sysUserTableInfo;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.dao.RawRowObjectMapper;
import com.j256.ormlite.db.DatabaseType;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableInfo;
import com.j256.ormlite.table.TableUtils;

import java.lang.reflect.Constructor;
import java.util.Collection;
import java.util.List;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class LDBHelper {
	// Loaded at most once per process and then reused by every later createTable call on an
	// existing table.
	private static IUpdateTable updater = null;

	// Same as the three-argument form, with a starting table version of 1.
	public static <T> int createTable(Context context, Class<T> clazz) {
		return createTable(context, clazz, 1);
	}
	
	// Returns the value from TableUtils.createTable when it creates the table. Returns -1 when the
	// table already existed, an argument is null, or any step throws.
	public static  <T> int createTable(Context context, Class<T> clazz, int version) {
		int rst = -1;
		try
		{
			if (null!=context && null!=clazz)
			{
				Dao dao = getDao(context, clazz);
				if (null!=dao)
				{
					// For an existing table this runs the updater's migration instead of creating
					// anything.
					if(dao.isTableExists()){
						if(null==updater){
							// Loaded by name, so the class needs a public no-arg constructor. If
							// it cannot be loaded or built, the exception jumps to the catch and
							// the method returns -1.
							Class<?> cls = Class.forName("com.quarador.android.database.UpdateTable");
							if(null!=cls){
								Constructor<?> ctor = cls.getConstructor();
								if(null!=ctor){
									updater = (IUpdateTable)ctor.newInstance();
								}
							}
						}
						if(null!=updater){
							updater.doUpdate(context, getDatabase(context), clazz);
						}
					}
					// Checked again rather than reusing the first result, because the updater ran
					// in between.
					if (!dao.isTableExists())
					{
						rst = TableUtils.createTable(dao.getConnectionSource(), clazz);
						//表结构不存在，表版本信息也由于不存在，则为第一次创建表操作
						TableUtils.createTableIfNotExists(dao.getConnectionSource(), sysUserTableInfo.class);
						List<sysUserTableInfo> infos = queryForEq(context, sysUserTableInfo.class, "tableName", clazz.getName());
						// A version row left from an earlier creation is kept, so the version
						// passed here is ignored in that case.
						if (null==infos || (null!=infos && infos.size()<=0))
						{
							sysUserTableInfo info = new sysUserTableInfo();
							info.setTableName(clazz.getName());
							info.setTableVersion(version);
							create(context, sysUserTableInfo.class, info);
						}
					}
				}
			}
		}
		catch (Exception e) {
			
		}
		finally
		{
		}
		return rst;
	}
	
	/**
	 * table字段新增，新增前先判断字段是否已经存在。
	 * @param context:				上下文
	 * @param clazz：				数据表类
	 * @param version：				期望的表版本
	 * @param fieldsName：			新增的字段名称		
	 * @param fieldsType：			字段类型
	 */
	public static <T> void addColumn(Context context, Class<T> clazz, int version, String [] fieldsName, String [] fieldsType) {
		try
		{
			// Example: the stored version is 3 and the caller passes 3. Each missing column is
			// added, and the stored version becomes 4 after a column is confirmed. A second call
			// with 3 then does nothing, because the stored value no longer matches.
			if (null!=context && null!=clazz && version>0 && null!=fieldsName && null!=fieldsType)
			{
				int curVersion = getTableVision(context, clazz);
				// A table with no version row reads as -1, so it is never altered here.
				if (curVersion>0 && curVersion==version)
				{
					// Raised once before the loop, so every field that is added writes the same
					// value, version+1.
					++curVersion;
					Dao dao = getDao(context, clazz);
					if (null!=dao)
					{
						// Cast to BaseDaoImpl to read the mapped table name, which the ALTER and
						// lookup statements need.
						TableInfo info = ((BaseDaoImpl)dao).getTableInfo();
						if (null!=info)
						{
							boolean exists = false;
							for (int i=0 ; i<fieldsName.length ; ++i)
							{
								//根据字段名称判断数据库中是否已经存在
								if (!TextUtils.isEmpty(fieldsName[i]))
								{
									// Pairs name and type by index. A name with no matching
									// non-empty type at that index is skipped.
									if (i<fieldsType.length && !TextUtils.isEmpty(fieldsType[i]))
									{
										exists = false;
										// The presence test compares the column names listed by
										// PRAGMA table_info, ignoring case.
										GenericRawResults<String []> rst = queryRaw(context, clazz, tableInfoSql(context, info.getTableName()));
										if (null!=rst && hasColumn(rst, fieldsName[i]))
										{
											exists = true;
										}
										if (null!=rst)
										{
											rst.close();
										}
										if (!exists)
										{
											// Uses the database type's quoting for the table and
											// column names; the column type text is appended as
											// given.
											DatabaseType type = GetConnectionSource(context).getDatabaseType();
											if (null!=type)
											{
												//"ALTER TABLE student ADD COLUMN age integer"
												StringBuilder sb = new StringBuilder();
												sb.append("ALTER TABLE ");
												type.appendEscapedEntityName(sb, info.getTableName());
												sb.append(' ');
												sb.append("ADD COLUMN ");
												type.appendEscapedEntityName(sb, fieldsName[i]);
												sb.append(' ').append(fieldsType[i]);
												// The ALTER runs directly on the SQLiteDatabase,
												// outside the Dao.
												SQLiteDatabase db = getDatabase(context);
												if (null!=db)
												{
													db.execSQL(sb.toString());
													//检查字段是否添加进去。
													rst = queryRaw(context, clazz, "select * from sqlite_master where name = ? and sql like ?", info.getTableName(), "%"+fieldsName[i]+"%");
													if (null!=rst)
													{
														// Any row counts as success, meaning the table's
														// stored CREATE text contains the field name
														// anywhere.
														if (null!=rst.getFirstResult())
														{
															//字段添加成功才更新版本
															setTableVision(context, clazz, curVersion);
														}
														rst.close();
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		catch (Exception e) {
			Log.e("Quarador", "LDBHeler.addColumn error: "+Log.getStackTraceString(e));
		}
		finally
		{
			
		}
	}

	private static String tableInfoSql(Context context, String tableName) {
		StringBuilder sb = new StringBuilder("PRAGMA table_info(");
		GetConnectionSource(context).getDatabaseType().appendEscapedEntityName(sb, tableName);
		return sb.append(')').toString();
	}

	private static boolean hasColumn(GenericRawResults<String []> rst, String columnName) {
		for (String [] row : rst) {
			if (null!=row && row.length>1 && columnName.equalsIgnoreCase(row[1])) {
				return true;
			}
		}
		return false;
	}
	
	// Returns -1 when the table is missing or an error occurs. Otherwise it returns the value from
	// TableUtils.dropTable.
	public static  <T,ID> int dropTable(Context context, Class<T> clazz, boolean ignoreErrors) {
		int rst = -1;
		try
		{
			if (null!=context && null!=clazz)
			{
				Dao dao = getDao(context, clazz);
				if (null!=dao && dao.isTableExists())
				{
					rst = TableUtils.dropTable(dao.getConnectionSource(), clazz, ignoreErrors);
					// The version rows are removed only when the drop reports 1. This lets a later
					// createTable write a fresh version row.
					if (1==rst)
					{
						//清除存放在系统表的数据表版本信息
						delete(context, sysUserTableInfo.class, queryForEq(context, sysUserTableInfo.class, "tableName", clazz.getName()));
					}
				}
			}
		}
		catch (Exception e) {
			
		}
		finally
		{
		}
		return rst;
	}
	
	/**
	 * 返回-1说明没有找到表版本信息
	 * @param context:				上下文
	 * @param clazz：				数据表类
	 */
	public static  <T> int getTableVision(Context context, Class<T> clazz) {
		try
		{
			// Reads the first sysUserTableInfo row whose tableName equals the class's full name.
			if (null!=context && null!=clazz)
			{
				// This is null when the sysUserTableInfo table does not exist yet, which gives -1.
				QueryBuilder<sysUserTableInfo, ?> builder = getQueryBuilder(context, sysUserTableInfo.class);
				if (null!=builder)
				{
					builder.where().eq("tableName", clazz.getName());
					sysUserTableInfo info = queryForFirst(context, sysUserTableInfo.class, builder.prepare());
					if (null!=info)
					{
						return info.getTableVersion();
					}
				}
			}
		}
		catch (Exception e) {
			
		}
		finally
		{
		}
		return -1;
	}
	
	public static  <T> void setTableVision(Context context, Class<T> clazz, int version) {
		try
		{
			// Versions of 0 or below are ignored. When there is no version row, nothing is
			// created.
			if (null!=context && null!=clazz && version>0)
			{
				List<sysUserTableInfo> infos = queryForEq(context, sysUserTableInfo.class, "tableName", clazz.getName());
				if (null!=infos && infos.size()>0)
				{
					// Every matching row is updated, so duplicate rows for one class all get the
					// same version.
					for (sysUserTableInfo i : infos)
					{
						i.setTableVersion(version);
						//执行更新
						update(context, sysUserTableInfo.class, i);
					}
				}
			}
		}
		catch (Exception e) {
			
		}
		finally
		{
		}
	}
	/**
	 *	update语句可以通过此函数
	 * @param context		上下文
	 * @param clazz			数据表类
	 * @param statement		sql语句
	 * @param arguments		参数
	 * @return				影响的行数
	 */
	public static <T> int executeRaw(Context context, Class<T> clazz, String statement, String... arguments){
		try
		{
			// An empty statement is rejected before any Dao lookup.
			if (null!=context && null!=clazz && null!=statement && !"".equals(statement))
			{
				Dao dao = getDao(context, clazz);
				if (null!=dao && dao.isTableExists())
				{
					return dao.executeRaw(statement, arguments);
				}
			}
		}
		catch (Exception e) {
			
		}
		finally
		{
		}
		return -1;
	}

	// Same guards as executeRaw, for a statement without bound arguments.
	public static <T> int executeRawNoArgs(Context context, Class<T> clazz, String statement){
		try
		{
			if (null!=context && null!=clazz && null!=statement && !"".equals(statement))
			{
				Dao dao = getDao(context, clazz);
				if (null!=dao && dao.isTableExists())
				{
					return dao.executeRawNoArgs(statement);
				}
			}
		}
		catch (Exception e) {
			
		}
		finally
		{
		}
		return -1;
	}

	// Returns null when the table does not exist, even though the mapper depends only on the
	// class.
	public static  <T> RawRowMapper<T> getRawRowMapper(Context context, Class<T> clazz){
		try
		{
			if (null!=context && null!=clazz)
			{
				Dao dao = getDao(context, clazz);
				if (null!=dao && dao.isTableExists())
				{
					return dao.getRawRowMapper();
				}
			}
		}
		catch (Exception e) {
			
		}
		finally
		{
		}
		return null;
	}

	// Returns the Dao's created-row count, or -1 when the table is missing or the insert throws.
	public static <T> int create(Context context, Class<T> clazz, T data) {
		try
		{
			if (null!=context && null!=clazz && null!=data)
			{
				Dao<T, ?> dao = getDao(context, clazz);
				if (null!=dao && dao.isTableExists())
				{
					return dao.create(data);
				}
			}
		}
		catch (Exception e) {

		}
		finally
		{
		}

		return -1;
	}

	// Returns whatever the Dao gives back for the data, or null on a missing table or an error.
	public static <T> T createIfNotExists(Context context, Class<T> clazz, T data) {
		try
		{
			if (null!=context && null!=clazz && null!=data)
			{
				Dao<T, ?> dao = getDao(context, clazz);
				if (null!=dao && dao.isTableExists())
				{
					return dao.createIfNotExists(data);
				}
			}
		}
		catch (Exception e) {

		}
		finally
		{
		}

		return null;
	}

	// A null result means a guard failed or the call threw; it is not a status.
	public static <T> Dao.CreateOrUpdateStatus createOrUpdate(Context context, Class<T> clazz, T data) {
		try
		{
			if (null!=context && null!=clazz && null!=data)
			{
				Dao<T, ?> dao = getDao(context, clazz);
				if (null!=dao && dao.isTableExists())
				{
					return dao.createOrUpdate(data);
				}
			}
		}
		catch (Exception e) {

		}
		finally
		{
		}

		return null;
	}

	// ///////////////////////////queryFor/////////////////////////////////////////////////////////////////////////

	public static <T, ID> T queryForId(Context context, Class<T> clazz, ID id) {
		// The id itself is not null-checked before it is handed to the Dao.
		try
		{
			if (null!=context && null!=clazz)
			{
				Dao dao = getDao(context, clazz);
				if (null!=dao && dao.isTableExists())
				{
					return (T) dao.queryForId(id);
				}
			}
		}
		catch (Exception e) {

		}
		finally
		{
		}

		return null;
	}

	// Returns null rather than an empty list when the table is missing, so callers must tell null
	// from empty.
	public static  <T> List<T> queryForAll(Context context, Class<T> clazz) {
		try
		{
			if (null!=context && null!=clazz)
			{
				Dao<T, ?> dao = getDao(context, clazz);
				if (null!=dao && dao.isTableExists())
				{
					return dao.queryForAll();
				}
			}
		}
		catch (Exception e) {
			
		}
		finally
		{
		}
		return null;
	}

	// value may be null; only fieldName is required.
	public static  <T> List<T> queryForEq(Context context, Class<T> clazz, String fieldName, Object value) {
		try
		{
			if (null!=context && null!=clazz && null!=fieldName)
			{
				Dao<T, ?> dao = getDao(context, clazz);
				if (null!=dao && dao.isTableExists())
				{
					return dao.queryForEq(fieldName, value);
				}
			}
		}
		catch (Exception e) {
			
		}
		finally
		{
		}
		return null;
	}

	// The prepared query's type parameter is cast to T unchecked. It must have been built for the
	// same entity class.
	public static <T> T queryForFirst(Context context, Class<T> clazz, PreparedQuery<?> preparedQuery){
		try
		{
			if (null!=context && null!=clazz && null!=preparedQuery)
			{
				Dao<T, ?> dao = getDao(context, clazz);
				if (null!=dao && dao.isTableExists())
				{
					return dao.queryForFirst((PreparedQuery<T>) preparedQuery);
				}
			}
		}
		catch (Exception e) {

		}
		finally
		{
		}

		return null;
	}

	// Same unchecked cast as queryForFirst. Q must really be T.
	public static  <T, Q> List<T> query(Context context, Class<T> clazz, PreparedQuery<Q> preparedQuery) {
		try
		{
			if (null!=context && null!=clazz && null!=preparedQuery)
			{
				Dao<T, ?> dao = getDao(context, clazz);
				if (null!=dao && dao.isTableExists())
				{
					return dao.query((PreparedQuery<T>) preparedQuery);
				}
			}
		}
		catch (Exception e) {
			
		}
		finally
		{
		}
		return null;
	}

	public static <T> GenericRawResults<String[]> queryRaw(Context context, Class<T> clazz, String statement, String... arguments){
		try
		{
			if (null!=context && null!=clazz && null!=statement && !"".equals(statement))
			{
				Dao dao = getDao(context, clazz);
				if (null!=dao && dao.isTableExists())
				{
					return dao.queryRaw(statement, arguments);
				}
			}
		}
		catch (Exception e) {
			
		}
		finally
		{
		}
		return null;
	}

	// Unlike the String[] overload, a null or empty statement is not rejected here and goes to the
	// Dao.
	public static  <T> GenericRawResults<Object[]> queryRaw(Context context, Class<T> clazz, String statement, DataType[] columnTypes, String... arguments){
		try
		{
			if (null!=context && null!=clazz)
			{
				Dao dao = getDao(context, clazz);
				if (null!=dao && dao.isTableExists())
				{
					return dao.queryRaw(statement, columnTypes, arguments);
				}
			}
		}
		catch (Exception e) {
			
		}
		finally
		{
		}
		return null;
	}

	// Each row is mapped by the caller's RawRowMapper; the results still need closing.
	public static  <T, UO> GenericRawResults<UO> queryRaw(Context context, Class<T> clazz, String statement, RawRowMapper<UO> rowMapper, String... arguments){
		try
		{
			if (null!=context && null!=clazz)
			{
				Dao dao = getDao(context, clazz);
				if (null!=dao && dao.isTableExists())
				{
					return dao.queryRaw(statement, rowMapper, arguments);
				}
			}
		}
		catch (Exception e) {
			
		}
		finally
		{
		}
		return null;
	}

	// Columns are converted to columnTypes before the mapper sees them.
	public static  <T, UO> GenericRawResults<UO> queryRaw(Context context, Class<T> clazz, String statement, DataType[] columnTypes, RawRowObjectMapper<UO> rowMapper, String... arguments)
  {
		try
		{
			if (null!=context && null!=clazz)
			{
				Dao dao = getDao(context, clazz);
				if (null!=dao && dao.isTableExists())
				{
					return dao.queryRaw(statement, columnTypes, rowMapper, arguments);
				}
			}
		}
		catch (Exception e) {
			
		}
		finally
		{
		}
		return null;
	}

	// ///////////////////////////update/////////////////////////////////////////////////////////////////////////

	public static <T> int update(Context context, Class<T> clazz, T data)
	{
		// Updates the row matching data's id, and returns the row count or -1.
		try
		{
			if (null!=context && null!=clazz && null!=data)
			{
				Dao<T, ?> dao = getDao(context, clazz);
				if (null!=dao && dao.isTableExists())
				{
					return dao.update(data);
				}
			}
		}
		catch (Exception e) {

		}
		finally
		{
		}

		return -1;
	}

	// Moves the row for data to newId. Both must be non-null.
	public static  <T, ID> int updateId(Context context, Class<T> clazz, T data, ID newId) {
		try
		{
			if (null!=context && null!=clazz && null!=data && null!=newId)
			{
				Dao dao = getDao(context, clazz);
				if (null!=dao && dao.isTableExists())
				{
					return dao.updateId(data, newId);
				}
			}
		}
		catch (Exception e) {
			
		}
		finally
		{
		}
		return -1;
	}

	// Runs a PreparedUpdate built from this class's UpdateBuilder.
	public static  <T> int update(Context context, Class<T> clazz, PreparedUpdate<T> preparedUpdate)
  {
		try
		{
			if (null!=context && null!=clazz && null!=preparedUpdate)
			{
				Dao<T, ?> dao = getDao(context, clazz);
				if (null!=dao && dao.isTableExists())
				{
					return dao.update(preparedUpdate);
				}
			}
		}
		catch (Exception e) {
			
		}
		finally
		{
		}
		return -1;
	}

	// Runs any raw UPDATE, INSERT or DELETE text through the Dao's updateRaw.
	public static <T> int update(Context context, Class<T> clazz, String statement, String... arguments){
		try
		{
			if (null!=context && null!=clazz && null!=statement)
			{
				Dao dao = getDao(context, clazz);
				if (null!=dao && dao.isTableExists())
				{
					return dao.updateRaw(statement, arguments);
				}
			}
		}
		catch (Exception e) {
			
		}
		finally
		{
		}
		return -1;
	}

	// ///////////////////////////delete/////////////////////////////////////////////////////////////////////////

	public static  <T> int delete(Context context, Class<T> clazz, T data) {
		// Deletes by data's id, and returns the row count or -1.
		try
		{
			if (null!=context && null!=clazz && null!=data)
			{
				Dao<T, ?> dao = getDao(context, clazz);
				if (null!=dao && dao.isTableExists())
				{
					return dao.delete(data);
				}
			}
		}
		catch (Exception e) {

		}
		finally
		{
		}

		return -1;
	}

	// Every element is cast to T unchecked. dropTable passes the list from queryForEq here, and a
	// null list returns -1.
	public static <T> int delete(Context context, Class<T> clazz, Collection<?> data){
		try
		{
			if (null!=context && null!=clazz && null!=data)
			{
				Dao<T, ?> dao = getDao(context, clazz);
				if (null!=dao && dao.isTableExists())
				{
					return dao.delete((Collection<T>) data);
				}
			}
		}
		catch (Exception e) {

		}
		finally
		{
		}

		return -1;
	}

	// Runs a PreparedDelete built from getDeleteBuilder for the same class.
	public static  <T> int delete(Context context, Class<T> clazz, PreparedDelete<T> preparedDelete)
  {
		try
		{
			if (null!=context && null!=clazz && null!=preparedDelete)
			{
				Dao<T, ?> dao = getDao(context, clazz);
				if (null!=dao && dao.isTableExists())
				{
					return dao.delete(preparedDelete);
				}
			}
		}
		catch (Exception e) {
			
		}
		finally
		{
		}
		return -1;
	}

	// Returns -1 for a null id or a missing table.
	public static  <T, ID> int deleteById(Context context, Class<T> clazz, ID id)
  {
		try
		{
			if (null!=context && null!=clazz && null!=id)
			{
				Dao dao = getDao(context, clazz);
				if (null!=dao && dao.isTableExists())
				{
					return dao.deleteById(id);
				}
			}
		}
		catch (Exception e) {
			
		}
		finally
		{
		}
		return -1;
	}

	// Passes every id to deleteIds in one call.
	public static <T, ID> int deleteById(Context context, Class<T> clazz, Collection<ID> ids)
  {
		try
		{
			if (null!=context && null!=clazz && null!=ids)
			{
				Dao dao = getDao(context, clazz);
				if (null!=dao && dao.isTableExists())
				{
					return dao.deleteIds(ids);
				}
			}
		}
		catch (Exception e) {

		}
		finally
		{
		}

		return -1;
	}

	// Loads every row into memory, then deletes that collection. An empty table gives the Dao's
	// result for an empty list.
	public static <T> int deleteAll(Context context, Class<T> clazz)
	{
		try
		{
			// There is no null check on context or clazz here. A failure inside getDao returns
			// null, so this method gives -1.
			Dao<T, ?> dao = getDao(context, clazz);
			if (null!=dao && dao.isTableExists())
			{
				return dao.delete(dao.queryForAll());
			}
		}
		catch (Exception e) {

		}
		finally
		{
		}

		return -1;
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	public static  <T, D extends DeleteBuilder<T, ?>> D getDeleteBuilder(Context context, Class<T> clazz) {
		// The cast to D is unchecked; D must match what deleteBuilder returns.
		try
		{
			Dao<T, ?> dao = getDao(context, clazz);
			if (null!=dao && dao.isTableExists())
			{
				return (D) dao.deleteBuilder();
			}
		}
		catch (Exception e) {

		}
		finally
		{
		}

		return null;
	}

	// getTableVision relies on this being null when the version table does not exist.
	public static  <T, Q extends QueryBuilder<T, ?>> Q getQueryBuilder(Context context, Class<T> clazz) {
		try
		{
			Dao<T, ?> dao = getDao(context, clazz);
			if (null!=dao && dao.isTableExists())
			{
				return (Q) dao.queryBuilder();
			}
		}
		catch (Exception e) {

		}
		finally
		{
		}

		return null;
	}
	
	// Returns the helper's readable database. addColumn and UpdateTable run their ALTER TABLE
	// statements on it.
	public static SQLiteDatabase getDatabase(Context context) {
		try
		{
			LDatabase d = OpenHelperManager.getHelper(context, LDatabase.class);
			if (null!=d)
			{
				return d.getReadableDatabase();
			}
		}
		catch (Exception e) {

		}
		finally
		{
		}

		return null;
	}
	
	// Each call goes through OpenHelperManager, which shares one LDatabase helper across callers.
	public static <T> Dao<T, ?> getDao(Context context, Class<T> clazz) {
		try
		{
			LDatabase d = OpenHelperManager.getHelper(context, LDatabase.class);
			if (null!=d)
			{
				return d.getDao(clazz);
			}
		}
		catch (Exception e) {

		}
		finally
		{
		}
		return null;
	}
	
	// addColumn uses this only for its DatabaseType, to quote table and column names.
	public static ConnectionSource GetConnectionSource(Context context) {
		try
		{
			LDatabase d = OpenHelperManager.getHelper(context, LDatabase.class);
			if (null!=d)
			{
				return d.getConnectionSource();
			}
		}
		catch (Exception e) {
			
		}
		finally
		{
		}
		return null;
	}
	
}
