/*
 * Fragment that shows the latest GPS row as key/value pairs. Init draws an empty GpsRow at once,
 * then registers a callback with the tracker controller so that each GPS row it delivers redraws
 * the list.
 */
package mgps.service.tracklite.fragment;

import android.widget.ListView;

import mgps.service.tracklite.R;
import mgps.service.tracklite.activity.aService;
import mgps.service.tracklite.adapter.KeyValue_ListViewAdapter;
import mgps.service.tracklite.controller.cTracker;

import mobile.mgps.core.adapter.keyValue.KeyValueList;
import mobile.mgps.core.avl.gps.GpsRow;
import mobile.mgps.core.avl.iGpsDataCallback;

public class frGeneral extends frBase {

	private ListView _lv_general = null;

	private cTracker _controller = null;

	@Override
	public int getLayoutId() {
		return R.layout.f_general;
	}

	@Override
	public void Init() {

		_lv_general = (ListView) _fragment.findViewById(R.id.lv_general);
		
		// The cast requires the hosting activity to be aService.
		_controller = ((aService) getActivity()).mController;
		
		// Placeholder row, so the list has content before the first GPS data arrives.
		Redraw(new GpsRow());
		
		_controller.SetGpsDataCallback(new iGpsDataCallback() {
			
			@Override
			public void GetGpsData(GpsRow data) {
				
				Redraw(data);
				
			}
		});
	}
	
	
	
	public void Redraw(GpsRow data) {
		
		// A null row is ignored and the previous list stays on screen.
		if (data != null) {
			KeyValueList arr = data.getKeyValueList(_fragment.getContext());

			KeyValue_ListViewAdapter adapter = new KeyValue_ListViewAdapter(
					_fragment.getContext(), R.layout.row_keyvalue_listview, arr);
			_lv_general.setAdapter(adapter);
		}
	}

}
