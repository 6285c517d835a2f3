/*
 * Checks the main screen's tab host under Robolectric: the four tab labels, in English and on a
 * Greek device, and the activity that each tab's intent names. It also shows that leaving the
 * order tab copies the form's fields into CatalogActivity's static strings. A third test shows
 * that Back on any tab asks before closing. The App rule supplies the shared launching helpers.
 */
package garrovo.pittatoupappou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TabHost;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class DeliveryappTest
{
	@Rule
	public App app = new App();

	/**
	 * Reads the indicator labels in the fixed tag order catalog, search, myorder, about, so the
	 * joined array can be compared against one expected string.
	 */
	String[] tabs(ShadowTabHost tabHost)
	{
		String[] labels = new String[4];
		String[] tags = {"catalog", "search", "myorder", "about"};
		for (int i = 0; i < 4; i++)
			labels[i] = shadowOf(tabHost.getSpecByTag(tags[i])).getIndicatorLabel();
		return labels;
	}

	@Test
	public void startShowsFourTabsWithTheirActivitiesAndChangingTabCopiesTheOrderForm() throws Exception
	{
		Deliveryapp main = App.launch(Deliveryapp.class);
		TabHost tabHost = (TabHost)main.findViewById(R.id.tabhost);
		ShadowTabHost tabs = shadowOf(tabHost);
		assertEquals("[Catalog, Search, My order, Info]", Arrays.toString(tabs(tabs)));
		// Right after launch the current tab is the catalog one; its class is read through the
		// shadow because the tab content is an intent.
		assertEquals(CatalogActivity.class.getName(), shadowOf(tabs.getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName());
		assertEquals(SearchActivity.class.getName(), shadowOf(tabs.getSpecByTag("search")).getContentAsIntent().getComponent().getClassName());
		assertEquals(CartActivity.class.getName(), shadowOf(tabs.getSpecByTag("myorder")).getContentAsIntent().getComponent().getClassName());
		assertEquals(AboutActivity.class.getName(), shadowOf(tabs.getSpecByTag("about")).getContentAsIntent().getComponent().getClassName());

		App.catalog();
		tabHost.setCurrentTabByTag("myorder");
		// The tab's activity is launched by hand so that CartActivity's static name and phone
		// fields refer to a live form.
		App.launch(CartActivity.class);
		((EditText)CartActivity.name).setText("Γιώργος Παπαδόπουλος");
		CartActivity.phone.setText("6900000000");
		// Switching back to the catalog tab triggers the copy; the address and notes fields, never
		// typed into, arrive as the text they start with.
		tabHost.setCurrentTabByTag("catalog");
		assertEquals("Γιώργος Παπαδόπουλος", CatalogActivity.name);
		assertEquals("6900000000", CatalogActivity.phone);
		assertEquals("Delivery address", CatalogActivity.address);
		assertEquals("Extra notes (optional)", CatalogActivity.notes);
	}

	@Test
	public void backOnAnyTabAsksToCloseTheApp() throws Exception
	{
		App.shop();
		for (Class<? extends Activity> tab : Arrays.asList(CatalogActivity.class, SearchActivity.class, CartActivity.class, AboutActivity.class))
		{
			Activity activity = App.launch(tab);
			// A full press, down then up, is dispatched as a real key would send it.
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// The tab's class name is the failure message, so a failing pass names its tab.
			assertEquals(tab.getName(), "Do you want to close the app?", shadowOf(dialog).getMessage().toString());
			assertTrue(dialog.isShowing());
			// the answer decides: the tab stays open meanwhile
			assertFalse(tab.getName(), activity.isFinishing());
			// Dismissed so that dialogs from earlier passes don't stay showing.
			dialog.dismiss();
		}
	}

	@Test
	@Config(qualifiers = "el")
	public void aGreekDeviceShowsGreekTabs()
	{
		// With the el qualifier, Robolectric resolves the Greek resources for the same four tags.
		Deliveryapp main = App.launch(Deliveryapp.class);
		assertEquals("[Κατάλογος, Αναζήτηση, Παραγγελία, Σχετικά]", Arrays.toString(tabs(shadowOf((TabHost)main.findViewById(R.id.tabhost)))));
	}
}
