/*
 * Tests the catalogue update check at an online start: the servers publish a newer version and the
 * app asks to download it; yes loads the newer catalogue, while no keeps the bundled one. The same
 * version asks nothing, and a download that fails or breaks off shows a message and keeps the
 * archive that was there.
 */
package garrovo.pittatoupappou;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CatalogueUpdateTest
{
	@Rule
	public App app = new App();

	/**
	 * Matched exactly, including the space before the line break.
	 */
	static final String PROMPT = "The catalogue has changed. \nDo you want to download the new catalogue?";

	// the app started online, the check done: the update prompt
	static AlertDialog start() throws Exception
	{
		// Reset so that the wait below ends only once this start's check has stored a version.
		CatalogActivity.newver = -1f;
		App.launch(CatalogActivity.class);
		App.waitFor(() -> CatalogActivity.newver > 0);
		App.idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Null unless the latest dialog is the update prompt and is showing, so a test can assert
		// that none came.
		return dialog != null && dialog.isShowing() && PROMPT.equals(shadowOf(dialog).getMessage().toString()) ? dialog : null;
	}

	// a server that publishes only its version file, with this version
	void serveVersion(String version) throws Exception
	{
		File root = Files.createTempDirectory("servers").toFile();
		File folder = new File(root, "xml.deliveryhost.example/deliveryapp/demoshop");
		folder.mkdirs();
		String settings = new String(Files.readAllBytes(Paths.get("stubs/xml.deliveryhost.example/deliveryapp/demoshop/cbsettings.xml")), UTF_8);
		// Only cbsettings.xml is published, with its version changed, so an archive download from
		// this server fails.
		Files.write(new File(folder, "cbsettings.xml").toPath(), settings.replace("1.1", version).getBytes(UTF_8));
		app.serve(root);
	}

	static String categories()
	{
		String names = "";
		for (Category category : CatalogActivity.Categories)
			names += CatalogActivity.getPartOfString(2, category.getname()) + ";";
		return names;
	}

	@Test
	public void yesLoadsTheNewerCatalogueFromTheServer() throws Exception
	{
		AlertDialog prompt = start();
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The newer catalogue has a fifth category, Desserts, and version 1.1.
		App.waitFor(() -> CatalogActivity.Categories.size() == 5);
		assertEquals("Pittas;Portions;Salads;Drinks;Desserts;", categories());
		assertEquals(5, CatalogActivity.list.getAdapter().getCount());
		assertEquals("1.1", CatalogActivity.Settings.get(0).getversion());
		assertEquals(2, CatalogActivity.Shops.size());
	}

	@Test
	public void noKeepsTheBundledCatalogue() throws Exception
	{
		start().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		App.idle();
		assertEquals("Pittas;Portions;Salads;Drinks;", categories());
		assertEquals(4, CatalogActivity.list.getAdapter().getCount());
	}

	@Test
	public void theSameVersionAsksNothing() throws Exception
	{
		serveVersion("1.0");
		// 1.0 is the bundled version, so no prompt comes.
		assertEquals(null, start());
	}

	@Test
	public void anArchiveThatCantBeDownloadedSaysSo() throws Exception
	{
		serveVersion("1.1");
		start().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("The update was unsuccesful.\nPlease check your internet connection.", ShadowToast.getTextOfLatestToast());
		// The failed update leaves the bundled categories.
		assertEquals("Pittas;Portions;Salads;Drinks;", categories());
	}

	@Test
	public void anArchiveThatBreaksOffLeavesTheCatalogueThatWasThere() throws Exception
	{
		AlertDialog prompt = start();
		// the connection drops halfway through the archive
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(new byte[10000]);
			exchange.getResponseBody().flush();
			throw new IOException("dropped");
		});
		server.start();
		// Setting http.proxyPort to this server's port sends the download here.
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		File folder = new File(App.storage, "pittatoupappou");
		// Waits for the message and for the partly written cbdata.zip2 to be removed.
		App.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && !new File(folder, "cbdata.zip2").exists());
		server.stop(0);
		assertEquals("The update was unsuccesful.\nPlease check your internet connection.", ShadowToast.getTextOfLatestToast());
		// The stored archive is still the bundled asset, byte for byte.
		assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/cbdata.zip")), Files.readAllBytes(new File(folder, "cbdata.zip").toPath()));
	}
}
