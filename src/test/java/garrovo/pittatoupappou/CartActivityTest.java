/*
 * Tests the order screen on carts filled through the catalogue or directly through addToCart: line
 * prices and the total, removing one item or a whole line, editing a line's quantity and extras in
 * its details, and sending the order by SMS. Shop, catalogue and cart state come from the App
 * rule, which resets them before each test.
 */
package garrovo.pittatoupappou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Binder;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.telephony.ISms;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CartActivityTest
{
	@Rule
	public App app = new App();

	// My order with two souvlaki pittas and a coca cola
	static CartActivity cart() throws Exception
	{
		CatalogActivity catalog = App.shop();
		// Category 0 row 1 is the souvlaki pitta, added twice so it merges into one line of 2;
		// category 3 row 0 is the coca cola.
		App.add(catalog, 0, 1);
		App.add(catalog, 0, 1);
		App.add(catalog, 3, 0);
		return App.launch(CartActivity.class);
	}

	static String row(ListView list, int position)
	{
		View row = list.getAdapter().getView(position, null, list);
		// For example "2x Souvlaki pitta 6,00€": quantity, name and line price.
		return App.text(row, R.id.quantitytext) + " " + App.text(row, R.id.text0) + " " + App.text(row, R.id.price);
	}

	@Test
	public void theOrderShowsLinePricesAndTotalAndRemovesItems() throws Exception
	{
		CartActivity cart = cart();
		ListView list = CartActivity.list;
		TextView total = (TextView)cart.findViewById(R.id.totalprice);
		assertEquals(View.VISIBLE, cart.findViewById(R.id.cart2).getVisibility());
		assertEquals("2x Souvlaki pitta 6,00€", row(list, 0));
		assertEquals("1x Coca cola 1,50€", row(list, 1));
		// 2 × 3,00 + 1,50 = 7,50.
		assertEquals("7,50 €", total.getText().toString());

		// A tap takes one item off the line, giving 1 × 3,00 and a total of 4,50; a long press
		// removes the whole line.
		list.getAdapter().getView(0, null, list).findViewById(R.id.image2).performClick();
		assertEquals("1x Souvlaki pitta 3,00€", row(list, 0));
		assertEquals("4,50 €", total.getText().toString());
		list.getAdapter().getView(1, null, list).findViewById(R.id.image2).performLongClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("3,00 €", total.getText().toString());
		// Removing the last item empties the cart, and the screen swaps the order view for the
		// empty one.
		list.getAdapter().getView(0, null, list).findViewById(R.id.image2).performClick();
		assertEquals(0, CatalogActivity.CartProducts.size());
		assertEquals(View.VISIBLE, cart.findViewById(R.id.cart1).getVisibility());
		assertEquals(View.GONE, cart.findViewById(R.id.cart2).getVisibility());
	}

	@Test
	public void aLineWithOptionsNamesThemAndCountsThemInItsPrice() throws Exception
	{
		App.shop();
		Product gyros = CatalogActivity.Categories.get(0).products.get(0);
		// The arguments after the product are extras, removed components, quantity, size index and
		// the extras' unit cost.
		CatalogActivity.addToCart(new Product(gyros), "", "", 1, 1, BigDecimal.ZERO);
		CatalogActivity.addToCart(new Product(gyros), "Τυρί", "Κρεμμύδι", 2, 2, BigDecimal.valueOf(0.5));
		Product cola = new Product(CatalogActivity.Categories.get(3).products.get(0));
		cola.setprice("1,25");
		CatalogActivity.addToCart(cola, "", "", 1, 1, BigDecimal.ZERO);
		CartActivity cart = App.launch(CartActivity.class);
		View row = CartActivity.list.getAdapter().getView(1, null, CartActivity.list);
		// Large size 4,50 plus cheese 0,50 is 5,00 each, 10,00 for two; with the 3,50 plain pitta
		// and the cola at 1,25, the total is 14,75.
		assertEquals("Pork gyros pitta", App.text(row, R.id.text));
		assertEquals("Size: Μεγάλη. With extra τυρί. Without κρεμμύδι.", App.text(row, R.id.text2));
		assertEquals("10,00€", App.text(row, R.id.price));
		TextView total = (TextView)cart.findViewById(R.id.totalprice);
		assertEquals("14,75 €", total.getText().toString());

		// its remove button takes one from this line, not from the plain pitta
		row.findViewById(R.id.image2).performClick();
		assertEquals(1, CatalogActivity.CartProducts.get(0).getquantity());
		assertEquals(1, CatalogActivity.CartProducts.get(1).getquantity());
		// One large pitta now: 3,50 + 5,00 + 1,25 = 9,75.
		assertEquals("9,75 €", total.getText().toString());

		// its details count the cheese that it has, and take it off again
		App.click(CartActivity.list, 1);
		TextView price = (TextView)cart.findViewById(R.id.carttotalprice);
		// Quantity row 0 is one item, so the details show 5,00; tapping the cheese it already has
		// takes it off, leaving 4,50.
		App.click(CartActivity.quantitylist, 0);
		assertEquals("5,00€", price.getText().toString());
		cart.findViewById(R.id.cartextrasbutton).performClick();
		App.idle();
		App.click(CartActivity.extraslist, 0);
		assertEquals("4,50€", price.getText().toString());
	}

	@Test
	public void anItemsDetailsChangeItsQuantityAndModifyReplacesIt() throws Exception
	{
		CartActivity cart = cart();
		App.click(CartActivity.list, 1);
		assertEquals(View.VISIBLE, cart.findViewById(R.id.cart4).getVisibility());
		assertEquals("Coca cola", ((TextView)cart.findViewById(R.id.cartproductname2)).getText().toString());
		// Quantity row 2 is three: 3 × 1,50 = 4,50.
		App.click(CartActivity.quantitylist, 2);
		assertEquals("4,50€", ((TextView)cart.findViewById(R.id.carttotalprice)).getText().toString());
		// Modify replaces the line rather than adding one, so there are still two lines and the
		// cola now counts 3.
		cart.findViewById(R.id.cartproductorder).performClick();
		assertEquals(2, CatalogActivity.CartProducts.size());
		assertEquals(3, CatalogActivity.CartProducts.get(1).getquantity());
		cart.findViewById(R.id.cartbutton2).performClick();
		assertEquals("3x Coca cola 4,50€", row(CartActivity.list, 1));
		// 6,00 + 4,50 = 10,50.
		assertEquals("10,50 €", ((TextView)cart.findViewById(R.id.totalprice)).getText().toString());
	}

	@Test
	public void theOrderGoesBySmsToTheShop() throws Exception
	{
		// the phone's SMS service, the host's part: its calls answer false, 0 or nothing
		ISms service = (ISms)Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class<?>[] {ISms.class}, (proxy, method, args) ->
				method.getName().equals("asBinder") ? new Binder() : method.getReturnType() == boolean.class ? (Object)false : method.getReturnType() == int.class ? (Object)0 : null);
		// Registered under "isms" so SmsManager finds a service, and the shadow records the
		// message sent.
		ShadowServiceManager.addBinderService("isms", ISms.class, service);
		CartActivity cart = cart();
		cart.findViewById(R.id.smsorder).performClick();
		CartActivity.name.setText("Γιώργος");
		CartActivity.phone.setText("6900000000");
		CartActivity.address.setText("Εγνατία 20");
		cart.findViewById(R.id.sendorderbutton).performClick();

		ShadowSmsManager.TextMultipartParams sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		// The order goes to the shop's mobile number, the one the info screen shows.
		assertEquals("6912345678", sms.getDestinationAddress());
		// A long text is sent in parts; joined, it holds the customer's details first, then each
		// line's product, unit price and quantity.
		String text = String.join("", sms.getParts());
		assertTrue(text, text.startsWith("Ον/μο: Γιώργος\nΤηλ: 6900000000\nΔιεύθυνση: Εγνατία 20\n"));
		assertTrue(text, text.contains("Προϊόν: Πίτα σουβλάκι\nΤιμή τεμαχίου: 3,00\nΠοσότητα: 2"));
		assertTrue(text, text.contains("Προϊόν: Κόκα κόλα\nΤιμή τεμαχίου: 1,50\nΠοσότητα: 1"));
		assertEquals("Your order was sent!", ShadowToast.getTextOfLatestToast());
		// A sent order empties the cart.
		assertEquals(0, CatalogActivity.CartProducts.size());
	}
}
