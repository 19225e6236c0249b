package androidx.swiperefreshlayout;

/** The R that SwipeRefreshLayout reads at run time, with the app's ids (res/values/attrs.xml). */
public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int swipeRefreshLayoutProgressSpinnerBackgroundColor = com.allania.quran2.R.attr.swipeRefreshLayoutProgressSpinnerBackgroundColor;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] SwipeRefreshLayout = com.allania.quran2.R.styleable.SwipeRefreshLayout;
        public static final int SwipeRefreshLayout_swipeRefreshLayoutProgressSpinnerBackgroundColor = 0;
    }
}
