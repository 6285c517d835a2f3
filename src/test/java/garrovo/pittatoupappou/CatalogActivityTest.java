/*
 * Tests the catalogue screen after the first shop is chosen: a category's product list and Back,
 * row recycling, and product details whose total follows size, extras and quantity. It also covers
 * the messages for a product without options, adding from a row with merging and an availability
 * prompt, and which cart entries merge.
 */
package garrovo.pittatoupappou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.math.BigDecimal;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CatalogActivityTest
{
	@Rule
	public App app = new App();

	// a product's row: its name (with or without description) and price
	static String row(ListView list, int position)
	{
		View row = list.getAdapter().getView(position, null, list);
		return App.text(row, R.id.text) + App.text(row, R.id.text0) + " " + App.text(row, R.id.price);
	}

	// the shop chosen, a category tapped, then one of its products
	static CatalogActivity details(int category, int product) throws Exception
	{
		CatalogActivity catalog = App.shop();
		ListView list = (ListView)catalog.findViewById(R.id.list);
		App.click(list, category);
		// After the category tap the same list holds its products, so the second position counts
		// within that category.
		App.click(list, product);
		return catalog;
	}

	@Test
	public void aCategoryListsItsProductsWithPricesAndBackReturns() throws Exception
	{
		CatalogActivity catalog = App.shop();
		ListView list = (ListView)catalog.findViewById(R.id.list);
		App.click(list, 0);
		assertEquals("Pittas", CatalogActivity.TopBar.getText().toString());
		// Category 0, the pittas, holds two products; the gyros row shows its first size price.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Pork gyros pitta 3,50€", row(list, 0));
		assertEquals("Souvlaki pitta 3,00€", row(list, 1));
		catalog.findViewById(R.id.button2).performClick();
		assertEquals("categories", CatalogActivity.step);
		// Back shows the four categories again, and the adapter's items are Category objects
		// again.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals(Category.class, list.getAdapter().getItem(0).getClass());

		// a row that showed a product with no price, asked about first, shows the next product's price again
		CatalogActivity.Categories.get(1).products.get(1).setprice(",00");
		App.click(list, 1);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(View.GONE, row.findViewById(R.id.price).getVisibility());
		// Passing that row back as the recycled view for row 0 must show the price again and clear
		// the add button's vertical centring.
		row = list.getAdapter().getView(0, row, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.price).getVisibility());
		assertEquals(0, ((RelativeLayout.LayoutParams)row.findViewById(R.id.image2).getLayoutParams()).getRule(RelativeLayout.CENTER_VERTICAL));
	}

	@Test
	public void theDetailsTotalFollowsSizeExtrasAndQuantity() throws Exception
	{
		CatalogActivity catalog = details(0, 0);
		assertEquals("Pork gyros pitta", App.text(catalog.getWindow().getDecorView(), R.id.productname));
		assertEquals("With tomato, onion and tzatziki", App.text(catalog.getWindow().getDecorView(), R.id.productdescription));
		TextView price = (TextView)catalog.findViewById(R.id.totalprice);
		// Size 1's price, 3,50, for one item with no extras.
		assertEquals("3,50€", price.getText().toString());

		catalog.findViewById(R.id.sizebutton).performClick();
		// Each option list is laid out only after App.idle, so its child rows can then be read.
		App.idle();
		assertEquals("Μεγάλη", App.text(CatalogActivity.sizelist.getChildAt(1), R.id.optionstext1));
		App.click(CatalogActivity.sizelist, 1);
		// Size row 1 is the large one: 4,50.
		assertEquals("4,50€", price.getText().toString());
		catalog.findViewById(R.id.extrasbutton).performClick();
		App.idle();
		assertEquals("Τυρί 0,50€", App.text(CatalogActivity.extraslist.getChildAt(0), R.id.optionstext1) + " " + App.text(CatalogActivity.extraslist.getChildAt(0), R.id.optionstext2));
		App.click(CatalogActivity.extraslist, 0);
		// Cheese adds 0,50: 5,00.
		assertEquals("5,00€", price.getText().toString());
		catalog.findViewById(R.id.countbutton).performClick();
		App.idle();
		App.click(CatalogActivity.quantitylist, 1);
		// Quantity row 1 is two: 2 × 5,00 = 10,00.
		assertEquals("10,00€", price.getText().toString());
		catalog.findViewById(R.id.withoutbutton).performClick();
		App.idle();
		// Without row 1 is the onion.
		App.click(CatalogActivity.withoutlist, 1);

		catalog.findViewById(R.id.productorder).performClick();
		Product added = CatalogActivity.CartProducts.get(0);
		assertEquals(2, added.getquantity());
		assertEquals(2, added.getintsize());
		assertEquals("Τυρί", added.getCurrentExtras());
		assertEquals("Κρεμμύδι", added.getCurrentWithout());
		// TotalPrice takes the product, quantity, size index and extras cost, and gives the amount
		// without the € sign.
		assertEquals("10,00", CatalogActivity.TotalPrice(added, added.getquantity(), added.getintsize(), added.getExtrasCost()));
	}

	@Test
	public void aProductWithoutOptionsSaysSo() throws Exception
	{
		CatalogActivity catalog = details(1, 0);
		// One message view serves all three buttons; each tap replaces its text.
		TextView message = (TextView)catalog.findViewById(R.id.nolisttext);
		catalog.findViewById(R.id.sizebutton).performClick();
		assertEquals("\nThis product does not have any sizes\n", message.getText().toString());
		catalog.findViewById(R.id.extrasbutton).performClick();
		assertEquals("\nThis product does not have any extras\n", message.getText().toString());
		catalog.findViewById(R.id.withoutbutton).performClick();
		assertEquals("\nThis product does not have any removable components\n", message.getText().toString());
		assertEquals(View.VISIBLE, message.getVisibility());
	}

	@Test
	public void theRowButtonAddsMergesAndAsksFirstWhereAvailabilityIsLimited() throws Exception
	{
		CatalogActivity catalog = App.shop();
		ListView list = (ListView)catalog.findViewById(R.id.list);
		// Category 1 holds the portions; row 0 has no availability note, so each tap adds at once
		// and the second merges into a line of 2.
		App.click(list, 1);
		list.getAdapter().getView(0, null, list).findViewById(R.id.image2).performClick();
		list.getAdapter().getView(0, null, list).findViewById(R.id.image2).performClick();
		assertEquals(1, CatalogActivity.CartProducts.size());
		assertEquals(2, CatalogActivity.CartProducts.get(0).getquantity());

		// Row 1, the rotisserie chicken, has a note: the tap only shows it, and nothing is added
		// until the positive button.
		list.getAdapter().getView(1, null, list).findViewById(R.id.image2).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Availability & price", shadowOf(dialog).getTitle().toString());
		assertEquals("Weekends only, the price is per kilo", shadowOf(dialog).getMessage().toString());
		assertEquals(1, CatalogActivity.CartProducts.size());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.idle();
		assertEquals("Rotisserie chicken", CatalogActivity.getPartOfString(2, CatalogActivity.CartProducts.get(1).getname()));

		App.click(list, 1);
		// Ordering from the details asks again with a new dialog; once confirmed, the same item
		// merges into the chicken's line.
		catalog.findViewById(R.id.productorder).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != dialog);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.idle();
		assertEquals(2, CatalogActivity.CartProducts.size());
		assertEquals(2, CatalogActivity.CartProducts.get(1).getquantity());
	}

	@Test
	public void quantityRowsShowTheirPricesAndAnExtraTappedAgainIsTakenOff() throws Exception
	{
		CatalogActivity catalog = details(0, 0);
		// Quantity row 2 is three: 3 × 3,50 = 10,50.
		assertEquals("10,50€", App.text(CatalogActivity.quantitylist.getChildAt(2), R.id.optionstext2));
		TextView price = (TextView)catalog.findViewById(R.id.totalprice);
		catalog.findViewById(R.id.extrasbutton).performClick();
		App.idle();
		App.click(CatalogActivity.extraslist, 1);
		App.click(CatalogActivity.extraslist, 0);
		// 3,50 + 0,50 cheese + 0,80 for the extra in row 1 = 4,80; tapping row 1 again takes it
		// off, giving 4,00.
		assertEquals("4,80€", price.getText().toString());
		App.click(CatalogActivity.extraslist, 1);
		assertEquals("4,00€", price.getText().toString());
		// Only the cheese is left in the chosen extras.
		assertEquals("Τυρί", CatalogActivity.CurrentExtras);
	}

	@Test
	public void onlyIdenticalEntriesMerge() throws Exception
	{
		// No shop is chosen: addToCart needs only the loaded catalogue.
		App.catalog();
		Product gyros = CatalogActivity.Categories.get(0).products.get(0);
		BigDecimal cheese = BigDecimal.valueOf(0.5);
		CatalogActivity.addToCart(new Product(gyros), "Τυρί", "", 1, 2, cheese);
		// Same extras, components and size, so it merges into the first line: 1 + 2 = 3.
		CatalogActivity.addToCart(new Product(gyros), "Τυρί", "", 2, 2, cheese);
		// A different size, extras or removed components each start a new line, so there are four
		// lines in all.
		CatalogActivity.addToCart(new Product(gyros), "Τυρί", "", 1, 1, cheese);
		CatalogActivity.addToCart(new Product(gyros), "", "", 1, 2, BigDecimal.ZERO);
		CatalogActivity.addToCart(new Product(gyros), "Τυρί", "Κρεμμύδι", 1, 2, cheese);
		assertEquals(4, CatalogActivity.CartProducts.size());
		assertEquals(3, CatalogActivity.CartProducts.get(0).getquantity());
		assertEquals(2, CatalogActivity.CartProducts.get(0).getintsize());
	}
}
