package mobile.mgps.core.avl;

import android.os.Binder;

/**
 * Local binder that hands the bound client the running service.
 */
public class AvlAndroidBinder extends Binder {
    private AvlAndroid _service = null;

    public AvlAndroidBinder(AvlAndroid service) {
        _service = service;
    }

    public AvlAndroid getService() {
        return _service;
    }
}
