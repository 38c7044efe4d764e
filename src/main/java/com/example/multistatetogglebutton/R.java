package com.example.multistatetogglebutton;

public final class R {

    public static final class attr {
        public static final int leftText = 2130771968;
        public static final int middleText = 2130771969;
        public static final int rightText = 2130771970;
        public static final int values = 2130771971;
    }

    public static final class drawable {
        public static final int button_not_pressed = 2130837591;
        public static final int button_pressed = 2130837592;
        public static final int button_section_shape = 2130837593;
        public static final int button_states = 2130837594;
    }

    public static final class id {
        public static final int mstb_button_view = 2131296360;
    }

    public static final class layout {
        public static final int view_center_toggle_button = 2130903081;
        public static final int view_left_toggle_button = 2130903082;
        public static final int view_multi_state_toggle_button = 2130903083;
        public static final int view_right_toggle_button = 2130903084;
        public static final int view_single_toggle_button = 2130903085;
    }

    public static final class string {
        public static final int app_name = 2131165184;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230721;
        public static final int BlackNormalText = 2131230723;
        public static final int WhiteBoldText = 2131230722;
    }

    public static final class styleable {
        public static final int[] MultiStateToggleButton = {R.attr.values};
        public static final int[] ThreeStateToggleButton = {R.attr.leftText, R.attr.middleText, R.attr.rightText};
        public static final int MultiStateToggleButton_values = 0;
        public static final int ThreeStateToggleButton_leftText = 0;
        public static final int ThreeStateToggleButton_middleText = 1;
        public static final int ThreeStateToggleButton_rightText = 2;
    }
}
