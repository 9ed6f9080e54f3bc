/*
 * Keeps one lazily created ShelfClient, whose init copies the AID currently held by SdkConfig into
 * ShelfConfig storage through the given context.
 */
package cn.ralvotor.adshelf.shelf;

import android.content.Context;

import cn.ralvotor.adshelf.sdk.SdkConfig;
import cn.ralvotor.adshelf.util.ShelfConfig;

/**
 * 货架客户端，初始化时保存渠道编码(AID)，供ApkList重新登录时读取
 */
public final class ShelfClient {
	private static ShelfClient instance;

	/**
	 * 获取单例实例
	 */
	public static ShelfClient getInstance() {
		if (instance == null) {
			instance = new ShelfClient();
		}
		return instance;
	}

	public final void init(Context context) {
		ShelfConfig.saveAid(SdkConfig.getInstance().getAid(), context);
	}
}
