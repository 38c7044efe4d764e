/*
 * Android service that records location fixes and uploads them. Fixes go to the acquisition object
 * chosen by the AVL mode setting. It filters them and passes the accepted points to SavePoint.
 * SavePoint writes each point to the gps table and to the single-row last-point table, posts it to
 * the registered callbacks on the main thread, and wakes the sender thread. The sender thread
 * waits on the service's monitor. It is woken at start, on each saved point, when the WiFiListener
 * reports ON, and at destroy, and it uploads the stored rows in batches when the configured
 * channel has a connection.
 */
package mobile.mgps.core.avl;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;

import mobile.mgps.core.Config;
import mobile.mgps.core.SettingsStorage;
import mobile.mgps.core.avl.gps.GpsRow;
import mobile.mgps.core.avl.settings.items.eGpsMode;
import mobile.mgps.core.avl.subsystem.AcquisitionMode.iPointListener;
import mobile.mgps.core.avl.subsystem.OldAvlData.AVLData;
import mobile.mgps.core.avl.subsystem.OldAvlData.AVLDataArray;
import mobile.mgps.core.avl.subsystem.OldAvlData.AvlClient;
import mobile.mgps.core.avl.subsystem.OldAvlData.GpsElement;
import mobile.mgps.core.avl.subsystem.OldAvlData.IOElement;
import mobile.mgps.core.data.table.db.eDbSort;
import mobile.mgps.core.db.DbTool;
import mobile.mgps.core.exception.error.ErrorRow;
import mobile.mgps.core.listener.WiFiListener;
import mobile.mgps.core.tools.Communicator;
import mobile.mgps.core.tools.eState;
import mobile.mgps.core.tools.iStateCallback;

/**
 * Tracking service: listens to location, filters the fixes through the mode's acquisition, saves
 * the accepted points and sends the stored ones to the AVL server.
 */
public class AvlAndroid extends Service implements LocationListener {
    /** Codec of the AVL packets and the most records one packet carries. */
    protected static final int CODEC = 8;
    /**
     * At most this many rows are read and sent in one packet.
     */
    protected static final int PACKET_SIZE = 50;
    /**
     * Milliseconds allowed both for connecting and for each socket read.
     */
    protected static final int TIME_OUT = 30000;

    private final AvlAndroidBinder _binder = new AvlAndroidBinder(this);
    private final ArrayList<iGpsDataCallback> _eSaveGpsData = new ArrayList<iGpsDataCallback>();
    private Handler _main = null;
    private iPointListener _acquisition = null;
    /**
     * Volatile because SavePoint writes it and bound clients read it, possibly on other threads.
     */
    private volatile GpsRow _lastPoint = null;
    private WiFiListener _wifiListener = null;
    private Thread _sender = null;
    /**
     * Guarded by the service's monitor. Several requests made before the loop wakes collapse into
     * one pass.
     */
    private boolean _sendRequested = false;
    /**
     * Volatile because the sender thread reads it in its loop.
     */
    private volatile boolean _running = false;

    //region Service
    @Override
    public void onCreate() {
        super.onCreate();
        _main = new Handler(Looper.getMainLooper());
        // Loading the stored last row lets GetLastValidPoint and the reuse of that row's id
        // survive restarts. An empty table gives null, so the first save inserts a row.
        _lastPoint = Config.getDb(this).TblLastGps.getLastRow();
        _running = true;

        _wifiListener = new WiFiListener();
        _wifiListener.SetOnStateChange(new iStateCallback() {
            @Override
            public void onStateChange(eState state) {
                if (state == eState.ON) RequestSend();
            }
        });
        registerReceiver(_wifiListener, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Uploads run on their own thread because they do blocking socket I/O.
        _sender = new Thread(new Runnable() {
            @Override
            public void run() {
                SendLoop();
            }
        }, "AvlSender");
        _sender.start();

        // The acquisition mode is read only here, so a later mode change takes effect when the
        // service is next created.
        _acquisition = SettingsStorage.getAvlMode(this).getValue().getAcquisitionMode();
        _acquisition.setAvlService(this);
        _acquisition.setPointListener(new SavePoint());
        _acquisition.Start();
        // The initial request uploads any rows left from earlier runs.
        RequestSend();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it kills it.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return _binder;
    }

    @Override
    public void onDestroy() {
        _acquisition.Stop();
        unregisterReceiver(_wifiListener);
        // Clearing _running and then waking the loop makes SendLoop skip sending and leave its
        // loop. An upload already in progress finishes first.
        _running = false;
        RequestSend();
        super.onDestroy();
    }
    //endregion

    //region Interface
    /** Callbacks that get each saved point; callers add and remove themselves. */
    public ArrayList<iGpsDataCallback> eSaveGpsData() {
        return _eSaveGpsData;
    }

    /** The last saved point, kept in lastDataGps across restarts; null before the first. */
    public GpsRow GetLastValidPoint() {
        return _lastPoint;
    }
    //endregion

    //region Location listener
    /** Listens to the providers the GPS mode setting names; updates come on the main looper. */
    public void StartGpsListener() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        eGpsMode mode = SettingsStorage.getGpsMode(this).getValue();
        try {
            if (mode != eGpsMode.NETWORK)
                lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this, Looper.getMainLooper());
            if (mode != eGpsMode.GPS)
                lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, this, Looper.getMainLooper());
        } catch (Exception e) {
            // A failure, for example a missing permission or an absent provider, is passed to
            // ErrorRow, and any provider registered before it stays active.
            new ErrorRow(-1, this, "StartGpsListener", e);
        }
    }

    public void StopGpsListener() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Removes this listener from every provider it was registered with.
        lm.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        Bundle extras = location.getExtras();
        // A missing satellites extra counts as 0; the value is narrowed to a byte.
        byte satellites = (byte) (extras != null ? extras.getInt("satellites", 0) : 0);
        _acquisition.setPoint(new GpsRow(location, satellites));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
    //endregion

    /**
     * End of the acquisition chain: stores the point, keeps it as the last one and hands it to
     * the callbacks on the main thread.
     */
    private class SavePoint implements iPointListener {
        @Override
        public void setPoint(final GpsRow point) {
            DbTool db = Config.getDb(AvlAndroid.this);
            db.TblGps.Insert(point);
            // lastDataGps keeps one row: the point takes that row's id and overwrites it.
            if (_lastPoint == null) {
                db.TblLastGps.Insert(point);
                // After the insert, the row is read back to learn its generated id, which later
                // updates reuse.
                point.Id = db.TblLastGps.getLastRow().Id;
            } else {
                point.Id = _lastPoint.Id;
                db.TblLastGps.Update(point);
            }
            _lastPoint = point;
            // Callbacks run on the main thread. Iterating over a copy lets a callback remove
            // itself without breaking the loop.
            _main.post(new Runnable() {
                @Override
                public void run() {
                    for (iGpsDataCallback item : new ArrayList<iGpsDataCallback>(_eSaveGpsData)) {
                        if (item != null) item.GetGpsData(point);
                    }
                }
            });
            RequestSend();
        }

        @Override
        public void SendPoint(GpsRow point, eGpsMode mode) {
            // The mode is ignored; the point is saved like any other.
            setPoint(point);
        }

        @Override
        public void setPointListener(iPointListener listener) {
        }

        @Override
        public void Stop() {
        }

        @Override
        public void Start() {
        }

        @Override
        public GpsRow getLastSavedPoint() {
            return GetLastValidPoint();
        }

        @Override
        public void setAvlService(AvlAndroid avl) {
        }
    }

    //region Sending
    private synchronized void RequestSend() {
        _sendRequested = true;
        // Wakes the sender thread that is waiting in SendLoop.
        notifyAll();
    }

    private void SendLoop() {
        while (_running) {
            synchronized (this) {
                // The loop guards against spurious wakeups by waiting again until a request is
                // really pending.
                while (!_sendRequested) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        // An interrupt ends the sender thread.
                        return;
                    }
                }
                // The flag is cleared before sending, so a request that arrives during an upload
                // causes one more pass afterwards.
                _sendRequested = false;
            }
            // Without a connection on the configured channel, this request is dropped, and the
            // next RequestSend tries again.
            if (_running && Communicator.HasValidConnect(this, SettingsStorage.getCommunicationChanel(this).getValue())) {
                SendStored();
            }
        }
    }

    /**
     * Sends the stored points, oldest first, until none are left; the rows the server took are
     * deleted.
     */
    protected void SendStored() {
        DbTool db = Config.getDb(this);
        AvlClient client = new AvlClient();
        Socket socket = new Socket();
        try {
            // Oldest rows first, by ascending id, at most PACKET_SIZE of them.
            ArrayList<GpsRow> rows = db.TblGps.Select(PACKET_SIZE, db.TblGps.getColumns().Id, eDbSort.ASC);
            // With nothing stored, no connection is opened; the finally block still closes the
            // unconnected socket.
            if (rows.isEmpty()) return;
            socket.connect(new InetSocketAddress(Config.AvlHost, Config.AvlPort), TIME_OUT);
            socket.setSoTimeout(TIME_OUT);
            OutputStream out = socket.getOutputStream();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            out.write(client.AuthBytes(Config.getImei(this)));
            // The server must answer the IMEI login with the byte 1; any other reply ends the
            // session without sending rows.
            if (in.readByte() != 1) return;
            while (!rows.isEmpty()) {
                ArrayList<AVLData> list = new ArrayList<AVLData>(rows.size());
                for (GpsRow row : rows) {
                    AVLData data = new AVLData();
                    // Seconds are turned into milliseconds in long arithmetic; for example, 1500
                    // becomes 1500000.
                    data.TimeStamp = row.Unixtime * 1000L;
                    data.GpsElement = new GpsElement(CODEC, row);
                    data.IOElement = new IOElement();
                    list.add(data);
                }
                out.write(client.PacketBytes(new AVLDataArray(list, CODEC)));
                int taken = in.readInt();
                // The server replies with the number of records it accepted. A count of 0 or less
                // ends the session and keeps all rows.
                if (taken <= 0) return;
                // Only the first accepted rows are deleted, capped at the batch size. For example,
                // 30 accepted out of 50 deletes 30 rows, and the other 20 come back in the next
                // select.
                db.TblGps.Delete(new ArrayList<GpsRow>(rows.subList(0, Math.min(taken, rows.size()))));
                rows = db.TblGps.Select(PACKET_SIZE, db.TblGps.getColumns().Id, eDbSort.ASC);
            }
        } catch (Exception e) {
            // Rows not yet acknowledged stay in the table for the next pass.
            new ErrorRow(-1, this, "SendStored", e);
        } finally {
            try {
                socket.close();
            } catch (Exception e) {
                new ErrorRow(-1, this, "SendStored", e);
            }
        }
    }
    //endregion
}
