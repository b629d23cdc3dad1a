/*
 * Accessibility service that applies a bar-hiding mode chosen by the foreground app's package. On
 * connect it loads two package lists through Control under "status_wm_tag" and "navbar_wm_tag".
 * Each window-state-change event passes the event's package to changeState. changeState starts the
 * status, navigation or all mode, or ends the mode, depending on which lists hold that package.
 */
package com.mycompany.hideno;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

public class MyAccessibilityService extends AccessibilityService {
	 private  static String TAG = "MyAccessibilityService";
	 AccessibilityServiceInfo mInfo;
		/**
		 * These defaults contain no commas, so until onServiceConnected replaces them every lookup
		 * misses and changeState calls endMode(true).
		 */
		String Statuspackages="*/*";
		String Navbarpackages="*/*";
	@Override
	protected void onServiceConnected() {
		Log.d(TAG, "服务连接了,开始初始化工作...");
		mInfo =new AccessibilityServiceInfo();
		Control control=new Control(getApplicationContext());
		Statuspackages=control.getApptoSpWM("status_wm_tag");
		Navbarpackages=control.getApptoSpWM("navbar_wm_tag");
		super.onServiceConnected();
		
	}

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
		 String strClassName="";
		// 从事件中取出EventType
		int eventType = event.getEventType();
	//变更事件
        switch (eventType) {
			case AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED:
		//只做包名的处理
			String packagename=event.getPackageName()==null?"":event.getPackageName().toString();
                    changeState(packagename,getApplicationContext());
					strClassName=packagename;
                break;
			default:
				break;
		}
		
		if(strClassName!=null)
			if(strClassName.equals("com.mycompany.hideno")){
			
			// Extra logging only for events from this app's own windows.
			Log.d("我是事件:", event.getEventType() + "//  x:" + event.getScrollX() + "y:" + event.getScrollY());
				
		}
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

	//服务关闭回调
    @Override
    public void onInterrupt() {
		// Resetting to the comma-free default makes every later event end the mode until the lists
		// are loaded again.
		Statuspackages="*/*";
		Navbarpackages="*/*";
        Log.d(TAG, "服务关闭了...");
		
    }

	//服务解绑回调
    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "服务解绑了,释放资源操作...");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "服务停止了...");
    }

	// 按前台应用的包名切换状态栏/导航栏隐藏模式
	private void changeState(String packageName, Context context) {
		// A new DisableMode for each event, always called with true as the mode flag, unlike
		// MainActivity, which passes its saved checkbox value.
		DisableMode mode = new DisableMode(context);

			if (!packageName.equals("")) {
				// The name is matched between the commas that the stored lists put around each
				// entry, so "com.a" does not match a list holding "com.ab". Exactly one of the
				// three branches runs when either list matches.
				String listed = "," + packageName + ",";
				if (Statuspackages.contains(listed) | Navbarpackages.contains(listed)) {
					if (Statuspackages.contains(listed) & !Navbarpackages.contains(listed)) {
						mode.startStatMode(true);
					}
					if (!Statuspackages.contains(listed) & Navbarpackages.contains(listed)) {
						mode.startNavMode(true);
					}
					if (Statuspackages.contains(listed) & Navbarpackages.contains(listed)) {
						mode.startAllMode(true);
					}
				} else {
					mode.endMode(true);
				}
			}
	}


	
	private void touchlistener(){
	
	}

}
