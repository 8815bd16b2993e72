/*
 * Holds the offerwall's Korean display strings as public fields on one lazily created instance, so
 * UI code reads them directly. init gives several pairs of fields the same text, such as the hint
 * and status labels for each type 0 to 3, and the button and status labels for active and
 * inactive.
 */
package com.igaworks.adpopcorn.cores.common;

import android.content.Context;

/**
 * The offerwall's texts (Korean).
 */
public class OfferEventListener {
	private static OfferEventListener instance;

	public String titlePrefix;
	public String statusBadgeText;
	public String badgeLabelText;
	public String prizeTypeOneLabel;
	public String prizeTypeTwoLabel;
	public String rewardTypeOneLabel;
	public String rewardTypeTwoLabel;
	public String hintTypeZeroLabel;
	public String hintTypeOneLabel;
	public String hintTypeTwoLabel;
	public String hintTypeThreeLabel;
	public String statusZeroLabel;
	public String statusOneLabel;
	public String statusTwoLabel;
	public String statusThreeLabel;
	public String inactiveButtonText;
	public String activeButtonText;
	public String inactiveStatusLabel;
	public String activeStatusLabel;
	public String participatedText;
	public String completedText;
	public String rewardPrefix;
	public String itemDialogTitle;
	public String itemSelectedFormat;
	public String itemSelectedNotice;
	public String closeButtonText;
	public String shareChooserTitle;
	public String shareErrorMessage;
	public String shareFailedMessage;

	/**
	 * The context is not used; synchronization makes concurrent first calls build and init a
	 * single instance.
	 */
	public static synchronized OfferEventListener getInstance(Context context) {
		if (instance == null) {
			instance = new OfferEventListener();
			instance.init();
		}
		return instance;
	}

	/**
	 * Calling init again restores every field, undoing any change callers made to the public
	 * fields.
	 */
	public void init() {
		titlePrefix = "";
		statusBadgeText = badgeLabelText = "마감임박";
		prizeTypeOneLabel = rewardTypeOneLabel = "무료";
		prizeTypeTwoLabel = rewardTypeTwoLabel = "유료";
		hintTypeZeroLabel = statusZeroLabel = "설치 후 실행";
		hintTypeOneLabel = statusOneLabel = "실행";
		hintTypeTwoLabel = statusTwoLabel = "참여";
		hintTypeThreeLabel = statusThreeLabel = "구매";
		inactiveButtonText = inactiveStatusLabel = "참여완료";
		activeButtonText = activeStatusLabel = "참여하기";
		participatedText = "참여중";
		completedText = "완료";
		rewardPrefix = "+";
		itemDialogTitle = "보상 선택";
		// A String.format pattern with a single %s.
		itemSelectedFormat = "선택한 보상: %s";
		itemSelectedNotice = "참여를 마치면 선택한 보상이 지급됩니다.";
		closeButtonText = "닫기";
		shareChooserTitle = "공유하기";
		shareErrorMessage = "공유할 수 없습니다.";
		shareFailedMessage = "공유에 실패했습니다.";
	}
}
