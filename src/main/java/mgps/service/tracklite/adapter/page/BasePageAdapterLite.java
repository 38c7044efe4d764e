/*
 * Pages fragments for a FragmentStatePagerAdapter, with each fragment at the same index as its
 * icon id. The constructor preallocates both lists with Size() as capacity, then
 * CreateFragmentList replaces them with the header's lists when a header is given. Without a
 * header, both lists start empty and addFragment fills them.
 */
package mgps.service.tracklite.adapter.page;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import mgps.service.tracklite.fragment.frBase;
import mgps.service.tracklite.header.ServiceHeader;

public class BasePageAdapterLite extends FragmentStatePagerAdapter {
    protected ArrayList<Fragment> _fragment_list = null;
    protected ArrayList<Integer> _fragment_image_list = null;
    protected ServiceHeader _tabhost = null;

    public BasePageAdapterLite(FragmentManager fm, ServiceHeader tabhost) {
        super(fm);
        // Size is only an initial capacity; the lists can still grow past 3.
        this._fragment_list = new ArrayList<>(Size());
        this._fragment_image_list = new ArrayList<>(Size());
        this._tabhost = tabhost;
        CreateFragmentList();
    }

    protected void CreateFragmentList() {
        if (this._tabhost != null) {
            // After this, addFragment appends to the lists these getters returned.
            this._fragment_list = this._tabhost.getFragmentList();
            this._fragment_image_list = this._tabhost.getIcoIdList();
        }
    }

    protected int Size() {
        return 3;
    }

    public ArrayList<Integer> getImageIdList() {
        return this._fragment_image_list;
    }

    public void addFragment(frBase fragment, int icon_id) {
        this._fragment_list.add(fragment);
        // The two lists are appended together so a fragment and its icon keep the same index.
        this._fragment_image_list.add(Integer.valueOf(icon_id));
    }

    @Override
    public Fragment getItem(int i) {
        // i must be below getCount.
        return this._fragment_list.get(i);
    }

    @Override
    public int getCount() {
        return this._fragment_list.size();
    }
}
