package com.nortaria.change_life_spells;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int item_animation_fall_down = 2130771997;
        public static int layout_animation_fall_down = 2130771998;

        private anim() {
        }
    }

    public static final class color {
        public static int black = 2131034145;
        public static int colorAccent = 2131034164;
        public static int colorPrimary = 2131034165;
        public static int colorPrimaryDark = 2131034166;
        public static int green = 2131034224;
        public static int pink = 2131035054;
        public static int white = 2131035077;

        private color() {
        }
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131099729;
        public static int activity_vertical_margin = 2131099730;
        public static int banner_height_32 = 2131099732;
        public static int banner_height_50 = 2131099733;
        public static int banner_height_90 = 2131099734;
        public static int nav_header_height = 2131100663;
        public static int nav_header_vertical_spacing = 2131100664;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int back_ground = 2131165308;
        public static int back_ground2 = 2131165309;
        public static int ic_favorite = 2131165355;
        public static int ic_favorite_fill = 2131165356;
        public static int ic_keyboard_arrow_down = 2131165357;
        public static int ic_keyboard_arrow_right = 2131165358;
        public static int logo = 2131165369;
        public static int side_nav_bar = 2131165445;
        public static int spl = 2131165446;

        private drawable() {
        }
    }

    public static final class id {
        public static int appbar = 2131230804;
        public static int banner_ads = 2131230816;
        public static int banner_layout = 2131230817;
        public static int bottomLayout = 2131230826;
        public static int btnFav = 2131230836;
        public static int btnFavorite = 2131230837;
        public static int btnFont = 2131230838;
        public static int btnNext = 2131230839;
        public static int btnNextActivity = 2131230840;
        public static int btnNoFav = 2131230841;
        public static int btnPre = 2131230842;
        public static int btnRate = 2131230843;
        public static int btnShare = 2131230844;
        public static int description = 2131230892;
        public static int drawer_layout = 2131230914;
        public static int fontLayout = 2131230947;
        public static int imgFav = 2131230976;
        public static int imgFontArrow = 2131230977;
        public static int mRecyclerView = 2131231001;
        public static int mainTitle = 2131231002;
        public static int nav_view = 2131231061;
        public static int rbFont1 = 2131231129;
        public static int rbFont2 = 2131231130;
        public static int rbFont3 = 2131231131;
        public static int rbFont4 = 2131231132;
        public static int relative = 2131231134;
        public static int rgFont = 2131231138;
        public static int themeLayout = 2131231239;
        public static int title = 2131231241;
        public static int toolbar = 2131231245;
        public static int view1 = 2131231268;
        public static int view3 = 2131231269;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_detail = 2131427356;
        public static int activity_list = 2131427357;
        public static int activity_main = 2131427358;
        public static int activity_splash = 2131427359;
        public static int cat_item = 2131427363;
        public static int home_view = 2131427380;
        public static int nav_header_main = 2131427436;
        public static int setting_view = 2131427447;

        private layout() {
        }
    }

    public static final class string {
        public static int app_id = 2131623964;
        public static int app_name = 2131623965;
        public static int banner_ids = 2131623967;
        public static int interstiall_ids = 2131624013;
        public static int navigation_drawer_close = 2131624125;
        public static int navigation_drawer_open = 2131624126;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131689483;
        public static int AppThemeSplash = 2131689486;
        public static int AppTheme_AppBarOverlay = 2131689484;
        public static int AppTheme_PopupOverlay = 2131689485;

        private style() {
        }
    }
}
