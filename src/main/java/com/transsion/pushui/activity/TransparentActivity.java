/*
 * Initialises PushManager and Tracker and makes the system bars transparent, then either hands a
 * notification click to NotificationClickHandler or forwards a JSON push message to the target
 * intent service, and always closes itself.
 */
package com.transsion.pushui.activity;

import core.ContextHolder;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.transsion.json.JsonUtils;
import com.transsion.push.PushManager;
import com.transsion.push.bean.PushMessage;
import com.transsion.push.tracker.Tracker;
import com.transsion.push.utils.PushLogUtils;
import com.transsion.push.utils.ServiceUtils;
import com.transsion.push.utils.StatusBarUtils;

import notification.NotificationClickHandler;

public class TransparentActivity extends Activity {

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			PushLogUtils.LOG.debug("Transparent pages onCreate");
			PushManager.getInstance().init(getApplicationContext());
			Tracker.getInstance().init();
			// 设置 状态栏 和 导航栏 为透明色
			StatusBarUtils.setStatusBarColor(this, android.R.color.transparent);
			StatusBarUtils.setStatusBarLightMode(getWindow(), true);
			StatusBarUtils.setNavigationBarColor(this, android.R.color.transparent);
			StatusBarUtils.setNavigationBarLightMode(this, true);

			// 是否 是通知点击
			boolean isNotiClick = getIntent().getBooleanExtra("extra_noti_click", false);
			// A notification click takes priority, so any message extra is ignored when the flag
			// is set.
			if (isNotiClick) {
				NotificationClickHandler.handleClick(getApplicationContext(), getIntent());
				return;
			}

			// If the message is absent or empty, nothing is forwarded and the page just closes.
			String message = getIntent().getStringExtra("message");
			if (!TextUtils.isEmpty(message)) {
				// The parsed PushMessage is serialised again, so what is forwarded is the
				// re-serialised object rather than the raw extra.
				PushMessage pushMessage = JsonUtils.fromJson(message, PushMessage.class);
				Bundle bundle = new Bundle();
				bundle.putString("message", JsonUtils.toJson(pushMessage));
				bundle.putString("service_type", "message");
				ServiceUtils.startTargetIntentService(ContextHolder.getContext(), bundle);
				return;
			}
		} catch (Exception e) {
			// Failures are only logged, and the finally block still finishes the activity on every
			// path, including both early returns.
			PushLogUtils.LOG.i("Transparent page exception，e:" + e.getMessage());
		} finally {
			// 执行完逻辑后，finish 该透明页面
			finish();
		}
	}
}
