package com.dormera.papp.game;

public final class R {
    private R() {}
    public static final class string {
        private string() {}
        public static final int app_name = 2131558435;
        public static final int game_view_content_description = 2131559184;
        public static final int btn_pay_text1 = 2131558756;
        public static final int btn_pay_text2 = 2131558757;
        public static final int btn_pay_text3 = 2131558758;
        public static final int btn_pay_text4 = 2131558759;
    }
    public static final class style {
        private style() {}
        public static final int UnityThemeSelector = 2131624242;
        public static final int Theme_Dialog_Custom = 2131624241;
        public static final int UnityThemeSelector_Translucent = 2131624243;
        public static final int BaseUnityTheme = 2131624101;
    }
    public static final class id {
        private id() {}
        public static final int down = 2131231140;
        public static final int center = 2131230865;
        public static final int jump = 2131231261;
        public static final int close = 2131230868;
        public static final int jump1 = 2131231262;
        public static final int jump3 = 2131231263;
        public static final int btn_1 = 2131230842;
        public static final int btn_2 = 2131230843;
        public static final int btn_3 = 2131230844;
        public static final int btn_4 = 2131230845;
        public static final int icon_iv = 2131231187;
    }
    public static final class mipmap {
        private mipmap() {}
        public static final int app_icon = 2131427328;
    }
    public static final class layout {
        private layout() {}
        public static final int activity_splash = 2131361820;
        public static final int main = 2131362001;
        public static final int closeview_other = 2131361881;
        public static final int closeview_xiaomi = 2131361883;
        public static final int closeview_vivo = 2131361882;
        public static final int closeview_oppo = 2131361880;
        public static final int jkyx = 2131362000;
        public static final int splash_bottom_area = 2131362021;
    }
    public static final class drawable {
        private drawable() {}
        public static final int app_banner = 2131165271;
        public static final int close = 2131165495;
        public static final int close01 = 2131165496;
        public static final int chahao = 2131165494;
        public static final int unity_static_splash = 2131165934;
        public static final int icon = 2131165805;
        public static final int jkyx = 2131165810;
    }
    public static final class color {
        private color() {}
        public static final int colorPrimary = 2131034219;
        public static final int colorPrimaryDark = 2131034220;
        public static final int colorAccent = 2131034218;
        public static final int title_color = 2131034392;
        public static final int desc_color = 2131034224;
        public static final int action_bn_text_color = 2131034138;
    }
    public static final class raw {
        private raw() {}
        public static final int push_sound = 2131492867;
    }
}
