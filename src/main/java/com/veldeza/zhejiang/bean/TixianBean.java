package com.veldeza.zhejiang.bean;

/**
 * Plain holder; every field is a String with no parsing or checks, and each getter returns null
 * until its setter runs. The getAmount field gives its getter the doubled name getGetAmount.
 */
public class TixianBean {
	private String bonusID;
	private String redpacket;
	private String validitydate;
	private String getAmount;
	/**
	 * @return the bonusID
	 */
	public String getBonusID() {
		return bonusID;
	}
	/**
	 * @param bonusID the bonusID to set
	 */
	public void setBonusID(String bonusID) {
		this.bonusID = bonusID;
	}
	/**
	 * @return the redpacket
	 */
	public String getRedpacket() {
		return redpacket;
	}
	/**
	 * @param redpacket the redpacket to set
	 */
	public void setRedpacket(String redpacket) {
		this.redpacket = redpacket;
	}
	/**
	 * @return the validitydate
	 */
	public String getValiditydate() {
		return validitydate;
	}
	/**
	 * @param validitydate the validitydate to set
	 */
	public void setValiditydate(String validitydate) {
		this.validitydate = validitydate;
	}
	
	/**
	 * @return the getAmount
	 */
	public String getGetAmount() {
		return getAmount;
	}
	/**
	 * @param getAmount the getAmount to set
	 */
	public void setGetAmount(String getAmount) {
		this.getAmount = getAmount;
	}
	
	
	
}
