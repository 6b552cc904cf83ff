package com.githang.android.snippet;

public final class R {

	public R() {
		// Empty constructor
	}

	public static final class style {

		public style() {
			// Empty constructor
		}

		/**
		 * 无标题、背景透明的样式
		 */
		public static final int com_githang_Dialog_Translucent_NoTitle = 2131362209;
	}
}
