package com.ellavel.dao;

/** Automatically generated file. DO NOT MODIFY **/
public final class R {
	public static final class bool {
		public static final int offline=0x7f070000;
	}
	public static final class dimen {
		public static final int image_detail_pager_margin=0x7f060004;
		public static final int image_home_size=0x7f060001;
		public static final int image_thumbnail_size=0x7f060002;
		public static final int image_thumbnail_spacing=0x7f060003;
		public static final int padding_large=0x7f060007;
		public static final int padding_medium=0x7f060006;
		public static final int padding_small=0x7f060005;
	}
	public static final class drawable {
		public static final int ic_action_search=0x7f02002a;
		public static final int ic_push=0x7f02002d;
	}
	public static final class layout {
		public static final int activity_main=0x7f030006;
	}
	public static final class string {
		public static final int activity_article=0x7f08001f;
		public static final int activity_article_comment=0x7f080024;
		public static final int activity_article_comment_list=0x7f080023;
		public static final int activity_article_showwebinfo=0x7f080025;
		public static final int activity_home=0x7f08001d;
		public static final int activity_init=0x7f08001c;
		public static final int activity_main=0x7f08001e;
		public static final int activity_share=0x7f080020;
		public static final int activity_share_bind=0x7f080021;
		public static final int activity_share_setting=0x7f080022;
		public static final int activity_st_about=0x7f08002f;
		public static final int activity_st_fav=0x7f08002d;
		public static final int activity_st_feedback=0x7f08002e;
		public static final int activity_st_share_manager=0x7f08002c;
		public static final int activity_st_text=0x7f08002b;
		public static final int activity_wangqi=0x7f080029;
		public static final int activity_wangqiinfo=0x7f08002a;
		public static final int activity_wb_comment=0x7f080027;
		public static final int activity_wb_info=0x7f080026;
		public static final int activity_wb_showiamge=0x7f080028;
		public static final int alarm_des=0x7f08003c;
		public static final int alarm_receiver=0x7f080032;
		public static final int app_name=0x7f080002;
		public static final int article_url=0x7f080034;
		public static final int bind_tuijian=0x7f08001a;
		public static final int cache_dir=0x7f080001;
		public static final int cancel=0x7f080014;
		public static final int checkupdate_getnew=0x7f08000b;
		public static final int checkupdate_hasnew=0x7f08000a;
		public static final int comment_list_no=0x7f08001b;
		public static final int done=0x7f080013;
		public static final int draw_content_url=0x7f080038;
		public static final int draw_list=0x7f080037;
		public static final int exit=0x7f08000c;
		public static final int exit_message=0x7f08000d;
		public static final int home=0x7f080035;
		public static final int list_url=0x7f080036;
		public static final int loading=0x7f080008;
		public static final int loading_n=0x7f080009;
		public static final int main=0x7f080033;
		public static final int network_error=0x7f08000e;
		public static final int no_data=0x7f080010;
		public static final int no_data_comments=0x7f080012;
		public static final int no_data_fav=0x7f080011;
		public static final int not_null_tip=0x7f080018;
		public static final int pid=0x7f080000;
		public static final int pinglun_url=0x7f08003b;
		public static final int pull_to_refresh_pull_label=0x7f080003;
		public static final int pull_to_refresh_refreshing_label=0x7f080005;
		public static final int pull_to_refresh_release_label=0x7f080004;
		public static final int pull_to_refresh_tap_label=0x7f080006;
		public static final int pull_to_refresh_update=0x7f080007;
		public static final int push_receiver=0x7f080031;
		public static final int push_server=0x7f080030;
		public static final int review_url=0x7f080039;
		public static final int server_error=0x7f08000f;
		public static final int share_bind_tip=0x7f080016;
		public static final int share_success_tip=0x7f080017;
		public static final int share_text_tip=0x7f080015;
		public static final int suggest_url=0x7f08003a;
		public static final int too_long_tip=0x7f080019;
	}
	public static final class style {
		public static final int AppTheme=0x7f090000;
	}
	public static final class array {
		public static final int app_sql_delete=0x7f0a0003;
		public static final int appconfig_sql=0x7f0a0001;
		public static final int appconfig_sql_upgrade=0x7f0a0002;
		public static final int second_names=0x7f0a0000;
	}
}
