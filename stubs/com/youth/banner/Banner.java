// Stand-in for the Banner library's Banner view (com.youth.banner, not served by any registry here):
// a ViewPager of image pages with an optional title line and a row of dots, built in code.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the items from update() as image pages with a dot row and an optional title line, but only
 * once start() builds them; while it stays attached, a main-thread Handler moves to the next page
 * every three seconds.
 */
public class Banner extends FrameLayout {
    private static final long AUTO_PLAY_DELAY = 3000;

    private final Pager pager;
    private final TextView titleView;
    private final LinearLayout dotsView;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Class<? extends ViewPager.PageTransformer> transformer;
    private boolean autoPlay = true;
    private int indicatorGravity = BannerConfig.CENTER;
    private int style = BannerConfig.CIRCLE_INDICATOR;
    private ImageLoader imageLoader;
    private List<?> items = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private OnBannerListener listener;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            int count = items.size();
            if (count > 1) {
                // From the last page this returns to page 0 by scrolling back across every page,
                // whereas the library's Banner loops without a visible jump by using extra edge
                // pages.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count);
                handler.postDelayed(this, AUTO_PLAY_DELAY);
            }
        }
    };

    /**
     * The attrs go only to FrameLayout here, whereas the library's Banner reads its own XML
     * attributes from them, such as auto play and delay time.
     */
    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new Pager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Bottom bar: title line above the dot row.
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(6);
        bar.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setSingleLine(true);
        bar.addView(titleView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dotsView = new LinearLayout(context);
        dotsView.setOrientation(LinearLayout.HORIZONTAL);
        bar.addView(dotsView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
    }

    /** Page-change animation, e.g. Transformer.DepthPage. */
    public void setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        this.transformer = transformer;
    }

    /** Whether pages advance by themselves. */
    public void isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /** Dot row gravity: BannerConfig.LEFT, CENTER or RIGHT. */
    public void setIndicatorGravity(int indicatorGravity) {
        this.indicatorGravity = indicatorGravity;
    }

    /**
     * BannerConfig.NOT_INDICATOR, CIRCLE_INDICATOR (dots) or CIRCLE_INDICATOR_TITLE_INSIDE (dots
     * and the page title).
     */
    public void setBannerStyle(int style) {
        this.style = style;
    }

    /** The items (handed to the image loader) and their titles, in the same order; start() shows them. */
    public void update(List<?> items, List<String> titles) {
        this.items = items;
        this.titles = titles;
    }

    public void setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
    }

    /** Whether the user may swipe between pages. */
    public void setViewPagerIsScroll(boolean swipeable) {
        pager.swipeable = swipeable;
    }

    /** Builds the pages from the items and starts showing them. */
    public void start() {
        handler.removeCallbacks(autoPlayTask);
        final List<View> pages = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            ImageView imageView = imageLoader.createImageView(getContext());
            imageLoader.displayImage(getContext(), items.get(i), imageView);
            final int position = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                }
            });
            pages.add(imageView);
        }

        if (transformer != null) {
            try {
                pager.setPageTransformer(true, transformer.newInstance());
            } catch (InstantiationException e) {
                throw new IllegalArgumentException("Cannot create " + transformer, e);
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException("Cannot create " + transformer, e);
            }
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });

        dotsView.removeAllViews();
        if (style != BannerConfig.NOT_INDICATOR) {
            int size = dp(6);
            for (int i = 0; i < pages.size(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.leftMargin = size / 2;
                params.rightMargin = size / 2;
                dotsView.addView(dot, params);
            }
        }
        if (indicatorGravity == BannerConfig.LEFT) {
            dotsView.setGravity(Gravity.LEFT);
        } else if (indicatorGravity == BannerConfig.RIGHT) {
            dotsView.setGravity(Gravity.RIGHT);
        } else {
            dotsView.setGravity(Gravity.CENTER_HORIZONTAL);
        }

        pager.setCurrentItem(0, false);
        showPage(0);
        if (autoPlay && pages.size() > 1) {
            handler.postDelayed(autoPlayTask, AUTO_PLAY_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }

    /** Updates the title line and the dots for the selected page. */
    private void showPage(int position) {
        String title = null;
        if (style == BannerConfig.CIRCLE_INDICATOR_TITLE_INSIDE && titles != null && position < titles.size()) {
            title = titles.get(position);
        }
        if (title == null || title.isEmpty()) {
            titleView.setText("");
            titleView.setVisibility(GONE);
        } else {
            titleView.setText(title);
            titleView.setVisibility(VISIBLE);
        }
        for (int i = 0; i < dotsView.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
            dotsView.getChildAt(i).setBackground(shape);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** A ViewPager that can refuse swipes. */
    private static class Pager extends ViewPager {
        boolean swipeable = true;

        Pager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return swipeable && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return swipeable && super.onTouchEvent(ev);
        }
    }
}
