package androidx.cardview;

/**
 * Resource identifiers class.
 */
public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int cardBackgroundColor = 0x7f040115;
        public static final int cardCornerRadius = 0x7f040116;
        public static final int cardElevation = 0x7f040117;
        public static final int cardMaxElevation = 0x7f040119;
        public static final int cardPreventCornerOverlap = 0x7f04011a;
        public static final int cardUseCompatPadding = 0x7f04011b;
        public static final int cardViewStyle = 0x7f04011c;
        public static final int contentPadding = 0x7f0401c4;
        public static final int contentPaddingBottom = 0x7f0401c5;
        public static final int contentPaddingLeft = 0x7f0401c7;
        public static final int contentPaddingRight = 0x7f0401c8;
        public static final int contentPaddingTop = 0x7f0401ca;
    }

    public static final class color {
        private color() {
        }

        public static final int cardview_dark_background = 0x7f060091;
        public static final int cardview_light_background = 0x7f060092;
        public static final int cardview_shadow_end_color = 0x7f060093;
        public static final int cardview_shadow_start_color = 0x7f060094;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int cardview_compat_inset_shadow = 0x7f070983;
        public static final int cardview_default_elevation = 0x7f070984;
        public static final int cardview_default_radius = 0x7f070985;
    }

    public static final class style {
        private style() {
        }

        public static final int Base_CardView = 0x7f150024;
        public static final int CardView = 0x7f15013d;
        public static final int CardView_Dark = 0x7f15013e;
        public static final int CardView_Light = 0x7f15013f;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] CardView = {
            0x0101013f, 0x01010140, 0x7f040115, 0x7f040116,
            0x7f040117, 0x7f040119, 0x7f04011a, 0x7f04011b,
            0x7f0401c4, 0x7f0401c5, 0x7f0401c7, 0x7f0401c8,
            0x7f0401ca
        };
        public static final int CardView_android_minHeight = 1;
        public static final int CardView_android_minWidth = 0;
        public static final int CardView_cardBackgroundColor = 2;
        public static final int CardView_cardCornerRadius = 3;
        public static final int CardView_cardElevation = 4;
        public static final int CardView_cardMaxElevation = 5;
        public static final int CardView_cardPreventCornerOverlap = 6;
        public static final int CardView_cardUseCompatPadding = 7;
        public static final int CardView_contentPadding = 8;
        public static final int CardView_contentPaddingBottom = 9;
        public static final int CardView_contentPaddingLeft = 10;
        public static final int CardView_contentPaddingRight = 11;
        public static final int CardView_contentPaddingTop = 12;
    }
}
