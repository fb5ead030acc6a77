/*
 * Mutable per-user record of account, session and display values. Every field is a String,
 * including flags and age, so callers compare and parse text themselves. There is no logic beyond
 * plain accessors and a toString that concatenates most fields.
 */
package com.sdk.Bean;

public class UserBean {
	private String userId;
	private String phone;
	private String email;
	private String userName;
	/**
	 * Flag-like values such as isBinding, isOpenRealName and payrealname are kept as text rather
	 * than booleans, and each stays null until its setter runs.
	 */
	private String token,shareUrl,gameUrl,serverUrl,isBinding,RealName,isOpenRealName,payrealname;
	/**
	 * These are the only public fields and the only ones with defaults. showkickout starts as the
	 * text "false" and closekickout as "0", so both are non-null before any setter is called.
	 */
	public String  showkickout = "false",closekickout = "0";
	/**
	 * age is held as text with no parsing or range check here, so any string is accepted.
	 */
	private String age,worktype,isNewUser,AcloginName,Acloginpwd;
	public String getShowexitdialog() {
		return showexitdialog;
	}
	public void setShowexitdialog(String showexitdialog) {
		this.showexitdialog = showexitdialog;
	}
	/**
	 * Declared after its accessors, this field starts null and is the one field that toString
	 * leaves out.
	 */
	private String showexitdialog;
	@Override
	public String toString() {
		// String concatenation prints unset fields as the word null instead of failing, so
		// toString works on a freshly built object.
		return "UserBean [userId=" + userId + ", phone=" + phone
				+",payrealname=" + payrealname+ ", email=" + email
				+ ", userName=" + userName + ", token=" + token + ", shareUrl="
				+ shareUrl + ", gameUrl=" + gameUrl + ", serverUrl="
				+ serverUrl + ", isBinding=" + isBinding + ", RealName="
				+ RealName + ", isOpenRealName=" + isOpenRealName + ", showkickout=" + showkickout 
				+ ", closekickout=" + closekickout + ", age=" + age + ", worktype=" + worktype + ", isNewUser=" + isNewUser 
				+ ", AcloginName=" + AcloginName + ", Acloginpwd=" + Acloginpwd + "]";
	}
	public String getPayrealname() {
		return payrealname;
	}
	public void setPayrealname(String payrealname) {
		this.payrealname = payrealname;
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
	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getWorktype() {
		return worktype;
	}

	public void setWorktype(String worktype) {
		this.worktype = worktype;
	}

	public String getIsNewUser() {
		return isNewUser;
	}

	public void setIsNewUser(String isNewUser) {
		this.isNewUser = isNewUser;
	}
	
	public String getAcloginName() {
		return AcloginName;
	}

	/**
	 * The parameter names differ from the capitalized field names only in case, so AcloginName,
	 * Acloginpwd and RealName are assigned without this.
	 */
	public void setAcloginName(String acloginName) {
		AcloginName = acloginName;
	}

	public String getAcloginpwd() {
		return Acloginpwd;
	}

	public void setAcloginpwd(String acloginpwd) {
		Acloginpwd = acloginpwd;
	}

    public String getIsOpenRealName() {
		return isOpenRealName;
	}

	public void setIsOpenRealName(String isOpenRealName) {
		this.isOpenRealName = isOpenRealName;
	}
	public String getRealName() {
		return RealName;
	}

	public void setRealName(String realName) {
		RealName = realName;
	}
	public String getIsBinding() {
		return isBinding;
	}

	public void setIsBinding(String isBinding) {
		this.isBinding = isBinding;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	
	public String getGameUrl() {
		return gameUrl;
	}

	public void setGameUrl(String gameUrl) {
		this.gameUrl = gameUrl;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
