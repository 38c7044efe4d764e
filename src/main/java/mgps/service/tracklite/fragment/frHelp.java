/*
 * Fragment that renders the raw HTML help resource into a TextView, applies the link color and
 * turns URLs, e-mail addresses and phone numbers into links.
 */
package mgps.service.tracklite.fragment;

import android.text.Html;
import android.text.util.Linkify;
import android.widget.TextView;

import mgps.service.tracklite.R;

public class frHelp extends frBase{

	@Override
	public int getLayoutId() {
		return R.layout.f_help;
		
	}

	@Override
	public void Init() {
		
		int link_color = _fragment.getResources().getColor(R.color.mgpsLink);
		
		TextView txtBox_help = (TextView)_fragment.findViewById(R.id.tvHelp);
		txtBox_help.setText(Html.fromHtml(ReadRawTextFile(R.raw.help)));
		txtBox_help.setLinkTextColor(link_color);
		Linkify.addLinks(txtBox_help,Linkify.ALL);

	}
	
}
