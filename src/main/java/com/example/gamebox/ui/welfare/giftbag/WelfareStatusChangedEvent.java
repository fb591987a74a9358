/*
 * Payload GiftBagDialog posts on EventBus, carrying the shown gift's id and code.
 */
package com.example.gamebox.ui.welfare.giftbag;

import java.io.Serializable;

/**
 * 福利领取状态发生变化, 比如领取了兑换码
 */

public class WelfareStatusChangedEvent implements Serializable {
    //领取的福利id
    public String receiveWelfareId;
    public String receiveWelfareCode;
}
