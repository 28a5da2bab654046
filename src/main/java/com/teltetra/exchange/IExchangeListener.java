/*
 * Implementers receive an ExchangeBean twice, once for parsing and once for the UI step, and
 * receive a job id string when a load is cancelled.
 */
package com.teltetra.exchange;

/**
 * 数据交换监听：线程开始前、解析数据、界面刷新及取消加载的回调
 */
public interface IExchangeListener {
	void onParseDataRun(ExchangeBean exchangeBean);

	void beforeThreadRun();

	void onAfterUIRun(ExchangeBean exchangeBean);

	void onCancelLoad(String jobId);
}
