/*
 * Mutable holder for store settings: account id, user id, session key, channel id, device id and a
 * table of extra values.
 */
package cn.ralvotor.adshelf.model;

import java.util.Hashtable;

/**
 * 商店配置项
 *
 */
public final class ShelfSettings {
	private String aid;
	private String uid;
	private String sessionKey;
	private String channelId;
	private String deviceId;
	private Hashtable extras;

	public ShelfSettings() {
		// Created up front so getExtras never returns null. Callers receive the table itself, so
		// changes they make stay in this object.
		extras = new Hashtable();
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public Hashtable getExtras() {
		return extras;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceId() {
		return deviceId;
	}
}
