/*
 * Holds the names shared by the history database and its provider. It defines the database name
 * and version read by HistoryDBHelper and the authority that HistoryProvider registers with its
 * UriMatcher. TableInfo adds the table and column names, content URIs, MIME types and default sort
 * order. Because TableInfo implements BaseColumns, its _ID is "_id", the key column of every
 * history table.
 */
package com.talletia.slcustomerservicer.db;

import android.net.Uri;
import android.provider.BaseColumns;

public class ProviderConstant {
	// 数据库版本号
	public  static final int DATABASE_VERSION = 2;
	public  static final String DATABASE_NAME = "history.db";
	public  static final String AUTHORITIES="com.talletia.slcustomerservicer";
	/**
	 * Column names shared by the online and labour tables come first, then the columns of the
	 * detect table.
	 */
	public static final class TableInfo implements BaseColumns {


        public static final String COLUMN_IDENTITY = "identity";
		public static final String COLUMN_CONVERSATION = "conversations";
		public static final String COLUMN_PIC_PATH = "picpath";
        public static final String COLUMN_TEXT = "text";

		public static final String COLUMN_CREATE_TIME = "created";
		public static  final String COLUMN_SYSTEM_TIME = "system_time";

		public static final String TABLE_NAME_DETECT_HISTORY = "detect_history";

		public static final String COLUMN_DATE = "date";

		public static final String COLUMN_NORMAL_REPORT = "normal_report";
		public static final String COLUMN_SKIP_REPORT = "skip_report";
		public static final String COLUMN_PROBLEM_REPORT = "problem_report";


		public static final String TABLE_NAME_ONLINE_HISTORY = "online_history";
		public static final String TABLE_NAME_LABOUR_HISTORY = "labour_history";

		// 设置uri
		public static final Uri CONTENT_URI_DETECT_HISTORY = Uri
				.parse("content://" + ProviderConstant.AUTHORITIES + "/"
						+ TABLE_NAME_DETECT_HISTORY);

		// 设置uri
		public static final Uri CONTENT_URI_ONLINE_HISTORY = Uri
				.parse("content://" + ProviderConstant.AUTHORITIES + "/"
						+ TABLE_NAME_ONLINE_HISTORY);

		// 设置uri
		public static final Uri CONTENT_URI_LABOUR_HISTORY = Uri
				.parse("content://" + ProviderConstant.AUTHORITIES + "/"
						+ TABLE_NAME_LABOUR_HISTORY);

		// 创建共享数据库的MIME类型，此类型用于匹配到Uri后得到返回类型,适用于多条记录
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.myprovider.user";
		public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.myprovider.user";

		/**
		 * Used by query when the caller passes no sort order; highest _id, usually the newest
		 * insert, comes first.
		 */
		public static final String DEFAULT_SORT_ORDER = "_id desc"; // 声明字符串常量，供排序时用
	}
}
