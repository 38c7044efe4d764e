/*
 * Base class for the app's pages. onCreateView inflates the layout the subclass names into
 * _fragment and only then calls Init, so Init can look up views in _fragment; ReadRawTextFile
 * gives subclasses the text of a raw resource.
 */
package mgps.service.tracklite.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import mobile.mgps.core.exception.error.ErrorRow;

/**
 * Base of the pages: inflates getLayoutId() into _fragment, then calls Init().
 */
public abstract class frBase extends Fragment {
    protected View _fragment = null;

    public abstract int getLayoutId();

    public abstract void Init();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attach returns the inflated view unattached, which the fragment
        // manager adds to the container itself.
        _fragment = inflater.inflate(getLayoutId(), container, false);
        Init();
        return _fragment;
    }

    /**
     * The whole text of a raw resource, read as UTF-8.
     */
    public String ReadRawTextFile(int id) {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        try {
            InputStream in = getResources().openRawResource(id);
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) > 0) result.write(buffer, 0, count);
            in.close();
        } catch (Exception e) {
            // The exception is handed to ErrorRow and not rethrown, so the caller still gets
            // whatever bytes were read before the failure, possibly an empty string.
            new ErrorRow(-1, this, "ReadRawTextFile", e);
        }
        return new String(result.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
    }
}
