/*
 * Connects a Cocos2d-x game activity to the UC game SDK for network checking, login, payment, the
 * floating button and exit. Game code calls the public setters to store player, server and role
 * data in static fields, then asks for actions; some actions are posted to iapHandler and others
 * call the SDK helpers directly. Startup runs onCreate, then checkNetwork, then ucSdkInit; a
 * code-0 init callback runs displayGameLoginUI and then ucSdkLogin, and a successful login passes
 * the SDK session id to JniHandle. A purchase maps a product id to a price in handelBuyProduct,
 * stores it in amount and posts Open_PayView, so ucSdkPay reads amount afterwards.
 */
package com.syranix.pxzg.android.chs.uc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.ninegame.ucgamesdk.APNUtil;
import com.ninegame.ucgamesdk.UCSdkConfig;

import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class Xgame_Uc extends Cocos2dxActivity{
	
	/**
	 * Message codes for iapHandler; handleMessage switches on Game_OpenUrl, Open_PayView,
	 * Exit_game and login_game.
	 */
	public final static int BILLING_InventoryReq =0;
	public final static int BILLING_ConsumeyReq = 1;
	public final static int Game_OpenUrl = 2;//打开外部链接
	public final static int Open_PayView=3;
	public final static int Exit_game=4;
	public final static int login_game=5;
	public final static int RC_REQUEST = 10001;
	public static String sharedUrl = "http://203.0.113.11:82/client/share/share_mod.cgi";
	private String freegoldUrl;
	private ArrayList<String> sku_list;
	private ArrayList<String> price_list;
	public final static String WeChat_APPID = "WECHAT_APP_ID";
	private String verifiUrl;
	private String _gameUrl;
	private String _fburl;
	static final String TAG = "Xgame_Uc";
	/**
	 * Assigned in onCreate, so getInstance and MainGame return null before the activity is
	 * created.
	 */
	public static Xgame_Uc  actInstance = null;
	/**
	 * Set to -1 when a login starts, 0 when the SDK login succeeds and 1 once intoMainCity runs;
	 * getPlatFormStatus reports it.
	 */
	public static int loginStatus= -1;
	/**
	 * Same object as this, used as the SDK context inside anonymous listeners and runnables, where
	 * this would mean the inner object.
	 */
	final Xgame_Uc mySelf = this;
	int mTank;
	/**
	 * These static fields start null and are filled by the setters; ucSdkPay and
	 * ucSdkSubmitExtendData read whatever they hold at call time.
	 */
	public static String playerId;
	public static String serverId;
	public static String roldId;
	public static String level;
	public static String roleName;
	public static String serverName;
	
	public static Object getInstance(){
		return actInstance;
	}
	public static Xgame_Uc MainGame()
	{
		return actInstance;
	}
	public static void test(){
		Log.d(TAG,"test....");
	}
	//top script call us 

	
	public void setPlayerId(String _playerId){
		playerId=_playerId;
		Log.d(TAG,"setPlayerId:"+playerId);
	}
	public void setServerId(String _serverId){
		serverId=_serverId;
		Log.d(TAG,"setServerId:"+serverId);
	}
	public void setRoldId(String _roldId){
		roldId=_roldId;
		Log.d(TAG,"setroldId:"+roldId);
	}
	public void setRoldName(String _roleName){
		roleName=_roleName;
		Log.d(TAG,"setRoldName:"+roleName);
	}
	public void setVerifiUrl(String url){
		verifiUrl=url;
		Log.d(TAG,"setVerifiUrl:"+url);
	}
	public void setShareUrl(String url){
		// Reads serverId and playerId at the moment of the call, so call it after their setters.
		// For url "u", server "7" and player "42" the result is "u?server_id=7&player_id=42"; an
		// unset field becomes the text "null".
		sharedUrl=url+"?server_id="+serverId+"&player_id="+playerId;
	}
	/**
	 * Stores the URL and posts a message, so Common.OpenUrl runs on iapHandler's thread rather
	 * than the caller's.
	 */
	public void gotoUrl( String url)
	{
		Log.d(TAG,"url:"+url);
		_gameUrl=url;
		iapHandler.sendEmptyMessage(Game_OpenUrl);
	}
	/**
	 * Returns "1" when Common.getImei throws; otherwise it returns whatever getImei gives.
	 */
	public String getMyIme()
	{
		String ime="1";
		try {
			Log.d(TAG,"start getMyIme...");
			 ime= Common.getImei(this);
			 Log.d(TAG,"return ime:"+ime);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ime;
	}
	public void setFreeGoldUrl( String url)
	{
		freegoldUrl=url;
		Log.d(TAG,"setFreeGoldUrl:"+url);
	}
	public void go2FbUrl(String url)
	{
		_fburl=url;
	}
	public void destroySDK(){
		Log.d(TAG,"destroySDK");
		iapHandler.sendEmptyMessage(Exit_game);
	}
	/**
	 * Marks the player as in the game (status 1), then queues creation of the floating button
	 * before showing it; both go through runOnUiThread, so they keep this order.
	 */
	public void intoMainCity(){
		loginStatus=1;
		mySelf.paintGame();
		ucSdkCreateFloatButton();
		ucSdkShowFloatButton();
	}
	
	public int getPlatFormStatus()
	{
		return loginStatus;
	}
	public void setLevel(String _level){
		Log.d(TAG,"setLevel:"+_level);
		level=_level;
	}
	public void setServerName(String _name){
		Log.d(TAG,"setServerName:"+_name);
		serverName=_name;
	}
	public void submitExtendData(){
		ucSdkSubmitExtendData();
	}

	/**
	 * Runs when the class is first initialised and loads "gotye" before "game"; if either library
	 * is missing, an UnsatisfiedLinkError is thrown.
	 */
	static
	{		
		System.loadLibrary("gotye");
		System.loadLibrary("game");
	}
	

	private void sleep(int i) {
	}
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		
		// Set before super.onCreate so the static instance already exists while the parent
		// activity sets itself up.
		actInstance = this;
		super.onCreate(savedInstanceState);
		checkNetwork();
		
	}

	@Override
	public void onStart(){
		super.onStart();
	}

	@Override
	protected void onResume(){
		super.onResume();
	}
	
	@Override
	public void onStop(){
		super.onStop();
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        
        // Request code 0 is the settings screen opened from checkNetwork, so the network is
        // checked again on return and init can run.
        if (requestCode == 0) {
        	checkNetwork();
        }
    }

	@Override
    protected void onDestroy() {
		Log.e("UCGameSDK", "onDestroy...");
		// Removal of the floating button is only queued; any exception from it or from
		// super.onDestroy is swallowed.
		try {
			ucSdkDestoryFloatButton();
			super.onDestroy();
		} catch (Exception e) {
		}
    }

	@Override
	protected void onPause() {
		super.onPause();
		Log.e("onPause", "onPause");
	}

	class TestThread extends Thread{
		@Override
		public void run(){
			try {
				Log.e("TestThread", "Thread start");
				Thread.sleep(3000);

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Log.i("tag", "onPause");
		}
	}

	void complain(String message) {
		Log.e(TAG, "**** TrivialDrive Error: " + message);
	}

	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		Log.d(TAG, "Showing alert dialog: " + message);
		bld.create().show();
	}
	
	private void showMessage(String title,String message){
		new AlertDialog.Builder(this).setTitle(title).setMessage(message)
		.setPositiveButton("\ufffd\ufffd\ufffd???????", null).show();
	}
	
	/**
	 * Created during field initialisation, so it is bound to the looper of the thread that builds
	 * the activity. Each case catches its own exceptions, so one failure does not stop later
	 * messages.
	 */
	Handler iapHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case Game_OpenUrl:
				try{
					// Skips only the empty string; a null _gameUrl still reaches Common.OpenUrl,
					// and any exception there is caught.
					if(!"".equals(_gameUrl))
					{
						Common.OpenUrl(_gameUrl);
					}
				}catch(Exception e){
				}
				break;
			case Open_PayView:
				try{
					Log.d(TAG,"haha");
					ucSdkPay();
				}catch(Exception e){
				}
				
				break;
			case Exit_game:
				try{
					Log.d(TAG,"ucSdkExit");
					ucSdkExit();
				}catch(Exception e){
				}
				break;
			case login_game:
				try{
					Log.d(TAG,"ucSdkLogin");
					ucSdkLogin();
				}catch(Exception e){
				}
				break;
			}
		}
	};
    public void checkNetwork() {
    	// The SDK is initialised only when a network is present at this point. Coming back from
    	// the settings screen runs this check again, through onActivityResult.
    	if (!APNUtil.isNetworkAvailable(mySelf)) {
        	AlertDialog.Builder ab = new AlertDialog.Builder(this);
        	ab.setMessage("网络未连接,请设置网络");
        	ab.setPositiveButton("设置",
        	        new DialogInterface.OnClickListener() {
        	            @Override
        	            public void onClick(DialogInterface dialog, int which) {
        	                Intent intent = new Intent(
        	                        Settings.ACTION_SETTINGS);
        	                startActivityForResult(intent, 0);
        	            }
        	        })
				.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Ends the whole process, not just this activity.
                        System.exit(0);
                    }
                });
        	ab.show();
		} else {
			ucSdkInit();
		}
    }
    
    private void ucSdkInit() {
		Log.e(TAG, "ucSdkInit...");

		try {
			UCGameSDK.defaultSDK().setLogoutNotifyListener(
					new UCCallbackListener<String>() {
						
						@Override
						public void callback(int statuscode, String msg) {
							
							String s = "游戏接收到用户退出通知。" + msg + statuscode;
							Log.e("UCGameSDK", s);
								// Logout status codes: -10 runs init again, -11 logs in again, 0
								// removes the floating button and then logs in again, and -2 calls
								// logout.
								if(statuscode == -10){
										ucSdkInit();
								}
								if(statuscode == -11){
										ucSdkLogin();
								}
								if(statuscode == 0){
										ucSdkDestoryFloatButton();
										ucSdkLogin();
								}
								if(statuscode == -2){
										ucSdkLogout();
								}
						}
					});
		} catch (UCCallbackListenerNullException e) {
		}

		try {
			GameParamInfo gpi = new GameParamInfo();
			gpi.setCpId(UCSdkConfig.cpId);
			gpi.setGameId(UCSdkConfig.gameId);
			gpi.setServerId(UCSdkConfig.serverId);
			// Orientation and login UI style are set before initSDK so that they apply to the
			// session it starts.
			gpi.setFeatureSwitch(new FeatureSwitch(true, false));
			UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);
			UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
			Log.e(TAG,"here1...");
			Log.e(TAG,"here11...");
			UCGameSDK.defaultSDK().initSDK(mySelf, UCLogLevel.DEBUG,
					UCSdkConfig.debugMode, gpi, new UCCallbackListener<String>() {
						@Override
						public void callback(int code, String msg) {
							Log.e(
									"UCGameSDK",
									"UCGameSDK初始化接口返回数据 " + "msg:" + msg + ",code:" + code
											+ ",debug:" + UCSdkConfig.debugMode
											+ "\n");
							// Only code 0 moves on to login; any other code is logged and nothing
							// retries.
							switch (code) {
							case 0:
								Log.e(TAG,"here2...");
								displayGameLoginUI();
								break;
							default:

								break;
							}
						}
					});
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	private void ucSdkLogin() {
		// Reset before the async login so that getPlatFormStatus reports -1 until the callback
		// sets 0.
		loginStatus=-1;
		// Login is posted to the UI thread because sdkLogin and the handler can be reached from
		// other threads.
		mySelf.runOnUiThread(new Runnable(){
			public void run() {
				try {
					UCCallbackListener<String> loginCallbackListener = new UCCallbackListener<String>() {
						@Override
						public void callback(int code, String msg) {
							Log.e("UCGameSDK", "UCGameSdk登录接口返回数据:code="+ code+ ",msg=" + msg);
							 if(code == 0){//登录成功
								 Log.e("ucSdkLogin--->SUCCESS","ucSdkLogin--->SUCCESS");
								loginStatus=0;
								Log.e("UCGameSDK--->sid",UCGameSDK.defaultSDK().getSid());
								JniHandle handle=new JniHandle();
								// Passes the SDK session id and the constant 4 to the native side.
								handle.loginForPlatForm(UCGameSDK.defaultSDK().getSid(),4);
								 
							 }
							 // -10 runs init again, and a successful init calls login again
							 // through displayGameLoginUI.
							 if(code == -10) {
									ucSdkInit();
							 }
						}
					};
					UCGameSDK.defaultSDK().login(mySelf,loginCallbackListener);
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}
			}
		});
	}
	private void ucSdkExit() {
		UCGameSDK.defaultSDK().exitSDK(mySelf,
				new UCCallbackListener<String>() {
					@Override
					public void callback(int code, String msg) {
						Log.d(TAG,"code"+code+"------msg="+msg);
						// Only -702 removes the floating button and exits the process; -703 and
						// every other code leave the app running.
						if (-703 != code) {
							if (-702 == code) {
								Log.e("UCGameSDK", "退出SDK");
								ucSdkDestoryFloatButton();
								System.exit(0);
							}
						}
					}
				});
	}
	private void ucSdkLogout(){
		try {
			UCGameSDK.defaultSDK().logout();
			} catch (UCCallbackListenerNullException e) {
		}
	}
	
	private void ucSdkCreateFloatButton() {
		mySelf.runOnUiThread(new Runnable(){
			public void run() {
				try {
					/* 调用SDK的创建悬浮按钮接口 */
				    UCGameSDK.defaultSDK().createFloatButton(
							mySelf,
							new UCCallbackListener<String>() {
								 @Override
								 public void callback(int statuscode, String data){
									Log.d("SelectServerActivity`floatButton Callback", 
											"statusCode == " + statuscode + "  data == " + data);
								 }
		
							}
					);
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				} catch (UCFloatButtonCreateException e) {
					e.printStackTrace();
				}
			}
		});

		
	}
	private void ucSdkShowFloatButton() {
		mySelf.runOnUiThread(new Runnable(){
			public void run() {
				try {
					/* 调用SDK的显示悬浮按钮接口 */
					UCGameSDK.defaultSDK().showFloatButton(mySelf, 100, 40,
							true);
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}
			}
		});
	}
	private void ucSdkDestoryFloatButton() {
		mySelf.runOnUiThread(new Runnable(){
				public void run() {
					UCGameSDK.defaultSDK().destoryFloatButton(mySelf);
				}
		});

	}
	/**
	 * Written by handelBuyProduct and read later by ucSdkPay, so a pay message always uses the
	 * last matched price.
	 */
	private float amount=0f;
    private void ucSdkPay() {
		Log.d(TAG,"here ucSdkPay....");
		PaymentInfo pInfo = new PaymentInfo();
		int isUpped=0;
		// The flag is 1 only for amount 25, the price paired with "month". For server "3", player
		// "88" and amount 6, the custom info is "3:88:0".
		if(amount==25){
			isUpped=1;
		}
		String ids= serverId+":"+playerId+":"+isUpped;
		pInfo.setCustomInfo( ids);
		// Uses the configured UCSdkConfig.serverId, not the static serverId field that goes into
		// the custom info.
		pInfo.setServerId(UCSdkConfig.serverId);//服务器ID
		pInfo.setRoleId(playerId);
		pInfo.setRoleName(roleName);//角色名称
	    pInfo.setNotifyUrl("http://203.0.113.10/client/pay/pay_uc.cgi");
		pInfo.setAmount(amount);
		Log.d(TAG,"here ucSdkPay1....");
		try {
			UCGameSDK.defaultSDK().pay(getApplicationContext(), pInfo, payResultListener);
		} catch (UCCallbackListenerNullException e) {
		}
    }
    private void ucSdkNotifyZone(){
		/* 通知用户进入分区并更新游戏角色信息 */
		UCGameSDK.defaultSDK().notifyZone("龙吟虎啸", "111", "测试角色");
		Log.e("UCGameSDK", "通知SDK用户进入游戏分区功能调用成功");
    }
    /**
     * Sends the role, level and zone fields under the "loginGameRole" type. With org.json, a null
     * value passed to put leaves that key out, and any exception is swallowed.
     */
    private void ucSdkSubmitExtendData(){
		try {
	    	JSONObject jsonExData = new JSONObject();
	    	jsonExData.put("roleId", playerId); //角色Id
	    	jsonExData.put("roleName", roleName);//角色名称
	    	jsonExData.put("roleLevel",level); //角色等级
	    	jsonExData.put("zoneId", serverId); //游戏区组ID
	    	jsonExData.put("zoneName", serverName); //游戏区组名称
			UCGameSDK.defaultSDK().submitExtendData("loginGameRole", jsonExData);
			Log.e("UCGameSDK", "提交游戏扩展数据功能调用成功");
		} catch (Exception e) {
			
		}
    }
    private UCCallbackListener<OrderInfo> payResultListener = new UCCallbackListener<OrderInfo>() {
			@Override
			public void callback(int statuscode, OrderInfo orderInfo) {
				// Only a status of 0 with a non-null order prints the order details; no other
				// state changes.
				if(statuscode == 0 && orderInfo != null){
						String orderId = orderInfo.getOrderId();//订单ID
						float orderAmount = orderInfo.getOrderAmount();//订单金额
						int payWay = orderInfo.getPayWay();//支付方式
						String payWayName = orderInfo.getPayWayName();//支付方式名称
						System.out.print(
									orderId +","+orderAmount+","+
									payWay + "," + payWayName);//显示信息
				}

			}
	};

	
	private void displayGameLoginUI() {
		Log.e("UCGameSDK", "displayGameLoginUI...");
		ucSdkLogin();
	}

    private void paintGame() {
    }
    public void loginFaceBook(String userName,String pwd,int type )
    {
		
    }
	/**
	 * Searches skus in index order and takes the price at the same index. For example,
	 * "com.syranix.loben.lob.gem02" is index 1, which gives amount 30 and posts Open_PayView after
	 * 100 ms. No match leaves amount unchanged and posts nothing, and a null productId throws.
	 */
	public void handelBuyProduct(String productId) {
		Log.d(TAG,"productId:"+productId);
		for(int i=0;i<7;i++){
			if(productId.equals(skus[i])){
				Log.d(TAG,"i="+skus[i]);
				amount=prices[i];
				Log.d(TAG,"amount="+amount);
				iapHandler.sendEmptyMessageDelayed(Open_PayView, 100);
				break;
			}
		}
		Log.d(TAG,"非法额度。。。");
	}
	private boolean iap_is_ok=false;
	public void checkProductList(){
		Log.d(TAG,"check product list ...");
		iapHandler.sendEmptyMessage(BILLING_InventoryReq);

	}

	/**
	 * Paired by index with prices, so both arrays must keep the same order and hold at least the
	 * seven entries the loop reads.
	 */
	private String[] skus = { "com.syranix.loben.lob.gem01",
			"com.syranix.loben.lob.gem02", "com.syranix.loben.lob.gem03",
			"com.syranix.loben.lob.gem04","com.syranix.loben.lob.gem05","com.syranix.loben.lob.gem06","month" };//商品id

	private int[] prices = { 6, 30, 98, 198, 328, 648,25 };
	
	/**
	 * Calls ucSdkLogin directly instead of posting login_game; ucSdkLogin then moves to the UI
	 * thread itself.
	 */
	public void sdkLogin()
	{
		Log.e(TAG,"do sdkLogin...");
		ucSdkLogin();
	}
}
