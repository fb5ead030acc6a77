/*
 * Holds payment parameters. Per-order values such as order id, amount, goods id and name live in
 * each instance. Account, pay type, server, test flag, role id and the log switch are static and
 * shared by every instance. Some instance getters, such as get_serverid, read that static state,
 * so a change made through one object is seen by all.
 */
package com.sdk.utils;

/**
 *	储存 根据支付方式保存参数 
 *
 */
public class XoPayParam {

	private String _orderid;
	private String _amt;
	/**
	 * Static, so the last value set applies to every instance, and it is the role id's fallback.
	 */
	private static String _accountid;
	private static String _payType;
	/**
	 * Defaults to "1" until set_serverid is called.
	 */
	private  static String _serverid = "1";
	private String _goodid;
	private String _goodname;
	/**
	 * Defaults to "1" until set_testflag is called.
	 */
	private static String _testflag = "1";
	protected static String _roleid;
	/**
	 * Defaults to "0" until setOpenXoLog is called.
	 */
	private static String openXoLog = "0";
	public int age = 0;
	public int workType = 0;
	/**
	 * Public and stored as text, so callers may read or write it directly without the setter.
	 */
	public String RealName = "false";
	public String showkickout = "false";
	public String closekickout = "0";
	

	
	/**
	 * The setters are independent, so their call order does not matter, though the argument order
	 * differs from the setter order.
	 */
	public void set_param(String orderid , String amt,String goodid,String goodname){
		set_amt(amt);
		set_goodid(goodid);
		set_goodname(goodname);
		set_orderid(orderid);
	}
	

	public String get_orderid() {
		return _orderid;
	}

	public void set_orderid(String _orderid) {
		this._orderid = _orderid;
	}

	public String get_amt() {
		return _amt;
	}

	public void set_amt(String _amt) {
		this._amt = _amt;
	}



	public static String get_payType() {
		return _payType;
	}

	/**
	 * Only the exact string "alipay" maps to "1"; any other value, even "Alipay", maps to "2", and
	 * a null argument throws NullPointerException.
	 */
	public static void set_payType(String payType) {
		if(payType.equals("alipay")){
			_payType = "1";
		}else{
			_payType = "2";
		}
	}

	/**
	 * An instance method that returns the shared static value.
	 */
	public String get_serverid() {
		return _serverid;
	}

	public static void set_serverid(String _serverid) {
		XoPayParam._serverid = _serverid;
	}



	public static String get_accountid() {
		return _accountid;
	}

	public static void set_accountid(String _accountid) {
		XoPayParam._accountid = _accountid;
	}

	public String get_goodid() {
		return _goodid;
	}
	
	public void set_goodid(String goodid){
		this._goodid = goodid;
	}


	public String get_goodname() {
		return _goodname;
	}

	public void set_goodname(String _goodname) {
		this._goodname = _goodname;
	}


	public static String get_testflag() {
		return _testflag;
	}


	public static void set_testflag(String _testflag) {
		XoPayParam._testflag = _testflag;
	}
	/**
	 * Falls back to the account id when no role id is set, so it returns null only if both are
	 * unset.
	 */
	public static String get_roleid() {
		if(_roleid==null)
		return get_accountid();
		else
		return _roleid;
	}

	public static void set_roleid(String _roleid) {
		XoPayParam._roleid = _roleid;
	}
	public static String getOpenXoLog(){
		return openXoLog;
	}
	public static void setOpenXoLog(String xolog){
		XoPayParam.openXoLog = xolog;
	}
	public int getAge() {
		return age;
	}


	public void setAge(int age) {
		this.age = age;
	}


	public int getWorkType() {
		return workType;
	}


	public void setWorkType(int workType) {
		this.workType = workType;
	}


	public String getRealName() {
		return RealName;
	}


	public void setRealName(String realName) {
		RealName = realName;
	}


	public String getShowkickout() {
		return showkickout;
	}


	public void setShowkickout(String showkickout) {
		this.showkickout = showkickout;
	}


	public String getClosekickout() {
		return closekickout;
	}


	public void setClosekickout(String closekickout) {
		this.closekickout = closekickout;
	}


	/**
	 * Includes only instance fields; the shared static values are left out.
	 */
	@Override
	public String toString() {
		return "XoPayParam [_orderid=" + _orderid + ", _amt=" + _amt
				+ ", _goodid=" + _goodid + ", _goodname=" + _goodname
				+ ", age=" + age + ", workType=" + workType + ", RealName="
				+ RealName + ", showkickout=" + showkickout + ", closekickout="
				+ closekickout + "]";
	}
	
	

	
	
	

}
