/*
 * Connects the ChannelSdkInterface hooks to DKPlatform. init starts the platform in pay mode, and
 * the login step and game-side ad setup run only when that callback reports function_code 5001.
 * pay, pauseGame and exit move onto the UI thread of getContext() before calling the platform,
 * then map its JSON replies onto the pay and exit callbacks. The lifecycle hooks switch the
 * platform's statistics on and off, and ad requests get an immediate failure.
 */
package com.pelvavik.channel.sdk;

import android.util.Log;

import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.DKPlatformSettings;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.GamePropsInfo;
import com.pelvavik.channel.common.ChannelSdkInterface;
import com.pelvavik.channel.common.ExistCallBack;

import java.util.Random;

import org.json.JSONObject;

/**
 * @ClassName:ChannelPay
 */
public class ChannelPay extends ChannelSdkInterface {
    private boolean isVideoComplete;
	private IDKSDKCallBack loginlistener;
	private boolean isClickAd = false;
	
    @Override
    public void init() {
    	initBDSdk();
    	initChannelInterstitialAd();
    }
    
    private void initBDSdk() {
    	IDKSDKCallBack listener = new IDKSDKCallBack() {
			
			@Override
			public void onResponse(String paramString) {
	    		Log.d("GameMainActivity", paramString);
		    	try {
		    		JSONObject my_info = new JSONObject(paramString);
		    		// Any other code leaves login and ads uninitialised. So does a reply without
		    		// function_code, because getInt throws and the catch below only logs it.
		    		int stateCode = my_info.getInt("function_code");
		    		if (stateCode == 5001) {
		    			 initLogin();
			        	 initAds();	
		    		}
		    	} catch (Exception ee) {
		    		ee.printStackTrace();
		    	}
			}
		};
	//调用渠道商sdk的初始化方法
        DKPlatform.getInstance().init(getContext(), false,
        		DKPlatformSettings.SdkMode.SDK_PAY, listener);
    }
    
    private void initLogin() {
    	loginlistener = new IDKSDKCallBack() {
			
			@Override
			public void onResponse(String paramString) {
		    	try {
	                JSONObject my_info = new JSONObject(paramString);
	                int stateCode = my_info.getInt("function_code");
	                
	                String userID = my_info.optString("bd_uid");
	                String userToken = my_info.optString("bd_token");
	                String oauthID = my_info.optString("bd_oauthid");
				} catch (Exception ee) {
					ee.printStackTrace();
				}
			}
		};
        DKPlatform.getInstance().invokeBDInit(getContext(), loginlistener);
    }
    private void initAds() {
   	 DKPlatform.getInstance().bdgameInit(getContext(), new IDKSDKCallBack() {
   		@Override
   		 public void onResponse(String paramString) {
   		    	Log.d("GameMainActivity", "bggameInit successparamString:"+paramString);
   		 }
		});
   }
    
	@Override
	public void pauseGame() {
		// Platform calls are posted to the activity's UI thread, so callers need not be on it.
		getContext().runOnUiThread(new Runnable() {
			@Override
			public void run() {
                 DKPlatform.getInstance().bdgamePause(getContext(), new IDKSDKCallBack() {
					
					@Override
					public void onResponse(String paramString) {
						Log.d("GameMainActivity", "bggamePause success");
					}
				}); 
			}
		} );
	}
    @Override
	public void showPopupAD() {
    	showChannelAD();
	}

	private void showChannelAD() {
		isClickAd = false;
		// No channel ad is requested: the click flag is reset and the ad callback is told at once
		// that it failed.
		getAdCallBack().onFailed();
	}

	@Override
	protected void showVideoAD() {
		// Same for video: the completion flag is cleared and failure is reported straight away.
		isVideoComplete = false;
		getAdCallBack().onFailed();
	}

  private void initChannelInterstitialAd() {
    }
    
	@Override
	public void onResume() {
		super.onResume();
        // Paired with pauseBaiduMobileStatistic in onPause, so the platform's statistics run only
        // while the activity is in the foreground.
        DKPlatform.getInstance().resumeBaiduMobileStatistic(getContext()); 
	}
	
	@Override
	public void onPause() {
		super.onPause();
		DKPlatform.getInstance().pauseBaiduMobileStatistic(getContext());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
    @Override
    public void pay(final String moneyAmount, final String productName, final String productCode) {
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	// moneyAmount is divided by 100, e.g. "600" becomes 6.0 and is sent as "6.0". A
            	// non-numeric string throws NumberFormatException inside this Runnable.
            	float money = Float.parseFloat(moneyAmount) / 100f;
            	String orderId = System.currentTimeMillis()+new Random().nextInt(1000)+"";
            	GamePropsInfo propsinfo = new
        				GamePropsInfo(productCode, String.valueOf(money), productName, "");
            	DKPlatform.getInstance().invokePayCenterActivity(getContext(), propsinfo,
        				null, null, new IDKSDKCallBack() {
        			@Override
        			public void onResponse(String paramString) {
        				Log.d("GamePropsActivity", paramString);
        				
        				try {
        					JSONObject data = new JSONObject(paramString);
        					// 3010 maps to paySuccess, 3012 to payCancel and every other status to
        					// payFail. A reply that is not JSON or lacks this field throws, and no
        					// pay callback fires.
        					int functionStateCode = data.getInt("function_status_code");
        					if (functionStateCode == 3010) {
	    		           	   //支付成功
	    		           	   getChannelPayBack().paySuccess();
	    		           } else if (functionStateCode== 3012) {
	    		           	   //用户主动取消支付
	    		           	   getChannelPayBack().payCancel();
	    		           } else {
	    		           	   //支付失败
	    		           	   getChannelPayBack().payFail();
	    		           }
        				} catch (Exception ex) {
        					ex.printStackTrace();
        				}
        			}
        		});
            }
        });
    }

    @Override
    public void exit(final ExistCallBack exitCallBack) {
        getContext().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Any reply ends the game: the caller's exit callback runs, then System.exit(0)
				// stops the process.
				DKPlatform.getInstance().bdgameExit(getContext(), new IDKSDKCallBack() {
					@Override
					public void onResponse(String paramString) {
						exitCallBack.exit();
						System.exit(0);
					}
				});
			}});
    }
}
