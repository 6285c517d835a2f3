/*
 * Checks the shop chooser dialog that the catalogue opens: tapping a button sets
 * CatalogActivity.CurrentShop to that shop's number as a string and closes the dialog. Choosing
 * the same shop again keeps the order, while switching shops empties it. On a Greek device the
 * buttons carry the shops' Greek names.
 */
package garrovo.pittatoupappou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.Button;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShopDialogTest
{
	@Rule
	public App app = new App();

	/**
	 * Taps a button on the latest dialog and requires the dialog to close.
	 */
	static void choose(int button)
	{
		ShopDialog dialog = (ShopDialog)ShadowDialog.getLatestDialog();
		dialog.findViewById(button).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void tappingAShopChoosesItAndAnotherShopEmptiesTheOrder() throws Exception
	{
		CatalogActivity catalog = App.catalog();
		choose(R.id.dialogButton2);
		assertEquals("2", CatalogActivity.CurrentShop);
		App.add(catalog, 0, 1);
		catalog.findViewById(R.id.shopselect).performClick();
		choose(R.id.dialogButton2);
		// Choosing the shop that is already chosen leaves the one product in place.
		assertEquals(1, CatalogActivity.CartProducts.size());
		catalog.findViewById(R.id.shopselect).performClick();
		choose(R.id.dialogButton1);
		assertEquals("1", CatalogActivity.CurrentShop);
		// Switching from shop 2 to shop 1 empties the order.
		assertEquals(0, CatalogActivity.CartProducts.size());
	}

	@Test
	@Config(qualifiers = "el")
	public void aGreekDeviceChoosesTheShopByItsGreekName() throws Exception
	{
		App.catalog();
		assertEquals("Καλαμαριά", ((Button)ShadowDialog.getLatestDialog().findViewById(R.id.dialogButton2)).getText().toString());
		choose(R.id.dialogButton2);
		assertEquals("2", CatalogActivity.CurrentShop);
	}
}
