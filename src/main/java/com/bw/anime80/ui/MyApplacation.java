/*
 * Sets up process-wide state on start: initializes the sharing and video-player libraries, loads a
 * native library, caches the app version code and screen size, opens the local database and builds
 * shared image display options. Other classes reach these public fields through the static
 * instance. The user manager is created lazily on first request and then reused.
 */
package com.bw.anime80.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import cn.cmvideo.sdk.common.CmVideoApplication;
import cn.sharesdk.framework.ShareSDK;

import com.bw.anime80.ui.manager.MiguUserManager;
import com.bw.anime80.ui.utils.request.bean.Welcome;
import com.lidroid.xutils.DbUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import io.vov.vitamio.Vitamio;

public class MyApplacation extends CmVideoApplication {


	private MiguUserManager miguUserManager;
	public int screenWidth, screenHeight,currentVersion;
	/**
	 * Assigned in onCreate, so getInstance returns null until the application has been created.
	 */
	private static MyApplacation sInstance;
	public Welcome welcome;
	public DisplayImageOptions options;
	public DbUtils db;

	@Override
	public void onCreate() {
		super.onCreate();
		ShareSDK.initSDK(this);
		Vitamio.isInitialized(getApplicationContext());
		sInstance=this;
		System.loadLibrary("mg20pbase");
		currentVersion=getVersionCode();
		getScreenSize();
		initDB();
		// 图片显示选项
		options = new DisplayImageOptions.Builder()
				.cacheOnDisc()//使用磁盘缓存
				.showImageForEmptyUri(R.drawable.welcome)//当图片地址为空时的默认图片
				.showImageOnFail(R.drawable.welcome)//加载失败时的默认图片
				.build();
	}

	private void initDB() {
		// Opens or creates the database named anime80 at schema version 1; the result is shared
		// through the public db field.
		DbUtils.DaoConfig config=new DbUtils.DaoConfig(this);
		config.setDbName("anime80");
		config.setDbVersion(1);
		db=DbUtils.create(config);
	}

	public static MyApplacation getInstance(){
		return sInstance;
	}

	private void getScreenSize() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}
	/**
	 * 返回当前程序版本号
	 */
	public int getVersionCode() {
		// Stays 0 if the package lookup fails, so callers get 0 instead of an exception.
		int versionCode = 0;
		try {
			// ---get the package info---
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public MiguUserManager getMiguUserManager() {
		// Created and given its stored access token on first call only; later callers share this
		// instance, including the SDK it holds.
		if (miguUserManager == null) {
			miguUserManager = new MiguUserManager();
			miguUserManager.initAccessToken(this);
		}
		return miguUserManager;
	}

}
