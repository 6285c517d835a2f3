/*
 * Checks the shop info screen once the first shop is chosen: its texts for the shop's name,
 * address, phones, mail, site, hours and minimum order, a hidden section, and the intents its
 * buttons start for a map, a call, a mail and the site.
 */
package garrovo.pittatoupappou;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest
{
	@Rule
	public App app = new App();

	@Test
	public void theInfoTabShowsTheChosenShopAndItsButtonsStartTheirIntents() throws Exception
	{
		App.shop();
		AboutActivity about = App.launch(AboutActivity.class);
		String shown = "";
		// The ten texts are joined with newlines, so one assertion checks them all in order.
		for (int id : new int[] {R.id.infotextView0, R.id.infotextView1A, R.id.infotextView2A, R.id.infotextView2B, R.id.infotextView3A,
				R.id.infotextView3B, R.id.infotextView6B, R.id.infotextView7B, R.id.infotextViewScheduleB, R.id.infotextViewMinimumB})
			shown += ((TextView)about.findViewById(id)).getText() + "\n";
		assertEquals("Sample Grill (Κέντρο)\nTsimiski 10, Thessaloniki, 54624, Centre\nShop\n2310 123456\nMobile\n6912345678\n"
				+ "kentro@pittatoupappou.example\nhttp://www.pittatoupappou.example\nDaily 12:00-24:00\n8€\n", shown);
		assertEquals(View.GONE, about.findViewById(R.id.infoRelativeLayout4).getVisibility());

		about.findViewById(R.id.phonebutton1).performClick();
		assertEquals("geo:0,0?q=40.6321,22.9410", shadowOf(about).getNextStartedActivity().getDataString());
		about.findViewById(R.id.phonebutton3).performClick();
		Intent call = shadowOf(about).getNextStartedActivity();
		// The call is placed directly with ACTION_CALL, to the shop's mobile number.
		assertEquals(Intent.ACTION_CALL + " tel:6912345678", call.getAction() + " " + call.getDataString());
		about.findViewById(R.id.phonebutton6).performClick();
		// The mail button starts a chooser, so the mail intent is read from its EXTRA_INTENT.
		Intent mail = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("kentro@pittatoupappou.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		about.findViewById(R.id.phonebutton7).performClick();
		assertEquals("http://www.pittatoupappou.example", shadowOf(about).getNextStartedActivity().getDataString());
	}
}
