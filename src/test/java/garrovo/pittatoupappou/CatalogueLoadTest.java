/*
 * Tests loading the catalogue: the bundled one lists its categories and products in order and
 * shows a shop dialog, a second start loads it only once, and an archive that can't be read still
 * closes the loading dialog with nothing listed.
 */
package garrovo.pittatoupappou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CatalogueLoadTest
{
	@Rule
	public App app = new App();

	@Test
	public void theBundledCatalogueListsItsCategoriesInOrderAndAsksForTheShop() throws Exception
	{
		CatalogActivity catalog = App.catalog();
		ListView list = (ListView)catalog.findViewById(R.id.list);
		assertEquals(View.VISIBLE, catalog.findViewById(R.id.listlayout).getVisibility());
		String shown = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			shown += ((TextView)list.getAdapter().getView(i, null, list).findViewById(R.id.text)).getText() + ";";
		assertEquals("Pittas;Portions;Salads;Drinks;", shown);

		String products = "";
		for (Category category : CatalogActivity.Categories)
			for (Product product : category.products)
				products += category.getid() + ":" + CatalogActivity.getPartOfString(2, product.getname()) + ";";
		// Products are listed per category, tagged with its id, 1 to 4.
		assertEquals("1:Pork gyros pitta;1:Souvlaki pitta;2:Gyros portion;2:Rotisserie chicken;3:Greek salad;4:Coca cola;", products);
		// A product with sizes keeps one price per size, split by |.
		assertEquals("3,50|4,50", CatalogActivity.Categories.get(0).products.get(0).getprice());
		assertEquals("1.0", CatalogActivity.Settings.get(0).getversion());

		ShopDialog shops = (ShopDialog)ShadowDialog.getLatestDialog();
		assertTrue(shops.isShowing());
		assertEquals("Centre", ((Button)shops.findViewById(R.id.dialogButton1)).getText().toString());
		assertEquals("Kalamaria", ((Button)shops.findViewById(R.id.dialogButton2)).getText().toString());
		// One button per shop; with two shops the third is hidden.
		assertEquals(View.GONE, shops.findViewById(R.id.dialogButton3).getVisibility());

		// the activity started again (the screen turned) lists the catalogue once
		CatalogActivity.step = null;
		catalog = App.catalog();
		assertEquals(4, CatalogActivity.Categories.size());
		assertEquals(2, CatalogActivity.Categories.get(0).products.size());
		// The same counts as after the first start: nothing is added twice.
		assertEquals(2, CatalogActivity.Shops.size());
	}

	@Test
	public void aCatalogueThatCantBeReadEndsTheWait() throws Exception
	{
		new File(App.storage, "pittatoupappou").mkdirs();
		// An archive already in the app's folder that is not a zip.
		Files.write(new File(App.storage, "pittatoupappou/cbdata.zip").toPath(), "not an archive".getBytes());
		App.launch(CatalogActivity.class);
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof ProgressDialog);
		// The wait has to end even though loading fails.
		App.waitFor(() -> !loading.isShowing());
		assertEquals(0, CatalogActivity.Categories.size());
	}
}
