/*
 * Stand-in for IGAW's common SDK (an ad service's SDK, not rebuilt here): a reward the player is owed.
 */
package com.igaworks.interfaces;

public interface IgawRewardItem {
    void didGiveRewardItem();

    String getCV();

    String getCampaignKey();

    String getCampaignTitle();

    String getItemKey();

    String getItemName();

    String getRTID();

    int getRewardQuantity();
}
