package me.zhouzhuo.zzsecondarylinkage;

public final class R {

	public R() {
    }

	public static final class string {

		public string() {
        }

        public static final int app_name = 2131230812;
    }

	public static final class layout {

		public layout() {
        }

        public static final int footer_load_more = 2130968746;
        public static final int zz_secondary_linkage = 2130968879;
    }

	public static final class id {

		public id() {
        }

        public static final int footer_root_layout = 2131690078;
        public static final int list_item_load_more_pb = 2131690079;
        public static final int list_item_load_more_tv = 2131690080;
        public static final int refresh_layout = 2131690393;
        public static final int left_lv = 2131690392;
        public static final int right_lv = 2131690394;
        public static final int custom_no_data_view = 2131690395;
    }
}
