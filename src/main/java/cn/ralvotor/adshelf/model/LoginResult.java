/*
 * Login response that adds a session id, interval, shelf type, quota and level to the result code.
 * After a login with code 0, AppShelfManager.login reads the session id, shelf type and level.
 */
package cn.ralvotor.adshelf.model;

/**
 * 登录结果
 *
 */
public final class LoginResult extends ResultBase {

	private String sessionId;
	private int interval;
	private int shelfType;
	private int quota;
	private int level;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public int getShelfType() {
		return shelfType;
	}

	public void setQuota(int quota) {
		this.quota = quota;
	}

	public int getLevel() {
		return level;
	}

	public void setShelfType(int shelfType) {
		this.shelfType = shelfType;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
