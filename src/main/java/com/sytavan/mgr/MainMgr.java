/*
 * Keeps a CourseType table in local SQLite with ID, NAME, PARENTID and SORT columns, all text. The
 * constructor runs the create statement, and writes and deletes go through execSQL with built SQL.
 * The readers query by PARENTID or NAME and map rows onto SubMenu, SpinnerItem or Choose. Each
 * reader opens and closes its own handle, and execSQL closes the helper after every statement.
 */
package com.sytavan.mgr;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.sytavan.config.DB;
import com.sytavan.config.print;
import com.sytavan.entity.Choose;
import com.sytavan.entity.SpinnerItem;
import com.sytavan.entity.SubMenu;

import java.util.ArrayList;
import java.util.List;

public class MainMgr {
	/**
	 * SORT is stored as text and no reader here orders by it, so rows come back in whatever order
	 * the query yields.
	 */
	private final String table_createSql = "create table if not exists CourseType(" + // 表名称
			"ID  varchar(100)," + // id
			"NAME  nvarchar(100)," + // 名称
			"PARENTID    nvarchar(100)," + // 上级ID 0
			"SORT    nvarchar(300))"; // 排序号
	private final String table_name = "CourseType"; // 表名称
	private DB db; // 定义DB类对象

	// 构造函数初始化DB对象信息
	public MainMgr(Context context) {
		db = new DB(context, table_createSql);
		print.out("db = new DB(context,  table_createSql);");
		execSQL(table_createSql);
	}

	/**
	 * Empty statements are skipped and any SQLException is dropped silently; the helper is closed
	 * in finally either way.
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
		// Value goes in verbatim, so text values must arrive already quoted, e.g. Field "ID,NAME"
		// with Value "'5','x'".
		String sqlstr = "insert into  " + table_name + "(" + Field + ")" + "values(" + Value + ");";
		execSQL(sqlstr);
	}

	// 清空数据
	public void DeleteDateTable() {
		String sqlstr = "delete from " + table_name;
		execSQL(sqlstr);
	}

	// 更新数据表操作
	public void update(String SetStr) {
		// SetStr carries the assignments and any where clause; without a where clause every row
		// changes.
		String sqlstr = "update " + table_name + " set " + SetStr;

		execSQL(sqlstr);
	}

	//读取所有记录的数量;
	public int ReadAllMenu() {
		String temp;
		int num = 0;
		// Returns the total row count from an unfiltered query.
		SQLiteDatabase sdb = db.mOpenHelper.getReadableDatabase();
		temp = "";
		String[] col = { "ID", "NAME", "PARENTID", "SORT" }; // 返回列名称（给SQL:SELECT）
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
	
	// 遍历所有记录，不返回结果
	public void readLoginAccount() {
		// Walks every row without reading any column and returns nothing; only the query and the
		// cursor lifecycle take place.
		String temp;
		SQLiteDatabase sdb = db.mOpenHelper.getReadableDatabase();
		temp = "";
		String[] col = {  "ID", "NAME", "PARENTID", "SORT" }; // 返回列名称（给SQL:SELECT）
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
		int num = cur.getCount();
		cur.moveToFirst();
		
		for (int i = 0; i < num; i++) {
			cur.moveToNext();
		}
		cur.close();
		sdb.close();
	}
	
	public List<SubMenu> ReadMainMenuByID(int id) {
		String temp;
		List<SubMenu> list = new ArrayList<SubMenu>();
		// The int id is turned into text to match PARENTID, e.g. 3 becomes "3"; a stored value
		// such as "03" would not match.
		String id_str = String.valueOf(id);
		String[] selectionargs = { id_str };
		temp = "PARENTID=?";
		SQLiteDatabase sdb = db.mOpenHelper.getReadableDatabase();
		String[] col = { "ID", "NAME", "PARENTID", "SORT" }; // 返回列名称（给SQL:SELECT）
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
		// Each row becomes a SubMenu holding all four columns; an id with no children gives an
		// empty list.
		cur.moveToFirst();
		for (int i = 0; i < num; i++) {
			SubMenu ps = new SubMenu();
			ps.setId(cur.getString(0));
			ps.setName(cur.getString(1));
			ps.setParentid(cur.getString(2));
			ps.setSort(cur.getString(3));
			cur.moveToNext();
			list.add(ps);
		}
		cur.close();
		sdb.close();
		return list;
	}

	public List<SpinnerItem> ReadTypeMenuByID(int id) {
		String temp;
		List<SpinnerItem> list = new ArrayList<SpinnerItem>();
		String id_str = String.valueOf(id);
		String[] selectionargs = { id_str };
		temp = "PARENTID=?";
		SQLiteDatabase sdb = db.mOpenHelper.getReadableDatabase();
		// Only ID and NAME are selected, so cursor index 0 is ID and index 1 is NAME for the
		// SpinnerItem.
		String[] col = {  "ID", "NAME" }; // 返回列名称（给SQL:SELECT）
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
			SpinnerItem ps = new SpinnerItem();
			ps.setID(cur.getString(0));
			ps.setValue(cur.getString(1));
			cur.moveToNext();
			list.add(ps);
		}
		cur.close();
		sdb.close();
		return list;
	}
	
	public List<Choose> MyNeedReadTypeMenuByID(int id) {
		String temp;
		List<Choose> list = new ArrayList<Choose>();
		String id_str = String.valueOf(id);
		String[] selectionargs = { id_str };
		temp = "PARENTID=?";
		SQLiteDatabase sdb = db.mOpenHelper.getReadableDatabase();
		// Uses the same PARENTID lookup as ReadTypeMenuByID, but maps ID and NAME onto Choose
		// instead of SpinnerItem.
		String[] col = {  "ID", "NAME" }; // 返回列名称（给SQL:SELECT）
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
			Choose ps = new Choose();
			ps.setId(cur.getString(0));
			ps.setValue(cur.getString(1));
			cur.moveToNext();
			list.add(ps);
		}
		cur.close();
		sdb.close();
		return list;
	}
	public boolean CheckDBExistUserAndDel(SubMenu login,String loginckbox ,String password,String type){
		boolean b = false;
		String temp;
		SQLiteDatabase sdb = db.mOpenHelper.getReadableDatabase();
		 temp = "NAME=?";
		// login must be non-null; its name is bound as a parameter, so quotes in it need no
		// escaping.
		String[] selectionagrs = { login.getName() };
		String[] col = {  "ID", "NAME", "PARENTID", "SORT" }; // 返回列名称（给SQL:SELECT）
		Cursor cur = sdb.query(table_name, // 表名称
				col, // table的列名称
				temp, // 查询条件（给SQL的WHERE 后面）
				selectionagrs, // 查询条件的select arguments参数//replace ? in
				// selections
				null, // group by
				null, // having
				null// order by
				);
		int num = cur.getCount();
		cur.moveToFirst();
		for (int i = 0; i < num; i++) {
			cur.moveToNext();
		}
		cur.close();
		sdb.close();
		// type is dereferenced only when at least one row matched, so a null type fails only in
		// that case.
		if (num > 0) {
			type.equals("1");
		}
		return b;
	}
	
	public void deleteLoginbytype(String tmpstr,String value){
		// tmpstr is inserted as a column name without quoting, while value has each quote doubled,
		// e.g. tmpstr NAME and value a'b give where NAME = 'a''b'.
		String sql = "delete from "+table_name+"  where  "+tmpstr+ " = " +"'"+String.valueOf(value).replace("'", "''")+"'";
		execSQL(sql);
	}
	
	public void readAllLoginAccount() {
		// One blank SubMenu is added per row to this local list; no column is read and nothing is
		// returned.
		List<SubMenu> list = new ArrayList<SubMenu>();
		String temp;
		SQLiteDatabase sdb = db.mOpenHelper.getReadableDatabase();
		 temp = "";
		String[] col = { "ID", "NAME", "PARENTID", "SORT" }; // 返回列名称（给SQL:SELECT）
		Cursor cur = sdb.query(table_name, // 表名称
				col, // table的列名称
				temp, // 查询条件（给SQL的WHERE 后面）
				null, // 查询条件的select arguments参数//replace ? in selections
				null, // group by
				null, // having
				null// order by
				);
		int num = cur.getCount();
		print.out("");
		cur.moveToFirst();
		for (int i = 0; i < num; i++) {
			SubMenu lt = new SubMenu();
			list.add(lt);
			cur.moveToNext();
		}
		cur.close();
		sdb.close();
	}
	
	public void removeData(String userName){
		// Deletes every row whose NAME equals userName, with quotes doubled; a null userName
		// matches the text null.
		String sqlstr = "delete from " + table_name +"  where  NAME = '"+String.valueOf(userName).replace("'", "''")+"'";
		execSQL(sqlstr);
	}

	
}
