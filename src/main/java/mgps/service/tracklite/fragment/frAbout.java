/*
 * Fragment that shows two raw HTML resources, the legal text and the info text, each rendered into
 * its own TextView with colored, clickable links.
 */
package mgps.service.tracklite.fragment;

import android.text.Html;
import android.text.util.Linkify;
import android.widget.TextView;

import mgps.service.tracklite.R;

public class frAbout extends frBase {

	@Override
	public int getLayoutId() {
		return R.layout.f_about;
	}

	@Override
	public void Init() {
		
		int link_color = _fragment.getResources().getColor(R.color.mgpsLink);
		
		TextView txtBox_legal = (TextView)_fragment.findViewById(R.id.legal_text);
		// Html.fromHtml converts the markup first; Linkify.ALL then adds links for URLs, e-mail
		// addresses and phone numbers found in the plain result.
		txtBox_legal.setText(Html.fromHtml(ReadRawTextFile(R.raw.legal)));
		txtBox_legal.setLinkTextColor(link_color);
		Linkify.addLinks(txtBox_legal,Linkify.ALL);

		TextView txtBox_info = (TextView)_fragment.findViewById(R.id.info_text);
		txtBox_info.setText(Html.fromHtml(ReadRawTextFile(R.raw.info)));
		txtBox_info.setLinkTextColor(link_color);
		Linkify.addLinks(txtBox_info,Linkify.ALL);
	}

}
