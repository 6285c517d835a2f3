/*
 * Opens the phone dialog from the chosen shop's order button and checks that it lists that shop's
 * numbers, hides the unused button and turns a tap into a call intent.
 */
package garrovo.pittatoupappou;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PhoneDialogTest
{
	@Rule
	public App app = new App();

	@Test
	public void theDialogListsTheShopsPhonesAndATapCallsIt() throws Exception
	{
		CatalogActivity catalog = App.shop();
		catalog.findViewById(R.id.order1).performClick();
		PhoneDialog dialog = (PhoneDialog)ShadowDialog.getLatestDialog();
		assertEquals("Shop: 2310123456", ((Button)dialog.findViewById(R.id.dialogButton1)).getText().toString());
		assertEquals("Mobile: 6912345678", ((Button)dialog.findViewById(R.id.dialogButton2)).getText().toString());
		// The shop has two numbers, so the third button is hidden as GONE.
		assertEquals(View.GONE, dialog.findViewById(R.id.dialogButton3).getVisibility());

		dialog.findViewById(R.id.dialogButton2).performClick();
		// Robolectric records the started intent instead of dialing, so the call can be inspected.
		Intent call = shadowOf(catalog).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:6912345678", call.getDataString());
	}
}
