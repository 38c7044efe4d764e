package mgps.service.tracklite.tools;

import android.view.View;
import android.widget.TabHost;

import mgps.service.tracklite.activity.aService;

/**
 * Content of a tab: an empty view named by the tab's title, since the pager shows the page.
 */
public class TitleTabFactory implements TabHost.TabContentFactory {
    private aService _activity = null;
    private int _title_id = 0;

    public TitleTabFactory(aService activity, int titleId) {
        _activity = activity;
        _title_id = titleId;
    }

    @Override
    public View createTabContent(String tag) {
        View result = new View(_activity);
        result.setContentDescription(_activity.getString(_title_id));
        return result;
    }
}
