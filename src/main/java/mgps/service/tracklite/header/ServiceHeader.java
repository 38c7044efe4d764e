/*
 * Rebuilds the activity's tab host for one content mode: it adds one tab per page, each with an
 * icon indicator and title content, and keeps the page's icon id and fragment in two lists.
 * setTabHostHeader clears the old tabs and resets the tag counter before adding, so tab i, icon i
 * and fragment i share the same index. The getters return the lists from the latest call, and both
 * are null until setTabHostHeader has run once.
 */
package mgps.service.tracklite.header;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;

import java.util.ArrayList;

import mgps.service.tracklite.R;
import mgps.service.tracklite.activity.aService;
import mgps.service.tracklite.fragment.frAbout;
import mgps.service.tracklite.fragment.frErrorHistory;
import mgps.service.tracklite.fragment.frGeneral;
import mgps.service.tracklite.fragment.frHelp;
import mgps.service.tracklite.fragment.frProfile;
import mgps.service.tracklite.fragment.frSettings;
import mgps.service.tracklite.menu.eContent;
import mgps.service.tracklite.tools.TitleTabFactory;

public class ServiceHeader {

    //<editor-fold defaultstate="collapsed" desc="创建变量">
    private int      _tab_index  = 0;
    private aService _activity   = null;
    /**
     * Drawable resource ids in tab order, with the same index as _fragmentList.
     */
    private ArrayList<Integer>  _icon_id  = null;
    private ArrayList<Fragment> _fragmentList = null;
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="创建构造函数">
    public ServiceHeader(aService s){
        _activity = s;
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="创建接口">
    public ArrayList<Integer> getIcoIdList(){ return _icon_id;}
    /**
     * Returns the field itself, not a copy, so the caller sees the list from the most recent
     * rebuild.
     */
    public ArrayList<Fragment> getFragmentList(){
        return _fragmentList;
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="创建方法">
    //<editor-fold defaultstate="collapsed" desc="外部调用">
    public void setTabHostHeader(eContent content){
        // Clearing tabs and resetting the counter together keeps tags starting at tab_0 and stops
        // tabs from the previous mode staying beside the new ones.
        _activity.mTabHost.clearAllTabs();
        _tab_index = 0;

        int ico_id;

        // Each case sizes the lists to its tab count (ERROR 1, INFO 2, SERVICE 3) and adds icons
        // and fragments in the same order as its AddTab calls, which keeps indexes aligned.
        switch (content){
            case ERROR:
                _icon_id = new ArrayList<Integer>(1);
                _fragmentList = new ArrayList<Fragment>(1);

                ico_id = R.drawable.page_history;
                // The loaded drawable is used only for the indicator; the raw id is kept
                // separately in _icon_id.
                AddTab(R.string.tab_error_history, _activity.getResources().getDrawable(ico_id));
                _icon_id.add(ico_id);
                _fragmentList.add(new frErrorHistory());
                break;
            case INFO:
                _icon_id = new ArrayList<Integer>(2);
                _fragmentList = new ArrayList<Fragment>(2);

                ico_id = R.drawable.page_help;
                AddTab(R.string.tab_help, _activity.getResources().getDrawable(ico_id));
                _icon_id.add(ico_id);
                _fragmentList.add(new frHelp());

                ico_id = R.drawable.page_about;
                AddTab(R.string.tab_about, _activity.getResources().getDrawable(ico_id));
                _icon_id.add(ico_id);
                _fragmentList.add(new frAbout());
                break;
            case SERVICE:
                _icon_id = new ArrayList<Integer>(3);
                _fragmentList = new ArrayList<Fragment>(3);

                ico_id = R.drawable.page_general;
                AddTab(R.string.tab_general, _activity.getResources().getDrawable(ico_id));
                _icon_id.add(ico_id);
                _fragmentList.add(new frGeneral());

                ico_id = R.drawable.page_devices;
                AddTab(R.string.tab_profile, _activity.getResources().getDrawable(ico_id));
                _icon_id.add(ico_id);
                _fragmentList.add(new frProfile());

                ico_id = R.drawable.page_settings;
                AddTab(R.string.tab_settings, _activity.getResources().getDrawable(ico_id));
                _icon_id.add(ico_id);
                _fragmentList.add(new frSettings());
                break;
            default:
                break;
        }
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="private">
    private void AddTab(int tab_info_id, Drawable drawable){
        // Post-increment: the first tab of a rebuild gets tag "tab_0" and the counter moves to 1.
        TabHost.TabSpec tabSpec = _activity.mTabHost.newTabSpec("tab_" + _tab_index++);

        View tabIndicator = LayoutInflater.from(_activity).inflate(R.layout.t_tab, null);
        ImageView icon = (ImageView) tabIndicator.findViewById(R.id.icon);

        // LayoutParams takes raw pixels, so the icon is 70 by 70 pixels whatever the screen
        // density.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(70, 70);
        icon.setLayoutParams(linearParams);
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The selector sits behind the icon as its background, so the selected-state look comes
        // from it while the page icon is drawn on top.
        icon.setBackgroundDrawable(_activity.getResources().getDrawable(R.drawable.selector_tab));
        icon.setImageDrawable(drawable);

        tabSpec.setIndicator(tabIndicator);
        // The tab's content view comes from TitleTabFactory, built from the title string id; the
        // fragment list is not attached to the tab here.
        tabSpec.setContent(new TitleTabFactory(_activity, tab_info_id));

        // Adding tab
        _activity.mTabHost.addTab(tabSpec);
    }
    //</editor-fold>
    //</editor-fold>

}
