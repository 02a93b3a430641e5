package com.tt.whorlviewlibrary;

public final class R {
    public static final class attr {
        public static final int whorlview_circle_colors = 2130903407;
        public static final int whorlview_circle_speed = 2130903408;
        public static final int whorlview_parallax = 2130903409;
        public static final int whorlview_strokeWidth = 2130903410;
        public static final int whorlview_sweepAngle = 2130903411;
    }

    public static final class color {
        public static final int whorlview_material_blue = 2131034240;
        public static final int whorlview_material_green = 2131034241;
        public static final int whorlview_material_red = 2131034242;
    }

    public static final class id {
        public static final int fast = 2131230822;
        public static final int medium = 2131230865;
        public static final int slow = 2131230951;
    }

    public static final class string {
        public static final int app_name = 2131558429;
    }

    public static final class styleable {
        public static final int[] whorlview_style;
        public static final int whorlview_style_whorlview_circle_colors = 0;
        public static final int whorlview_style_whorlview_circle_speed = 1;
        public static final int whorlview_style_whorlview_parallax = 2;
        public static final int whorlview_style_whorlview_strokeWidth = 3;
        public static final int whorlview_style_whorlview_sweepAngle = 4;

        static {
            whorlview_style = new int[]{R.attr.whorlview_circle_colors, R.attr.whorlview_circle_speed, R.attr.whorlview_parallax, R.attr.whorlview_strokeWidth, R.attr.whorlview_sweepAngle};
        }
    }
}
