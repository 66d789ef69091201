/*
 * Makes sure the city.db asset exists as a file in the app's database directory before it is
 * opened. DB_PATH is set once when the class loads and again by each constructor, and
 * openDatabases copies the asset only when the target file is missing.
 */
package cn.com.rensanex.ssl.db;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.util.Log;

import cn.com.rensanex.ssl.ZFApplication;

/**
 * 地区数据库：首次使用时把随应用打包的 city.db 复制到 DB_PATH 目录。
 */
public class DBManager {
	public static final String DB_NAME = "city.db";
	/** city.db 所在目录（应用的数据库目录） */
	public static String DB_PATH = ZFApplication.getInstance().getDatabasePath(DB_NAME).getParent();

	private Context context;

	public DBManager(Context context) {
		this.context = context;
		DB_PATH = context.getDatabasePath(DB_NAME).getParent();
	}

	/**
	 * 目标文件不存在时从 assets 复制 city.db
	 */
	public void openDatabases() {
		File file = new File(DB_PATH, DB_NAME);
		// An existing file is never copied again, so a newer city.db asset reaches only installs
		// that do not have the file yet.
		if (file.exists()) {
			return;
		}
		// The database directory may not exist before the first database is created, so it is
		// created here before writing.
		file.getParentFile().mkdirs();
		try {
			InputStream is = context.getAssets().open(DB_NAME);
			FileOutputStream fos = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = is.read(buffer)) > 0) {
				fos.write(buffer, 0, count);
			}
			fos.close();
			is.close();
		} catch (IOException e) {
			Log.e("DBManager", "copy city.db failed", e);
			// Deleting the partial file lets the next call retry the copy, where an existing file
			// would otherwise be skipped.
			file.delete();
		}
	}
}
