/*
 * Checks that category rows in the catalogue list take their images from the served files, while a
 * row without a file keeps a GradientDrawable placeholder. It also checks that a fresh ImageLoader
 * can still show an image after the server has been emptied.
 */
package garrovo.pittatoupappou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest
{
	@Rule
	public App app = new App();

	/**
	 * Finds a row's image view by position among the list's child views, so only rows that are
	 * laid out can be read.
	 */
	static ImageView image(ListView list, int row)
	{
		return (ImageView)list.getChildAt(row).findViewById(R.id.image);
	}

	@Test
	public void categoryRowsShowTheirDownloadedImagesAndAMissingOneKeepsThePlaceholder() throws Exception
	{
		CatalogActivity catalog = App.catalog();
		ListView list = (ListView)catalog.findViewById(R.id.list);
		App.waitFor(() -> list.getChildCount() == 4 && image(list, 0).getDrawable() instanceof BitmapDrawable
				&& image(list, 1).getDrawable() instanceof BitmapDrawable && image(list, 2).getDrawable() instanceof BitmapDrawable);
		// The first category's served image is 8 pixels wide, so this width shows that the bitmap
		// is the downloaded one.
		assertEquals(8, ((BitmapDrawable)image(list, 0).getDrawable()).getBitmap().getWidth());
		assertTrue(image(list, 3).getDrawable() instanceof GradientDrawable);

		// a new loader finds the image in its file while the server has nothing
		app.serve(Files.createTempDirectory("empty").toFile());
		String url = "http://portal.example/images/categories/pites.png";
		ImageView view = new ImageView(catalog);
		view.setTag(url);
		new ImageLoader(catalog).DisplayImage(url, catalog, view);
		// Right after the call the view holds the placeholder; the bitmap only arrives later.
		assertTrue(view.getDrawable() instanceof GradientDrawable);
		App.waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
	}
}
