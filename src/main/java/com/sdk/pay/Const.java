/*
 * Holds the payment settings for several channels (MM, Cmcc, UnicomWo, CT189, weiXin, Alipay) as
 * one serializable bean: app ids and keys, notify and callback URLs, a close flag per channel, and
 * per-channel product tables. Each product table is a group of parallel arrays read by index. The
 * Rmb array drives the scan, and the code, type or name array at the same index supplies the
 * answer. All fields start empty, false or as zero-length arrays, apart from one default
 * order-creation URL, so callers must fill the tables through the setters before any lookup
 * returns anything but null.
 */
package com.sdk.pay;

import java.io.Serializable;

public class Const implements Serializable {
    /**
     * Fixed stream version id, so serialized instances stay readable after compatible field
     * changes; changing it makes previously serialized data fail to load with a class mismatch.
     */
    private static final long serialVersionUID = 1937969016629864161L;
    /**
     * Only stored and returned by isDebug; nothing in this class branches on it.
     */
    private boolean debug = false;

    /**
     * The close flags all default to false and are only stored here; none of the lookup methods
     * below checks them, so a closed channel's tables still answer.
     */
    private boolean closeMM = false;
    private boolean closeCmcc = false;
    private boolean closeCT189 = false;
    private boolean closeUnicomWo = false;

    private boolean closeAlipay = false;
    private boolean closeWeiXin = false;
    /**
     * Static, so it is shared by every instance and is not written out when the bean is
     * serialized; none of the lookups here reads it.
     */
    public static final String[] chargeCodeName = new String[]{"recharge","resurrection"};

    private String CompayName = "";
    private String GameName = "";

    /**
     * Public as well as exposed through getGameId and setGameId, so it can be changed without
     * going through the setter.
     */
    public String GameId = "";

//===MMPay==================
    private String MMAPPID = "";
    private String MMAPPKEY = "";
    /**
     * MMPayCode, MMPayCodeRmb and MMPayCodeType form one table by index: entry i is the code for
     * amount MMPayCodeRmb[i] of type MMPayCodeType[i]. The code and type arrays must be at least
     * as long as the Rmb array, since the lookup indexes them up to its length.
     */
    private String[] MMPayCode = new String[]{};
    private int[] MMPayCodeRmb = new int[]{};
    private String[] MMPayCodeType = new String[]{};

    private String MMPayClientNotifyUrl = "";
    private String MmPayAppKey = "";

//===cmccPay==================
    private String[] CmccPayCode = new String[]{};
    /**
     * Same index rule as the MM table: CmccPayCodeRmb sets the scan length, and CmccPayCodeType
     * and CmccPayCode are read at the matching index.
     */
    private int[] CmccPayCodeRmb = new int[]{};
    private String[] CmccPayCodeType = new String[]{};

    private String CmccPayClientNotifyUrl = "";
    private String CmccPayAppKey = "";

//===UnicomWoPay==================
    private String UnicomWoCompayName = CompayName;
    private String UnicomWoCompayPhone = "";
    private String UnicomWoGameAppid = "";
    private String UnicomWoGameCpCode = "";
    private String UnicomWoGameCpId = "";
    /**
     * Like UnicomWoCompayName above, this copies a field's value when the object is built. Field
     * initializers run in order, so it takes GameName's empty string, and a later setGameName does
     * not reach it.
     */
    private String UnicomWoGameName = GameName;
    /**
     * These five arrays share one index; UnicomWoPayCodeRmb and UnicomWoPayCodeType choose the
     * row, then the name, code or number lookup reads the matching column.
     */
    private String[] UnicomWoPayCode = new String[]{};
    private String[] UnicomWoPayCodeNum = new String[]{};
    private int[] UnicomWoPayCodeRmb = new int[]{};
    private String[] UnicomWoPayName = new String[]{};
    private String[] UnicomWoPayCodeType = new String[]{};
    private String UnicomWoPayClientNotifyUrl = "";
    /**
     * The only field with a non-empty default; setUnicomWoCreateOrderIdUrl replaces it.
     */
    private String UnicomWoCreateOrderIdUrl = "http://pay.vendor.example/aoy_wo/callback_client_create_order.jsp";
    private String UnicomWoPayAppKey = "";

//===CT189Pay==================
    private String[] CT189PayCode = new String[]{};
    /**
     * CT189PayCodeRmb drives getCT189ProductCode; CT189PayCodeType and CT189PayCode must cover
     * each of its indexes.
     */
    private int[] CT189PayCodeRmb = new int[]{};
    private String[] CT189PayCodeType = new String[]{};
    private String CT189PayClientNotifyUrl = "";
    private String CT189PayAppKey = "";

//===WeiXinPay==================
    private String weiXinAppIdString = "";
    private String weiXinAppSecretString = "";
    private String weiXinMchIdString = "";
       /**
        * getWeiXinProductName uses only the length of this array. Its amounts are never compared,
        * so it sets how many rows of weiXinCodeType and weiXinName are scanned.
        */
       private int[] weiXinCodeRmb = new int[]{};
       private String[] weiXinCodeType = new String[]{};
       private String[] weiXinName = new String[]{};
   private String weiXinServerCallBackUrl = "";

//===AlipayPay==================
 private int[] AliPayCodeRmb = new int[]{};
    /**
     * AliPayCodeType is the match key for both Alipay lookups, and AliPayCodeRmb only fixes how
     * many of its entries are scanned.
     */
    private String[] AliPayCodeType = new String[]{};
    private String[] AliPayName = new String[]{};
    /**
     * Written only through setAliPaySubjectName and read only through getAliPaySubjectName(int,
     * String); there is no plain array getter for it.
     */
    private String[] AliPaySubjectName = new String[]{};
 private String AlipayServerPayCheckUrl = "";
    private String AlipayServerCallBackUrl = "";


    /**
     * Returns the first MM code whose amount equals rmb and whose type equals type, or null when
     * none does or the table is empty. Example: with MMPayCodeRmb {6, 10, 10}, MMPayCodeType
     * {"recharge", "resurrection", "recharge"} and MMPayCode {"A", "B", "C"}, a call with 10 and
     * "recharge" skips index 0 on amount and index 1 on type, then returns "C". A null type
     * matches nothing, while a null entry in the type array throws once its amount matches.
     */
    public String getMMProductCode(int rmb, String type){
        for (int i = 0; i < MMPayCodeRmb.length; i++) {
            if(MMPayCodeRmb[i] == rmb && MMPayCodeType[i].equals(type))
                return MMPayCode[i];
        }
        return null;
    }

     /**
      * Same first-match scan as getMMProductCode, over the Cmcc table; of two rows with the same
      * amount and type, only the earlier one is ever returned.
      */
     public String getCmccProductCode(int rmb, String type){
        for (int i = 0; i < CmccPayCodeRmb.length; i++) {
            if(rmb == CmccPayCodeRmb[i] && CmccPayCodeType[i].equals(type))
                return CmccPayCode[i];
        }
        return null;
    }
 /**
  * Shares its scan with getUnicomWoProductCode and getUnicomWoProductNum, so for one amount and
  * type all three read the same row and return its name, code and number.
  */
 public String getUnicomWoProductName(int rmb, String type){
        for (int i = 0; i < UnicomWoPayCodeRmb.length; i++) {
            if(rmb == UnicomWoPayCodeRmb[i] && UnicomWoPayCodeType[i].equals(type))
                return UnicomWoPayName[i];
        }
        return null;
    }


 /**
  * Returns UnicomWoPayCode at the first row that matches both amount and type, or null.
  */
 public String getUnicomWoProductCode(int rmb, String type){
        for (int i = 0; i < UnicomWoPayCodeRmb.length; i++) {
            if(rmb == UnicomWoPayCodeRmb[i] && UnicomWoPayCodeType[i].equals(type))
                return UnicomWoPayCode[i];
        }
        return null;
    }


/**
 * Returns the number column of the matching row; it stays a String and is not parsed.
 */
public String getUnicomWoProductNum(int rmb, String type){
        for (int i = 0; i < UnicomWoPayCodeRmb.length; i++) {
            if(rmb == UnicomWoPayCodeRmb[i] && UnicomWoPayCodeType[i].equals(type))
                return UnicomWoPayCodeNum[i];
        }
        return null;
    }


 /**
  * First-match scan over the CT189 table on amount and type; returns null when nothing matches.
  */
 public String getCT189ProductCode(int rmb, String type){
        for (int i = 0; i < CT189PayCodeRmb.length; i++) {
            if(rmb == CT189PayCodeRmb[i] && CT189PayCodeType[i].equals(type))
                return CT189PayCode[i];
        }
        return null;
    }

      /**
       * The rmb argument is not compared: the first row whose weiXinCodeType equals type wins, so
       * two products of one type but different amounts always yield the first row's name. The scan
       * length is weiXinCodeRmb.length, so with an empty amount array it returns null even when
       * the type and name arrays are filled.
       */
      public String getWeiXinProductName(int rmb,String type){
        for (int i = 0; i < weiXinCodeRmb.length; i++) {
            if(weiXinCodeType[i].equals(type))
                return weiXinName[i];
        }
        return null;
    }
     /**
      * Matches on type alone, like the weiXin lookup. With AliPayCodeRmb {6, 30}, AliPayCodeType
      * {"recharge", "recharge"} and AliPayName {"a", "b"}, any rmb together with "recharge"
      * returns "a".
      */
     public String getAlipayProductName(int rmb,String type){
        for (int i = 0; i < AliPayCodeRmb.length; i++) {
            if(AliPayCodeType[i].equals(type))
                return AliPayName[i];
        }
        return null;
    }
     /**
      * Same type-only scan as getAlipayProductName, reading the subject column instead, so both
      * return values from the same row.
      */
     public String getAliPaySubjectName(int rmb,String type){
        for (int i = 0; i < AliPayCodeRmb.length; i++) {
            if(AliPayCodeType[i].equals(type))
                return AliPaySubjectName[i];
        }
        return null;
    }

    public String getCompayName() {
        return CompayName;
    }
    /**
     * Does not update UnicomWoCompayName, which kept its initial copy; set that field separately
     * through setUnicomWoCompayName.
     */
    public void setCompayName(String compayName) {
        CompayName = compayName;
    }
    public String getGameName() {
        return GameName;
    }
    /**
     * UnicomWoGameName is not refreshed here; it has its own setter.
     */
    public void setGameName(String gameName) {
        GameName = gameName;
    }
    public String getMMAPPID() {
        return MMAPPID;
    }
    public void setMMAPPID(String mMAPPID) {
        MMAPPID = mMAPPID;
    }
    public String getMMAPPKEY() {
        return MMAPPKEY;
    }
    public void setMMAPPKEY(String mMAPPKEY) {
        MMAPPKEY = mMAPPKEY;
    }
    public String[] getMMPayCode() {
        return MMPayCode;
    }
    /**
     * Stores the caller's array itself, so later changes to that array change the lookups; every
     * array setter in this class works the same way.
     */
    public void setMMPayCode(String[] mMPayCode) {
        MMPayCode = mMPayCode;
    }
    public int[] getMMPayCodeRmb() {
        return MMPayCodeRmb;
    }
    public void setMMPayCodeRmb(int[] mMPayCodeRmb) {
        MMPayCodeRmb = mMPayCodeRmb;
    }
    public String[] getMMPayCodeType() {
        return MMPayCodeType;
    }
    public void setMMPayCodeType(String[] mMPayCodeType) {
        MMPayCodeType = mMPayCodeType;
    }
    public String getMMPayClientNotifyUrl() {
        return MMPayClientNotifyUrl;
    }
    /**
     * Pairs with getMMPayClientNotifyUrl even though the capitalization of the two names differs.
     */
    public void setMmPayClientNotifyUrl(String mmPayClientNotifyUrl) {
        this.MMPayClientNotifyUrl = mmPayClientNotifyUrl;
    }
    public String getMmPayAppKey() {
        return MmPayAppKey;
    }
    public void setMmPayAppKey(String mmPayAppKey) {
        this.MmPayAppKey = mmPayAppKey;
    }
    public String[] getCmccPayCode() {
        return CmccPayCode;
    }
    public void setCmccPayCode(String[] cmccPayCode) {
        this.CmccPayCode = cmccPayCode;
    }
    public int[] getCmccPayCodeRmb() {
        return CmccPayCodeRmb;
    }
    public void setCmccPayCodeRmb(int[] cmccPayCodeRmb) {
        this.CmccPayCodeRmb = cmccPayCodeRmb;
    }
    public String[] getCmccPayCodeType() {
        return CmccPayCodeType;
    }
    public void setCmccPayCodeType(String[] cmccPayCodeType) {
        this.CmccPayCodeType = cmccPayCodeType;
    }

    public String getCmccPayClientNotifyUrl() {
        return CmccPayClientNotifyUrl;
    }
    public void setCmccPayClientNotifyUrl(String cmccPayClientNotifyUrl) {
        this.CmccPayClientNotifyUrl = cmccPayClientNotifyUrl;
    }
    public String getCmccPayAppKey() {
        return CmccPayAppKey;
    }
    public void setCmccPayAppKey(String cmccPayAppKey) {
        this.CmccPayAppKey = cmccPayAppKey;
    }
    public String getUnicomWoCompayName() {
        return UnicomWoCompayName;
    }
    public void setUnicomWoCompayName(String unicomWoCompayName) {
        this.UnicomWoCompayName = unicomWoCompayName;
    }
    public String getUnicomWoCompayPhone() {
        return UnicomWoCompayPhone;
    }
    public void setUnicomWoCompayPhone(String unicomWoCompayPhone) {
        this.UnicomWoCompayPhone = unicomWoCompayPhone;
    }
    public String getUnicomWoGameAppid() {
        return UnicomWoGameAppid;
    }
    public void setUnicomWoGameAppid(String unicomWoGameAppid) {
        this.UnicomWoGameAppid = unicomWoGameAppid;
    }
    public String getUnicomWoGameCpCode() {
        return UnicomWoGameCpCode;
    }
    public void setUnicomWoGameCpCode(String unicomWoGameCpCode) {
        this.UnicomWoGameCpCode = unicomWoGameCpCode;
    }

    public String[] getUnicomWoPaycodeNum() {
        return UnicomWoPayCodeNum;
    }
    /**
     * Setter for UnicomWoPayCodeNum; this pair of accessor names spells Paycode with a lower-case
     * c, unlike the other UnicomWo accessors.
     */
    public void setUnicomWoPaycodeNum(String[] unicomWoPayCodeNum) {
        this.UnicomWoPayCodeNum = unicomWoPayCodeNum;
    }

    public String getUnicomWoGameCpId() {
        return UnicomWoGameCpId;
    }
    public void setUnicomWoGameCpId(String unicomWoGameCpId) {
        this.UnicomWoGameCpId = unicomWoGameCpId;
    }
    public String getUnicomWoGameName() {
        return UnicomWoGameName;
    }
    public void setUnicomWoGameName(String unicomWoGameName) {
        this.UnicomWoGameName = unicomWoGameName;
    }
    public String[] getUnicomWoPayCode() {
        return UnicomWoPayCode;
    }
    public void setUnicomWoPayCode(String[] unicomWoPayCode) {
        this.UnicomWoPayCode = unicomWoPayCode;
    }
    public int[] getUnicomWoPayCodeRmb() {
        return UnicomWoPayCodeRmb;
    }
    public void setUnicomWoPayCodeRmb(int[] unicomWoPayCodeRmb) {
        this.UnicomWoPayCodeRmb = unicomWoPayCodeRmb;
    }
    public String[] getUnicomWoPayName() {
        return UnicomWoPayName;
    }
    public void setUnicomWoPayName(String[] unicomWoPayName) {
        this.UnicomWoPayName = unicomWoPayName;
    }
    public String[] getUnicomWoPayCodeType() {
        return UnicomWoPayCodeType;
    }
    public void setUnicomWoPayCodeType(String[] unicomWoPayCodeType) {
        this.UnicomWoPayCodeType = unicomWoPayCodeType;
    }

    public String getUnicomWoPayClientNotifyUrl() {
        return UnicomWoPayClientNotifyUrl;
    }
    public void setUnicomWoPayClientNotifyUrl(String unicomWoPayClientNotifyUrl) {
        this.UnicomWoPayClientNotifyUrl = unicomWoPayClientNotifyUrl;
    }
    public String getUnicomWoPayAppKey() {
        return UnicomWoPayAppKey;
    }
    public void setUnicomWoPayAppKey(String unicomWoPayAppKey) {
        this.UnicomWoPayAppKey = unicomWoPayAppKey;
    }


    public String[] getCT189PayCode() {
        return CT189PayCode;
    }
    public void setCT189PayCode(String[] CT189PayCode) {
        this.CT189PayCode = CT189PayCode;
    }
    public int[] getCT189PayCodeRmb() {
        return CT189PayCodeRmb;
    }
    public void setCT189PayCodeRmb(int[] CT189PayCodeRmb) {
        this.CT189PayCodeRmb = CT189PayCodeRmb;
    }
    public String[] getCT189PayCodeType() {
        return CT189PayCodeType;
    }
    public void setCT189PayCodeType(String[] CT189PayCodeType) {
        this.CT189PayCodeType = CT189PayCodeType;
    }
    public String getCT189PayClientNotifyUrl() {
        return CT189PayClientNotifyUrl;
    }
    public void setCT189PayClientNotifyUrl(String CT189PayClientNotifyUrl) {
        this.CT189PayClientNotifyUrl = CT189PayClientNotifyUrl;
    }
    public String getCT189PayAppKey() {
        return CT189PayAppKey;
    }
    public void setCT189PayAppKey(String CT189PayAppKey) {
        this.CT189PayAppKey = CT189PayAppKey;
    }

    public String getweiXinAppId() {
        return weiXinAppIdString;
    }
    /**
     * Named setweiXinAppid, with a lower-case id, while the matching getter is getweiXinAppId.
     */
    public void setweiXinAppid(String weiXinAppIdString) {
        this.weiXinAppIdString = weiXinAppIdString;
    }
    public String getweiXinAppSecret() {
        return weiXinAppSecretString;
    }
    public void setweiXinAppSecret(String weiXinAppSecretString) {
        this.weiXinAppSecretString = weiXinAppSecretString;
    }
    public String getWeiXinMchId() {
        return weiXinMchIdString;
    }
    public void setWeiXinMchId(String weiXinMchIdString) {
        this.weiXinMchIdString = weiXinMchIdString;
    }

     public int[] getWeiXinCodeRmb() {
        return weiXinCodeRmb;
    }

    public void setWeiXinCodeRmb(int[] weiRmbs) {
        this.weiXinCodeRmb = weiRmbs;
    }
    public String[] getWeiXinCodeType() {
        return weiXinCodeType;
    }

    public void setWeiXinCodeType(String[] weiCodeTypes) {
        this.weiXinCodeType = weiCodeTypes;
    }
    public String[] getWeiXinName() {
        return weiXinName;
    }

    public void setWeiXinName(String[] weiXinNames) {
        this.weiXinName = weiXinNames;
    }
   public String getWeiXinServerCallBackUrl()
    {
        return weiXinServerCallBackUrl;
    }
    public void setWeiXinServerCallBackUrl(String weiServerCallBackUrl)
    {
        this.weiXinServerCallBackUrl = weiServerCallBackUrl;
    }
  public int[] getAliPayCodeRmb() {
        return AliPayCodeRmb;
    }

    public void setAliPayCodeRmb(int[] aliRmbs) {
        this.AliPayCodeRmb = aliRmbs;
    }

    public String[] getAliPayCodeType() {
        return AliPayCodeType;
    }

    public void setAliPayCodeType(String[] aliCodeTypes) {
        this.AliPayCodeType = aliCodeTypes;
    }
    public String[] getAliPayName() {
        return AliPayName;
    }

    public void setAliPayName(String[] aliPayNames) {
        this.AliPayName = aliPayNames;
    }
    public void setAliPaySubjectName(String[] aliPaySubjectNames) {
        this.AliPaySubjectName = aliPaySubjectNames;
    }
    public String getAlipayServerPayCheckUrl()
    {
        return AlipayServerPayCheckUrl;
    }

    public void setAlipayServerPayCheckUrl(String alipayServerPayCheckUrls)
    {
        this.AlipayServerPayCheckUrl = alipayServerPayCheckUrls;
    }

    public String getAlipayServerCallBackUrl() {
        return AlipayServerCallBackUrl;
    }
    public void setAlipayServerCallBackUrl(String aliServerCallBackUrl){
        this.AlipayServerCallBackUrl = aliServerCallBackUrl;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public String getUnicomWoCreateOrderIdUrl() {
        return UnicomWoCreateOrderIdUrl;
    }

    /**
     * Replaces the default order-creation URL that the field initializer sets.
     */
    public void setUnicomWoCreateOrderIdUrl(String unicomWoCreateOrderIdUrl) {
        UnicomWoCreateOrderIdUrl = unicomWoCreateOrderIdUrl;
    }

    public String getGameId() {
        return GameId;
    }

    /**
     * Writes the same public GameId field that other code may also assign directly.
     */
    public void setGameId(String gameId) {
        GameId = gameId;
    }

    public boolean isCloseMM()
    {
        return closeMM;
    }

    /**
     * Only records the flag; in this class nothing reads closeMM except isCloseMM.
     */
    public void setCloseMM(boolean close)
    {
        this.closeMM = close;
    }

    public boolean isCloseCmcc()
    {
        return closeCmcc;
    }

    public void setCloseCmcc(boolean close)
    {
        this.closeCmcc = close;
    }

    public boolean isCloseCT189()
    {
        return closeCT189;
    }

    public void setCloseCT189(boolean close)
    {
        this.closeCT189 = close;
    }

    public boolean isCloseUnicomWo() {
        return closeUnicomWo;
    }

    public void setCloseUnicomWo(boolean closeUnicomWo) {
        this.closeUnicomWo = closeUnicomWo;
    }

    public boolean isCloseAlipay() {
        return closeAlipay;
    }

    public void setCloseAlipay(boolean closeAlipay) {
        this.closeAlipay = closeAlipay;
    }

    public boolean isCloseWeiXin()
    {
        return  closeWeiXin;
    }

    public  void setCloseWeiXin(boolean closeWeiXin)
    {
        this.closeWeiXin = closeWeiXin;
    }
}
