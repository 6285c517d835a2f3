/*
 * Drives SearchActivity with typed terms and the keyboard's Search action, then reads the result
 * list, the details pane and the extras and without lists. It covers ranking, short or unmatched
 * terms, case and accent folding, and toggling an extra whose name is contained in another's.
 * Results and chosen options are read from SearchActivity's static fields.
 */
package garrovo.pittatoupappou;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest
{
	@Rule
	public App app = new App();

	// the term typed, then the keyboard's Search key as the code counts it: once to close the keyboard, once to search
	static void search(SearchActivity search, String term) throws Exception
	{
		EditText text = (EditText)search.findViewById(R.id.SearchText);
		text.setText(term);
		// The toast count is taken before searching, so the wait ends either on a new toast, which
		// signals an error, or on the results layout showing.
		int toasts = ShadowToast.shownToastCount();
		text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		App.waitFor(() -> ShadowToast.shownToastCount() > toasts || SearchActivity.RLayout1.getVisibility() == View.VISIBLE);
	}

	static String results()
	{
		String names = "";
		for (int i = 0; i < SearchActivity.list.getAdapter().getCount(); i++)
			names += CatalogActivity.getPartOfString(2, ((Product)SearchActivity.list.getAdapter().getItem(i)).getname()) + ";";
		return names;
	}

	@Test
	public void aTermFindsProductsBestMatchFirstAndAResultOpensItsDetails() throws Exception
	{
		App.shop();
		SearchActivity search = App.launch(SearchActivity.class);
		// The first word is typed without its accent, and the product matching both words is
		// listed first.
		search(search, "γυρος πίτα");
		assertEquals("Pork gyros pitta;Gyros portion;Souvlaki pitta;", results());

		// Opening the first result shows the details pane with that product.
		App.click(SearchActivity.list, 0);
		assertEquals(View.VISIBLE, search.findViewById(R.id.SearchMain2).getVisibility());
		assertEquals("Pork gyros pitta", ((TextView)search.findViewById(R.id.searchproductname)).getText().toString());
		search.findViewById(R.id.searchproductorder).performClick();
		assertEquals(1, CatalogActivity.CartProducts.size());
	}

	@Test
	public void aShortTermOrOneWithNoMatchSaysSo() throws Exception
	{
		App.shop();
		SearchActivity search = App.launch(SearchActivity.class);
		search(search, "γ");
		assertEquals("Ο όρος αναζήτησης είναι πολύ μικρός.", ShadowToast.getTextOfLatestToast());
		search(search, "πίτσα");
		assertEquals("Δεν βρέθηκαν προϊόντα που να περιέχουν τον όρο αναζήτησης που εισάγατε", ShadowToast.getTextOfLatestToast());
		// A term with no match leaves the second layout showing.
		assertEquals(View.VISIBLE, SearchActivity.RLayout2.getVisibility());
	}

	@Test
	public void anExtraOrComponentNamedInsideAnothersNameIsChosenOnItsOwn() throws Exception
	{
		App.shop();
		CatalogActivity.Extras.get(1).setname("Τυρί κρέμα");
		CatalogActivity.Components.get(2).setname("Κρεμμύδι κόκκινο");
		SearchActivity search = App.launch(SearchActivity.class);
		search(search, "γυρος");
		App.click(SearchActivity.list, 0);
		TextView price = (TextView)search.findViewById(R.id.searchtotalprice);
		search.findViewById(R.id.searchextrasbutton).performClick();
		App.idle();
		// Extra 1, renamed so that it contains extra 0's name, is chosen first and extra 0 second,
		// and each is listed once.
		App.click(SearchActivity.extraslist, 1);
		App.click(SearchActivity.extraslist, 0);
		assertEquals("Τυρί κρέμα, Τυρί", SearchActivity.CurrentExtras);
		assertEquals("4,80€", price.getText().toString());
		// Clicking extra 0 again removes only that extra: the price drops from 4,80€ to 4,30€, a
		// difference of 0,50€, and the containing name stays.
		App.click(SearchActivity.extraslist, 0);
		assertEquals("Τυρί κρέμα", SearchActivity.CurrentExtras);
		assertEquals("4,30€", price.getText().toString());

		search.findViewById(R.id.searchwithoutbutton).performClick();
		App.idle();
		// The same check for components: the renamed component 2 contains component 1's name.
		App.click(SearchActivity.withoutlist, 2);
		App.click(SearchActivity.withoutlist, 1);
		assertEquals("Κρεμμύδι κόκκινο, Κρεμμύδι", SearchActivity.CurrentWithout);
	}

	@Test
	public void searchIgnoresCaseAccentsAndOneLetterWordsAndReadsDescriptions() throws Exception
	{
		App.shop();
		// The one-letter word is dropped rather than making the whole term too short, and the
		// uppercase accented word still matches.
		search(App.launch(SearchActivity.class), "ΝΤΟΜΆΤΑ κ");
		assertEquals("Pork gyros pitta;Greek salad;", results());
	}
}
