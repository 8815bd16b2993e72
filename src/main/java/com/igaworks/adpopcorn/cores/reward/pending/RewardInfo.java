/*
 * Holds one pending reward item as an IgawRewardItem, with all fields fixed at construction and
 * returned by the getters. didGiveRewardItem reports the item back by passing only its rtid to the
 * AdPopcornSettings instance given to the constructor.
 */
package com.igaworks.adpopcorn.cores.reward.pending;

import com.igaworks.adpopcorn.cores.AdPopcornSettings;
import com.igaworks.interfaces.IgawRewardItem;

public class RewardInfo implements IgawRewardItem {

    private String campaignKey;
    private String campaignTitle;
    private String itemKey;
    private String itemName;
    private String rtid;
    private int rewardQuantity;
    private String cv;

    /**
     * Receives the completion call; if it was passed as null, didGiveRewardItem throws
     * NullPointerException.
     */
    private AdPopcornSettings completionHandler;

    /**
     * The parameter order differs from the field order: cv comes after rtid and before quantity.
     */
    public RewardInfo(AdPopcornSettings handler, String campaignKey, String campaignTitle, String itemKey, String itemName, String rtid, String cv, int quantity) {
        this.campaignKey = campaignKey;
        this.campaignTitle = campaignTitle;
        this.itemKey = itemKey;
        this.itemName = itemName;
        this.rtid = rtid;
        this.cv = cv;
        this.rewardQuantity = quantity;
        this.completionHandler = handler;
    }

    /**
     * Completion identifies the item by rtid alone. Each call forwards again, because this class
     * keeps no record of earlier calls.
     */
    @Override
    public void didGiveRewardItem() {
        completionHandler.completeReward(this.getRTID());
    }

    @Override
    public String getCV() {
        return this.cv;
    }

    @Override
    public String getCampaignKey() {
        return this.campaignKey;
    }

    @Override
    public String getCampaignTitle() {
        return this.campaignTitle;
    }

    @Override
    public String getItemKey() {
        return this.itemKey;
    }

    @Override
    public String getItemName() {
        return this.itemName;
    }

    @Override
    public String getRTID() {
        return this.rtid;
    }

    @Override
    public int getRewardQuantity() {
        return this.rewardQuantity;
    }
}
