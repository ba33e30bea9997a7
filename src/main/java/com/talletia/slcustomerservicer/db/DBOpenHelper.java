/*
 * Creates and evolves the local SQLite database faq.db at schema version 2 through the
 * SQLiteOpenHelper callbacks. onCreate builds eight tables named by the TABLE_NAME constants, and
 * onUpgrade either adds one column or drops four of those tables and runs onCreate again. Each
 * time the database is opened, onOpen makes sure a separate friends table exists. insert writes to
 * that table through the writable database it keeps in the db field.
 */
package com.talletia.slcustomerservicer.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {
	
	/** 数据库名称 */
	private static final String DB_NAME = "faq.db";
	
	/** 数据库版本号 */
	private static final int DATABASE_VERSION = 2; 
	
	/** 保存返回的数据库实例 */
	private SQLiteDatabase db;
	
	/**
	 * Table names shared by onCreate and onUpgrade; the drop-and-rebuild branch of onUpgrade drops
	 * only the first four of them.
	 */
	public static final String TABLE_NAME_1 = "T_VERSION";
	
	public static final String TABLE_NAME_2 = "T_FAQ_CATEGORY";
	
	public static final String TABLE_NAME_3 = "T_FAQ_KEY";
	
	public static final String TABLE_NAME_4 = "T_FAQ";
	
	public static final String TABLE_NAME_5 = "T_CHANNEL";
	
	public static final String TABLE_NAME_6 = "T_HELP";
	
	public static final String TABLE_NAME_7 = "T_FAVORITY";
	
	public static final String TABLE_NAME_8 = "T_GOOD";

	/**
	 * Opens faq.db at DATABASE_VERSION with the default cursor factory, so onUpgrade sees
	 * newVersion 2.
	 */
	public DBOpenHelper(Context context) {
		super(context, DB_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Lets the caller pick the file, cursor factory and version; onCreate and onUpgrade then run
	 * against that file and version instead of faq.db and 2.
	 */
	public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	/**
	 * Runs only when the database has no schema yet, and creates all eight tables one statement
	 * per execSQL call; each table has an autoincrement _id key.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		//创建T_VERSION
		String sql_table1=
				"create table "+TABLE_NAME_1+" (" +
				"_id integer primary key autoincrement, " +
				"version varchar null," +
				"inner_version float null," +
				"ismust integer null," +
				"down_url varchar null," +
				"md5 varchar null," +
				"filesize varchar null," +
				"versiondate date null," +
				"update_content varchar null" +//语义
				")";
		db.execSQL(sql_table1);
		//创建T_FAQ_CATEGORY
		String sql_table2 = 
				"create table "+TABLE_NAME_2+" (" +
				"_id integer primary key autoincrement," +
				"classid integer not null," +
				"class_name varchar null," +//语义
				"update_time varchar(20) null," +//语义
				"create_time varchar(20) null," +//语义
				"isused integer null,"+       //---》索引
                "parentid integer null"+
				")";
		db.execSQL(sql_table2);
		//创建T_FAQ_KEY
		String sql_table3 = 
				"create table "+TABLE_NAME_3+" (" +
				"_id integer primary key autoincrement," +
				"key_name nvarchar null," +
				"key_searchcount integer null default 1," +//语义
				"key_color nvarchar2 null"+
				")";
		db.execSQL(sql_table3);
		//创建T_FAQ
		String sql_table4 = 
				"create table "+TABLE_NAME_4+" (" +
					"_id integer primary key autoincrement," +
					"faq_id  integer  not null," +
					" class_id integer null," +///////分类索引
					"faq_title varchar null," +
					"faq_answer clob null," +
					 "faq_site varchar null, " +
					"faq_handsets varchar null," +
					"faq_creatdate  varchar(20) null," +////创建时间索引
					"faq_updatedate varchar(20) null," +////更新时间索引
					"faq_searchkey  varchar null," +////分割以;
					"faq_hits integer null," +//点击数
					"faq_istop integer null," +//////是否置顶
					"totalcount integer null," +/////返回总量
					"faq_isdeleted integer null" + //是否删除
				");";
		db.execSQL(sql_table4);
		//创建T_CHANNEL
		String sql_table5 = 
				"create table "+TABLE_NAME_5+" (" +
					"_id integer primary key autoincrement," +
					"channelid  integer  not null," +
					"channelname varchar null," +
					"picurl varchar not null," +
					"savepath varchar not null," +
					"orderid integer null default 0," +
					"channel_content clob  null," +
					"create_time varchar(20) null," +////创建时间索引
					"update_time varchar(20) null," +////更新时间索引
					"ispublish integer null default 1 "+  //热点新闻是否显示 默认显示
				")";
		db.execSQL(sql_table5);
		//创建T_HELP
		String sql_table6 = 
				"create table "+TABLE_NAME_6+" (" +
					"_id integer primary key autoincrement," +
					"help_id  integer  not null," +
					" help_title varchar null," +
					"help_content  varchar null," +
					"create_time  varchar(20) null," +
					"update_time varchar(20) null" +
				")";
		db.execSQL(sql_table6);
		
		//创建T_FAVORITY
		String sql_table7 = 
				"create table " +
					TABLE_NAME_7 +
					" (" +
					"_id integer primary key autoincrement," +
					"faq_id integer not null," +
					"faq_type integer null default 0,"+
					"create_time varchar(20)"+
					")";
		db.execSQL(sql_table7);
		//创建T_GOOD
		String sql_table8= 
				"create table " +
					TABLE_NAME_8 +
					" (" +
					"_id integer primary key autoincrement," +
					"faq_id integer not null"+					
					")";
		db.execSQL(sql_table8);
	}



	/**
	 * friends, which insert writes, is made here rather than in onCreate, so that a database
	 * already at version 2 gets it too.
	 */
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		db.execSQL("create table if not exists friends (fid varchar null, name varchar null)");
	}


	/**
	 * 插入数据到 friends 表
	 * @param fid   
	 * @param name
	 */
	public void insert(String fid, String name) {
		// getWritableDatabase opens the database first, running onCreate or onUpgrade and then
		// onOpen, so the friends table exists before the INSERT below; the instance is kept in the
		// db field.
		db = getWritableDatabase();
		// fid and name are bound to the ? placeholders rather than concatenated into the SQL text.
		db.execSQL("INSERT INTO friends('fid', 'name') values (?, ?)", new Object[] { fid, name });
	}
	
	public void clearAll(){
	}	

	/**
	 * 数据库版本更新， 会在数据库版本变更时调用
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the target version is tested, not oldVersion; with DATABASE_VERSION 2, opening a
		// version 1 database takes this branch and adds faq_site to T_FAQ.
		if(newVersion == 2){
			db.execSQL("ALTER TABLE " + TABLE_NAME_4 + " ADD " + "faq_site varchar null");
		}else{
			// For any other target version, T_VERSION, T_FAQ_CATEGORY, T_FAQ_KEY and T_FAQ are
			// dropped with their rows, and the schema is built again by onCreate.
			db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME_1);
			db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME_2);
	        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME_3);
	        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME_4);
	        onCreate(db);
		}
		
	}
}
