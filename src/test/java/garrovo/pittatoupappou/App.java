package garrovo.pittatoupappou;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

// What the phone does around the app in the tests: a fresh process, the shop's servers (the stand-in in stubs/),
// the main looper, and the tabs' activities that LocalActivityManager starts on a phone.
public class App extends ExternalResource
{
	/**
	 * Replaced by serve and stopped after every test, so each test starts with its own servers.
	 */
	StubServers servers;
	// one storage for all tests, as on a phone: the app's classes keep the folder that they first find
	static final File storage = new File("target", "sdcard");

	@Override
	protected void before() throws Throwable
	{
		// Set before any activity starts, so the app's folder is under target.
		ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
		// a fresh install: the app's folder emptied
		File[] files = new File(storage, "pittatoupappou").listFiles();
		// Only the files are removed; listFiles is null before the folder exists.
		for (int i = 0; files != null && i < files.length; i++)
			files[i].delete();
		// The catalogue lives in static fields that outlast a test in the same process, so each
		// test starts them empty.
		CatalogActivity.XmlElements = new Vector<XmlElement>();
		CatalogActivity.Styles = new Vector<Style>();
		CatalogActivity.Languages = new Vector<Language>();
		CatalogActivity.Settings = new Vector<Setting>();
		CatalogActivity.Addresses = new Vector<Address>();
		CatalogActivity.Contacts = new Vector<Contact>();
		CatalogActivity.Shops = new Vector<Shop>();
		CatalogActivity.Sizes = new Vector<Size>();
		CatalogActivity.Categories = new Vector<Category>();
		CatalogActivity.Components = new Vector<Component>();
		CatalogActivity.Extras = new Vector<Extra>();
		CatalogActivity.Products = new Vector<Product>();
		CatalogActivity.CartProducts = new Vector<Product>();
		CatalogActivity.CurrentShop = "";
		CatalogActivity.step = null;
		CartActivity.name = CartActivity.phone = CartActivity.address = CartActivity.notes = null;
		serve(new File("stubs"));
	}

	@Override
	protected void after()
	{
		servers.stop();
	}

	void serve(File root) throws Exception
	{
		// serve may replace running servers within a test, so the old ones stop first.
		if (servers != null)
			servers.stop();
		servers = new StubServers(root);
	}

	// the main looper runs what is due, and the next frame lays the screen out
	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException
	{
		// At most 1000 rounds of idle plus a 10 ms sleep: about 10 seconds before it fails.
		for (int i = 0; i < 1000; i++)
		{
			idle();
			if (done.getAsBoolean())
				return;
			// The sleep gives the app's background threads time to run.
			Thread.sleep(10);
		}
		fail("timed out");
	}

	// the Catalog tab: the bundled catalogue loaded, offline so that no update check starts
	static CatalogActivity catalog() throws InterruptedException
	{
		ConnectivityManager cm = (ConnectivityManager)RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// Offline while loading, then online again, so later steps in a test have a network.
		shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		CatalogActivity catalog = launch(CatalogActivity.class);
		// step is "categories" once the category list is shown.
		waitFor(() -> "categories".equals(CatalogActivity.step));
		shadowOf(network).setConnectionStatus(NetworkInfo.State.CONNECTED);
		return catalog;
	}

	// the bundled catalogue loaded and the first shop chosen in the shop dialog
	static CatalogActivity shop() throws InterruptedException
	{
		CatalogActivity catalog = catalog();
		((ShopDialog)ShadowDialog.getLatestDialog()).findViewById(R.id.dialogButton1).performClick();
		return catalog;
	}

	static <T extends android.app.Activity> T launch(Class<T> activity)
	{
		T started = Robolectric.buildActivity(activity).setup().get();
		idle();
		return started;
	}

	// a category tapped, a product's add button in its row, then Back to the categories
	static void add(CatalogActivity catalog, int category, int row)
	{
		ListView list = (ListView)catalog.findViewById(R.id.list);
		click(list, category);
		// A row made with no view to reuse; its button runs the same listener as the list's row.
		list.getAdapter().getView(row, null, list).findViewById(R.id.image2).performClick();
		catalog.findViewById(R.id.button2).performClick();
		idle();
	}

	static String text(View view, int id)
	{
		return ((TextView)view.findViewById(id)).getText().toString();
	}

	static void click(ListView list, int position)
	{
		View row = list.getAdapter().getView(position, null, list);
		// The position is passed as the id too.
		list.performItemClick(row, position, position);
		idle();
	}
}
