package com.igaworks.adpopcorn.style;

/**
 * The offerwall's colours. A colour equal to its DEFAULT_ value means the library's own colour;
 * any other value is used as ARGB.
 */
public class AdPOPcornStyler {
	public static ThemeStyle themeStyle = new ThemeStyle();
	public static CouponBox couponBox = new CouponBox();

	public static class ThemeStyle {
		public final int DEFAULT_THEME = 0;
		public final int DEFAULT_REWARD_THEME = 0;
		public final int DEFAULT_TEXT_THEME = 0;
		public final int DEFAULT_REWARD_CHECK_THEME = 0;
		public int themeColor = DEFAULT_THEME;
		public int rewardThemeColor = DEFAULT_REWARD_THEME;
		public int textThemeColor = DEFAULT_TEXT_THEME;
		public int rewardCheckThemeColor = DEFAULT_REWARD_CHECK_THEME;
	}

	public static class CouponBox {
		public final int BLUE_COUPONBOX = 0xff1e88e5;
		/** 0: the blue box. */
		public int couponBoxColor = 0;
	}
}
