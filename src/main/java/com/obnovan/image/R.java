package com.obnovan.image;

public final class R {
	private R() {
		
	}
	
	public static final class dimen {
		public static final int alphabet_size=2131165264;
		
		public static final int umeng_socialize_pad_window_height=2131165703;
		
		public static final int umeng_socialize_pad_window_width=2131165704;

		private dimen(){}
	}
	
	public static final class string {
		public static final int app_name=2131689519;
		
		public static final int umeng_example_home_btn_plus=2131690220;
		
		public static final int umeng_socialize_cancel_btn_str=2131690221;
		
		public static final int umeng_socialize_content_hint=2131690222;
		

		public static final int umeng_socialize_female=2131690223;
		
		public static final int umeng_socialize_mail=2131690224;
		
		public static final int umeng_socialize_male=2131690225;
		
		public static final int umeng_socialize_send_btn_str=2131690226;
		
		public static final int umeng_socialize_share=2131690227;
		
		public static final int umeng_socialize_sharetodouban=2131690228;
		
		public static final int umeng_socialize_sharetolinkin=2131690229;
		
		public static final int umeng_socialize_sharetorenren=2131690230;
		
		public static final int umeng_socialize_sharetosina=2131690231;
		

		public static final int umeng_socialize_sharetotencent=2131690232;
		
		public static final int umeng_socialize_sharetotwitter=2131690233;
		
		public static final int umeng_socialize_sina=2131690234;
		
		public static final int umeng_socialize_sms=2131690235;
		
		public static final int umeng_socialize_text_add_custom_platform=2131690236;
		
		public static final int umeng_socialize_text_alipay_key=2131690237;
		
		public static final int umeng_socialize_text_dingding_key=2131690238;
		
		public static final int umeng_socialize_text_douban_key=2131690239;
		
		public static final int umeng_socialize_text_dropbox_key=2131690240;
		
		public static final int umeng_socialize_text_evernote_key=2131690241;
		
		public static final int umeng_socialize_text_facebook_key=2131690242;
		
		public static final int umeng_socialize_text_facebookmessager_key=2131690243;
		
		public static final int umeng_socialize_text_flickr_key=2131690244;
		
		public static final int umeng_socialize_text_foursquare_key=2131690245;
		
		public static final int umeng_socialize_text_googleplus_key=2131690246;

		public static final int umeng_socialize_text_instagram_key=2131690247;
		
		public static final int umeng_socialize_text_kakao_key=2131690248;
		
		public static final int umeng_socialize_text_laiwangdynamic_key=2131690249;
		
		public static final int umeng_socialize_text_line_key=2131690250;
		
		public static final int umeng_socialize_text_linkedin_key=2131690251;
		
		public static final int umeng_socialize_text_more_key=2131690252;
		
		public static final int umeng_socialize_text_pinterest_key=2131690253;
		
		public static final int umeng_socialize_text_pocket_key=2131690254;
		
		public static final int umeng_socialize_text_qq_key=2131690255;
		
		public static final int umeng_socialize_text_qq_zone_key=2131690256;
		
		public static final int umeng_socialize_text_renren_key=2131690257;
		
		public static final int umeng_socialize_text_sina_key=2131690258;
		
		public static final int umeng_socialize_text_tencent_key=2131690259;
		
		public static final int umeng_socialize_text_tumblr_key=2131690260;
		
		public static final int umeng_socialize_text_twitter_key=2131690261;
		
		public static final int umeng_socialize_text_vkontakte_key=2131690262;
		
		public static final int umeng_socialize_text_waitting_share=2131690263;
		
		public static final int umeng_socialize_text_weixin_circle_key=2131690264;
		
		public static final int umeng_socialize_text_weixin_fav_key=2131690265;
		
		public static final int umeng_socialize_text_weixin_key=2131690266;

		public static final int umeng_socialize_text_wenxin_fav=2131690267;

		public static final int umeng_socialize_text_whatsapp_key=2131690268;

		public static final int umeng_socialize_text_ydnote_key=2131690269;

		public static final int umeng_socialize_text_yixin_key=2131690270;

		public static final int umeng_socialize_text_yixincircle_key=2131690271;

		private string(){}
	}
	
	public static final class style {
		public static final int ACPLDialog=2131755008;
		
		public static final int Theme_UMDefault=2131755323;
		
		public static final int Theme_UMDialog=2131755324;
		
		public static final int umeng_socialize_action_bar_item_im=2131755447;
		
		public static final int umeng_socialize_action_bar_item_tv=2131755448;
		
		public static final int umeng_socialize_action_bar_itemlayout=2131755449;
		
		public static final int umeng_socialize_divider=2131755450;
		
		public static final int umeng_socialize_edit_padding=2131755451;
		
		public static final int umeng_socialize_list_item=2131755452;
		
		public static final int umeng_socialize_popup_dialog=2131755453;

		private style(){}
		

	}
	
	public static final class color {
		public static final int umeng_socialize_color_group=2131100001;
		
		public static final int umeng_socialize_comments_bg=2131100002;
		
		public static final int umeng_socialize_divider=2131100003;
		

		public static final int umeng_socialize_edit_bg=2131100004;
		
		public static final int umeng_socialize_grid_divider_line=2131100005;
		
		public static final int umeng_socialize_list_item_bgcolor=2131100006;
		
		public static final int umeng_socialize_list_item_textcolor=2131100007;
		
		public static final int umeng_socialize_shareactivity=2131100008;
		
		public static final int umeng_socialize_shareactivitydefault=2131100009;
		
		public static final int umeng_socialize_text_friends_list=2131100010;
		
		public static final int umeng_socialize_text_share_content=2131100011;
		
		public static final int umeng_socialize_text_time=2131100012;
		
		public static final int umeng_socialize_text_title=2131100013;
		

		public static final int umeng_socialize_text_ucenter=2131100014;
		
		public static final int umeng_socialize_ucenter_bg=2131100015;
		
		public static final int umeng_socialize_web_bg=2131100016;

		private color(){}
	
	}
	
	public static final class layout {
		public static final int umeng_socialize_share=2131493394;

		private layout(){}
	
	}
	
	public static final class drawable {
		public static final int umeng_socialize_back_icon=2131232479;
		
		public static final int umeng_socialize_btn_bg=2131232480;
		
		public static final int umeng_socialize_copy=2131232481;
		
		public static final int umeng_socialize_copyurl=2131232482;
		
		public static final int umeng_socialize_delete=2131232483;
		
		public static final int umeng_socialize_edit_bg=2131232484;
		
		public static final int umeng_socialize_fav=2131232485;
		
		public static final int umeng_socialize_menu_default=2131232486;
		

		public static final int umeng_socialize_more=2131232487;
		
		public static final int umeng_socialize_qq=2131232488;
		
		public static final int umeng_socialize_qzone=2131232489;
		
		public static final int umeng_socialize_share_music=2131232490;
		
		public static final int umeng_socialize_share_video=2131232491;
		
		public static final int umeng_socialize_share_web=2131232492;
		
		public static final int umeng_socialize_sina=2131232493;
		
		public static final int umeng_socialize_wechat=2131232494;
		
		public static final int umeng_socialize_wxcircle=2131232495;

		private drawable(){}
	
	}
	
	public static final class id {
		public static final int root=2131297957;
		
		public static final int umeng_back=2131298462;
		

		public static final int umeng_del=2131298463;
		
		public static final int umeng_image_edge=2131298464;
		
		public static final int umeng_share_btn=2131298465;
		
		public static final int umeng_share_icon=2131298466;
		
		public static final int umeng_socialize_share_bottom_area=2131298467;
		
		public static final int umeng_socialize_share_edittext=2131298468;
		

		public static final int umeng_socialize_share_titlebar=2131298469;
		
		public static final int umeng_socialize_share_word_num=2131298470;
		
		public static final int umeng_title=2131298471;
		
		public static final int umeng_web_title=2131298472;
		
		private id(){}
	}

	}
