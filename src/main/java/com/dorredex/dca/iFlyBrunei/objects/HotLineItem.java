/*
 * Holds the text, number, URL and subtext of one hotline entry and offers a regular-expression
 * check of email address format.
 */
package com.dorredex.dca.iFlyBrunei.objects;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HotLineItem {

	private String mHotlineText;
	private String mHotlineNumber;
	private String mHotlineUrl;
	private String mHotlineSubText;

	public void setHotlineText(String hotlineText) {
		mHotlineText = hotlineText;
	}

	public String getHotlineText() {
		return mHotlineText;
	}

	public void setHotlineNumber(String hotlineNumber) {
		mHotlineNumber = hotlineNumber;
	}

	public String getHotlineNumber() {
		return mHotlineNumber;
	}
	
	public void setHotlineUrl(String hotlineUrl) {
		mHotlineUrl = hotlineUrl;
	}

	public String getHotlineUrl() {
		return mHotlineUrl;
	}

	public void setHotlineSubText(String hotlineSubText) {
		mHotlineSubText = hotlineSubText;
	}

	public String getHotlineSubText() {
		return mHotlineSubText;
	}
	
	
	public boolean isEmailValid(String email) {
		
		// TODO: Make it a reusable class
		
	    boolean isValid = false;

	    String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
	    CharSequence inputStr = email;

	    Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
	    Matcher matcher = pattern.matcher(inputStr);
	    if (matcher.matches()) 
	    {
	        isValid = true;
	    }
	    return isValid;
	}
}
