/*
 * Lazily creates a DbUtils for smoke.db at version 1, with transactions and debug output on, and
 * caches it in this DBHelper object. An upgrade only logs the old and new versions.
 */
package com.lorlatix.smoke.database;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.util.LogUtils;

public class DBHelper {

	private DbUtils dbUtils;

	public DbUtils getDbUtils(Context context) {
		// 数据库都是单利的，所以要设置一下，这样防止出现多次点击，多次创建
		if (dbUtils == null) {
			dbUtils = DbUtils.create(context,"smoke.db", 1,
					new DbUtils.DbUpgradeListener() {
						// 数据库更新
						@Override
						public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
							LogUtils.i(oldVersion + "更新数据库" + newVersion);
						}
					});
			dbUtils.configAllowTransaction(true);// 开启事物
			dbUtils.configDebug(true);
		}
		return dbUtils;

	}
}
