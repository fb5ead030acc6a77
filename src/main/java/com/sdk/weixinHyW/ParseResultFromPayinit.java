/*
 * Turns XML returned by the payment server into PaymentInfo objects using a pull parser. Both
 * methods walk the events to the end of the document and copy the text of the tags they recognize
 * into the result. Other tags are ignored, and a trace of tags and values is printed to standard
 * output.
 */
package com.sdk.weixinHyW;

import android.util.Xml;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

public class ParseResultFromPayinit {
	// 解析通信返回的XML字符串,返回PaymentInfo对象
	/**
	 * 从下单请求中返回的参数
	 */
	public static PaymentInfo parseInitReturnData(String retData)
			throws Exception {

		PaymentInfo pInfo = new PaymentInfo();
		XmlPullParser xmlParser = Xml.newPullParser();
		xmlParser.setInput(new StringReader(retData));

		int evenType = xmlParser.getEventType();
		StringBuilder output = new StringBuilder();
		while (evenType != xmlParser.END_DOCUMENT) {
			switch (evenType) {
			case XmlPullParser.START_TAG:
				String tag = xmlParser.getName();
				output.append("<" + tag + ">");
				String value = "";
				// nextText consumes the element up to its end tag and throws if the element holds
				// child elements. HasError is true for any text except "false" in any letter case:
				// "False" gives false, and an empty value gives true.
				if(tag.equals("HasError")){
					value = xmlParser.nextText();
					pInfo.setHasError(!value.equalsIgnoreCase("false"));
				}
				else if(tag.equals("Message")){
					value = xmlParser.nextText();
					pInfo.setMessage(value);
				}
				else if(tag.equals("token_id")){
					value = xmlParser.nextText();
					pInfo.setTokenID(value);
				}
				else if(tag.equals("AgentID")){
					value = xmlParser.nextText();
					pInfo.setAgentId(value);
				}
				else if(tag.equals("AgentBillID")){
					value = xmlParser.nextText();
					pInfo.setBillNo(value);
				}
				output.append( value);
				break;
			case XmlPullParser.END_TAG:
				output.append("<" + xmlParser.getName() + "/>");
				break;
			default:
				break;
			}
			evenType = xmlParser.next();
		}
		// Tags that never appear leave their PaymentInfo fields at their defaults, so a reply
		// without token_id yields no token id from this parse.
		System.out.println(output.toString());


		return pInfo;
	}

	/**
	 * 从支付查询请求中获取返回参数
	 */
	public static PaymentInfo ParseQueryReturnData(String retData)
			throws Exception {

		PaymentInfo pInfo = new PaymentInfo();
		XmlPullParser xmlParser = Xml.newPullParser();
		xmlParser.setInput(new StringReader(retData));

		int evenType = xmlParser.getEventType();
		StringBuilder output = new StringBuilder();
		while (evenType != xmlParser.END_DOCUMENT) {
			switch (evenType) {
			case XmlPullParser.START_TAG:
				String tag = xmlParser.getName();
				output.append("<" + tag + ">");
				String value = "";
				// Only BillInfo and Message are read here, and end tags are not added to the
				// trace.
				if(tag.equals("BillInfo")){
					value = xmlParser.nextText();
					pInfo.setBillInfo(value);
				}
				else if(tag.equals("Message")){
					value = xmlParser.nextText();
					pInfo.setMessage(value);
				}
				
				output.append( value);
				break;
			case XmlPullParser.END_TAG:
				break;
			default:
				break;
			}
			evenType = xmlParser.next();
		}
		System.out.println(output.toString());


		return pInfo;
	}
}
