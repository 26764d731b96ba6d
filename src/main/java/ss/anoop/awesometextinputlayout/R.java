package ss.anoop.awesometextinputlayout;

public final class R {
    private R() {
    }

    public static final class styleable {
        public static final int[] AwesomeTextInputLayout = new int[]{R.attr.animatedTextSize, R.attr
            .animationDuration, R.attr.borderColor, R.attr.borderWidth, R.attr.cornerRadius};
        public static final int AwesomeTextInputLayout_animatedTextSize;
        public static final int AwesomeTextInputLayout_animationDuration;
        public static final int AwesomeTextInputLayout_borderColor;
        public static final int AwesomeTextInputLayout_borderWidth;
        public static final int AwesomeTextInputLayout_cornerRadius;

        private styleable() {
        }

        static {
            AwesomeTextInputLayout_animatedTextSize = 0;

            AwesomeTextInputLayout_animationDuration = 1;

            AwesomeTextInputLayout_borderColor = 2;

            AwesomeTextInputLayout_borderWidth = 3;

            AwesomeTextInputLayout_cornerRadius = 4;
        }
    }

    public static final class attr {
        public static final int animatedTextSize = 2130968621;
        public static final int animationDuration = 2130968622;
        public static final int borderColor = 2130968667;
        public static final int borderWidth = 2130968668;
        public static final int cornerRadius = 2130968871;

        private attr() {
        }
    }
}
