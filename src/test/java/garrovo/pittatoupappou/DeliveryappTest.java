package garrovo.pittatoupappou;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TabHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class DeliveryappTest
{
	@Rule
	public App app = new App();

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
		assertEquals("[Catalog, Search, My order, Info]", java.util.Arrays.toString(tabs(tabs)));
		assertEquals(CatalogActivity.class.getName(), shadowOf(tabs.getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName());
		assertEquals(SearchActivity.class.getName(), shadowOf(tabs.getSpecByTag("search")).getContentAsIntent().getComponent().getClassName());
		assertEquals(CartActivity.class.getName(), shadowOf(tabs.getSpecByTag("myorder")).getContentAsIntent().getComponent().getClassName());
		assertEquals(AboutActivity.class.getName(), shadowOf(tabs.getSpecByTag("about")).getContentAsIntent().getComponent().getClassName());

		App.catalog();
		tabHost.setCurrentTabByTag("myorder");
		App.launch(CartActivity.class);
		((EditText)CartActivity.name).setText("Γιώργος Παπαδόπουλος");
		CartActivity.phone.setText("6900000000");
		tabHost.setCurrentTabByTag("catalog");
		assertEquals("Γιώργος Παπαδόπουλος", CatalogActivity.name);
		assertEquals("6900000000", CatalogActivity.phone);
		assertEquals("Delivery address", CatalogActivity.address);
		assertEquals("Extra notes (optional)", CatalogActivity.notes);
	}

	@Test
	@Config(qualifiers = "el")
	public void aGreekDeviceShowsGreekTabs()
	{
		Deliveryapp main = App.launch(Deliveryapp.class);
		assertEquals("[Κατάλογος, Αναζήτηση, Παραγγελία, Σχετικά]", java.util.Arrays.toString(tabs(shadowOf((TabHost)main.findViewById(R.id.tabhost)))));
	}
}
