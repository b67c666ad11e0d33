/*
 * Request body, built on CloudRequest, that reports the outcome of a campaign message. Callers set
 * the campaign id, message id and result code, and Gson writes them under the keys shown.
 */
package com.alnozo.placeengine.cloud;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

public class CampaignResult extends CloudRequest {

    @SerializedName("campaign_id")
    private int campaignId;

    @SerializedName("msg_id")
    private int msgId;

    @SerializedName("result")
    private int result;

    public CampaignResult(Context c, String kind) {
        super(c, kind);
        // Passes null to the inherited extra field once the base constructor has run.
        setExtra(null);
    }

    public int getMsgId() {
        return msgId;
    }

    public int getResult() {
        return result;
    }

    public void setCampaignId(int campaignId) {
        this.campaignId = campaignId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
