/*
 * Builds a tab strip with a sliding underline on top of a ViewPager and keeps the two in step.
 * initTabs creates one title view per title, each an equal share of the given width, sizes the
 * underline to one tab and selects tab 0. setAdapter connects the pager's page changes back to the
 * strip. Tab clicks and swipes both go through setTabCurrentItem, which moves the pager and
 * animates the underline, and through setTabCurrentItemColor, which turns the chosen title green.
 * When initTabs is given flag true, both methods ignore positions above 2. setTabItemWordNum and
 * chageTabText index into the title array that initTabs builds.
 */
package com.lorlatix.smoke.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlatix.buildworker.R;

public class ChatFragmentpager extends LinearLayout {

    private Context mContext;
    private ViewPager mViewpager;

    private ImageView mUnderline;
    private TextView[] tabTitleViews;
    private LinearLayout mTabHost;
    /**
     * The last page reported to onPageSelected, starting at 0. It is the start point of the
     * underline animation for swipes.
     */
    private int currentPosition;
    /**
     * tab标题宽度
     */
    private int mTabWidth;
    private TabTitleOnclickListener tabTitleOnclickListener;
    private TabFragmentPagerChangeListener pagerChangeListener;
    /**
     * Set by initTabs. When true, setTabCurrentItem and setTabCurrentItemColor do nothing for
     * positions above 2.
     */
    private boolean flag;

    public ChatFragmentpager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        inflate(context, R.layout.layout_chat_viewpager, this);
        mTabHost = (LinearLayout) findViewById(R.id.tab_host);
        mUnderline = (ImageView) findViewById(R.id.tab_underline);
        mViewpager = (ViewPager) findViewById(R.id.view_pager);

        // Keeps up to 10 pages on each side alive, so pages are not destroyed while the user moves
        // between tabs.
        mViewpager.setOffscreenPageLimit(10);
    }

    /**
     * 初始化tabTitles
     *
     * @param titles                tab title集合
     * @param parentWidth           tab parent控件的宽度
     * @param pagerChangeListener   viewpager滑动事件监听
     * @param tabTitleOnclickListener 添加tab的点击事件监听
     * @param flag                  为true时最后一个tab显示标志图标，且只响应前三个位置
     */
    public void initTabs(String[] titles,
                         int parentWidth,
                         TabFragmentPagerChangeListener pagerChangeListener,
                         TabTitleOnclickListener tabTitleOnclickListener,
                         boolean flag) {
        this.flag = flag;
        this.pagerChangeListener = pagerChangeListener;
        this.tabTitleOnclickListener = tabTitleOnclickListener;
        if (titles != null) {
            tabTitleViews = new TextView[titles.length];
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            // Integer division, so the remainder is dropped: 1080 px with 4 titles gives 270 px
            // per tab. titles must not be empty, because a length of 0 would divide by zero here.
            mTabWidth = parentWidth / tabTitleViews.length;
            for (int i = 0; i < tabTitleViews.length; i++) {

                LinearLayout tabTitleView = (LinearLayout) mInflater.inflate(
                        R.layout.layout_chat_viewpager_tab, null);
                tabTitleViews[i] = (TextView) tabTitleView
                        .findViewById(R.id.tabViewPager_text1);
                tabTitleViews[i].setText(titles[i]);

                // Tab 0 starts green to match the selection that is made at the end of this
                // method.
                if (i == 0) {// 默认第一个变绿
                    tabTitleViews[i].setTextColor(getResources().getColor(R.color.green));
                }
                // 最后一个tab隐藏分隔线
                if (i == tabTitleViews.length - 1) {
                    // The last tab has no divider. When flag is set, its extra icon is shown.
                    tabTitleView.findViewById(R.id.line).setVisibility(View.GONE);
                    if (flag) {
                        ImageView iv = (ImageView) tabTitleView
                                .findViewById(R.id.iv);
                        iv.setVisibility(VISIBLE);
                    }

                }
                android.widget.LinearLayout.LayoutParams tabHostLayoutParams = new android.widget.LinearLayout.LayoutParams(
                        mTabWidth, LayoutParams.WRAP_CONTENT);
                // Each tab is given the computed width with weight 1, so any spare width in the
                // host is shared equally among the tabs.
                tabHostLayoutParams.weight = 1;
                tabHostLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                tabTitleView.setLayoutParams(tabHostLayoutParams);
                // Each listener keeps its own index i, which becomes the position passed on a
                // click.
                tabTitleView.setOnClickListener(new TabOnClickListener(i));
                /**将view加入到tabhost*/
                mTabHost.addView(tabTitleView);
            }
            // The underline is exactly one tab wide and sits at the bottom of its frame. A
            // translation of position × mTabWidth therefore puts it under that tab.
            FrameLayout.LayoutParams mUnderlineLayoutParams = new FrameLayout.LayoutParams(mTabWidth, LayoutParams.WRAP_CONTENT);
            mUnderlineLayoutParams.gravity = Gravity.BOTTOM;
            mUnderline.setLayoutParams(mUnderlineLayoutParams);
            mUnderline.setBackgroundDrawable(getResources().getDrawable(R.drawable.qht_1));
            // Selects page 0 with a 0-to-0 animation, so the underline starts under the first tab.
            setTabCurrentItem(0, true);
        }
    }

    private class TabOnClickListener implements View.OnClickListener {

        private int viewPosition = -1;

        public TabOnClickListener(int position) {
            viewPosition = position;
        }

        @Override
        public void onClick(View v) {
            // A click moves the pager and the underline, recolours the titles and then notifies
            // the outside listener with the clicked index.
            setTabCurrentItem(viewPosition, true);
            setTabCurrentItemColor(viewPosition);
            if (tabTitleOnclickListener != null) {
                tabTitleOnclickListener.onTabClick(viewPosition);
            }
        }
    }

    public int getCurrentItem() {
        return mViewpager.getCurrentItem();
    }

    /**
     * 给viewpager设置位置
     *
     * @param item
     */
    public void setCurrentItem(int item) {
        mViewpager.setCurrentItem(item);
    }

    /**
     * 设置底部矩形和viewpager对应起来
     *
     * @param position 滑动到位置position
     * @param isclick  是否是点击事件产生的
     */
    public void setTabCurrentItem(int position, boolean isclick) {
        // Positions above 2 are ignored entirely while flag is set, so the pager and the underline
        // stay where they are.
        if (flag && position > 2) {
            return;
        }
        if (isclick) {
            // This local shadows the field. A click takes its start point from the pager itself,
            // which has not moved yet.
            int currentPosition = mViewpager.getCurrentItem();
            mViewpager.setCurrentItem(position);
            // Reads back the item the pager actually settled on instead of trusting position. For
            // example, with 270 px tabs, going from 0 to 2 slides the underline from 0 to 540 px.
            int nextposition = mViewpager.getCurrentItem();
            mUnderline
                    .startAnimation(new UnderlineTranslateAnimation(
                            currentPosition * mTabWidth, nextposition
                            * mTabWidth, 0, 0));
        } else {
            // For a swipe the pager has already moved, so the start comes from the field
            // currentPosition. onPageSelected updates that field only after this call.
            mViewpager.setCurrentItem(position);
            int nextposition = mViewpager.getCurrentItem();
            mUnderline
                    .startAnimation(new UnderlineTranslateAnimation(
                            this.currentPosition * mTabWidth, nextposition
                            * mTabWidth, 0, 0));
        }
    }

    public void setAdapter(PagerAdapter pagerAdapter) {
        mViewpager.setAdapter(pagerAdapter);
        // Replaces any earlier page-change listener. All three events are forwarded to
        // pagerChangeListener when it is set.
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTabCurrentItem(position, false);
                setTabCurrentItemColor(position);
                // Updated after the animation has started, so the next swipe animates from this
                // page.
                ChatFragmentpager.this.currentPosition = position;
                if (pagerChangeListener != null) {
                    pagerChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                if (pagerChangeListener != null) {
                    pagerChangeListener.onPageScrolled(position, positionOffset,
                            positionOffsetPixels);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pagerChangeListener != null) {
                    pagerChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /**
     * Loops over every child of the tab host, so each child must contain a tabViewPager_text1
     * TextView. Exactly the matching index turns green and the others turn black.
     */
    private void setTabCurrentItemColor(int currentPosition) {
        if (flag && currentPosition > 2)
            return;
        for (int i = 0; i < mTabHost.getChildCount(); i++) {
            LinearLayout linearLayout = (LinearLayout) mTabHost.getChildAt(i);
            TextView tv = (TextView) linearLayout
                    .findViewById(R.id.tabViewPager_text1);
            if (i == currentPosition) {
                tv.setTextColor(getResources().getColor(R.color.green));
            } else {
                tv.setTextColor(getResources().getColor(R.color.black));
            }
        }
    }

    /**
     * 设置tab标题的文字
     *
     * @param titles
     */
    public void setTabItemWordNum(String[] titles) {
        // titles must have at least as many entries as there are tabs, because they are read by
        // tab index.
        for (int i = 0; i < tabTitleViews.length; i++) {
            tabTitleViews[i].setText(titles[i]);
        }
    }

    public void chageTabText(String txt) {
        // Changes only the text of the last tab.
        tabTitleViews[tabTitleViews.length - 1].setText(txt);

    }

    /**
     * The distances are offsets from the underline's laid-out position at the left edge.
     * setFillAfter keeps the underline at its end offset, because the animation does not change
     * its layout position.
     */
    private class UnderlineTranslateAnimation extends TranslateAnimation {

        public UnderlineTranslateAnimation(float fromXDelta, float toXDelta,
                                           float fromYDelta, float toYDelta) {
            super(fromXDelta, toXDelta, fromYDelta, toYDelta);
            // Without this the underline would snap back to tab 0 after each 300 ms animation.
            setFillAfter(true);
            setDuration(300);
        }
    }

    /**
     * Carries the same three callbacks as ViewPager's page-change listener, forwarded unchanged
     * from setAdapter.
     */
    public interface TabFragmentPagerChangeListener {
        public void onPageSelected(int position);

        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels);

        public void onPageScrollStateChanged(int state);
    }

    public interface TabTitleOnclickListener {
        public void onTabClick(int position);
    }

}
