package garrovo.pittatoupappou;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

// The start, outside the test run: mvn -q test -Dtest=StartApp
// Launches the app with the servers' stand-in, starts the Catalog tab's activity from its intent (LocalActivityManager's
// part on a phone), lets the catalogue load and prints what the screen shows.
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
	@Rule
	public App app = new App();

	@Test
	public void start() throws Exception
	{
		Deliveryapp main = App.launch(Deliveryapp.class);
		ShadowTabHost tabs = shadowOf((TabHost)main.findViewById(R.id.tabhost));
		for (String tag : new String[] {"catalog", "search", "myorder", "about"})
			System.out.println("Tab: " + shadowOf(tabs.getSpecByTag(tag)).getIndicatorLabel());

		Intent intent = shadowOf(tabs.getCurrentTabSpec()).getContentAsIntent();
		// setup() runs the activity up to resumed, which starts the catalogue loading
		CatalogActivity catalog = Robolectric.buildActivity(CatalogActivity.class, intent).setup().get();
		// the categories have to be loaded before the dialog and the list are read
		App.waitFor(() -> "categories".equals(CatalogActivity.step));

		// stays null if no ShopDialog was shown, and the line after the loop then fails
		Dialog shops = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof ShopDialog)
				shops = dialog;
		System.out.println("Dialog: " + ((TextView)shops.findViewById(R.id.dialogTextView)).getText());
		// only the visible buttons are printed
		for (int id : new int[] {R.id.dialogButton1, R.id.dialogButton2, R.id.dialogButton3, R.id.dialogButton4})
			if (shops.findViewById(id).getVisibility() == View.VISIBLE)
				System.out.println("  [" + ((Button)shops.findViewById(id)).getText() + "]");

		ListView list = (ListView)catalog.findViewById(R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			System.out.println("Category: " + ((TextView)list.getAdapter().getView(i, null, list).findViewById(R.id.text)).getText());

		// the update check runs in the background: show the dialog that it opens, if any
		for (int i = 0; i < 300 && !(ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()); i++)
		{
			App.idle();
			Thread.sleep(10);
		}
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		// if no dialog opened in that time, nothing is printed
		if (update != null && update.isShowing())
			System.out.println("Dialog: " + shadowOf(update).getMessage());
	}
}
