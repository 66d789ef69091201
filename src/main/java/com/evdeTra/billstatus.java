package com.evdeTra;

/**
 * Possible states of a bill; each constant's meaning is in its comment.
 */
public enum billstatus {
	DEAL_SUCCESS,     //交易成功
	PAY_SCCESS, 	  //支付成功
    WAIT_PAY,         //等待付款
    DEAL_CLOSE;       //交易关闭
}
