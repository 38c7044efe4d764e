/*
 * Hosts a translucent background layer that shows either an animated GIF view or a static image in
 * place of the other, and remembers which one was chosen last. The constructor inflates the
 * layout, looks up the three child views and dims the container, so the show methods rely on those
 * lookups having succeeded.
 */
package mgps.service.tracklite.background;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import mgps.service.tracklite.R;
import mgps.service.tracklite.gif.GifDecoderView;

public class BG extends RelativeLayout {
    /**
     * Null until showGif or showPng is first called; Hide does not reset it.
     */
    eIcon _current = null;
    GifDecoderView _gif = null;
    ImageView _png = null;
    RelativeLayout _container = null;

    public BG(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(getContext(), R.layout.f_background, this);

        _gif = (GifDecoderView) findViewById(R.id.gif1);
        _png = (ImageView) findViewById(R.id.png);
        _container = (RelativeLayout)findViewById(R.id.bg);

        // Drawable alpha runs from 0 to 255, so 120 leaves the container background about 47%
        // opaque (120/255).
        setOpacity(120);

    }

    public void Show() {
        // Only INVISIBLE is switched, so a view set to GONE stays GONE.
        if (this.getVisibility() == View.INVISIBLE) {
            this.setVisibility(View.VISIBLE);
        }
    }

    public void Hide() {
        if (this.getVisibility() == View.VISIBLE) {
            this.setVisibility(View.INVISIBLE);
        }
    }

    private void setOpacity(int val) {
        Drawable background = _container.getBackground();

        background.setAlpha(val);

    }

    public void showGif(){
        this.Show();
        if (_png.getVisibility() == View.VISIBLE){
            _png.setVisibility(View.INVISIBLE);
        }
        if (_gif.getVisibility() == View.INVISIBLE){
            _gif.setVisibility(View.VISIBLE);
        }

        _current = eIcon.GIF;
    }

    public void showPng(){
        this.Show();
        if (_gif.getVisibility() == View.VISIBLE){
            _gif.setVisibility(View.INVISIBLE);
        }
        if (_png.getVisibility() == View.INVISIBLE){
            _png.setVisibility(View.VISIBLE);
        }
        _current = eIcon.PNG;
    }

    public eIcon getCurrentIcon(){
        return _current;
    }
}
