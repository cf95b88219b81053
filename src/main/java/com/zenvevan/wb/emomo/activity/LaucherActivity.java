/*
 * Shows a swipeable guide of three full-screen images with a row of dots, and moves on to the main
 * screen once the last page is reached. onCreate binds the pager and the dot row through
 * ButterKnife, builds one image view for each entry of pageImageIds and as many dots, then listens
 * for page changes. Each page selection redraws the dots so that only the selected one is filled;
 * selecting the last page launches MainActivity and finishes this activity. On Lollipop and later
 * the layout extends under transparent status and navigation bars.
 */
package com.zenvevan.wb.emomo.activity;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenvevan.wb.emomo.MainActivity;
import com.zenvevan.wb.emomo.R;
import com.zenvevan.wb.emomo.utils.ActivityLauncher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LaucherActivity extends AppCompatActivity {


    @Bind(R.id.viewpage)
    ViewPager viewPage;

    @Bind(R.id.llPoint)
    LinearLayout llPoint;
    /**
     * The guide pages' images, one page and one dot each.
     */
    private ArrayList<Integer> pageImageIds = new ArrayList<>(Arrays.asList(R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3));
    /**
     * The page views that initPages builds from pageImageIds, in the same order.
     */
    private List<View> pages = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //适配高版本手机的布局
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);//清除透明状态栏和导航栏的flag
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);//布局延伸到系统栏下
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);//透明
            window.setNavigationBarColor(Color.TRANSPARENT);
        }

        setContentView(R.layout.activity_laucher);
        // Fills viewPage and llPoint, which initPages and initPointIndicator need; onDestroy
        // undoes the binding.
        ButterKnife.bind(this);
        initPages();
        initPointIndicator();
        viewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updatePointIndicator(position);
                // Reaching the last page opens the main screen and closes this one.
                if (position == pageImageIds.size() - 1) {
                    //滑到最后一页自动跳转到准确界面
                    ActivityLauncher.launch(LaucherActivity.this,MainActivity.class);

                    // With three images the last index is 2; finishing keeps the back button from
                    // returning to the guide.
                    LaucherActivity.this.finish();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void initPages() {

        Resources resources = this.getResources();

        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        // All pages are built once, up front; FIT_XY stretches each image to fill its page, and
        // DiskCacheStrategy.ALL lets Glide keep both the source and the decoded picture on disk.
        for (int i = 0; i < pageImageIds.size(); i++) {
            ImageView view = new ImageView(this);
            view.setLayoutParams(mParams);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(this).load(pageImageIds.get(i)).diskCacheStrategy(DiskCacheStrategy.ALL).into(view);
            pages.add(view);
        }
//适配器
        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(pages);
        viewPage.setAdapter(pagerAdapter);
    }

    private void initPointIndicator() {
        //小圆点指示器
        int size = pageImageIds.size();
        // Clears the row first, so a second call does not add a second set of dots.
        llPoint.removeAllViews();


        for (int i = 0; i < size; i++) {
            LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only the first dot has no left margin; with three images the left margins are 0, 10
            // and 10 pixels, which gives 10-pixel gaps.
            if (i < 1) {
                pointParams.setMargins(0, 0, 0, 0);
            } else {
                pointParams.setMargins(10, 0, 0, 0);
            }
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(pointParams);
            imageView.setBackgroundResource(R.drawable.dot_empty);
            llPoint.addView(imageView);

        }
        // The pager opens on page 0, so dot 0 starts filled; the list must hold at least one image
        // for child 0 to exist.
        llPoint.getChildAt(0).setBackgroundResource(R.drawable.dot);
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    private void updatePointIndicator(int position) {
        //更新小圆点指示器的图片
        for (int i = 0; i < pageImageIds.size(); i++) {
            if (i == position) {
                llPoint.getChildAt(position).setBackgroundResource(R.drawable.dot);
            } else {
                llPoint.getChildAt(i).setBackgroundResource(R.drawable.dot_empty);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears viewPage and llPoint through the generated binder's unbind.
        ButterKnife.unbind(this);
    }

    /**
     * Serves the prebuilt views as they are: instantiateItem adds the view and returns it as the
     * page key, isViewFromObject compares by identity, and destroyItem removes that same view, so
     * views are reused rather than rebuilt.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        private List<View> views;

        public ImagePagerAdapter(List<View> mViews) {
            this.views = mViews;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
