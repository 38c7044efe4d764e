/*
 * Fragment that lists the stored error rows of the TblError table as key/value pairs. ReDraw
 * rebuilds the adapter from a full SelectAll on every call. It runs on Init, on the refresh
 * button, and after the clear button deletes all rows.
 */
package mgps.service.tracklite.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

import mgps.service.tracklite.R;
import mgps.service.tracklite.adapter.KeyValue_ListViewAdapter;

import mobile.mgps.core.Config;
import mobile.mgps.core.adapter.keyValue.KeyValueList;
import mobile.mgps.core.exception.error.ErrorRow;

public class frErrorHistory extends frBase {

	private ListView _lv_errors = null;
	private Button _btn_clear = null;
	private Button _btn_refresh = null;
	
	@Override
	public int getLayoutId() {

		return R.layout.f_error_history;
	}

	@Override
	public void Init() {
		_lv_errors = (ListView) _fragment.findViewById(R.id.lv_errorList);
		_btn_clear = (Button) _fragment.findViewById(R.id.button1);
		_btn_refresh = (Button) _fragment.findViewById(R.id.button2);
		
		_btn_clear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The rows are deleted before redrawing, so the list then shows the emptied table.
				Config.getDb(getActivity()).TblError.DeleteAll();
				ReDraw();
				
			}
		});
		
		_btn_refresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				ReDraw();
				
			}
		});
		
		ReDraw();
	}
	
	public void ReDraw(){
		ArrayList<ErrorRow> arr = Config.getDb(getActivity()).TblError.SelectAll();
		
		KeyValueList data = Config.getDb(getActivity()).TblError.ToKeyValueList(arr);
		
		// A new adapter on each redraw replaces the previous list contents entirely rather than
		// merging with them.
		KeyValue_ListViewAdapter adapter = new KeyValue_ListViewAdapter(getActivity(), R.layout.row_keyvalue_listview, data);
		_lv_errors.setAdapter(adapter);
	}

}
