/*
 * Groups the discovery module's resource ids into nested classes by resource type, so its code
 * refers to them through AppResources rather than R. Every value is an int id, or for Styleable an
 * attribute array with its indexes, that must be resolved through Resources or passed to an
 * Android method that takes an id.
 */
package com.ixvoro.android.discovery;

/**
 * Resource ids of the discovery module under the names its code uses. Every field is the R id of
 * the same name.
 */
public final class AppResources {

    /**
     * Cannot be instantiated; the class only groups constants.
     */
    private AppResources() {
    }

    /**
     * Layout ids, for setContentView or LayoutInflater.inflate.
     */
    public static final class Layout {
        public static final int activity_avatar = R.layout.activity_avatar;
        public static final int activity_chat_crop = R.layout.activity_chat_crop;
        public static final int activity_discovery_search = R.layout.activity_discovery_search;
        public static final int activity_discovery_search_clear = R.layout.activity_discovery_search_clear;
        public static final int activity_discovery_search_item = R.layout.activity_discovery_search_item;
        public static final int activity_discovery_search_record = R.layout.activity_discovery_search_record;
        public static final int activity_group_profile = R.layout.activity_group_profile;
        public static final int activity_pick_photo = R.layout.activity_pick_photo;
        public static final int activity_preview = R.layout.activity_preview;
        public static final int activity_profile = R.layout.activity_profile;
        public static final int chat_input = R.layout.chat_input;
        public static final int chat_item_group_tip_message = R.layout.chat_item_group_tip_message;
        public static final int chat_item_left_image_message = R.layout.chat_item_left_image_message;
        public static final int chat_item_right_image_message = R.layout.chat_item_right_image_message;
        public static final int chat_menu_dropdown_item = R.layout.chat_menu_dropdown_item;
        public static final int chat_menu_with_children = R.layout.chat_menu_with_children;
        public static final int chat_menu_without_children = R.layout.chat_menu_without_children;
        public static final int contact_itemview_header = R.layout.contact_itemview_header;
        public static final int dialog_share_web = R.layout.dialog_share_web;
        public static final int item_profile_summary = R.layout.item_profile_summary;
    }

    /**
     * View ids, looked up with findViewById on the inflated layout; menu item ids are listed here
     * too.
     */
    public static final class Id {
        public static final int activity_group_profile_avatar = R.id.activity_group_profile_avatar;
        public static final int activity_group_profile_members = R.id.activity_group_profile_members;
        public static final int activity_group_profile_moreMembers = R.id.activity_group_profile_moreMembers;
        public static final int activity_group_profile_tvGroupId = R.id.activity_group_profile_tvGroupId;
        public static final int activity_group_profile_tvGroupName = R.id.activity_group_profile_tvGroupName;
        public static final int activity_profile_avatar = R.id.activity_profile_avatar;
        public static final int activity_profile_btnChat = R.id.activity_profile_btnChat;
        public static final int activity_profile_desc = R.id.activity_profile_desc;
        public static final int activity_profile_llSite = R.id.activity_profile_llSite;
        public static final int activity_profile_llUserCode = R.id.activity_profile_llUserCode;
        public static final int activity_profile_rlDesc = R.id.activity_profile_rlDesc;
        public static final int activity_profile_tvName = R.id.activity_profile_tvName;
        public static final int activity_profile_tvSiteName = R.id.activity_profile_tvSiteName;
        public static final int activity_profile_tvUserCode = R.id.activity_profile_tvUserCode;
        public static final int activity_profile_tvUserName = R.id.activity_profile_tvUserName;
        public static final int add_others_panel = R.id.add_others_panel;
        public static final int avatar = R.id.avatar;
        public static final int bt_dialog_share_cancel = R.id.bt_dialog_share_cancel;
        public static final int chat_message_text = R.id.chat_message_text;
        public static final int chat_select_mode_bottom = R.id.chat_select_mode_bottom;
        public static final int chat_select_tvDelete = R.id.chat_select_tvDelete;
        public static final int checkBox = R.id.checkBox;
        public static final int description = R.id.description;
        public static final int discovery_search_list = R.id.discovery_search_list;
        public static final int discovery_search_progress = R.id.discovery_search_progress;
        public static final int discovery_search_tvResult = R.id.discovery_search_tvResult;
        public static final int hide_mix_btn = R.id.hide_mix_btn;
        public static final int image = R.id.image;
        public static final int ivImage = R.id.ivImage;
        public static final int leftAvatar = R.id.leftAvatar;
        public static final int leftMessage = R.id.leftMessage;
        public static final int list = R.id.list;
        public static final int location_btn = R.id.location_btn;
        public static final int menu_cancel = R.id.menu_cancel;
        /**
         * This is a menu item id, while Menu.menu_crop is the menu resource of the same name, so
         * the nested class decides which one is meant.
         */
        public static final int menu_crop = R.id.menu_crop;
        public static final int menu_refresh = R.id.menu_refresh;
        public static final int menu_save = R.id.menu_save;
        public static final int menu_wxshare = R.id.menu_wxshare;
        public static final int name = R.id.name;
        public static final int pBImage = R.id.pBImage;
        public static final int pannel_chat_menu = R.id.pannel_chat_menu;
        public static final int pannel_container = R.id.pannel_container;
        public static final int pannel_inpput = R.id.pannel_inpput;
        public static final int rightMessage = R.id.rightMessage;
        public static final int send_message_btn = R.id.send_message_btn;
        public static final int sender = R.id.sender;
        public static final int show_add_btn = R.id.show_add_btn;
        public static final int show_mix_btn = R.id.show_mix_btn;
        public static final int systemMessage = R.id.systemMessage;
        public static final int take_camera_btn = R.id.take_camera_btn;
        public static final int take_photo_btn = R.id.take_photo_btn;
        public static final int tv_dialog_shareCopyLink = R.id.tv_dialog_shareCopyLink;
        public static final int tv_dialog_shareExplorer = R.id.tv_dialog_shareExplorer;
        public static final int tv_dialog_shareFavorite = R.id.tv_dialog_shareFavorite;
        public static final int tv_dialog_shareSession = R.id.tv_dialog_shareSession;
        public static final int tv_dialog_shareTimeline = R.id.tv_dialog_shareTimeline;
        public static final int viewGroup = R.id.viewGroup;
        public static final int viewPager = R.id.viewPager;
        public static final int weixin_act_ucrop = R.id.weixin_act_ucrop;
    }

    /**
     * Animation resource ids for window or activity transitions, plus the style id noted below.
     */
    public static final class Anim {
        /** A style (window enter/exit animations) for PopupWindow.setAnimationStyle. */
        public static final int anim_menu_bottombar = R.style.anim_menu_bottombar;
        public static final int chat_album_enter = R.anim.chat_album_enter;
        public static final int chat_album_exit = R.anim.chat_album_exit;
        public static final int chat_image_enter = R.anim.chat_image_enter;
        public static final int chat_stay = R.anim.chat_stay;
    }

    /**
     * Menu resource ids, for inflating option menus with a MenuInflater.
     */
    public static final class Menu {
        public static final int menu_crop = R.menu.menu_crop;
        public static final int menu_display_image = R.menu.menu_display_image;
        public static final int menu_pick_photo = R.menu.menu_pick_photo;
        public static final int menu_web = R.menu.menu_web;
    }

    /**
     * String resource ids; the text itself comes from getString, not from these ints.
     */
    public static final class Strings {
        public static final int app_name = R.string.app_name;
        public static final int search = R.string.search;
    }

    /**
     * Drawable resource ids; the ints are ids, not Drawable objects, and are loaded through
     * Resources or a method such as setImageResource.
     */
    public static final class Drawable {
        public static final int chat_default_album_grid_image = R.drawable.chat_default_album_grid_image;
        public static final int chat_default_group_avatar = R.drawable.chat_default_group_avatar;
        public static final int chat_default_user_portrait_corner = R.drawable.chat_default_user_portrait_corner;
        public static final int chat_link_default_image = R.drawable.chat_link_default_image;
        public static final int chat_msg_tip = R.drawable.chat_msg_tip;
    }

    /**
     * Color resource ids, not ARGB values: resolve them to a color first before passing them to a
     * method that expects one.
     */
    public static final class Color {
        public static final int hint_text_color = R.color.hint_text_color;
        public static final int text_color = R.color.text_color;
    }

    /**
     * Dimension ids for the quick side bar; getDimension and related calls turn them into pixels
     * for the current screen density.
     */
    public static final class Dimen {
        public static final int height_quicksidebaritem = R.dimen.height_quicksidebaritem;
        public static final int textSize_quicksidebar = R.dimen.textSize_quicksidebar;
        public static final int textSize_quicksidebar_choose = R.dimen.textSize_quicksidebar_choose;
        public static final int textSize_quicksidebartips = R.dimen.textSize_quicksidebartips;
    }

    /**
     * Array resource id, read through Resources.
     */
    public static final class Array {
        public static final int quickSideBarLetters = R.array.quickSideBarLetters;
    }

    /**
     * Style id of a theme, applied through setTheme or a manifest theme attribute.
     */
    public static final class style {
        public static final int DiscoveryAppTheme = R.style.DiscoveryAppTheme;
    }

    /**
     * Attribute array and indexes for reading QuickSideBarView's custom XML attributes.
     */
    public static final class Styleable {
        /**
         * Holds the same array object as R.styleable.QuickSideBarView, not a copy; it is passed to
         * obtainStyledAttributes to read all of the view's attributes in one call.
         */
        public static final int[] QuickSideBarView = R.styleable.QuickSideBarView;
        /**
         * Each index names a slot in the TypedArray that obtainStyledAttributes returns for the
         * QuickSideBarView array, e.g. getColor(QuickSideBarView_sidebarBackgroundColor,
         * fallback); the indexes fit only a TypedArray built from that array.
         */
        public static final int QuickSideBarView_sidebarBackgroundColor = R.styleable.QuickSideBarView_sidebarBackgroundColor;
        public static final int QuickSideBarView_sidebarItemHeight = R.styleable.QuickSideBarView_sidebarItemHeight;
        public static final int QuickSideBarView_sidebarTextColor = R.styleable.QuickSideBarView_sidebarTextColor;
        public static final int QuickSideBarView_sidebarTextColorChoose = R.styleable.QuickSideBarView_sidebarTextColorChoose;
        public static final int QuickSideBarView_sidebarTextSize = R.styleable.QuickSideBarView_sidebarTextSize;
        public static final int QuickSideBarView_sidebarTextSizeChoose = R.styleable.QuickSideBarView_sidebarTextSizeChoose;
    }
}
