package androidx.cardview;

/**
 *  CardView 라이브러리의 리소스 ID 를 참조하는 클래스
 */
public final class R {
    private R() {
    }

    /**
     * Custom attribute ID 를 저장하는 클래스
     */
    public static final class attr {
        /**
         * 카드뷰 배경 색상을 참조하는 attribute ID
         */
        public static final int cardBackgroundColor = 2130903160;

        /**
         * 카드뷰 테두리의 둥금정도(반지름)를 참조하는 attribute ID
         */
        public static final int cardCornerRadius = 2130903161;

        /**
         * 카드뷰의 높이(Material Design 개념에서의 높이, z 축)을 참조하는 attribute ID
         */
        public static final int cardElevation = 2130903162;

        /**
         * 카드뷰의 최대 높이를 참조하는 attribute ID
         */
        public static final int cardMaxElevation = 2130903164;

        /**
         * 카드뷰의 모서리 겹침을 방지하기 위한 설정값을 참조하는 attribute ID
         */
        public static final int cardPreventCornerOverlap = 2130903165;

        /**
         * 카드뷰의 패딩을 설정하기 위한 방식을 지정(기존방식, 새방식)하는 설정값을 참조하는 attribute ID
         */
        public static final int cardUseCompatPadding = 2130903166;
        
        /**
         * 카드뷰 적용 테마를 참조하는 attribute ID
         */
        public static final int cardViewStyle = 2130903167;

        /**
         * 카드뷰 내부의 패딩을 참조하는 attribute ID
         */
        public static final int contentPadding = 2130903257;

        /**
         * 카드뷰 내부의 아래 패딩을 참조하는 attribute ID
         */
        public static final int contentPaddingBottom = 2130903258;

        /**
         * 카드뷰 내부의 왼쪽 패딩을 참조하는 attribute ID
         */
        public static final int contentPaddingLeft = 2130903260;

        /**
         * 카드뷰 내부의 오른쪽 패딩을 참조하는 attribute ID
         */
        public static final int contentPaddingRight = 2130903261;

        /**
         * 카드뷰 내부의 위 패딩을 참조하는 attribute ID
         */
        public static final int contentPaddingTop = 2130903263;

        private attr() {
        }
    }

    /**
     * Custom color ID 를 저장하는 클래스
     */
    public static final class color {
        /**
         * 테마에 따른 카드뷰 배경색을 참조하는 color ID
         */
        public static final int cardview_dark_background = 2131034164;

        /**
         * 테마에 따른 카드뷰 배경색을 참조하는 color ID
         */
        public static final int cardview_light_background = 2131034165;

        /**
         * 테마에 따른 카드뷰 그림자의 끝색을 참조하는 color ID
         */
        public static final int cardview_shadow_end_color = 2131034166;

        /**
         * 테마에 따른 카드뷰 그림자의 시작색을 참조하는 color ID
         */
        public static final int cardview_shadow_start_color = 2131034167;

        private color() {
        }
    }

    /**
     * Custom dimension ID 를 저장하는 클래스
     */
    public static final class dimen {
        /**
         * 대체버전에서의 CardView 그림자 인셋값을 참조하는 Dimension ID
         */
        public static final int cardview_compat_inset_shadow = 2131099739;

        /**
         * CardView 의 기본 높이값을 참조하는 Dimension ID
         */
        public static final int cardview_default_elevation = 2131099740;

        /**
         * CardView 의 기본 둥금값을 참조하는 Dimension ID
         */
        public static final int cardview_default_radius = 2131099741;

        private dimen() {
        }
    }

    /**
     * Custom style ID 를 저장하는 클래스
     */
    public static final class style {
        /**
         * 카드뷰 기본 스타일을 참조하는 style ID
         */
        public static final int Base_CardView = 2131755021;
        
        /**
         * CardView 기본 style
         */
        public static final int CardView = 2131755236;
        
        /**
         * 어두운 테마 스타일
         */
        public static final int CardView_Dark = 2131755237;

        /**
         * 밝은 테마 스타일
         */
        public static final int CardView_Light = 2131755238;

        private style() {
        }
    }

    /**
     * Custom style attribute 를 저장하는 클래스
     */
    public static final class styleable {
        /**
         * 카드뷰 스타일의 attribute ID 배열
         */
        public static final int[] CardView = new int[]{16843071, 16843072, 2130903160, 2130903161, 2130903162, 2130903164, 2130903165, 2130903166, 2130903257, 2130903258, 2130903260, 2130903261, 2130903263};
        
        /**
         * :android:minWidth = 0 ID
         */
        public static final int CardView_android_minWidth = 0;
        
        /**
         * :android:minHeight = 1 ID
         */
        public static final int CardView_android_minHeight = 1;

        /**
         * ::cardBackgroundColor = 2 ID
         */
        public static final int CardView_cardBackgroundColor = 2;

        /**
         * ::cardCornerRadius = 3 ID
         */
        public static final int CardView_cardCornerRadius = 3;

        /**
         * ::cardElevation = 4 ID
         */
        public static final int CardView_cardElevation = 4;

        /**
         * ::cardMaxElevation = 5 ID
         */
        public static final int CardView_cardMaxElevation = 5;

        /**
         * ::cardPreventCornerOverlap = 6 ID
         */
        public static final int CardView_cardPreventCornerOverlap = 6;

        /**
         * ::cardUseCompatPadding = 7 ID
         */
        public static final int CardView_cardUseCompatPadding = 7;

        /**
         * ::contentPadding = 8 ID
         */
        public static final int CardView_contentPadding = 8;

        /**
         * ::contentPaddingBottom = 9 ID
         */
        public static final int CardView_contentPaddingBottom = 9;

        /**
         * ::contentPaddingLeft = 10 ID
         */
        public static final int CardView_contentPaddingLeft = 10;

        /**
         * ::contentPaddingRight = 11 ID
         */
        public static final int CardView_contentPaddingRight = 11;

        /**
         * ::contentPaddingTop = 12 ID
         */
        public static final int CardView_contentPaddingTop = 12;

        private styleable() {
        }
    }
}
