package mgps.service.tracklite.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TabHost;

import mgps.service.tracklite.R;
import mgps.service.tracklite.controller.cTracker;

import mobile.mgps.core.Config;

/**
 * Main screen: a tab host over a view pager, both driven by the options menu through cTracker.
 * A tab change moves the pager and a page change selects the tab.
 */
public class aService extends FragmentActivity implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {
    public cTracker mController = null;
    public ViewPager mViewPager = null;
    public TabHost mTabHost = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_service);
        Config.getDb(this);

        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup();
        mTabHost.setOnTabChangedListener(this);

        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setOnPageChangeListener(this);

        mController = new cTracker(this);
    }

    //region Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        super.onCreateOptionsMenu(menu);
        mController.setMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        mController.onOptionsItemSelected(item);
        return true;
    }
    //endregion

    //region State
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mController.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // First: restoring the window's views creates the options menu (a pending menu
        // invalidation), which sets up the saved content and page.
        mController.onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mController.onResume();
    }

    @Override
    protected void onPause() {
        mController.onPause();
        super.onPause();
    }
    //endregion

    //region Tabs and pages
    @Override
    public void onTabChanged(String tag) {
        int position = mTabHost.getCurrentTab();
        mViewPager.setCurrentItem(position);
        mController.onTabChanged(tag, position);
    }

    @Override
    public void onPageSelected(int position) {
        mTabHost.setCurrentTab(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
    //endregion
}
