/*
 * Manages a local SQLite table named User with text columns account, password and checkbox, using
 * the helper held by DB. The constructor creates DB with the create statement and then runs that
 * statement itself, so the table exists before any other call. Writes go through the two private
 * execSQL overloads: each opens a writable database, drops any SQLException and then closes the
 * helper. Reads open a readable database, run a query, and close both the cursor and the database
 * before returning. Some statements are built by joining caller-supplied text, and others pass
 * their values as bound arguments.
 */
package com.sytavan.mgr;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.sytavan.config.DB;
import com.sytavan.config.print;
import com.sytavan.entity.Account;
import com.sytavan.entity.User;

public class UserMgr {
	/**
	 * Supplies every database handle through mOpenHelper; writes close the helper when they
	 * finish, so each call opens it again.
	 */
	private DB db;
	/**
	 * The "if not exists" clause lets this statement run on every construction without failing on
	 * an existing table.
	 */
	private final String table_createSql = "create table if not exists User"
			+ "(account  nvarchar(500),"
			+ "password  nvarchar(300),"
			+ "checkbox  nvarchar(50)"
			+ ")";
	/**
	 * Used to build every statement and query, so it must match the name in the create statement.
	 */
	private final String table_name = "User";

	public UserMgr(Context context) {
		db = new DB(context, table_createSql);
		print.out("db = new DB(context,  table_createSql);");
		// Creates the table here whatever DB does with the statement; if it fails, the error is
		// silently dropped.
		execSQL(table_createSql);
	}

	private void execSQL(String sql) {
		// An empty statement returns at once without opening the database.
		if (!sql.equals("")) {
			SQLiteDatabase sdb = db.mOpenHelper.getWritableDatabase();
			try {
				sdb.execSQL(sql);
			} catch (SQLException e) {
				// failed statements are ignored
			} finally {
				// Runs in finally, so the helper is closed even after a failed statement; the next
				// call reopens it.
				db.mOpenHelper.close();
			}
		}
	}

	// runs a statement whose values are passed as bound arguments
	private void execSQL(String sql, Object[] bindArgs) {
		// Unlike the one-argument form, this has no empty check; each value fills a ? placeholder,
		// so it needs no quoting.
		SQLiteDatabase sdb = db.mOpenHelper.getWritableDatabase();
		try {
			sdb.execSQL(sql, bindArgs);
		} catch (SQLException e) {
			// failed statements are ignored
		} finally {
			db.mOpenHelper.close();
		}
	}

	public void insert(String Field, String Value) {
		// Field and Value are copied in verbatim, so Value must already hold quoted SQL literals
		// matching Field, e.g. Field "account,password" with Value "'a','b'" gives insert into
		// User(account,password)values('a','b');
		String sql = "insert into  " + table_name + "(" + Field + ")" + "values("
				+ Value + ");";
		execSQL(sql);
	}

	public void DeleteDateTable() {
		// With no where clause every row is removed, while the table itself stays.
		String sql = "delete from " + table_name;
		execSQL(sql);
	}

	public void update(String setString) {

		// setString supplies the assignments and any where clause; "checkbox='0'" with no where
		// updates every row.
		String sql = "update " + table_name + " set " + setString;

		execSQL(sql);

	}

	/***
	 * 获取帐号
	 */
	public Account ReadAllUserAccount() {
		print.out("1111111111111111");
		Account act = new Account();
		SQLiteDatabase sdb = db.mOpenHelper.getReadableDatabase();
		print.out("22222222222222222");
		String[] col = { "account","password","checkbox" };

		// An empty selection adds no WHERE clause to the query, so every row is read.
		String where = "";

		Cursor cur = sdb.query(table_name, col, where, null, null, null, null);

		int count = cur.getCount();
		print.out("count ="+count);
		print.out("33333333333333333333333");
		// On an empty table moveToFirst fails and count is 0, so the loop below never runs.
		cur.moveToFirst();
		print.out("444444444444444444444");
		for (int i = 0; i < count; i++) {
			// Each row replaces act with a new Account, so only the last row survives; rows A, B,
			// C return C's values.
			act = new Account();
			act.setAccount(cur.getString(0));
			act.setPwd(cur.getString(1));
			act.setCheckbox(cur.getString(2));
			cur.moveToNext();
		}
		// The count is set after the loop, so an empty table returns a new Account whose count is
		// 0.
		act.setCount(count);

		print.out("555555555555555555");
		cur.close();
		sdb.close();
		return act;
	}
	
	
	
	/***
	 * 判断重复注册并删除
	 */
	public boolean CheckDBExistUserAndDel(User login, String loginckbox,
			String password, String type) {
		User user = new User();
		SQLiteDatabase sdb = db.mOpenHelper.getReadableDatabase();
		String[] whereArgs = { login.getName() };
		String[] col = { "account", "password", "checkbox" };
		// Matches rows whose account equals the login name; the name is bound as an argument, not
		// joined into the SQL.
		String where = "account=?";
		Cursor cur = sdb.query(table_name, col, where, whereArgs, null, null,
				null);
		// Only this row count is used; the loop below moves the cursor but reads no columns.
		int count = cur.getCount();
		cur.moveToFirst();
		for (int i = 0; i < count; i++) {
			cur.moveToNext();
		}
		cur.close();
		sdb.close();
		
		// Stays false unless a row matched, type is "1" and the name check passes; then every row
		// with that account is deleted and true is returned.
		boolean ret = false;
		if (count > 0) {
			if (type.equals("1")) {
				// 如果用户名登录数据库与传来的名字相同
				if (user.getName().equals(login.getName())) {
					// 删除掉用户名登录记录
					deleteLoginbytype("account", login.getName().toString());
					ret = true;
				}
			}

		}

		return ret;

	}

	/***
	 * 按字段删除数据
	 */
	public void deleteLoginbytype(String tmpstr, String value) {

		// tmpstr is joined in as the column name, so it must name a real column such as account;
		// only value is bound.
		String sql = "delete from " + table_name + "  where  " + tmpstr
				+ " = ?";

		execSQL(sql, new Object[] { value });

	}

	/***
	 * 删除
	 */

	public void RemoveData(String userName) {
		// Deletes every row whose account equals userName; if none match, the table is unchanged.
		String sql = "delete from " + table_name + "  where  account = ?";

		execSQL(sql, new Object[] { userName });
	}

	/***
	 * 获取
	 */
	public User ReadUserAccount() {
		User user = new User();
		SQLiteDatabase sdb = db.mOpenHelper.getReadableDatabase();
		String[] col = { "account", "password", "checkbox" };
		String where = "";
		Cursor cur = sdb.query(table_name, col, where, null, null, null, null);
		int count = cur.getCount();
		cur.moveToFirst();
		for (int i = 0; i < count; i++) {
			cur.moveToNext();
		}
		cur.close();
		sdb.close();
		return user;
	}
	/***
	 * 获取
	 */
	public User ReadUserAccountByAccount(String Account,int type) {
		String[] whereArgs = { Account };
		String where="";
		// type chooses the column compared with Account: 1 is account, 2 is mobPhone, 3 is
		// license; any other value leaves the selection empty.
		if(type==1){
			where="account=?";
		}else if(type==2){
			where="mobPhone=?";
		}else if(type==3){
			where="license=?";
		}
		User user = new User();
		SQLiteDatabase sdb = db.mOpenHelper.getReadableDatabase();
		String[] col = { "account", "password", "checkbox" };
		Cursor cur = sdb.query(table_name, col, where, whereArgs, null, null, null);
		int count = cur.getCount();
		cur.moveToFirst();
		for (int i = 0; i < count; i++) {
			cur.moveToNext();
		}
		cur.close();
		sdb.close();
		return user;
	}

}
