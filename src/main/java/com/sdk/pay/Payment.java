/*
 * Routes a purchase from the host app through a full-screen selector dialog to one of three
 * channel objects (Alipay, hyw WeiXin, gw WeiXin), and reports outcomes through a PayCallback.
 * getInstance builds the singleton once and keeps the first Activity. It defers building the
 * channel objects to a Handler post, so they exist only after the current message finishes. pay
 * checks the order id and shows PayChooseDialog, whose buttons call the three payBy methods. Those
 * methods share payCode, payRmb and payTimes to throttle repeated requests, and payAcResult hands
 * activity results back to the matching WeiXin object.
 */
package com.sdk.pay;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.gwweixin.Constant;
import com.sdk.gwweixin.PayWXInit;
import com.sdk.pay.aliPay.Alipay;
import com.sdk.utils.PubUtils;
import com.sdk.utils.XoSdk;
import com.sdk.weixinHyW.IPayHywWeiXin;

public class Payment{
	private static final String TAG = "XOPayment";
	private PayWXInit gwweiXinInstance;//国玩微信
	private IPayHywWeiXin hywWeiXinInstance;//海云微信
	public APay alipayInstance;
	
	public static Payment instance;
	public static final String version ="4.3.0";//SDK版本
	
	private static Activity activity; // activity 
	/**
	 * pay overwrites this on every call, and the WeiXin button reads it to choose between the hyw
	 * and gw channels.
	 */
	public static String buy_Tpye=XoSdk.hywHxPay;
	public static Const config;
	public static  String wxType = null;
	public static  String wxHywType = null; // 海云微信
	public static  String gwType = null; // 国玩微信
	
	
	public static String hnYsWxHywType = null; //对人人海云微信支付方式处理
	
	
	/**
	 * payCode, payRmb and payTimes record the last accepted request and are shared by all three
	 * payBy methods, so the throttle applies across channels, not per channel.
	 */
	private long payTimes = 0 ;//计费起始时间
	/**
	 * Both intervals start at 1000 ms. The Show strings are only the text placed in rejection
	 * messages and do not follow the numeric values.
	 */
	private long payTimeInterval30s = 1000;// 计费时间间隔 ms
	private String payTimeInterval30sShow = "1秒";
	private long payTimeInterval5s = 1000;//计费时间间隔 ms
	private String payTimeInterval5sShow = "1秒";
	private String payCode = ""; //计费码
	private float payRmb = 0; //计费金额
	private static boolean isDeBug; //调试模式，true表示允许调试对话框显示

	public static void setMode(boolean isDebug){
		isDeBug=isDebug;
	}
	public static boolean getMode(){
		return isDeBug;
	}
	/**
	 * Support flags start at -1; getSupportBuy sets only the two other* flags to 0.
	 */
	public static int ydMMSupport = -1;
	public static int ydMGSupport = -1;
	public static int ltSupport = -1;
	public static int dxSupport = -1;
	public static int otherAlipaySupport = -1;
	public static int otherWXSupport = -1;
	
	
	//通道状态
	public static int ydMMState = -1; //通道状态 -1初始状态，0表示可用，1表示不可用
	public static int ydMGState = -1; //通道状态 -1初始状态，0表示可用，1表示不可用
	public static int ltState = -1; //通道状态 -1初始状态，0表示可用，1表示不可用
	public static int dxState = -1; //通道状态 -1初始状态，0表示可用，1表示不可用
	public static int otherAlipayState = -1; //通道状态 -1初始状态，0表示可用，1表示不可用
	public static int otherState = -1; //通道状态 -1初始状态，0表示可用，1表示不可用
	
	public static int internetType = 9 ; //渠道支持的网络情况
	private static PayChooseDialog mPayChooseDialog;
	private static String uid; 
	public ProgressDialog mpDialog;
	private Payment() {
	}
	/**
	 * Only the first call stores act; later calls return the existing instance and ignore their
	 * argument.
	 */
	public static Payment getInstance(Activity act) {
		if (instance == null) {
			System.out.println("XOPaymentnull instance...version:" + version);
			instance = new Payment();
			activity = act;
			// The try covers only posting the runnable and getSupportBuy. Exceptions inside the
			// posted runnable are thrown later, outside this block.
			try {
				instance.init();
			} catch (Exception e) {
				System.out.println("XOPaymentconfig init error");
				e.printStackTrace();
			}
		}
		return instance;
	}
	
	private void init() {
		// new Handler() binds to the calling thread's Looper, so getInstance must run on a thread
		// that has one. Until the posted runnable runs, the channel fields stay null and every
		// payBy method answers RESULT_FAIL.
		new Handler().post(new Runnable() {
			@Override
			public void run() {	
				System.out.println("XOPaymentinit instance imsi :" + PubUtils.getIMSI(activity) + ",simcardReady" + PubUtils.simCardReady(activity));
				
				//初始化支付宝
				initAlipay();
				//初始化微信
				initPay();
			}
		});
		getSupportBuy();
	}
	
	public void getSupportBuy(){
		otherAlipaySupport = 0;
		otherWXSupport = 0;
	}
	
	/**
	 * The null guard makes repeated calls harmless; the singleton is passed in so the channel can
	 * refer back to it.
	 */
	public void initAlipay() {
		if(alipayInstance == null){
			alipayInstance = new Alipay(activity,instance);
		}
	}
	
	public void initPay() {
		if(gwweiXinInstance == null){
			gwweiXinInstance = PayWXInit.getInstance(activity,instance);
		}
		
		if(hywWeiXinInstance == null){
			hywWeiXinInstance = IPayHywWeiXin.getInstance(activity,instance);
			Log.i("qx", "hywWeiXinInstance++"+hywWeiXinInstance);
		}
	}
	
	public void payByAlipay(int pay_num,float pay_rmb,String pay_productcode,String pay_productid,String pay_productname,PayCallback certifyCallback){
		long time = System.currentTimeMillis();
		// Each payBy method runs the same four-way decision: no channel object, a repeat inside
		// the first window, an accepted request, or a repeat inside the second window.
		if(alipayInstance == null){//没有计费对象
			certifyCallback.payResult(pay_num, XoCallBack.RESULT_FAIL, "计费对象获取失败！", "" + System.currentTimeMillis(),"null");
		}else if(this.payCode.equals(pay_productcode) &&  this.payRmb == pay_rmb && (time - payTimes) < payTimeInterval30s){//同一计费码和金额在间隔内只能计费一次
			certifyCallback.payResult(pay_num, XoCallBack.RESULT_FAIL_TIMEINTERVAL, "计费失败,时间间隔小于" + payTimeInterval30sShow + "！", "" + System.currentTimeMillis(),"null");
		}else if(this.payCode.equals(pay_productcode) &&  this.payRmb == pay_rmb || (time - payTimes) >= payTimeInterval5s){
			// An empty product id is replaced by the app ID; a null pay_productid would throw
			// here.
			if(pay_productid.equals("")){
				pay_productid = PubUtils.getAppID(activity);
			}
			this.payCode = pay_productcode;
			this.payRmb = pay_rmb;
			// The timestamp is stored before the channel call, so a channel failure still counts
			// toward the throttle.
			updatePayTimes(time);
			alipayInstance.pay(pay_num,pay_rmb,pay_productcode, pay_productid,PubUtils.getAppID(activity),pay_productname, certifyCallback);
		}else{
			certifyCallback.payResult(pay_num, XoCallBack.RESULT_FAIL_TIMEINTERVAL, "计费失败,时间间隔小于" + payTimeInterval5sShow + "！", "" + System.currentTimeMillis(),"null");
		}
		
	}
	
	public void payByHywWeiXin(int pay_num,float pay_rmb,String pay_productcode,String pay_productid,String pay_productname,PayCallback certifyCallback){
		long time = System.currentTimeMillis();
		if(hywWeiXinInstance == null){//没有计费对象
			certifyCallback.payResult(pay_num, XoCallBack.RESULT_FAIL, "计费对象获取失败！", "" + System.currentTimeMillis(),"null");
		}else if(this.payCode.equals(pay_productcode) &&  this.payRmb == pay_rmb && (time - payTimes) < payTimeInterval30s){//同一计费码和金额在间隔内只能计费一次
			certifyCallback.payResult(pay_num, XoCallBack.RESULT_FAIL_TIMEINTERVAL, "计费失败,时间间隔小于" + payTimeInterval30sShow + "！", "" + System.currentTimeMillis(),"null");
		}else if(this.payCode.equals(pay_productcode) &&  this.payRmb == pay_rmb || (time - payTimes) >= payTimeInterval5s){
			if(pay_productid.equals("")){
				pay_productid = PubUtils.getAppID(activity);
			}
			this.payCode = pay_productcode;
			this.payRmb = pay_rmb;
			updatePayTimes(time);
			// Only this channel shows a progress dialog before handing off.
			PubUtils.showProcessDialog(activity, "支付请求中...");
			hywWeiXinInstance.pay(pay_num,pay_rmb,pay_productcode, pay_productid,PubUtils.getAppID(activity),pay_productname, certifyCallback);
		}else{
			certifyCallback.payResult(pay_num, XoCallBack.RESULT_FAIL_TIMEINTERVAL, "计费失败,时间间隔小于" + payTimeInterval5sShow + "！", "" + System.currentTimeMillis(),"null");
		}
	}
	
	public void payByGWWeiXin(int pay_num,float pay_rmb,String pay_productcode,String pay_productid,String pay_productname,PayCallback certifyCallback){
		long time = System.currentTimeMillis();
		if(gwweiXinInstance == null){//没有计费对象
			certifyCallback.payResult(pay_num, XoCallBack.RESULT_FAIL, "计费对象获取失败！", "" + System.currentTimeMillis(),"null");
		}else if(this.payCode.equals(pay_productcode) &&  this.payRmb == pay_rmb && (time - payTimes) < payTimeInterval30s){//同一计费码和金额在间隔内只能计费一次
			certifyCallback.payResult(pay_num, XoCallBack.RESULT_FAIL_TIMEINTERVAL, "计费失败,时间间隔小于" + payTimeInterval30sShow + "！", "" + System.currentTimeMillis(),"null");
		}else if(this.payCode.equals(pay_productcode) &&  this.payRmb == pay_rmb || (time - payTimes) >= payTimeInterval5s){
			if(pay_productid.equals("")){
				pay_productid = PubUtils.getAppID(activity);
			}
			this.payCode = pay_productcode;
			this.payRmb = pay_rmb;
			updatePayTimes(time);
			gwweiXinInstance.pay(pay_num,pay_rmb,pay_productcode, pay_productid,PubUtils.getAppID(activity),pay_productname, certifyCallback);
		}else{
			certifyCallback.payResult(pay_num, XoCallBack.RESULT_FAIL_TIMEINTERVAL, "计费失败,时间间隔小于" + payTimeInterval5sShow + "！", "" + System.currentTimeMillis(),"null");
		}
	}
	String product_Name;
	/**
	 * Stores the callback and channel type in statics, validates the order id, then shows the
	 * selector. The result arrives later through payCallback, not as a return value.
	 */
	public void pay(final Activity maActivity,final int price,final String productName,final String orderid,final String buy_Tp,final PayCallback payCallback) {
		product_Name=productName;
		choosepayCallback = payCallback;
		buy_Tpye=buy_Tp;
		Log.v("hc", "buy_Tpye=="+buy_Tpye);
		Log.i("qx", "buy_Tpye=="+buy_Tpye);
		// A null or empty name becomes "产品" for the dialog's codeType argument; the raw
		// productName is still passed as product_N.
		if (product_Name == null || product_Name.equals("")) {
			product_Name = "产品";
		}
		// orderid must be non-null, because length() is called on it. An empty id, or one over 95
		// characters, is reported as RESULT_FAIL with pay_num 1, and no dialog is shown.
		if(orderid.length()>95 || "".equals(orderid)){
			payCallback.payResult(1, XoCallBack.RESULT_FAIL,"订单号异常" , orderid, "pay");
			return;
		}
		maActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				//支付选择
				mPayChooseDialog =new PayChooseDialog(maActivity,PubUtils.getAppID(maActivity),product_Name,productName,
						price,true,true,false,payCallback,orderid);
				mPayChooseDialog.setCancelable(false);
				mPayChooseDialog.show();
			}
		});
	}
	
	/**
	 * Re-shows the most recently built selector. It does nothing if pay has never run, and it
	 * needs activity from getInstance.
	 */
	public static void showPayDialog(){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mPayChooseDialog != null) {
					mPayChooseDialog.show();
				}
			}
		});
	
	}
	
	/**
	 * Depends on pay having set choosepayCallback; calling it before pay throws a
	 * NullPointerException.
	 */
	public static void chooseResult(){
		choosepayCallback.payResult(1, XoCallBack.RESULT_FAIL,"失败" , ""+System.currentTimeMillis(), "choose");
	}
	
	public static PayCallback choosepayCallback;
	/**
	 * Selector dialog that holds one order. Its buttons forward to the singleton's payBy methods
	 * with the stored values.
	 */
	class PayChooseDialog extends Dialog {
		LinearLayout wxLayout;
		LinearLayout aliLayout;
		int payNumber;
		Context aContext;
		String xo;
		TextView productName;
		TextView productPrice;
		ImageView xo_buy_close;
		int product_P;//价格int类型
		int product_P_Y;//在平台得到价格之后，复制原来的值，供显示之用
		String codeType;
		String product_N;
		String orderid_;
		PayCallback payCallback;
		 
		public PayChooseDialog(Context context, String xo, String codeType,
				String product_N, int product_P, boolean isweixin,
				boolean isali, boolean xo_buy_close_show,PayCallback payCallback,String orderid) {
			super(context, PubUtils.getIdentifier(context, "FullScreenDialog", "style"));
			this.aContext = context;
			this.product_N = product_N;
			// When CheckPayOrderId supplies a non-empty price, that value replaces the caller's
			// amount, and the original is kept in product_P_Y for display. A non-numeric string
			// makes Integer.valueOf throw.
			if("".equals(CheckPayOrderId.getInstance().price)){
				this.product_P = product_P;
			}else{
				product_P_Y = product_P;
				this.product_P = Integer.valueOf(CheckPayOrderId.getInstance().price);
			}
			this.payCallback = payCallback;
			this.codeType = codeType;
			this.xo = xo;
			this.orderid_ = orderid;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The landscape (_l) layout is used when PubUtils.isScreenChange is true, otherwise
			// the portrait (_p) layout. Views are then resolved by resource name at runtime.
			if(PubUtils.isScreenChange(aContext)){
				this.setContentView(PubUtils.getIdentifier(aContext, "pay_choose_dialog_l",
					"layout"));
			}else{
				this.setContentView(PubUtils.getIdentifier(aContext, "pay_choose_dialog_p",
					"layout"));
			}

			wxLayout = (LinearLayout) findViewById(PubUtils.getIdentifier(aContext,
					"weixin_button", "id"));
			aliLayout = (LinearLayout) findViewById(PubUtils.getIdentifier(aContext,
					"alipay_button", "id"));
			xo_buy_close = (ImageView) findViewById(PubUtils.getIdentifier(aContext,
					"xo_buy_close", "id"));
			productName = (TextView) findViewById(PubUtils.getIdentifier(aContext,
					"productN","id"));
			productPrice = (TextView) findViewById(PubUtils.getIdentifier(aContext,
					"productP","id"));
			if (!PubUtils.isEmpty(product_N)) {
				productName.setText("商品名称：" + product_N);
			}
			// Amounts are hundredths: product_P 600 shows "6.0 元". With an override of 300 and an
			// original of 600, it shows "限价3.0 元(原价6.0元)" in red. No price text is set for zero or
			// negative amounts.
			if (product_P > 0) {
				if("".equals(CheckPayOrderId.getInstance().price)){
					productPrice.setText("商品金额：" + product_P / 100.0 + " 元");
				}else{
					productPrice.setText("商品金额：" + "限价" + product_P / 100.0 + " 元(原价"+product_P_Y/100.0+"元)");
					productPrice.setTextColor(Color.parseColor("#FF0000"));
				}
			}
			

			wxLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// If buy_Tpye matches neither type, no channel is called, but the recharge
					// event is still logged and the dialog still closes.
					if(buy_Tpye.equals(XoSdk.hywpay)){
						instance.payByHywWeiXin(payNumber, product_P, codeType, xo,orderid_, payCallback);
					}else if(buy_Tpye.equals(XoSdk.gwPay)){
						instance.payByGWWeiXin(payNumber, product_P, codeType, xo,orderid_, payCallback);
					}
					XoSdk.doRechargeEvent(orderid_, "weixin", product_P+"", codeType);
					dismiss();
				}
			});

			aliLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The int amount widens to the float pay_rmb; xo is passed as product id,
					// codeType as product code and orderid_ as product name.
					instance.payByAlipay(payNumber, product_P, codeType, xo,orderid_, payCallback);
					XoSdk.doRechargeEvent(orderid_, "alipay", product_P+"", codeType);
					dismiss();
				}
			});
			
			xo_buy_close.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					exitDialog();					
				}				
			});

		}
		
		/**
		 * Only a confirmed exit reports -2 with "取消支付" and closes both dialogs; otherwise the
		 * selector stays open.
		 */
		public void exitDialog() {
			ExitDialog exitDialog =new ExitDialog(aContext,PubUtils.getIdentifier(aContext, "dialog", "style"), new ExitDialog.OnCloseListener(){
				@Override
				public void onClick(Dialog dialog, boolean confirm) {
					if(confirm){
						payCallback.payResult(payNumber, -2, "取消支付", "", "xo");
						dialog.dismiss();
						dismiss();
					}
				}
			});
			exitDialog.setTitle("提示").show();
		}

	}
	
	public void updatePayTimes(long paytimes) {
		this.payTimes = paytimes;
	}
	
	/**
	 * 第三方支付返回
	 */
	public void payAcResult(int requestCode, int resultCode, Intent data) {
		// Parameters mirror Activity.onActivityResult. The hyw check comes first and matches on
		// resultCode; the gw branch matches on requestCode. When both match, only the hyw object
		// receives the result.
		if(hywWeiXinInstance!=null && "weixin".equals(wxHywType) && resultCode==Constant.RESULTCODE){
			hywWeiXinInstance.onActivityResult(requestCode, resultCode, data);
		}else if( requestCode == Constant.REQUESTCODE && gwweiXinInstance !=null && "weixin".equals(gwType)){
			Log.i("qx", "+++gwweiXinInstance++"+gwweiXinInstance);
			gwweiXinInstance.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Changes only the first throttle window; rejection text still uses payTimeInterval30sShow.
	 */
	public void setPayTimeInterval30s(long time){
		this.payTimeInterval30s = time;
	}
	
	public void onDestroy() {
		
	}
	
}
