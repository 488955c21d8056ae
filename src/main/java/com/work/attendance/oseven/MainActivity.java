/*
 * Main screen: a tab strip drives a non-swipeable pager of six fragments, and on first launch
 * default categories and three holiday countdown entries are stored through LitePal. Tab index i
 * selects page i, so the tab insertion order in initTabs must match the fragment order in
 * initPages. Ads are shown from init unless AdConfig.adDisable is set.
 */
package com.work.attendance.oseven;

import android.graphics.Typeface;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.work.attendance.oseven.ad.AdActivity;
import com.work.attendance.oseven.ad.AdConfig;
import com.work.attendance.oseven.ad.AdManager;
import com.work.attendance.oseven.base.BaseFragment;
import com.work.attendance.oseven.entity.Matter;
import com.work.attendance.oseven.entity.TypeBean;
import com.work.attendance.oseven.fragment.HomeFragment;
import com.work.attendance.oseven.fragment.RecordFragment;
import com.work.attendance.oseven.fragment.StatisticsFragment;
import com.work.attendance.oseven.fragment.Tab3Frament;
import com.work.attendance.oseven.fragment.Tab4Frament;
import com.work.attendance.oseven.fragment.TargetFragment;
import com.work.attendance.oseven.util.SPUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

public class MainActivity extends AdActivity {

    @BindView(R.id.pager)
    QMUIViewPager viewPager;
    @BindView(R.id.tabs)
    QMUITabSegment tabSegment;
    /**
     * Position in this list is the pager page index and must line up with the tab order.
     */
    private ArrayList<BaseFragment> mPages;
    private Map<String, Boolean> dialogMap = new HashMap<>();
    @BindView(com.word.attendance.oseven.R.id.bannerView)
    FrameLayout bannerView;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    /**
     * Tabs are built before initPages because setupWithViewPager is told to keep the tabs already
     * added, not build them from the adapter.
     */
    @Override
    protected void init() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        initTabs();
        initDaysMatter();
        initPages();
        showDialogAd();
    }

    private void showDialogAd() {
        if (AdConfig.adDisable) return;
        // The full-screen video is requested only when vacation equals 2; the banner line below
        // runs whenever ads are enabled.
        if (AdConfig.vacation == 2) {
            AdManager.getInstance().setActivity(this).loadFullVideoAd(false);
        }
        // Fills two containers: the bound bannerView and bannerView2, which is looked up directly
        // because it has no bound field.
        showSecondPageAd_TwoBanner(bannerView, findViewById(com.word.attendance.oseven.R.id.bannerView2));
    }

    private void initTabs() {
        QMUITabBuilder builder = tabSegment.tabBuilder();
        builder.setTypeface(null, Typeface.DEFAULT_BOLD);
        // Normal and selected text are both 14sp, so a tab's label does not change size when
        // selected.
        builder.setSelectedIconScale(1f).setTextSize(QMUIDisplayHelper.sp2px(this, 14)
                , QMUIDisplayHelper.sp2px(this, 14)).setDynamicChangeIconColor(false);
        QMUITab tab1 = builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_nor)).setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_sel))
                .setText("倒计时").setDynamicChangeIconColor(false).skinChangeWithTintColor(false)
                .build(this);
        QMUITab tab2 = builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_nor)).setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_sel))
                .setText("考勤").setDynamicChangeIconColor(false).skinChangeWithTintColor(false)
                .build(this);
        QMUITab tab3 = builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_nor)).setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_sel))
                .setText("课程表").setDynamicChangeIconColor(false).skinChangeWithTintColor(false).build(this);
        QMUITab tab4 = builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab4_nor)).setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab4_sel))
                .setText("番茄钟").setDynamicChangeIconColor(false).skinChangeWithTintColor(false).build(this);
        QMUITab tab5 = builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab5_nor)).setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab5_sel))
                .setText("统计").setDynamicChangeIconColor(false).skinChangeWithTintColor(false).build(this);
        QMUITab tab6 = builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab6_nor)).setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab6_sel))
                .setText("目标").setDynamicChangeIconColor(false).skinChangeWithTintColor(false).build(this);
        // Tabs reach the strip as countdown, attendance, statistics, timetable, pomodoro, target,
        // which matches the fragment order in initPages; tab5 goes third because
        // StatisticsFragment is page 2.
        tabSegment.addTab(tab1);
        tabSegment.addTab(tab2);
        tabSegment.addTab(tab5);
        tabSegment.addTab(tab3);
        tabSegment.addTab(tab4);
        tabSegment.addTab(tab6);
        // Applies the added tabs to the strip's display.
        tabSegment.notifyDataChanged();
    }

    private void initPages() {
        mPages = new ArrayList<>();
        mPages.add(new HomeFragment());
        mPages.add(new RecordFragment());
        mPages.add(new StatisticsFragment());
        mPages.add(new Tab3Frament());
        mPages.add(new Tab4Frament());
        mPages.add(new TargetFragment());
        // The adapter holds mPages itself, so each position always returns the same fragment
        // instance.
        viewPager.setAdapter(new PageAdapter(getSupportFragmentManager(), mPages));
        // Every page is kept alive: StatisticsFragment reloads on becoming visible and needs its view.
        viewPager.setOffscreenPageLimit(mPages.size());
        // Swiping is off; pages change only through the tab strip.
        viewPager.setSwipeable(false);
        tabSegment.setupWithViewPager(viewPager, false);
    }

    /**
     * 初始化默认添加的纪念日
     */
    private void initDaysMatter() {
        // The preference flag makes the seeding run once; it is written only after all three
        // entries are saved, so an exception before that repeats the whole block on the next
        // launch.
        boolean isInit = SPUtils.getInstance().getBoolean("isInitDaysMatter", false);
        if (!isInit) {
            // Ensures the category rows exist before they are queried by name.
            initTypeData();
            // get(0) below needs at least one category named 节日 (holiday); all three entries take
            // the first match's id.
            List<TypeBean> typeBeanList = LitePal.where("name=?", "节日").find(TypeBean.class);
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            Matter matter = new Matter();
            matter.setMatterContent("劳动节");
            try {
                // With current year Y the targets are Y-05-01, Y-10-01 and (Y+1)-01-01. If parsing
                // fails, the trace is printed and the entry is still saved with no target date.
                matter.setTargetDate(new SimpleDateFormat("yyyy-MM-dd").parse(year + "-05-01"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // All three entries share the same creation time, taken from the calendar read above.
            matter.setCreateDate(calendar.getTime());
            matter.setTypeId(typeBeanList.get(0).getId());
            matter.save();

            Matter matter2 = new Matter();
            matter2.setMatterContent("国庆节");
            try {
                matter2.setTargetDate(new SimpleDateFormat("yyyy-MM-dd").parse(year + "-10-01"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            matter2.setCreateDate(calendar.getTime());
            matter2.setTypeId(typeBeanList.get(0).getId());
            matter2.save();

            Matter matter3 = new Matter();
            matter3.setMatterContent("元旦");
            try {
                matter3.setTargetDate(new SimpleDateFormat("yyyy-MM-dd").parse((year + 1) + "-01-01"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            matter3.setCreateDate(calendar.getTime());
            matter3.setTypeId(typeBeanList.get(0).getId());
            matter3.save();

            SPUtils.getInstance().put("isInitDaysMatter", true);
        }
    }

    /**
     * Seeds four categories (life, study, anniversary, holiday) with their icon paths, but only
     * when the table is empty, so repeated calls add no duplicates.
     */
    private void initTypeData() {
        List<TypeBean> typeBeans = LitePal.findAll(TypeBean.class);
        if (typeBeans.size() == 0) {
            TypeBean typeBean = new TypeBean("生活", "book_icon/ico_0@3x.png");
            typeBean.save();
            TypeBean typeBean2 = new TypeBean("学习", "book_icon/ico_32@3x.png");
            typeBean2.save();
            TypeBean typeBean3 = new TypeBean("纪念日", "book_icon/ico_6@3x.png");
            typeBean3.save();
            TypeBean typeBean4 = new TypeBean("节日", "book_icon/ico_1@3x.png");
            typeBean4.save();
        }
    }


    /**
     * Adapter over a fixed fragment list; count and items come straight from the list.
     */
    private class PageAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> list;

        public PageAdapter(FragmentManager fm, List<BaseFragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }
}
