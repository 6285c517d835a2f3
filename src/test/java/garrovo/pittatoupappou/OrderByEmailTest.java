/*
 * Sends an order through the My order e-mail form and checks what reaches a local GreenMail SMTP
 * server: the recipient, the customer details and each product's lines. A name or phone that is
 * too short must send nothing and keep the order. Each test starts its own mail server and hands
 * its address to the app's mail code through system properties.
 */
package garrovo.pittatoupappou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderByEmailTest
{
	@Rule
	public App app = new App();

	/**
	 * dynamicPort lets the server take a free port, which startMailServer reads back into the SMTP
	 * port property.
	 */
	GreenMail mail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());

	@Before
	public void startMailServer()
	{
		mail.start();
		// Registers the sending account with GreenMail so that a login with it is accepted.
		mail.setUser("orders@mailer.example", "orders@mailer.example", "PASSWORD_PLACEHOLDER");
		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.port", String.valueOf(mail.getSmtp().getPort()));
		// SSL is switched off because the local server speaks plain SMTP.
		System.setProperty("mail.smtp.ssl.enable", "false");
	}

	@After
	public void stopMailServer()
	{
		mail.stop();
	}

	// catalogue loaded, first shop chosen, a souvlaki pitta added; My order -> e-mail
	CartActivity order() throws Exception
	{
		App.add(App.shop(), 0, 1);
		CartActivity cart = App.launch(CartActivity.class);
		// Opens the e-mail form, whose fields are then reached through CartActivity's static
		// views.
		cart.findViewById(R.id.emailorder).performClick();
		return cart;
	}

	// the form filled in, then Send
	void send(CartActivity cart, String name, String phone)
	{
		CartActivity.name.setText(name);
		CartActivity.phone.setText(phone);
		CartActivity.address.setText("Εγνατία 20");
		cart.findViewById(R.id.sendorderbutton).performClick();
	}

	@Test
	public void theOrderIsMailedToTheShop() throws Exception
	{
		send(order(), "Γιώργος Παπαδόπουλος", "6900000000");
		// the screen doesn't wait for the mail server: the order is emptied once it has answered
		assertEquals(1, CatalogActivity.CartProducts.size());
		App.waitFor(() -> CatalogActivity.CartProducts.size() == 0);
		MimeMessage[] received = mail.getReceivedMessages();
		assertEquals(1, received.length);
		assertEquals("kentro@pittatoupappou.example", received[0].getAllRecipients()[0].toString());
		// Line ends are normalized to \n so the multi-line contains checks match however the body
		// was encoded.
		String body = ((String)received[0].getContent()).replace("\r\n", "\n");
		assertTrue(body, body.contains("Ονοματεπώνυμο: Γιώργος Παπαδόπουλος\nΤηλέφωνο: 6900000000\nΔιεύθυνση: Εγνατία 20"));
		// The product name carries both language forms split by '|', and the price is written with
		// a decimal comma.
		assertTrue(body, body.contains("Προϊόν: Πίτα σουβλάκι|Souvlaki pitta\nΤιμή ανά τεμάχιο: 3,00\nΠοσότητα: 1"));
		assertEquals("Your order was sent!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, CatalogActivity.CartProducts.size());
	}

	@Test
	public void aShortNameOrPhoneSendsNothing() throws Exception
	{
		CartActivity cart = order();
		send(cart, "Γ", "6900000000");
		assertEquals("The name you entered is not valid.", ShadowToast.getTextOfLatestToast());
		// Six digits are rejected as a phone, while the ten-digit number in the other test is
		// accepted.
		send(cart, "Γιώργος", "690000");
		assertEquals("The phone number you entered is not valid.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, mail.getReceivedMessages().length);
		// Neither rejected send touched the order: it still holds its one product.
		assertEquals(1, CatalogActivity.CartProducts.size());
	}
}
