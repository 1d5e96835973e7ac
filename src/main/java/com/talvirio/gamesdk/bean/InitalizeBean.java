/*
 * Holds the values of an initialization result as plain mutable fields with getters and setters.
 * Ad, share and update details sit in three static nested classes, and the outer object keeps a
 * reference to one of each. Nothing validates or converts values: int fields stay 0 and object or
 * String fields stay null until their setter runs. A caller fills an instance through the setters
 * and reads it back through the getters, and instances share no state.
 */
package com.talvirio.gamesdk.bean;

public class InitalizeBean {

	/**
	 * The status fields are plain ints whose meaning is left to the reader. The class puts no
	 * range on them and treats 0 as the unset value.
	 */
	private int adStatus;
	/**
	 * The nested beans are null until their setters run, so readers must handle null before
	 * reading their fields.
	 */
	private AdDataBean adDataBean;
	private int share_status;
	private int floatingWindowStatus;
	private int verifiedStatus;
	private int update_force;
	private UpdateData updateData;
	
	/**
	 * This stays 0 when no setter call is made, so 0 is the default stencil id.
	 */
	private int login_stencil_id;
	private ShareDataBean shareDataBean;
	private String agreementUrl;
	private String customerUrl;
	
	public void setCustomerUrl(String customerUrl) {
		this.customerUrl = customerUrl;
	}
	
	public String getCustomerUrl() {
		return customerUrl;
	}
	
	public void setAgreementUrl(String agreementUrl) {
		this.agreementUrl = agreementUrl;
	}
	
	public String getAgreementUrl() {
		return agreementUrl;
	}
	

	
	public void setAdStatus(int adStatus) {
		this.adStatus = adStatus;
	}
	
	public int getAdStatus() {
		return adStatus;
	}
	
	public void setVerifiedStatus(int verifiedStatus) {
		this.verifiedStatus = verifiedStatus;
	}
	
	public int getVerifiedStatus() {
		return verifiedStatus;
	}
	
	public void setShare_status(int share_status) {
		this.share_status = share_status;
	}
	
	public int getShare_status() {
		return share_status;
	}
	
	public void setFloatingWindowStatus(int floatingWindowStatus) {
		this.floatingWindowStatus = floatingWindowStatus;
	}
	
	public int getFloatingWindowStatus() {
		return floatingWindowStatus;
	}
	
	public void setUpdate_force(int update_force) {
		this.update_force = update_force;
	}
	
	public int getUpdate_force() {
		return update_force;
	}
	

	public void setLogin_stencil_id(int login_stencil_id) {
		this.login_stencil_id = login_stencil_id;
	}
	
	public int getLogin_stencil_id() {
		return login_stencil_id;
	}
	

	
	/**
	 * The reference is stored as given, so later changes made through the passed object are
	 * visible through getAdDataBean.
	 */
	public void setAdDataBean(AdDataBean adDataBean) {
		this.adDataBean = adDataBean;
	}
	
	public AdDataBean getAdDataBean() {
		return adDataBean;
	}
	
	public void setShareDataBean(ShareDataBean shareDataBean) {
		this.shareDataBean = shareDataBean;
	}
	
	public ShareDataBean getShareDataBean() {
		return shareDataBean;
	}
	
	public void setUpdateData(UpdateData updateData) {
		this.updateData = updateData;
	}
	
	public UpdateData getUpdateData() {
		return updateData;
	}
	
	
	/**
	 * Ad details are kept as four Strings. ad_type is a String, not a number, so any check against
	 * it must compare strings.
	 */
	public static class AdDataBean {
		

		private String ad_jump_url;
		private String  ad_type;
		private String ad_url;
		private String ad_title;

		public void setAd_jump_url(String ad_jump_url) {
			this.ad_jump_url = ad_jump_url;
		}
		
		public String getAd_jump_url() {
			return ad_jump_url;
		}
		
		public void setAd_type(String ad_type) {
			this.ad_type = ad_type;
		}
		
		public String getAd_type() {
			return ad_type;
		}
		
		public void setAd_url(String ad_url) {
			this.ad_url = ad_url;
		}
		
		public String getAd_url() {
			return ad_url;
		}
		
		public void setAd_title(String ad_title) {
			this.ad_title = ad_title;
		}
		
		public String getAd_title() {
			return ad_title;
		}
	}
	
	/**
	 * Share details are three Strings, each null until it is set.
	 */
	public static class ShareDataBean {
	
		private String weixin_title;
	
		private String weixin_url;
		
		private String weixin_img;
		
		public void setWeixin_title(String weixin_title) {
			this.weixin_title = weixin_title;
		}
		
		public String getWeixin_title() {
			return weixin_title;
		}
		
		public void setWeixin_url(String weixin_url) {
			this.weixin_url = weixin_url;
		}
		
		public String getWeixin_url() {
			return weixin_url;
		}
		
		public void setWeixin_img(String weixin_img) {
			this.weixin_img = weixin_img;
		}
		
		public String getWeixin_img() {
			return weixin_img;
		}
	}
	

	
	/**
	 * Version and file size are Strings here, so no numeric ordering or size arithmetic is done in
	 * this class.
	 */
	public static class UpdateData {
		
		public void setGame_version(String game_version) {
			this.game_version = game_version;
		}
		
		public String getGame_version() {
			return game_version;
		}
		
		public void setSdk_version(String sdk_version) {
			this.sdk_version = sdk_version;
		}
		public String getSdk_version() {
			return sdk_version;
		}
		
		public void setDownload_url(String download_url) {
			this.download_url = download_url;
		}
		
		public String getDownload_url() {
			return download_url;
		}
		
		public void setFile_size(String file_size) {
			this.file_size = file_size;
		}
		
		public String getFile_size() {
			return file_size;
		}
		
		public void setUpdate_log(String update_log) {
			this.update_log = update_log;
		}
		
		public String getUpdate_log() {
			return update_log;
		}

		/**
		 * The fields are declared after the accessors. Declaration order inside a class does not
		 * affect their use.
		 */
		private String game_version;
		private String sdk_version;
		private String download_url;
		private String file_size;
		private String update_log;
	}
	
	
	private String descript;
	
	public void setDescript(String descript){
		this.descript = descript;
	}
	
	public String getDescript() {
		return "请返回给我方技术实现二次处理";
	}
}
