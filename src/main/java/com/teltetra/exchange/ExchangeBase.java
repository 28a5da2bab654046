/*
 * Holds an active-connection count that stop resets to zero and getConnectCount reads.
 */
package com.teltetra.exchange;

/**
 * 数据交换管理：记录正在进行的连接数，界面暂停或加载框关闭时停止
 */
public class ExchangeBase {
	// 正在进行的连接数
	private int connectCount;

	public void stop() {
		connectCount = 0;
	}

	public int getConnectCount() {
		return connectCount;
	}
}
