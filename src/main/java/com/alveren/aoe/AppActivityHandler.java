/*
 * Carries out the requests that AppActivity's static methods post, switching on the message code.
 * These cover payments through the Egame SDK, the SDK's exit and more-games screens, saving the
 * login counter and rescheduling the reminders, and scheduling the stamina alarm. Any integer
 * payload arrives in arg1, and every case calls back into the activity that created the handler.
 */
package com.alveren.aoe;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import java.util.HashMap;
import java.util.Map;

public class AppActivityHandler extends Handler 
{
	public AppActivityHandler(AppActivity activity)
	{
		mActivity = activity;
	}
	
	public static final int PAYMENT_MESSAGE = 19990901;
	public static final int EXIT_GAME = 19990902;
	public static final int MORE_GAME = 19990903;
	public static final int AWARD_CLAIMED = 19990904;
	public static final int BROADCAST_STAMINA = 19990905;

	/**
	 * Indexed by the payment tag. Several indexes share an alias: 3, 7 and 8 all map to TOOL0, and
	 * 11, 12 and 13 map to TOOL5.
	 */
	private static final String payCodes[] =
	{
			"TOOL10", "TOOL11", "TOOL12", "TOOL0",
			"TOOL7", "TOOL8", "TOOL9", "TOOL0",
			"TOOL0", "TOOL6", "TOOL3", "TOOL5",
			"TOOL5", "TOOL5", "TOOL1", "TOOL2", "TOOL4"
	};

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		
		switch(msg.what)
		{
		case PAYMENT_MESSAGE:
			{
				final int nIndex  = msg.arg1;
				// An index outside 0 to 16 throws here, before any payment request is made.
				final String payCode  = payCodes[nIndex];
				HashMap<String, String> payParams = new HashMap<String, String>();
				final AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
				dialog.setTitle("");
				payParams.put("toolsAlias", payCode);
				payParams.put("priority", "sms");
				EgamePay.pay(mActivity, payParams, new EgamePayListener() {

					public void paySuccess(Map<String, String> params) {
						// Passes back the original index rather than the alias, so the native side
						// can tell apart tags that share an alias.
						mActivity.addCrystal(nIndex);
					}

					public void payFailed(Map<String, String> params, int errorInt) {
						// The dialog shows the failing alias followed by the SDK's error code.
						dialog.setMessage("\ufffd\ufffd\ufffd\ufffd" + params.get("toolsAlias") + "" + errorInt);
						dialog.show();
					}

					public void payCancel(Map<String, String> params) {
					}
				});
			}
			break;
		case EXIT_GAME:
			{
				// Runs on the UI thread, where the SDK can show its exit screen.
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run  () {
						EgamePay.exit(mActivity, new EgameExitListener() {
							public void exit() {
							// Only the SDK's exit callback finishes the activity; cancel leaves
							// the game running.
							mActivity.finish();
							}
							public void cancel() {
							}
						});
					}
				});
			}
			break;
		case MORE_GAME:
			{
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run  () {
						EgamePay.moreGame(mActivity);
					}
				});
			}
			break;
		case AWARD_CLAIMED:
			{
				SharedPreferences prefs = mActivity.getSharedPreferences("default", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("LoginCounter", msg.arg1);
				// commit writes synchronously, so the new counter is stored before the alarms are
				// rescheduled.
				editor.commit();
				mActivity.registerNotification();
				mActivity.registerNormalNotification();
			}
			break;
		case BROADCAST_STAMINA:
			{
				mActivity.registerStaminaNotification(msg.arg1);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * The activity passed to the constructor; every case calls methods on it.
	 */
	private AppActivity mActivity;
}
