/*
 * Hosts the app's main screen: a drawer layout whose content frame holds HomeFragment and whose
 * left frame holds LeftFragment, with the drawer kept locked closed except while it is open. On
 * creation it requests runtime permissions and asks the server for the latest version, and if that
 * version is newer than the installed one it offers a download. The download is saved to external
 * storage with a progress dialog driven by the shared isStartDownLoad flag and progressDialog
 * field. Afterwards several app directories are cleared on the executor, and the APK goes to the
 * system installer only if its package name and signatures match this app. Back presses go through
 * a two-press exit, and EventBus and JPush are tied to the activity's lifecycle.
 */
package com.iflytek.dcdev.zxxjy;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.iflytek.dcdev.zxxjy.bean.UpdateVersion;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.fragment.HomeFragment;
import com.iflytek.dcdev.zxxjy.fragment.LeftFragment;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.login.LoginActivity;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.usecallback.DownLoadUseCallBack;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.ScreenUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MainActivity extends DCFragBaseActivity {
    @Bind(R.id.drawer_layout)
    public DrawerLayout drawer_layout;  
    @Bind(R.id.leftfragment)
    public FrameLayout leftfragment; 
    /**
     * True while the left drawer is fully open and false once it closes; only
     * DrawerLayoutStateListener sets it.
     */
    public boolean isDirection_left = false;
    FragmentManager fm;
    LeftFragment leftFrag;private HomeFragment homeFragment;
    /**
     * Created in the download's onStarted, shown on the first progress update, and dismissed and
     * set to null on success or error.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MyUtils.addStatusBarView(this);
        }

        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so each registration is paired with one
        // removal over the activity's life.
        EventBus.getDefault().register(this);
        System.out.println("oncreate main");

        int statusBarHeight = MyUtils.getStatusBarHeight(this);
        System.out.println("statusBarHeight--:"+statusBarHeight);
        
        fm = getSupportFragmentManager();
		// Both fragments go in one transaction, so the home content and the drawer contents are
		// committed together; homeFragment is kept for refreshUI.
		FragmentTransaction ft = fm.beginTransaction();

		homeFragment=HomeFragment.newInstance();
		ft.replace(R.id.content_frame, homeFragment);

		leftFrag = LeftFragment.newInstance();
		ft.replace(R.id.leftfragment, leftFrag);

		ft.commit();

        drawer_layout.setDrawerShadow(R.drawable.drawer_shadow,
                Gravity.START);
        // The listener unlocks the drawer only while it is open and locks it closed again
        // afterwards, so with the lock below users cannot swipe it open from the edge.
        drawer_layout.setDrawerListener(new DrawerLayoutStateListener());

        // 禁用抽屉
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        checkPermission();
       getVersion();
        
        int screenHeight = ScreenUtils.getScreenHeight(MainActivity.this);
        int screenWidth = ScreenUtils.getScreenWidth(MainActivity.this);
        DisplayMetrics metric= new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        float density =  metric.density; 
        System.out.println("density--:"+density);
        System.out.println("screenHeight--:"+screenHeight);
        System.out.println("screenWidth--:"+screenWidth);
        
        String equipmentModel= android.os.Build.MODEL;
        System.out.println("equipmentModel--:"+equipmentModel);
        
        String systemVersion = android.os.Build.VERSION.RELEASE;
        System.out.println("systemVersion--:"+systemVersion);
        
        //极光推送
        String RegistrationID = JPushInterface.getRegistrationID(getApplicationContext());
        System.out.println("regid--"+RegistrationID);
        // When the launching intent's extra "fromexit" equals "fromexit", the login screen is
        // opened on top of this one as soon as the main screen is created.
        String content = getIntent().getStringExtra("fromexit");
        
        if("fromexit".equals(content)){
        	startActivity(LoginActivity.class);
        }
    }

    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press always falls outside the 2000 ms window.
     */
    private long mExitTime;
    private static final int INTERVAL = 2000;

    private View showView;
    /**
     * A press more than INTERVAL ms after the recorded one shows a toast and records the time, and
     * a closer press ends the process. Example: with mExitTime 10000, a press at 11500 gives 1500,
     * not above 2000, so finish runs and the process is killed; a press at 12500 gives 2500 and
     * only starts a new window.
     */
    public void exit(){
        // 两次退出
        if (System.currentTimeMillis() - mExitTime > INTERVAL) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
            // Killing the process after finish ends every activity and thread of the app at once,
            // not only this screen.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed;
		switch (keyCode) {
		// Back is always consumed and sent to exit, so it never closes the screen directly; other
		// keys return false without calling super.
		case KeyEvent.KEYCODE_BACK: {
			exit();
			consumed = true;
		}
			break;
		default: {
			consumed = false;
		}
			break;
		}
		return consumed;
	}

    /**
     * 抽屉状态监听
     */
    private class DrawerLayoutStateListener extends DrawerLayout.SimpleDrawerListener {

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            MainActivity.this.showView = drawerView;
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            isDirection_left=true;
            MyUtils.closeInputMethod(getMyActivity());
            // Unlocking while open lets the user swipe or tap outside to close it; onDrawerClosed
            // restores the locked-closed mode.
            drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            isDirection_left=false;
            drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            MyUtils.closeInputMethod(getMyActivity());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Push is resumed each time the screen comes to the foreground and stopped in onDestroy.
        JPushInterface.resumePush(getApplicationContext());
        System.out.println("main onResume main onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        System.out.println("main onStart main onStart");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("onDestroyonDestroy");
        EventBus.getDefault().unregister(this);
        JPushInterface.stopPush(getApplicationContext());
    }

    /**
     * super is not called and nothing is written to outState, so this activity puts no view or
     * fragment state into the bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onStop() {
        super.onStop();
        System.out.println("main stop main stop1111");
    }


    /**
     * Posts to the version_update URL in a task run through executeTaskOnMonitor, then on the UI
     * thread parses the response's data field into UpdateVersion. Example: server apkPrivate 12
     * against installed version code 10 gives 12 > 10, so a non-cancelable dialog offers the
     * update; 10 against 10 shows nothing. Any exception while parsing or building the dialog is
     * swallowed silently.
     */
    public void getVersion() {
        DCTaskMonitorCallBack callBack = new DCTaskMonitorCallBack(this.getMyActivity(), false, "") {
            @Override
            protected void handleDone(Object returnVal_bkgThreadCopy) {
            	
                final String result = (String) returnVal_bkgThreadCopy;

                System.out.println("update version-:" + result);
                MainActivity.this.getMyActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(result);
                            String content = object.getString("data");

                            final UpdateVersion updateBean = new Gson().fromJson(content, UpdateVersion.class);
                            System.out.println(updateBean);
                            final int version=updateBean.getApkPrivate();
                            int localVer=MyUtils.getAPKVersionCode(MainActivity.this.getMyActivity());
                            	System.out.println("localVer--:"+localVer);
                            	if(version>localVer){
                            		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this.getMyActivity());
                            		// Not cancelable, so back and outside touches do not dismiss
                            		// it; it closes only through one of its two buttons.
                            		builder.setCancelable(false);
                            		builder.setTitle("发现新版本！")
                            		 
                            				.setPositiveButton("立即更新", new DialogInterface.OnClickListener(){  	
                            				@Override
                            				public void onClick(DialogInterface dialog, int which) {
                            					// Starts downloading from the APK path the server
                            					// sent.
                            					downLoadFile(updateBean.getApkPath());
                            				}
                            			}).setNegativeButton("以后再说", new DialogInterface.OnClickListener() {		
                            				@Override
                            				public void onClick(DialogInterface dialog, int which) {
                            					// Only a forceUpdate of exactly 1 makes declining
                            					// close the screen; any other value just dismisses
                            					// the dialog.
                            					int mustUpgrade = updateBean.getForceUpdate();
                            					if(mustUpgrade==1){
                            						MainActivity.this.getMyActivity().finish();
                            					}
                            				}
                            			}).show();
                            	}	
						} catch (Throwable e) {
                        }
                }
                });

            }
           

            @Override
            protected void handleFailed(Throwable ex) {
                System.out.println("update handleFailed handleFailed");
                ex.printStackTrace();
            }
        };

        callBack.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                System.out.println("version_update--:" + HttpUrl.version_update);
                RequestParams param = MyUtils.buildParams(HttpUrl.version_update);

                try {
                    String result = x.http().postSync(param, String.class);

                    return result;
                } catch (Throwable e) {
                    // postSync is declared to throw Throwable, so it is wrapped to fit call's
                    // throws Exception.
                    throw new Exception(e);
                }
            }
        });
    }


    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Requested as one batch under request code REQUEST_EXTERNAL_STORAGE whenever audio recording
     * is not yet granted.
     */
    private static String[] PERMISSIONS_STORAGE = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,    android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.WRITE_SETTINGS,

android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS, android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.CAMERA, android.Manifest.permission.SYSTEM_ALERT_WINDOW,android.Manifest.permission.MODIFY_AUDIO_SETTINGS
    };

    public void checkPermission() {
        // Only RECORD_AUDIO is checked: if it is granted, no request is made even when other
        // entries of the list are still denied.
        int permission = ActivityCompat.checkSelfPermission(this,
                android.Manifest.permission.RECORD_AUDIO);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE);
        }
    }

    
   
	/**
	 * True until the first progress callback of a download, which shows the dialog and clears the
	 * flag; success and error set it back so the next download shows the dialog again.
	 */
	boolean isStartDownLoad = true;
    
     private void downLoadFile(String url) {
        System.out.println("url--:"+url);
        RequestParams paramsd = new RequestParams(url);	
        // The APK is saved as zxx.apk in iflytek_apk on external storage, and the folder is
        // created first if it does not exist.
        File extStorage = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_apk/");
        if (!extStorage.exists()) {extStorage.mkdirs();}
        final File ff= new File(extStorage, "zxx.apk");
        System.out.println(ff.getAbsolutePath());
        paramsd.setSaveFilePath(ff.getAbsolutePath());
        x.http().post(paramsd, new DownLoadUseCallBack(){
        	@Override
			public void onWaiting() {
				super.onWaiting();
			}
			
			@Override
			public void onCancelled(CancelledException cex) {
				super.onCancelled(cex);
			}
			
			@Override
			public void onStarted() {  
				// The dialog is set up here but shown only on the first onLoading call.
				progressDialog = new ProgressDialog(getMyActivity());  
				progressDialog.setCanceledOnTouchOutside(false);  
				// Back cancels the dialog but outside touches do not; the cancel listener is
				// empty, so cancelling only hides the dialog and nothing here stops the download.
				progressDialog.setCancelable(true);  
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setTitle("下载中,请稍后……");
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
					}
				});
				super.onStarted();
			}
			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
				
				if(isStartDownLoad){
					isStartDownLoad = false;
					progressDialog.show();	
				// The percentage is computed in long before the cast, so large byte counts do not
				// overflow; for example current 1,250,000 of total 5,000,000 gives 125,000,000 /
				// 5,000,000 = 25.
				progressDialog.setProgress((int)(current*100/total));
				}else{
					progressDialog.setProgress((int)(current*100/total));
				}
				
				super.onLoading(total, current, isDownloading);
			}
			
		        @Override
		        public void onSuccess(File result) {
		        	System.out.println("down success");
		        	// Resets the flag and drops the dialog so a later download builds and shows a
		        	// new one.
		        	isStartDownLoad = true;
		            progressDialog.dismiss();
		        	progressDialog = null;
		            // The six directories are cleared on the executor while installation starts
		            // here; the iflytek_apk folder is not among them, so the downloaded file is
		            // left in place.
		            getExecutorService().execute(new Runnable() {
						@Override
						public void run() {
							clearCacheFile();
						}
					});
		            
		           installApk(ff);
		            super.onSuccess(result);
		        }
          
          @Override
        public void onFinished() {
              super.onFinished();
          }
          
			@Override		
          public void onError(Throwable ex, boolean isOnCallback) {
        	  System.out.println("down onError");
				// Same reset as on success, followed by a short failure toast.
				isStartDownLoad = true;	  
        	  progressDialog.dismiss(); 
        	  progressDialog = null;
        	ToastUtils.showShort(getMyActivity(), "下载失败");
              super.onError(ex, isOnCallback);
          }
      });
    }
     /**
      * Deletes depth-first: a directory's children are removed before the directory itself,
      * because File.delete removes only empty directories. Files that do not exist are skipped,
      * and delete results are not checked.
      */
     private void deleteFile(File file) {  
    	
         if (file.exists()) {  
             if (file.isFile()) {
                 file.delete();  
             } else if (file.isDirectory()) {

                 File files[] = file.listFiles();  

                 for (int i = 0; i < files.length; i++) {  
                     deleteFile(files[i]);  
                 }  
                 file.delete();  
             }  
         }  
     }
    /**
     * Accepts the file only if Android can read it as a package archive whose package name equals
     * this app's and whose signature set equals the installed app's. The signatures are compared
     * as HashSets, so order does not matter. Missing info or any exception gives false; for
     * example, an archive with another package name returns false before the installed signatures
     * are read.
     */
    private boolean isSignedAsThisApp(File file) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            return false;
        }
    }

    private void installApk(File file) {
        try {
            // A file that fails the check is deleted and reported as a failed download, so it
            // never reaches the installer.
            if (!isSignedAsThisApp(file)) {
                file.delete();
                ToastUtils.showShort(getMyActivity(), "下载失败");
                return;
            }
            if (Build.VERSION.SDK_INT >= 24) {
                Uri apkUri =
                        FileProvider.getUriForFile(getMyActivity(), "com.iflytek.yjyl.dcdevzxxtwo.fileprovider", file);
            /**
             * 通过FileProvider创建一个content类型的Uri,进行封装
             */
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                String type = "application/vnd.android.package-archive";
                intent.setDataAndType(Uri.fromFile(file), type);
                startActivity(intent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Closes the drawer and reloads the home fragment; homeFragment is set in onCreate, so this
     * must only be called after onCreate.
     */
    public void refreshUI(){
    	drawer_layout.closeDrawer(leftfragment);
    	 homeFragment.refreshData();
    }
    
    /**
	 * 清除缓存文件
	 */
	private void clearCacheFile() {
		// Each directory is created if missing and then removed with all its contents, so after
		// this call none of the six exist; an exception partway is printed and skips the remaining
		// deletions.
		File crashFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_zxx_music/");		
		if (!crashFile.exists()) {	crashFile.mkdirs();	}
        File crashFile2 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_zxx2_download/");		
		if (!crashFile2.exists()) {	crashFile2.mkdirs();	}
		File crashFile3 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_zxx2_recordersave/");		
		if (!crashFile3.exists()) {	crashFile3.mkdirs();	}
		 File crashFile4 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_zxxtwo_crash/");		
			if (!crashFile4.exists()) {	crashFile4.mkdirs();	}
			File crashFile5= new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_zxxtwo_image/");		
			if (!crashFile5.exists()) {	crashFile5.mkdirs();	}
			
			File crashFile6= new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_zxx2_topicexpress/");		
			if (!crashFile6.exists()) {	crashFile6.mkdirs();	}
		try {
			deleteFile(crashFile); 
			deleteFile(crashFile2); 
			deleteFile(crashFile3); 
			deleteFile(crashFile4); 
			deleteFile(crashFile5); 
			deleteFile(crashFile6); 
		} catch (Exception e) {
e.printStackTrace();		}
	}
}
