/*
 * Prepares a file for a downloaded apk in a fixed folder on external storage and publishes the
 * result through static fields. apkDir and apkFile hold the paths, and available tells callers
 * whether the file can be used. prepareApkFile must run before those fields are read; until then
 * they stay null and false.
 */
package com.bribetec.view.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class ApkStorage {
	
	public static File apkDir = null;
	public static File apkFile = null; 
	public static boolean available = false;

	public static void prepareApkFile(String skinApkName) {
		boolean sdCardExit = Environment.MEDIA_MOUNTED.equals(
				Environment.getExternalStorageState()); // 判断sd卡是否存在
		if (sdCardExit) {
			ApkStorage.available = true;
			ApkStorage.apkDir = new File(Environment.getExternalStorageDirectory()+"/demoapp/");
			// A skinApkName of "skin" gives skin.apk inside apkDir, and an empty file is created
			// there if none exists.
			ApkStorage.apkFile = new File(apkDir+"/"+skinApkName+".apk");
			if(!apkDir.exists()){
				apkDir.mkdirs();
			}
			if(!apkFile.exists()){
				try {
					apkFile.createNewFile();
					
				} catch (IOException e) {
					ApkStorage.available = false;
					e.printStackTrace();
				}
			}
		} else {
			ApkStorage.available = false;
		}
	}
}
