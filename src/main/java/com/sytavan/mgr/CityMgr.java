/*
 * Stores cities in a local SQLite table named City, with every column held as text. The
 * constructor hands the create statement to DB and runs it. After that, writes go through execSQL
 * with hand-built SQL strings, and reads use parameterised queries that map each row onto a City.
 * UpdateSetSelected marks one row with selected '1', and ReadSelectedCity and ReadSelectedCount
 * read that mark back. Each call opens its own database handle and closes it before returning.
 */
package com.sytavan.mgr;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.sytavan.config.DB;
import com.sytavan.config.print;
import com.sytavan.entity.City;

import java.util.ArrayList;
import java.util.List;

public class CityMgr {
	/**
	 * Column order here matches the col arrays below, so cursor index 0 is id and index 6 is
	 * selected.
	 */
	private final String table_createSql = "create table if not exists City(" + // 表名称
			"id  varchar(100)," + // id
			"name  nvarchar(200)," + // 名称
			"parentid    nvarchar(100)," + // 上级ID 0
			"status  nvarchar(100)," + // 开通状态 0
			"pinyin   nvarchar(100)," + // 拼音
			"sstatus  nvarchar(100),"  + // 是否选择
			"selected  nvarchar(100))";
	private final String table_name = "City"; // 表名称
	private DB db; // 定义DB类对象

	// 构造函数初始化DB对象信息
	public CityMgr(Context context) {
		db = new DB(context, table_createSql);
		print.out("db = new DB(context,  table_createSql);");
		// The statement uses if not exists, so running it on every construction leaves an existing
		// table and its rows untouched.
		execSQL(table_createSql);
	}

	/**
	 * Shared runner for every write. An empty string does nothing, and an SQLException is
	 * swallowed, so the caller gets no sign of failure. The helper is closed in finally whether or
	 * not the statement succeeded.
	 */
	private void execSQL(String sqlstr) {
		if (sqlstr.equals("")) {
			return;
		}
		SQLiteDatabase sdb = db.mOpenHelper.getWritableDatabase();
		try {
			sdb.execSQL(sqlstr);
		} catch (SQLException e) {
			// 执行失败时忽略
		} finally {
			db.mOpenHelper.close();
		}
	}

	// 插入记录
	public void insert(String Field, String Value) {
		// Field and Value are pasted in verbatim, so Value must already be a comma-separated list
		// of SQL literals with text quoted, e.g. Field "id,name" with Value "'1','x'".
		String sqlstr = "insert into  " + table_name + "(" + Field + ")" + "values(" + Value + ");";
		execSQL(sqlstr);
	}

	// 清空数据
	public void DeleteDateTable() {
		String sqlstr = "delete from " + table_name;
		execSQL(sqlstr);
	}

	/**
	 * Two steps leave one id marked: every row is first reset to '0', then rows with this id are
	 * set to '1'. A quote in ids is doubled, so a'b is matched as 'a''b', and a null ids becomes
	 * the text null. If no row has the id, all rows end up '0'.
	 */
	public void UpdateSetSelected(String ids) {
		String sqlstr = "update " + table_name + " set selected" + " = " + "'0'" + " ";
		execSQL(sqlstr);
		update(" selected = '1' where id = " + "'" + String.valueOf(ids).replace("'", "''") + "'");
	}

	// 更新数据表操作
	public void update(String SetStr) {
		// SetStr is everything after set, including any where clause; without one, every row is
		// updated.
		String sqlstr = "update " + table_name + " set " + SetStr;
		execSQL(sqlstr);
	}

	//读取所有记录的数量;
	public int ReadAllCity() {
		String temp;
		int num = 0;
		// Queries with no filter and returns the cursor's row count, i.e. the total number of
		// stored cities.
		SQLiteDatabase sdb = db.mOpenHelper.getReadableDatabase();
		temp = "";
		String[] col = { "id", "name", "parentid", "status","pinyin","sstatus","selected"
				 }; // 返回列名称（给SQL:SELECT）
		String[] selectionargs = null;
		Cursor cur = sdb.query(table_name, // 表名称
				col, // table的列名称
				temp, // 查询条件（给SQL的WHERE 后面）
				selectionargs, // 查询条件的select arguments参数//replace ? in
				// selections
				null, // group by
				null, // having
				null// order by
				);
		num = cur.getCount();
		cur.close();
		sdb.close();
		return num;
	}
	
	public ArrayList<City> ReadAllByCity() {
		String temp;
		ArrayList<City> list = new ArrayList<City>();
		String[] selectionargs = { "0" };
		// Only rows whose status equals '0' are returned, with the value bound as a parameter.
		temp = "status=?";
		SQLiteDatabase sdb = db.mOpenHelper.getReadableDatabase();
		String[] col = { "id", "name", "parentid", "status","pinyin","sstatus","selected"
				 }; // 返回列名称（给SQL:SELECT）
		Cursor cur = sdb.query(table_name, // 表名称
				col, // table的列名称
				temp, // 查询条件（给SQL的WHERE 后面）
				selectionargs, // 查询条件的select arguments参数//replace ? in
				// selections
				null, // group by
				null, // having
				null// order by
				);
		int num = cur.getCount();
		// moveToFirst, then a loop bounded by getCount, reads each row once; on an empty result
		// the loop never runs and an empty list is returned.
		cur.moveToFirst();
		for (int i = 0; i < num; i++) {
			City ps = new City();
			ps.setId(cur.getString(0));
			ps.setName(cur.getString(1));
			ps.setParentid(cur.getString(2));
			ps.setStatus(cur.getString(3));
			ps.setPinyin(cur.getString(4));
			ps.setSstatus(cur.getString(5));
			ps.setSelected(cur.getString(6));
			cur.moveToNext();
			list.add(ps);
		}
		cur.close();
		sdb.close();
		return list;
	}
	
	//按名称读取城市;
		public City ReadCityByName(String name ) {
			String temp;
			City ps = null;
			String[] selectionargs = {name};
			temp = "name=?";
			SQLiteDatabase sdb = db.mOpenHelper.getReadableDatabase();
			String[] col = { "id", "name", "parentid", "status","pinyin","sstatus","selected"
					 }; // 返回列名称（给SQL:SELECT）
			Cursor cur = sdb.query(table_name, // 表名称
					col, // table的列名称
					temp, // 查询条件（给SQL的WHERE 后面）
					selectionargs, // 查询条件的select arguments参数//replace ? in
					// selections
					null, // group by
					null, // having
					null// order by
					);
			int num = cur.getCount();
			// When nothing matches, the method returns a City with every field "" instead of null,
			// so callers can read fields without a null check.
			if(num == 0){
				ps = new City();
				ps.setId("");
				ps.setName("");
				ps.setParentid("");
				ps.setStatus("");
				ps.setPinyin("");
				ps.setSstatus("");
				ps.setSelected("");
			}
			else{
			cur.moveToFirst();
			// When several rows share the name, each pass replaces ps, so the last row the cursor
			// yields is the one returned.
			for (int i = 0; i < num; i++) {
				ps = new City();
				ps.setId(cur.getString(0));
				ps.setName(cur.getString(1));
				ps.setParentid(cur.getString(2));
				ps.setStatus(cur.getString(3));
				ps.setPinyin(cur.getString(4));
				ps.setSstatus(cur.getString(5));
				ps.setSelected(cur.getString(6));
				cur.moveToNext();
			}
			}
			print.out("rrrrrrrrrrrrrrrrrr");
			cur.close();
			sdb.close();
			print.out("tttttttttttttttttt");
			return ps;
		}
		
		public List<City> ReadAreaByCityID(String id) {
			String temp;
			List<City> list = new ArrayList<City>();
			String[] selectionargs = {id};
			// Returns every row whose parentid equals id, matched as text; an id with no children
			// gives an empty list.
			temp = "parentid=?";
			SQLiteDatabase sdb = db.mOpenHelper.getReadableDatabase();
			String[] col = { "id", "name", "parentid", "status","pinyin","sstatus","selected"
					 }; // 返回列名称（给SQL:SELECT）
			Cursor cur = sdb.query(table_name, // 表名称
					col, // table的列名称
					temp, // 查询条件（给SQL的WHERE 后面）
					selectionargs, // 查询条件的select arguments参数//replace ? in
					// selections
					null, // group by
					null, // having
					null// order by
					);
			int num = cur.getCount();
			cur.moveToFirst();
			for (int i = 0; i < num; i++) {
				City ps = new City();
				ps.setId(cur.getString(0));
				ps.setName(cur.getString(1));
				ps.setParentid(cur.getString(2));
				ps.setStatus(cur.getString(3));
				ps.setPinyin(cur.getString(4));
				ps.setSstatus(cur.getString(5));
				ps.setSelected(cur.getString(6));
				cur.moveToNext();
				list.add(ps);
			}
			cur.close();
			sdb.close();
			return list;
		}
		public City ReadSelectedCity(){
			print.out("ReadSelectedCity()");
			City city = new City();
			String temp;
			String[] selectionargs = { "1" };
			temp = "selected=?";
			SQLiteDatabase sdb = db.mOpenHelper.getReadableDatabase();
			String[] col = { "id", "name", "parentid", "status","pinyin","sstatus","selected"
					 }; // 返回列名称（给SQL:SELECT）
			Cursor cur = sdb.query(table_name, // 表名称
					col, // table的列名称
					temp, // 查询条件（给SQL的WHERE 后面）
					selectionargs, // 查询条件的select arguments参数//replace ? in
					// selections
					null, // group by
					null, // having
					null// order by
					);
			// Only the first row marked '1' is read; any further marked rows are ignored.
			if(cur.getCount()>0){
				cur.moveToFirst();
				city.setId(cur.getString(0));
				city.setName(cur.getString(1));
				city.setParentid(cur.getString(2));
				city.setStatus(cur.getString(3));
				city.setPinyin(cur.getString(4));
				city.setSstatus(cur.getString(5));
				city.setSelected(cur.getString(6));
				print.out("ReadSelectedCity.city.getId()=="+city.getId().toString());
				print.out(".city.getName()=="+city.getName().toString());
				print.out(".city.getSstatus()=="+city.getSstatus().toString());
				 
			}else {
				// With nothing selected, every field is set to "", so the returned City is never
				// null.
				city.setId("");
				city.setName("");
				city.setParentid("");
				city.setStatus("");
				city.setPinyin("");
				city.setSstatus("");
				city.setSelected("");
			}
			cur.close();
			sdb.close();
			return city;
		}
		/**
		 * Counts rows marked '1'; 0 means no city is currently selected.
		 */
		public int ReadSelectedCount() {
			
			String temp;
			int num;
			String[] selectionargs = { "1" };
			temp = "selected=?";
			SQLiteDatabase sdb = db.mOpenHelper.getReadableDatabase();
			String[] col = { "id", "name", "parentid", "status","pinyin","sstatus","selected"
					 }; // 返回列名称（给SQL:SELECT）
			Cursor cur = sdb.query(table_name, // 表名称
					col, // table的列名称
					temp, // 查询条件（给SQL的WHERE 后面）
					selectionargs, // 查询条件的select arguments参数//replace ? in
					// selections
					null, // group by
					null, // having
					null// order by
					);
			num = cur.getCount();
			cur.close();
			sdb.close();
			return num;
		}
	}
