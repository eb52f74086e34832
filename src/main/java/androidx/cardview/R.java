package androidx.cardview;

public final class R {
    private R() {
    }

    public static final class attr {

        public final static int cardBackgroundColor = 0x7f0400b4;
        public final static int cardCornerRadius = 0x7f0400b5;
        public final static int cardElevation = 0x7f0400b6;
        public final static int cardMaxElevation = 0x7f0400b8;
        public final static int cardPreventCornerOverlap = 0x7f0400b9;
        public final static int cardUseCompatPadding = 0x7f0400ba;
        public final static int cardViewStyle = 0x7f0400bb;
        public final static int contentPadding = 0x7f040129;
        public final static int contentPaddingBottom = 0x7f04012a;
        public final static int contentPaddingLeft = 0x7f04012b;
        public final static int contentPaddingRight = 0x7f04012c;
        public final static int contentPaddingTop = 0x7f04012d;

        private attr() {
        }
    }

    public static final class color {

        public final static int cardview_dark_background = 0x7f060058;
        public final static int cardview_light_background = 0x7f060059;
        public final static int cardview_shadow_end_color = 0x7f06005a;
        public final static int cardview_shadow_start_color = 0x7f06005b;

        private color() {
        }
    }

    public static final class dimen {

        public final static int cardview_compat_inset_shadow = 0x7f070080;
        public final static int cardview_default_elevation = 0x7f070081;
        public final static int cardview_default_radius = 0x7f070082;

        private dimen() {
        }
    }

    public static final class style {

        public final static int Base_CardView = 0x7f130031;
        public final static int CardView = 0x7f130105;
        public final static int CardView_Dark = 0x7f130106;
        public final static int CardView_Light = 0x7f130107;

        private style() {
        }
    }

    public static final class styleable {

        public final static int[] CardView = {
                android.R.attr.minWidth,
                android.R.attr.minHeight,
                R.attr.cardBackgroundColor,
                R.attr.cardCornerRadius,
                R.attr.cardElevation,
                R.attr.cardMaxElevation,
                R.attr.cardPreventCornerOverlap,
                R.attr.cardUseCompatPadding,
                R.attr.contentPadding,
                R.attr.contentPaddingBottom,
                R.attr.contentPaddingLeft,
                R.attr.contentPaddingRight,
                R.attr.contentPaddingTop
        };
        public final static int CardView_android_minHeight = 1;
        public final static int CardView_android_minWidth = 0;
        public final static int CardView_cardBackgroundColor = 2;
        public final static int CardView_cardCornerRadius = 3;
        public final static int CardView_cardElevation = 4;
        public final static int CardView_cardMaxElevation = 5;
        public final static int CardView_cardPreventCornerOverlap = 6;
        public final static int CardView_cardUseCompatPadding = 7;
        public final static int CardView_contentPadding = 8;
        public final static int CardView_contentPaddingBottom = 9;
        public final static int CardView_contentPaddingLeft = 10;
        public final static int CardView_contentPaddingRight = 11;
        public final static int CardView_contentPaddingTop = 12;

        private styleable() {
        }
    }
}
