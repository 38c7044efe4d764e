/*
 * Fragment that shows the web user's devices and offers to add this phone to them. DataInit issues
 * three SOAP calls together: profile info, the device list, and the device row for this phone's
 * IMEI. Each result lands in a field from its own listener. The device-list listener fills the
 * list view. The IMEI listener decides whether the add button is visible and then ends the loading
 * background. The add button either asks for a name and registers the phone first, or links the
 * known device directly; a successful link reruns DataInit.
 */
package mgps.service.tracklite.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import mgps.service.tracklite.R;
import mgps.service.tracklite.activity.aService;
import mgps.service.tracklite.adapter.KeyValue_ListViewAdapter;
import mgps.service.tracklite.background.BG;

import mobile.mgps.core.Config;
import mobile.mgps.core.exception.error.ErrorRow;
import mobile.mgps.core.service.SoapMgpsService;
import mobile.mgps.core.service.response.RsListener;
import mobile.mgps.core.service.response.WsResponse;
import mobile.mgps.core.service.response.mgpsKeyValueList;

import org.ksoap2.serialization.PropertyInfo;

public class frProfile extends frBase implements View.OnTouchListener{

	/**
	 * Background view that shows a GIF while data loads; onTouch consumes the touches it receives.
	 */
	public BG BackGround = null;
	private ListView _userDevice_lv = null;
	private Button _addThis = null;
	
	private SoapMgpsService _service = null;
	/**
	 * Each of these three fields holds the latest response of one web call and stays null until
	 * that call's listener runs.
	 */
	private WsResponse _deviceInfo = null;
	private WsResponse _userInfo = null;
	private WsResponse _deviceList = null;
	
	@Override
	public int getLayoutId() {
		return R.layout.f_profile;
	}

	@Override
	public void Init() {
		
		BackGround = (BG)_fragment.findViewById(R.id.profile_bg);
		_userDevice_lv = (ListView)_fragment.findViewById(R.id.lv_devices);
		_addThis = (Button) _fragment.findViewById(R.id.add_device);

		BackGround.showGif();
		
		try {
			// If the activity or controller cannot supply the service, the exception is swallowed
			// and _service stays null; DataInit's use of it then lands in DataInit's own catch.
			_service = ((aService)getActivity()).mController.getWebService();
		}
		catch(Exception e) {new ErrorRow();}
		
		BackGround.setOnTouchListener(this);
		
		_addThis.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Clicks made before the IMEI lookup has answered do nothing.
				if (_deviceInfo != null) {

					// A negative lookup code leads to the naming dialog and registration. Any
					// other code goes straight to AddThisDevice, which itself acts only on a
					// positive code.
					if  (_deviceInfo.getCode() < 0 ) CreateAddDevDialogMenu();
					else AddThisDevice();
				}
			}
		});
		
		DataInit();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// Returning true consumes every touch delivered to the background view.
		return true;
	}

	private void DataInit() {

		// Shown again here because DataInit is also rerun after a device is linked.
		BackGround.showGif();
		try {
			// get user info
			Map<String, PropertyInfo> rq_data = _service
					.CreateRqDataObject(new String[] { "wu_id" });
			rq_data.get("wu_id").setValue(-1);

			_service.CallWs("WebuserProfileInfo_rsp", rq_data,
					new RsListener() {

						@Override
						public void onComplete(WsResponse rs,
								Object[] dataTransport) {

							_userInfo = rs;

						}
					}, null);

			// user device list
			rq_data = _service.CreateRqDataObject(new String[] { "wu_id" });
			rq_data.get("wu_id").setValue(-1);

			_service.CallWs("tt_list2", rq_data, new RsListener() {

				@Override
				public void onComplete(WsResponse rs, Object[] dataTransport) {

					_deviceList = rs;
					// The device list view is drawn from this listener, independently of the other
					// two calls.
					OnDevicesDataReceived();
				}
				
			}, null);

			// get tt by imei

			rq_data = _service.CreateRqDataObject(new String[] { "imei" });
			rq_data.get("imei").setValue(Config.getImei(getActivity()));

			_service.CallWs("GetTtRowByImei", rq_data, new RsListener() {

				@Override
				public void onComplete(WsResponse rs, Object[] dataTransport) {

					_deviceInfo = rs;
					OnThisDeviceInfoDataReceived();
					
					// Only this listener ends the loading state, through InitEnd.
					InitEnd(rs);
				}
			},null);

		} catch (Exception e) {
			new ErrorRow(-1, this, "DataInit", e);
		}

	}

	public void InitEnd(WsResponse rs) {
		
		// Response code -15 leaves a static image on the background; any other code hides it.
		if(rs.getCode() == -15) BackGround.showPng();
		else BackGround.Hide();
	}

	private void OnThisDeviceInfoDataReceived(){
		
		try {
			
			// The button is hidden when this IMEI is already in the user's device list, or when
			// the device-list call returned a code of zero or less; otherwise it is shown.
			if (CheckAdded() || (_deviceList.getCode() <= 0))
				_addThis.setVisibility(View.GONE);
			else
				_addThis.setVisibility(View.VISIBLE);
		} 
		catch (Exception e) {
			new ErrorRow(-1, this, "OnThisDeviceInfoDataReceived", e);
		}

	}

	public boolean CheckAdded() {

		boolean result = false;

		try {
			if (_deviceList != null) {
				// Compares each row's imei column with this phone's IMEI. The first match returns
				// true at once; an exception during the scan is logged and gives false.
				for (int i = 0; i < _deviceList.GetLength(); i++) {

					String imei = _deviceList.GetData("imei", i).toString();

					if (imei.equals(Config.getImei(getActivity())))
						return true;
				}
			}

		} catch (Exception e) {
			new ErrorRow(-1, this, "CheckAdded", e);
		}

		return result;
	}

	public void CreateAddDevDialogMenu() {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		LayoutInflater inflater = getActivity().getLayoutInflater();
		
		final View dlg = inflater.inflate(R.layout.dialog_device_add, null);
		
		TextView txt_tt_name = (TextView)dlg.findViewById(R.id.dev_name);
		// Prefills the name with the phone's model string; the user may edit it.
		txt_tt_name.setText(Build.MODEL);
		
		builder.setTitle(R.string.set_tt_name);
		
		builder
		.setView(dlg)
		.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							DialogInterface dialog,
							int id) {
						
						// The field is read back from the dialog at click time, so the edited text
						// is what gets registered.
						TextView tmp_tt_name = (TextView)((Dialog)dialog).findViewById(R.id.dev_name);
						
						DeviceRegistrationAndAdd(tmp_tt_name.getText().toString());
					}
				})
		.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							DialogInterface dialog,
							int id) {
						dialog.cancel();
					}
				});
		
		AlertDialog dialog_add = builder.create();
		dialog_add.show();
	}

	
	public void AddThisDevice(){
		
		try {
			
			// Acts only on a positive code in _deviceInfo, which may come from the IMEI lookup or
			// from the registration call.
			if (_deviceInfo.getCode() > 0) {

				// The button is hidden before the request is sent, so another press cannot send a
				// second link request while this one is pending.
				_addThis.setVisibility(View.GONE);

				// Takes id from the first profile row and tt_id from the first device row. A tt_id
				// that does not parse as an int throws NumberFormatException, which the catch
				// below logs.
				String user = _userInfo.GetData("id", 0).toString();
				int tt_id = Integer.parseInt(_deviceInfo.GetData("tt_id", 0).toString());

				Map<String, PropertyInfo> rq_data = _service.CreateRqDataObject(new String[] { "webuser_id", "tt_id", "imei" });

				rq_data.get("tt_id").setValue(tt_id);
				rq_data.get("webuser_id").setValue(user);
				rq_data.get("imei").setValue(Config.getImei(getActivity()));

				_service.CallWs("AndrWebUserTtAdd", rq_data,
						new RsListener() {

							@Override
							public void onComplete(WsResponse rs,
									Object[] dataTransport) {

								if (rs.getCode() > 0) {

									// After a successful link, a full reload refreshes the device
									// list and the button's visibility.
									DataInit();
								}
							}
						}, null);

			}
		} catch (Exception e) {

			new ErrorRow(-1, this, "AddThisDevice", e);
		}
		
	}

	private void OnDevicesDataReceived(){
		
		try {

			if (_deviceList.getCode() > 0) {

				// Builds list entries from the name and description columns of every returned row.
				mgpsKeyValueList data_list = new mgpsKeyValueList(
						_deviceList.GetData(), _deviceList.ColumnIndex("name"),
						_deviceList.ColumnIndex("description"));

				KeyValue_ListViewAdapter adapter = new KeyValue_ListViewAdapter(
						getActivity().getBaseContext(),
						R.layout.row_keyvalue_listview, data_list);
				_userDevice_lv.setAdapter(adapter);
			}

		} catch (Exception e) {

			new ErrorRow(-1, this, "OnDevicesDataReceived", e);
		}
		
	}

	private void DeviceRegistrationAndAdd(String name) {

		try {
			Map<String, PropertyInfo> rq_data = _service
					.CreateRqDataObject(new String[] { "imei", "name", "descr",
							"number" });

			TelephonyManager tMgr = (TelephonyManager) getActivity()
					.getSystemService(Context.TELEPHONY_SERVICE);

			rq_data.get("imei").setValue(Config.getImei(getActivity()));
			rq_data.get("name").setValue(name);
			rq_data.get("number").setValue(tMgr.getLine1Number());

			_service.CallWs("smart_dev_add_rsp", rq_data, new RsListener() {
				@Override
				public void onComplete(WsResponse rs, Object[] dataTransport) {
					// On success, the registration response replaces _deviceInfo, so AddThisDevice
					// reads tt_id from it and links the newly registered device to the user.
					if (rs.getCode() > 0) {
						_deviceInfo = rs;
						AddThisDevice();
					}
				}
			}, null);

		} catch (Exception e) {

			new ErrorRow(-1, this, "DeviceRegistrationAndAdd", e);
		}
	}
	
}
