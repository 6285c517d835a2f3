/*
 * Runs a product search screen for the catalog. An editor action on the search box turns the typed
 * text into SearchTerm, shows a blocking progress dialog and starts a SearchThread given this
 * activity. When SearchHandler later receives a message, it sorts searchResults by search count
 * and shows them in the list. Tapping a result swaps to a detail layout and builds four option
 * tabs (quantity, size, extras, without); their clicks update the static CurrentQuantity,
 * CurrentSize, CurrentExtras, CurrentWithout and ExtrasCost and redisplay the total from
 * CatalogActivity.TotalPrice. The order button hands those selections to
 * CatalogActivity.addToCart, through an availability dialog when the product carries availability
 * text, and labels follow whether CatalogActivity.language contains "english".
 */
package garrovo.pittatoupappou;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.util.Vector;

/**
 * Public statics are shared by every instance and reachable from other classes. onCreate reassigns
 * the view references and searchResults, while the selection fields are reset only when a result
 * is opened.
 */
public class SearchActivity extends Activity 
{
	/**
	 * CurrentExtras and CurrentWithout hold names joined with ", " by the extras and without item
	 * clicks. Price is part 1 of the product's price string from CatalogActivity.getPartOfString,
	 * and SearchTerm is the typed text with tabs, newlines and commas turned into spaces.
	 */
	public static String 	CurrentExtras, CurrentWithout, Price, SearchTerm;
	/**
	 * Running sum of the prices of the ticked extras; set to zero each time a result is opened and
	 * moved up or down by each extras click.
	 */
	public static BigDecimal 	ExtrasCost;
	public static Product 		element;
	public static Button 		TopBar, AddToCartButton, QuantityButton, SizeButton, ExtrasButton, WithoutButton;
	public static ImageButton   BackButton;
	/**
	 * CurrentQuantity and CurrentSize are 1-based: the quantity and size item clicks use value
	 * minus one as the child index of the rows to untick and tick.
	 */
	public static int 			CurrentQuantity, CurrentSize, lastposition;
	public static RelativeLayout SearchLayout1, SearchLayout2, RLayout1, RLayout2;
	public static ListView 		list, quantitylist, sizelist, extraslist, withoutlist;
	public static OptionsLazyAdapter quantityadapter, sizeadapter, extrasadapter, withoutadapter;
	public static ProductsLazyAdapter   adapter;
	/**
	 * Replaced by a new Vector in onCreate and on each search; SearchHandler branches on its size,
	 * and the result click reads it by list position.
	 */
	public static Vector<Product> searchResults = null;
	public static Product 		elementTmp = null;
	/**
	 * Ten labels from x 1 to x 10; the Quantity tab handler likewise rewrites prices for at most
	 * ten rows.
	 */
	public static String[] quantities = {"x 1","x 2","x 3","x 4","x 5","x 6","x 7","x 8","x 9","x 10"}, sizes = null;
	/**
	 * Read and cleared by stopDescriptionThread; volatile makes the cleared value visible to other
	 * threads.
	 */
	public volatile static Thread descriptionThread;
	public static Context cont;
	/**
	 * Background search started from the editor action; each search replaces this reference with a
	 * new thread.
	 */
	private Thread SearchThread;
	public Product currentproduct;
	public int Quantity;
	EditText searchText;
	TextView price, nolisttext, wantsomethingwith;
	/**
	 * Counts editor actions: at 1 an action only hides the keyboard and moves to 2, and the next
	 * action runs the search (or shows a toast) and resets it to 1.
	 */
	int gocount = 1;
	/**
	 * Shown while a search runs and closed by SearchHandler through dismissCurrentProgressDialog.
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * Attached to the call button of the detail view each time a result is opened; opens a
	 * PhoneDialog on this activity.
	 */
	View.OnClickListener myOptionOnClickListener = new View.OnClickListener() 
    {
		@Override
		public void onClick(View v) 
		{
			PhoneDialog dialog = new PhoneDialog(SearchActivity.this);
			dialog.show();
		}
	};
	
    @SuppressWarnings("unused")
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        // Being the application context, this static reference outlives the activity.
        cont = getApplicationContext();
        // A fresh empty vector, so SearchHandler can call size() before any search has run.
        searchResults = new Vector<Product>();
        gocount = 1;
        setContentView(R.layout.search);
        
        list = (ListView)findViewById(R.id.searchlist);
        
        SearchLayout1 = (RelativeLayout)findViewById(R.id.SearchMain1);
        SearchLayout2 = (RelativeLayout)findViewById(R.id.SearchMain2);
 	    SearchLayout1.setVisibility(View.VISIBLE);
 	    SearchLayout2.setVisibility(View.GONE);
        
 	    RLayout1 = (RelativeLayout)findViewById(R.id.SearchRelative1);
 	    RLayout2 = (RelativeLayout)findViewById(R.id.SearchRelative2);
 	    RLayout1.setVisibility(View.GONE);
 	    RLayout2.setVisibility(View.VISIBLE);
	    
	    QuantityButton = (Button)findViewById(R.id.searchcountbutton);
	  	SizeButton = (Button)findViewById(R.id.searchsizebutton);
	  	ExtrasButton = (Button)findViewById(R.id.searchextrasbutton);
	  	WithoutButton = (Button)findViewById(R.id.searchwithoutbutton);
	  	quantitylist = (ListView)findViewById(R.id.searchcountlist);
	  	sizelist = (ListView)findViewById(R.id.searchsizelist);
	  	extraslist = (ListView)findViewById(R.id.searchextraslist);
	  	withoutlist = (ListView)findViewById(R.id.searchwithoutlist);
	  	
	  	wantsomethingwith = (TextView)findViewById(R.id.wantsomethingwith);
	  	// Only the label differs by language; any language value not containing "english" gets the
	  	// other text.
	  	if(CatalogActivity.language.toLowerCase().contains("english"))
	  		wantsomethingwith.setText("I want something with...");
	  	else
	  		wantsomethingwith.setText("\u0398\u03ad\u03bb\u03c9 \u03ba\u03ac\u03c4\u03b9 \u03bc\u03b5...");
	  	
	    searchText = (EditText)findViewById(R.id.SearchText);
        searchText.setOnEditorActionListener(new EditText.OnEditorActionListener()
        {  
        	// Returns true only on the search branch, telling the framework the action was
        	// consumed; the keyboard-only first step returns false.
        	public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) 
        	{  
        		boolean handled = false;
        		
        		if(gocount == 1) 
        		{  
        			gocount++;
        			// close keyboard
        			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        			imm.hideSoftInputFromWindow(searchText.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        		}
        		else
        		{
        			// Needs at least two characters: a single letter goes to the toast branch and
        			// no thread starts.
        			if(searchText.length() > 1)
        			{
	        			// The old vector is emptied before being replaced, so any code still
	        			// holding the old reference sees no stale results.
	        			searchResults.clear();
	        			searchResults = new Vector<Product>();
	        			
	        			// Concatenating with "" turns the Editable into a String.
	        			SearchTerm = "" + searchText.getText();
	        			// Tabs, newlines and commas become spaces, so "a,b\tc" becomes "a b c".
	        			SearchTerm = SearchTerm.replaceAll("\\t"," ");
	        			SearchTerm = SearchTerm.replaceAll("\\n"," ");
	        			SearchTerm = SearchTerm.replaceAll(",", " ");
	        			progressDialog = null;
	        			// The last two arguments make it indeterminate and not cancelable, so the
	        			// user waits until SearchHandler dismisses it.
	        			progressDialog = ProgressDialog.show(SearchActivity.this, "\u0393\u03af\u03bd\u03b5\u03c4\u03b1\u03b9 \u03b1\u03bd\u03b1\u03b6\u03ae\u03c4\u03b7\u03c3\u03b7", "\u03a0\u03b1\u03c1\u03b1\u03ba\u03b1\u03bb\u03ce \u03c0\u03b5\u03c1\u03b9\u03bc\u03ad\u03bd\u03b5\u03c4\u03b5", true, false);
	        			// The search runs off the UI thread; the activity is passed to it.
	        			SearchThread = new SearchThread(SearchActivity.this); SearchThread.start();
        			}
        			else
        				sendMessage("\u039f \u03cc\u03c1\u03bf\u03c2 \u03b1\u03bd\u03b1\u03b6\u03ae\u03c4\u03b7\u03c3\u03b7\u03c2 \u03b5\u03af\u03bd\u03b1\u03b9 \u03c0\u03bf\u03bb\u03cd \u03bc\u03b9\u03ba\u03c1\u03cc\u03c2.");
        			
        			// Reset so the next action again starts with the keyboard-only step.
        			gocount = 1;
        			// close keyboard
        			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        			imm.hideSoftInputFromWindow(searchText.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        			handled = true;
        		}
        		
        		return handled;  
        	}   
        });  
	  	
	  	
	    AddToCartButton = (Button)findViewById(R.id.searchproductorder);
        // This listener lives only until a result is opened, because the handler at the result
        // click sets a new listener on the view with the same id.
        AddToCartButton.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View arg0) 
            {
            	CatalogActivity.CartProducts.add(elementTmp);
            	
        		// A cart size of 1 selects the first of two message variants; both append the
        		// current count.
        		if(CatalogActivity.CartProducts.size() == 1)
        			sendMessage("\u03a4\u03bf \u03c0\u03c1\u03bf\u03ca\u03cc\u03bd \u03c0\u03c1\u03bf\u03c3\u03c4\u03ad\u03b8\u03b7\u03ba\u03b5 \u03c3\u03c4\u03bf \u03ba\u03b1\u03bb\u03ac\u03b8\u03b9.\n\u03a3\u03cd\u03bd\u03bf\u03bb\u03bf: "+CatalogActivity.CartProducts.size()+" \u03c0\u03c1\u03bf\u03ca\u03cc\u03bd.");
        		else
        			sendMessage("\u03a4\u03bf \u03c0\u03c1\u03bf\u03ca\u03cc\u03bd \u03c0\u03c1\u03bf\u03c3\u03c4\u03ad\u03b8\u03b7\u03ba\u03b5 \u03c3\u03c4\u03bf \u03ba\u03b1\u03bb\u03ac\u03b8\u03b9.\n\u03a3\u03cd\u03bd\u03bf\u03bb\u03bf: "+CatalogActivity.CartProducts.size()+" \u03c0\u03c1\u03bf\u03ca\u03cc\u03bd\u03c4\u03b1.");
            }
        });
        
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) 
			{
				// Switches to the detail layout; BackButton switches back.
				SearchLayout2.setVisibility(View.VISIBLE);
				SearchLayout1.setVisibility(View.GONE);
				
				// element comes from the list's adapter, while the price fix and currentproduct
				// read searchResults at the same position, so both must be in the same order.
				// SearchHandler builds the adapter from searchResults after sorting it.
				element = (Product)list.getItemAtPosition(position);
				TopBar = (Button)findViewById(R.id.searchbutton1);
				TopBar.setBackgroundColor(0xE6C6321B);
				String temp = element.getname();
				temp = CatalogActivity.shortenText(temp, 19);
				TopBar.setText(temp);
				// Top bar height is 1.5 times the base, e.g. a base of 40 gives 60 after the int
				// cast.
				TopBar.getLayoutParams().height = (int)(CatalogActivity.TopBarHeightBase*1.5);
				
				if(CatalogActivity.language.toLowerCase().contains("english"))
				{
					TopBar.setText("Details..."); // English
				}
				else
					TopBar.setText("\u0391\u03bd\u03b1\u03bb\u03c5\u03c4\u03b9\u03ba\u03ac..."); // Greek
				
				final Button TelephoneButton2 = (Button)findViewById(R.id.searchorder2);
				TelephoneButton2.setOnClickListener(myOptionOnClickListener);
				
				QuantityButton.setBackgroundResource(R.drawable.customshape_left_edges_darkgreen);
				
				TextView productname = (TextView)findViewById(R.id.searchproductname);
				TextView productdescription = (TextView)findViewById(R.id.searchproductdescription);
				TextView productname2 = (TextView)findViewById(R.id.searchproductname2);
				TextView productorderbuttontext = (TextView)findViewById(R.id.searchproductorderbuttontext);
				nolisttext = (TextView)findViewById(R.id.searchnolisttext);

				price = (TextView)findViewById(R.id.searchtotalprice);
				price.setVisibility(View.VISIBLE);
				
				// Prices starting with a comma or dot get a leading zero, so ",50" becomes "0,50";
				// one starting with 0 is left as is. The change is written back into
				// searchResults, so it stays with that result.
				if( searchResults.get(position).getprice().startsWith(",") || searchResults.get(position).getprice().startsWith(".") || searchResults.get(position).getprice().startsWith("0") )
				{
					String tmp = searchResults.get(position).getprice();
					if(! tmp.startsWith("0")) tmp = "0"+tmp;
					searchResults.get(position).setprice(tmp);
				}
				// currentproduct is built from the corrected result and backs every option list
				// and price total below.
				currentproduct = new Product(searchResults.get(position));
				// Descriptions longer than two characters fill the name and description fields;
				// shorter ones show only the name in productname2 and label the size tab "Size"
				// instead of "Type".
				if(currentproduct.getdescription().length() > 2)
				{
					if(CatalogActivity.language.toLowerCase().contains("english")) // English
					{
						// English uses part 2 and the other language part 1 of each text, as
						// returned by CatalogActivity.getPartOfString.
						productname.setText(CatalogActivity.getPartOfString(2, currentproduct.getname()));
						productdescription.setText(CatalogActivity.getPartOfString(2, currentproduct.getdescription()));
						productname2.setText("");
						productorderbuttontext.setText("Add to my order");
				
						QuantityButton.setText("Quantity");
						SizeButton.setText("Type");
						ExtrasButton.setText("Extras");
						WithoutButton.setText("Without");
					}
					else // Greek
					{
						productname.setText(CatalogActivity.getPartOfString(1, currentproduct.getname()));
						productdescription.setText(CatalogActivity.getPartOfString(1, currentproduct.getdescription()));
						productname2.setText("");
						productorderbuttontext.setText("\u03a0\u03b1\u03c1\u03b1\u03b3\u03b3\u03b5\u03bb\u03af\u03b1");
		
						QuantityButton.setText("\u03a0\u03bf\u03c3\u03cc\u03c4\u03b7\u03c4\u03b1");
						SizeButton.setText("\u03a4\u03cd\u03c0\u03bf\u03c2");
						ExtrasButton.setText("\u0388\u03be\u03c4\u03c1\u03b1");
						WithoutButton.setText("\u03a7\u03c9\u03c1\u03af\u03c2");
					}
				}
				else
				{
					if(CatalogActivity.language.toLowerCase().contains("english")) // English
					{
						productname2.setText(CatalogActivity.getPartOfString(2, currentproduct.getname()));
						productname.setText("");
						productdescription.setText("");
						productorderbuttontext.setText("Add to my order");
				
						QuantityButton.setText("Quantity");
						SizeButton.setText("Size");
						ExtrasButton.setText("Extras");
						WithoutButton.setText("Without");
					}
					else // Greek
					{
						productname2.setText(CatalogActivity.getPartOfString(1, currentproduct.getname()));
						productname.setText("");
						productdescription.setText("");
						productorderbuttontext.setText("\u03a0\u03b1\u03c1\u03b1\u03b3\u03b3\u03b5\u03bb\u03af\u03b1");
		
						QuantityButton.setText("\u03a0\u03bf\u03c3\u03cc\u03c4\u03b7\u03c4\u03b1");
						SizeButton.setText("\u039c\u03ad\u03b3\u03b5\u03b8\u03bf\u03c2");
						ExtrasButton.setText("\u0388\u03be\u03c4\u03c1\u03b1");
						WithoutButton.setText("\u03a7\u03c9\u03c1\u03af\u03c2");
					}
					
				}
				sizelist.setVisibility(View.GONE);
	 			extraslist.setVisibility(View.GONE);
	 			withoutlist.setVisibility(View.GONE);
	
	 			// Resets every selection for the newly opened product: quantity 1, size 1, no
	 			// extras, no removed components and zero extras cost. It then shows the base price
	 			// with a euro sign.
	 			Price = CatalogActivity.getPartOfString(1, currentproduct.getprice());
				Quantity = 1;
				CurrentQuantity = 1;
				CurrentSize = 1;
				CurrentExtras = "";
				CurrentWithout = "";
				ExtrasCost = BigDecimal.valueOf(0.00);
				price.setText(Price+"\u20ac");
				
				// Quantity List
				quantityadapter = new OptionsLazyAdapter(SearchActivity.this, currentproduct, CatalogActivity.Sizes, null, null, "quantity", 1, CurrentQuantity);
				quantitylist.setAdapter(quantityadapter);
				quantityadapter.notifyDataSetChanged();
	 			
				// Size List
				sizeadapter = new OptionsLazyAdapter(SearchActivity.this, currentproduct, CatalogActivity.Sizes, null, null, "size", 1, CurrentQuantity);
				sizelist.setAdapter(sizeadapter);
				sizeadapter.notifyDataSetChanged();
	 			
				// Extras List
				extrasadapter = new OptionsLazyAdapter(SearchActivity.this, currentproduct, CatalogActivity.Sizes, CatalogActivity.Extras, null, "extras", 1, CurrentQuantity);
				extraslist.setAdapter(extrasadapter);
				extrasadapter.notifyDataSetChanged();
	 			
				// Components List
				withoutadapter = new OptionsLazyAdapter(SearchActivity.this, currentproduct, CatalogActivity.Sizes, null, CatalogActivity.Components, "without", 1, CurrentQuantity);
				withoutlist.setAdapter(withoutadapter);
				withoutadapter.notifyDataSetChanged();
	 			
	 			// Opens on the quantity tab: its button dark green, the others light green, only
	 			// its list visible.
	 			QuantityButton.setBackgroundResource(R.drawable.customshape_left_edges_darkgreen);
	 			SizeButton.setBackgroundResource(R.drawable.customshape_no_edges_green);
	 			ExtrasButton.setBackgroundResource(R.drawable.customshape_no_edges_green);
				WithoutButton.setBackgroundResource(R.drawable.customshape_right_edges_green);
	 			quantitylist.setVisibility(View.VISIBLE);
	 			sizelist.setVisibility(View.GONE);
	 			extraslist.setVisibility(View.GONE);
	 			withoutlist.setVisibility(View.GONE);
	 			
	 			QuantityButton.setOnClickListener(new View.OnClickListener()
	 			{
					@Override
					public void onClick(View v) 
					{
						int i;
						// Rewrites the price column of up to ten rows. getChildAt gives null for
						// rows that are not laid-out children, and the resulting exception is
						// swallowed, so those rows are skipped.
						for(i=0; i<10; i++)
						{
							try
							{
								String tmp;
								TextView txt2 = (TextView)quantitylist.getChildAt(i).findViewById(R.id.optionstext2);
								
								// A price without "|" is used whole; otherwise the part for
								// CurrentSize is taken and the euro sign dropped. Commas become
								// dots for the calculation and dots become commas again for
								// display, e.g. "2,50" at i = 1 goes in as "2.50" with amount 2.
								if(! currentproduct.getprice().contains("|"))
									tmp = currentproduct.getprice().replaceAll(",","\\.");
	            				else
	            				{
	            					tmp = CatalogActivity.getPartOfString(CurrentSize, currentproduct.getprice()).replaceAll(",","\\.").replace("\u20ac", "");
	            				}
								
								tmp = CatalogActivity.PriceByAmmount(tmp,i+1)+"\u20ac";
								tmp = tmp.replaceAll("\\.",",");
								txt2.setText(tmp);
							}
							catch(Exception e){}
						}
						
						QuantityButton.setBackgroundResource(R.drawable.customshape_left_edges_darkgreen);
						SizeButton.setBackgroundResource(R.drawable.customshape_no_edges_green);
						ExtrasButton.setBackgroundResource(R.drawable.customshape_no_edges_green);
						WithoutButton.setBackgroundResource(R.drawable.customshape_right_edges_green);
						quantitylist.setVisibility(View.VISIBLE);
						sizelist.setVisibility(View.GONE);
						extraslist.setVisibility(View.GONE);
						withoutlist.setVisibility(View.GONE);
		 			 	nolisttext.setVisibility(View.GONE);
		 			 	
						// Sums measured row heights, counting heightBase for any row that throws.
						// The list gets that sum plus 2.5 base heights, e.g. three rows of 50 with
						// base 40 give 150 + 100 = 250.
						int height = 0;
						for(i=0; i<quantityadapter.getCount(); i++)
						{
							try
							{
								View aView=quantitylist.getChildAt(i);
								
								TextView txt = (TextView)aView.findViewById(R.id.optionstext1);
								height += txt.getHeight();
							}
							catch(Exception e)
							{
								height += CatalogActivity.heightBase;
							}
						}
						
						ViewGroup.LayoutParams params = quantitylist.getLayoutParams();
						params.height = (int) (height + CatalogActivity.heightBase*2.5);
						quantitylist.setLayoutParams(params);
					}
	 			});
	 			
	 			SizeButton.setOnClickListener(new View.OnClickListener()
	 			{
					@Override
					public void onClick(View v) 
					{
						// Same tab switch as the quantity tab, with the size button darkened and
						// only the size list shown.
						QuantityButton.setBackgroundResource(R.drawable.customshape_left_edges_green);
						SizeButton.setBackgroundResource(R.drawable.customshape_no_edges_darkgreen);
						ExtrasButton.setBackgroundResource(R.drawable.customshape_no_edges_green);
						WithoutButton.setBackgroundResource(R.drawable.customshape_right_edges_green);
						quantitylist.setVisibility(View.GONE);
						sizelist.setVisibility(View.VISIBLE);
						extraslist.setVisibility(View.GONE);
						withoutlist.setVisibility(View.GONE);
		 			 	nolisttext.setVisibility(View.GONE);
		 			 	
						int height = 0;
						int i;
						// Same measuring as the quantity tab, but the list is sized to the rows
						// plus one base height.
						for(i=0; i<sizeadapter.getCount(); i++)
						{
							try
							{
								View aView=sizelist.getChildAt(i);
								
								TextView txt = (TextView)aView.findViewById(R.id.optionstext1);
								height += txt.getHeight();
							}
							catch(Exception e)
							{
								height += CatalogActivity.heightBase;
							}
						}
						
						ViewGroup.LayoutParams params = sizelist.getLayoutParams();
						params.height = CatalogActivity.heightBase + height;
						sizelist.setLayoutParams(params);
						
						// Looks up the name of the size entry whose id equals the product's size
						// id. A name of "-" hides the list and shows the no-sizes text instead; if
						// no id matches, sizestring stays empty and the list stays shown.
						String sizestring = "";
						for(i=0; i<CatalogActivity.Sizes.size(); i++)
						{
							if(currentproduct.getsize().equals(CatalogActivity.Sizes.get(i).getid()))
							{
								sizestring = CatalogActivity.Sizes.get(i).getname();
								break;
							}
						}

						if(sizestring.equalsIgnoreCase("-"))
						{
							sizelist.setVisibility(View.GONE);
			 			 	nolisttext.setVisibility(View.VISIBLE);
			 			 	if(CatalogActivity.language.toLowerCase().contains("english")) // English
			 			 		nolisttext.setText("\nThis product does not have any sizes\n");
							else // Greek
								nolisttext.setText("\n\u03a4\u03bf \u03c0\u03c1\u03bf\u03ca\u03cc\u03bd \u03b1\u03c5\u03c4\u03cc \u03b4\u03b5\u03bd \u03ad\u03c7\u03b5\u03b9 \u03bc\u03b5\u03b3\u03ad\u03b8\u03b7\n");
						}
							
					}
	 			});
	 			
	 			ExtrasButton.setOnClickListener(new View.OnClickListener()
	 			{
					@Override
					public void onClick(View v) 
					{
						QuantityButton.setBackgroundResource(R.drawable.customshape_left_edges_green);
						SizeButton.setBackgroundResource(R.drawable.customshape_no_edges_green);
						ExtrasButton.setBackgroundResource(R.drawable.customshape_no_edges_darkgreen);
						WithoutButton.setBackgroundResource(R.drawable.customshape_right_edges_green);
						quantitylist.setVisibility(View.GONE);
						sizelist.setVisibility(View.GONE);
						extraslist.setVisibility(View.VISIBLE);
						withoutlist.setVisibility(View.GONE);
		 			 	nolisttext.setVisibility(View.GONE);
		 			 	
		 			 	// moreheight is overwritten by each row, so the last row decides: a
		 			 	// measured last row adds 5 base heights, an estimated one subtracts 3.
		 			 	int height = 0, moreheight = 0;
						for(int i=0; i<extrasadapter.getCount(); i++)
						{
							try
							{
								View aView=extraslist.getChildAt(i);
								
								TextView txt = (TextView)aView.findViewById(R.id.optionstext1);
								height += txt.getHeight();
								moreheight=CatalogActivity.heightBase * 5;
							}
							catch(Exception e)
							{	
								// Row not laid out yet: estimate its height from the number of words
								Extra tmp = (Extra)extraslist.getItemAtPosition(i);
								
								// Counts spaces: none gives 1 base height, one gives 1.83, two or
								// three 2.67, four or five 3.5, more 4.333. For example, "extra
								// cheese sauce" has two spaces and adds 2.67 bases. The compound
								// += on an int truncates each sum.
								if(! tmp.getname().contains(" ")) height += CatalogActivity.heightBase;
								else if(CatalogActivity.countOccurrences(tmp.getname(), ' ') == 1) height += CatalogActivity.heightBase*1.83;
								else if(CatalogActivity.countOccurrences(tmp.getname(), ' ') > 1 && CatalogActivity.countOccurrences(tmp.getname(), ' ') <= 3) height +=  CatalogActivity.heightBase*2.67;
								else if(CatalogActivity.countOccurrences(tmp.getname(), ' ') > 3 && CatalogActivity.countOccurrences(tmp.getname(), ' ') <= 5) height +=  CatalogActivity.heightBase*3.5;
								else height +=  CatalogActivity.heightBase*4.333;
								moreheight=CatalogActivity.heightBase*-3;
							}
						}
						
						ViewGroup.LayoutParams params = extraslist.getLayoutParams();
						// With no rows both values stay 0; the empty-state branch below then hides
						// the list anyway.
						params.height = height + moreheight;
						extraslist.setLayoutParams(params);
						
						// An empty extras adapter hides the list and puts a message in nolisttext.
						if(extrasadapter.getCount() == 0)
						{
			 			 	extraslist.setVisibility(View.GONE);
			 			 	nolisttext.setVisibility(View.VISIBLE);
			 			 	if(CatalogActivity.language.toLowerCase().contains("english")) // English
			 			 		nolisttext.setText("\nThis product does not have any extras\n");
							else // Greek
								nolisttext.setText("\n\u03a4\u03bf \u03c0\u03c1\u03bf\u03ca\u03cc\u03bd \u03b1\u03c5\u03c4\u03cc \u03b4\u03b5\u03bd \u03ad\u03c7\u03b5\u03b9 \u03ad\u03be\u03c4\u03c1\u03b1 \u03c5\u03bb\u03b9\u03ba\u03ac\n");
						}
					}
	 			});
	 			
	 			WithoutButton.setOnClickListener(new View.OnClickListener()
	 			{
					@Override
					public void onClick(View v) 
					{
						// Same tab switch for the without list.
						QuantityButton.setBackgroundResource(R.drawable.customshape_left_edges_green);
						SizeButton.setBackgroundResource(R.drawable.customshape_no_edges_green);
						ExtrasButton.setBackgroundResource(R.drawable.customshape_no_edges_green);
						WithoutButton.setBackgroundResource(R.drawable.customshape_right_edges_darkgreen);
						quantitylist.setVisibility(View.GONE);
						sizelist.setVisibility(View.GONE);
						extraslist.setVisibility(View.GONE);
						withoutlist.setVisibility(View.VISIBLE);
		 			 	nolisttext.setVisibility(View.GONE);
		 			 	
		 			 	int height = 0, moreheight = 0;
						// Same scheme as the extras tab, but the last row adds 1.5 base heights
						// when measured and one base height when estimated.
						for(int i=0; i<withoutadapter.getCount(); i++)
						{
							try
							{
								View aView=withoutlist.getChildAt(i);
								
								TextView txt = (TextView)aView.findViewById(R.id.optionstext1);
								height += txt.getHeight();
								moreheight=(int)(CatalogActivity.heightBase * 1.5);
							}
							catch(Exception e)
							{
								// Row not laid out yet: estimate its height from the number of words
								Component tmp = (Component)withoutlist.getItemAtPosition(i);
								
								if(! tmp.getname().contains(" ")) height += CatalogActivity.heightBase;
								else if(CatalogActivity.countOccurrences(tmp.getname(), ' ') == 1) height += CatalogActivity.heightBase*1.83;
								else if(CatalogActivity.countOccurrences(tmp.getname(), ' ') > 1 && CatalogActivity.countOccurrences(tmp.getname(), ' ') <= 3) height +=  CatalogActivity.heightBase*2.67;
								else if(CatalogActivity.countOccurrences(tmp.getname(), ' ') > 3 && CatalogActivity.countOccurrences(tmp.getname(), ' ') <= 5) height +=  CatalogActivity.heightBase*3.5;
								else height +=  CatalogActivity.heightBase*4.333;
								
								moreheight=CatalogActivity.heightBase*1;
							}
							
						}
						
						ViewGroup.LayoutParams params = withoutlist.getLayoutParams();
						params.height = height + moreheight;
						withoutlist.setLayoutParams(params);
						
						if(withoutadapter.getCount() == 0)
						{
							withoutlist.setVisibility(View.GONE);
							nolisttext.setVisibility(View.VISIBLE);
							if(CatalogActivity.language.toLowerCase().contains("english")) // English
			 			 		nolisttext.setText("\nThis product does not have any removable components\n");
							else // Greek
								nolisttext.setText("\n\u03a4\u03bf \u03c0\u03c1\u03bf\u03ca\u03cc\u03bd \u03b1\u03c5\u03c4\u03cc \u03b4\u03b5\u03bd \u03ad\u03c7\u03b5\u03b9 \u03b1\u03c6\u03b1\u03b9\u03c1\u03bf\u03cd\u03bc\u03b5\u03bd\u03b1 \u03c5\u03bb\u03b9\u03ba\u03ac\n");
						}
					}
	 			});
	 			
	 			quantitylist.setOnItemClickListener(new AdapterView.OnItemClickListener() 
	 		    {
	 				public void onItemClick(AdapterView<?> parent, final View view, int position, long id) 
	 				{
	 					int Oldquantity = CurrentQuantity;
	 					// Each item is a numeric string parsed as the new quantity. Old and new
	 					// values are used as 1-based child indexes, e.g. picking 3 after 1 unticks
	 					// child 0 and ticks child 2.
	 					CurrentQuantity = Integer.parseInt((String)quantitylist.getItemAtPosition(position));
	 					
	 					final ImageView img;
	 					View aView = parent.getChildAt(Oldquantity-1);
	 					// The previously ticked row may not be a laid-out child, so a failure to
	 					// untick it is ignored.
	 					try
	 					{
		 					img = (ImageView)aView.findViewById(R.id.optionsimage);
		 					img.setImageResource(R.drawable.transp);
	 					}
	 					catch(Exception e){}
	 					
	 					View bView = parent.getChildAt(CurrentQuantity - 1);
	 					ImageView img2 = (ImageView)bView.findViewById(R.id.optionsimage);
	 					img2.setImageResource(R.drawable.checked);
	
	 					// The total is recomputed from all current selections after each change.
	 					price.setText(CatalogActivity.TotalPrice(currentproduct, CurrentQuantity, CurrentSize, ExtrasCost)+"\u20ac");
	 				}
	 											
	 		    });
	 			
	 			sizelist.setOnItemClickListener(new AdapterView.OnItemClickListener() 
	 		    {
	 				public void onItemClick(AdapterView<?> parent, final View view, int position, long id) 
	 				{
	 					int oldSize = CurrentSize;
	 					// Same 1-based scheme as quantity: the item string is parsed as the size
	 					// number and used minus one as the child index.
	 					CurrentSize = Integer.parseInt((String)sizelist.getItemAtPosition(position));
	 					
	 					View tempView = parent.getChildAt(oldSize - 1);
	 					ImageView tempImg = (ImageView)tempView.findViewById(R.id.optionsimage);
	 					tempImg.setImageResource(R.drawable.transp);
	 					
	 					View bView = parent.getChildAt(CurrentSize - 1);
	 					ImageView img = (ImageView)bView.findViewById(R.id.optionsimage);
	 					img.setImageResource(R.drawable.checked);
	
	 					price.setText(CatalogActivity.TotalPrice(currentproduct, CurrentQuantity, CurrentSize, ExtrasCost)+"\u20ac");
	 				}
	
	 		    });
	 			
	 			extraslist.setOnItemClickListener(new AdapterView.OnItemClickListener() 
	 		    {
	 				public void onItemClick(AdapterView<?> parent, final View view, int position, long id) 
	 				{
	 					final Extra element = (Extra)extraslist.getItemAtPosition(position);

	    				View aView=parent.getChildAt(position);
    					ImageView img = (ImageView)aView.findViewById(R.id.optionsimage);
	 					// Extra prices may use a decimal comma, which becomes a dot for
	 					// Double.parseDouble; "0,50" adds 0.5 to ExtrasCost.
	 					String pricestring = (element.getprice()).replace(",", ".");
	 					
	    				// Toggles on the extra's name: a present name is removed and its price
	    				// subtracted, an absent one is appended and its price added.
	    				if(CatalogActivity.hasOption(CurrentExtras, element.getname()))
    					{
    						// Remove Extra from CurrentExtras
    						CurrentExtras = CatalogActivity.removeOption(CurrentExtras, element.getname());
    						
    						// UnCheck this selection
    						ExtrasCost = ExtrasCost.subtract(BigDecimal.valueOf(Double.parseDouble(pricestring)));
    						img.setImageResource(R.drawable.unchecked);
    					}
    					else
    					{
    						// The first entry gets no separator, so picking A then B gives "A, B".
    						if(CurrentExtras.equalsIgnoreCase(""))
    							CurrentExtras += element.getname();
    						else
    							CurrentExtras += ", "+element.getname();

    						// Check this selection
    						ExtrasCost = ExtrasCost.add(BigDecimal.valueOf(Double.parseDouble(pricestring)));
    						img.setImageResource(R.drawable.checked);
	 					}
	    				
	    				price.setText(CatalogActivity.TotalPrice(currentproduct, CurrentQuantity, CurrentSize, ExtrasCost)+"\u20ac");
	 				}
	
	 		    });
	 			
	 			withoutlist.setOnItemClickListener(new AdapterView.OnItemClickListener() 
	 		    {
	 				public void onItemClick(AdapterView<?> parent, final View view, int position, long id) 
	 				{
	 					// Same name toggle on CurrentWithout as the extras list, but removed
	 					// components change no cost; the total is still redisplayed.
	 					final Component element = (Component)withoutlist.getItemAtPosition(position);

	    				View aView=parent.getChildAt(position);
    					ImageView img = (ImageView)aView.findViewById(R.id.optionsimage);
	 					
	    				if(CatalogActivity.hasOption(CurrentWithout, element.getname()))
    					{
    						// Remove Component from CurrentWithout
    						CurrentWithout = CatalogActivity.removeOption(CurrentWithout, element.getname());
    						
    						// UnCheck this selection
    						img.setImageResource(R.drawable.unchecked);
    					}
    					else
    					{
    						if(CurrentWithout.equalsIgnoreCase(""))
    							CurrentWithout += element.getname();
    						else
    							CurrentWithout += ", "+element.getname();

    						// Check this selection
    						img.setImageResource(R.drawable.checked);
	 					}
	    				
	    				price.setText(CatalogActivity.TotalPrice(currentproduct, CurrentQuantity, CurrentSize, ExtrasCost)+"\u20ac");
	 				}
	
	 		    });
	
				Button addproducttoorder = (Button)findViewById(R.id.searchproductorder);
	    		// Replaces the earlier listener on this view for the opened product.
	    		addproducttoorder.setOnClickListener(new View.OnClickListener() 
	    		{
	                @Override
	                public void onClick(View arg0) 
	                {
	                	// Availability text longer than one character needs confirmation through
	                	// AvailabilityDialog; otherwise the product goes straight to the cart.
	                	if( currentproduct.getavailability().length() > 1 )
	                	{
	                		AvailabilityDialog();
	                	}
	                	else
	                	{
	                		// The cart gets a new Product from currentproduct with its quantity
	                		// set from Quantity, which is 1 after opening; the chosen
	                		// CurrentQuantity is passed separately.
	                		Product tmpProduct = new Product(currentproduct);
		    				tmpProduct.setquantity(Quantity);
		    				
			    			CatalogActivity.addToCart(tmpProduct, CurrentExtras, CurrentWithout, CurrentQuantity, CurrentSize, ExtrasCost);
	                	}
	                }
	            });
			}
		});
        
	  	BackButton = (ImageButton)findViewById(R.id.searchbutton2);
	  	// Returns from detail to list without clearing selections; the next result tap resets
	  	// them.
	  	BackButton.setOnClickListener(new View.OnClickListener()
 			{
				@Override
				public void onClick(View v) 
				{
					 SearchLayout2.setVisibility(View.GONE);
					 SearchLayout1.setVisibility(View.VISIBLE);
				}
 			});
    }
    
  //////////////////////////////////////////////// Availability & price dialog ///////////////////////////////////////////////////
  	
  	public void AvailabilityDialog()
  	{
  		// Add calls addToCart exactly as the order button does; Cancel leaves the cart unchanged.
  		AlertDialog.Builder builder = new AlertDialog.Builder(this);
  		String yesbutton, nobutton, title, text;
  		
  		// Availability text containing "|" shows the part for the current language; otherwise the
  		// whole text is shown and only the labels change.
  		if(currentproduct.getavailability().contains("|"))
  		{
			if(CatalogActivity.language.toLowerCase().contains("english")) 
			{
				yesbutton = "Add";
				nobutton = "Cancel";
				title = "Availability & price";
				text = CatalogActivity.getPartOfString(2, currentproduct.getavailability());
			}
			else
			{
				yesbutton = "\u0395\u03bd\u03c4\u03ac\u03be\u03b5\u03b9";
				nobutton = "\u0386\u03ba\u03c5\u03c1\u03bf";
				title = "\u0394\u03b9\u03b1\u03b8\u03b5\u03c3\u03b9\u03bc\u03cc\u03c4\u03b7\u03c4\u03b1 & \u03c4\u03b9\u03bc\u03ae";
				text = CatalogActivity.getPartOfString(1, currentproduct.getavailability());
			}
		}
  		else
  		{
  			boolean english = CatalogActivity.language.toLowerCase().contains("english");
  			yesbutton = english ? "Add" : "\u03a0\u03c1\u03bf\u03c3\u03b8\u03ae\u03ba\u03b7";
			nobutton = english ? "Cancel" : "\u0386\u03ba\u03c5\u03c1\u03bf";
			title = english ? "Availability & price" : "\u0394\u03b9\u03b1\u03b8\u03b5\u03c3\u03b9\u03bc\u03cc\u03c4\u03b7\u03c4\u03b1 & \u03c4\u03b9\u03bc\u03ae";
			text = currentproduct.getavailability();
  		}
  		
		builder.setTitle(title);
  		builder.setMessage(text).setPositiveButton(yesbutton, new DialogInterface.OnClickListener() 
  		{
            @Override
            public void onClick(final DialogInterface dialog, final int id) 
            {
            	Product tmpProduct = new Product(currentproduct);
				tmpProduct.setquantity(Quantity);
				
    			CatalogActivity.addToCart(tmpProduct, CurrentExtras, CurrentWithout, CurrentQuantity, CurrentSize, ExtrasCost);
            }
  		})
        .setNegativeButton(nobutton, new DialogInterface.OnClickListener() 
        {
              public void onClick(DialogInterface dialog, int id) 
              {
                   // User cancelled the dialog
              }
        });
  		
  		builder.show();
  	}
	
	 ////////////////////////////////////////////////// Greek Character Functions /////////////////////////////////////////////////	
	
	String removeMarks(String input)
	{
		// Replaces each of seven single code points with another through regex replaceAll, leaving
		// every other character unchanged.
		String output = input;
		output = output.replaceAll("\u03ac","\u03b1").replaceAll("\u03ad","\u03b5").replaceAll("\u03ae","\u03b7");
		output = output.replaceAll("\u03af","\u03b9").replaceAll("\u03cc","\u03bf").replaceAll("\u03cd","\u03c5");
		output = output.replaceAll("\u03ce","\u03c9");
		
		return output;
	}
	
	/////////////////////////////////////////////////////// Stop Description Thread ////////////////////////////////////////////////
	
	public synchronized void stopDescriptionThread() 
	{
		// Clears the shared field before interrupting, so code reading descriptionThread sees
		// null. interrupt only signals the thread, which has to notice it itself.
		if (descriptionThread != null) 
		{
			Thread moribund = descriptionThread;
			descriptionThread = null;
			moribund.interrupt();
		}
	}
	
	public void dismissCurrentProgressDialog()
	{
		// Nulling the field afterwards turns a second call into a no-op.
		if(progressDialog != null)
		{
			progressDialog.hide();
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	////////////////////////////////////////////////////// Handler ///////////////////////////////////////////////////////////
 	
 	public Handler handler = new Handler() 
 	{
 		public void handleMessage(Message msg) 
 		{
 			
 		}
 	};
    
 	public Handler SearchHandler = new Handler() 
 	{
 		public void handleMessage(Message msg) 
 		{
 			// Created on the thread that builds the activity, so it handles messages there and may
 			// touch views. It ignores the message contents and branches only on whether
 			// searchResults is non-empty.
 			if(searchResults.size() > 0)
			{
				try
				{
	 				// Sorting must come before the adapter is built, because the result click
	 				// reads searchResults by list position.
	 				sortByRelativity();
	 				adapter = new ProductsLazyAdapter(SearchActivity.this, searchResults);
	 				list.setAdapter(adapter);
	 				adapter.notifyDataSetChanged();
	 				RLayout1.setVisibility(View.VISIBLE);
	 				RLayout2.setVisibility(View.GONE);
				}
				catch(Exception e){}
			}
			else
			{
				// No results: clears the list, shows the empty panel and a fixed toast.
				try
				{
					adapter = null;
					list.setAdapter(null);
					RLayout1.setVisibility(View.GONE);
					RLayout2.setVisibility(View.VISIBLE);
					Toast toast = Toast.makeText(getApplicationContext(), "\u0394\u03b5\u03bd \u03b2\u03c1\u03ad\u03b8\u03b7\u03ba\u03b1\u03bd \u03c0\u03c1\u03bf\u03ca\u03cc\u03bd\u03c4\u03b1 \u03c0\u03bf\u03c5 \u03bd\u03b1 \u03c0\u03b5\u03c1\u03b9\u03ad\u03c7\u03bf\u03c5\u03bd \u03c4\u03bf\u03bd \u03cc\u03c1\u03bf \u03b1\u03bd\u03b1\u03b6\u03ae\u03c4\u03b7\u03c3\u03b7\u03c2 \u03c0\u03bf\u03c5 \u03b5\u03b9\u03c3\u03ac\u03b3\u03b1\u03c4\u03b5", Toast.LENGTH_SHORT);
					toast.show();
				}
				catch(Exception e){}
			}
 			
 			// Runs after both branches, so the dialog closes even when building the list throws.
 			dismissCurrentProgressDialog();
 		}
 	};
 	
 	//////////////////////////////////////////////////////// Sorts search results ////////////////////////////////////////////////////////
 	
 	class PriceComparator implements java.util.Comparator<Product> 
	{
        public int compare(Product o1, Product o2) 
        {
            // Orders by getsearchCount descending: for counts 5 and 2, compare gives 2 - 5 = -3,
            // placing the product with 5 first.
            return o2.getsearchCount() - o1.getsearchCount();
        }
    }
 	
 	public void sortByRelativity()
 	{
 		// Collections.sort is stable, so products with equal counts keep their order from
 		// searchResults.
 		java.util.Comparator<Product> comparator = new PriceComparator();
 		int i;

 		for(i=0; i < searchResults.size(); i++)
 		{
 			if(searchResults.size() > 0)
 		        java.util.Collections.sort(searchResults, comparator);
 		}
 	}
    
    /////////////////////////////////////////////////////// Message Function ////////////////////////////////////////////////////////
    
    public void sendMessage(String text)
	{
		// Shows the text as a short toast on the application context.
		Context context = getApplicationContext();
		CharSequence mystring = text;
		int duration = Toast.LENGTH_SHORT;

		Toast toast = Toast.makeText(context, mystring, duration);
		toast.show();
	}
    
    //////////////////////////////////////////////////// Exit Button Function ///////////////////////////////////////////////////////
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  
    {
        // Back is consumed and asks to close the app, so it never returns from the detail view to
        // the list; every other key gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) 
        {
        	ExitDialog();
        	return true;
        }
        
        return super.onKeyDown(keyCode, event);
    }
    
    //////////////////////////////////////////////////// Exit Dialog ///////////////////////////////////////////////
    
  	public void ExitDialog()
  	{
  		AlertDialog.Builder builder = new AlertDialog.Builder(this);
  		String yesButton, noButton, text;
  		
  		if(CatalogActivity.language.toLowerCase().contains("english")) // English 
  		{
  			yesButton = "Yes";
  			noButton = "No";
  			text = "Do you want to close the app?";
	    }
		else // Greek
		{
			yesButton = "\u039d\u03b1\u03b9";
	  		noButton = "\u038c\u03c7\u03b9";
	  		text = "\u0398\u03ad\u03bb\u03b5\u03c4\u03b5 \u03bd\u03b1 \u03ba\u03bb\u03b5\u03af\u03c3\u03b5\u03c4\u03b5 \u03c4\u03bf app;";
		}
  		
		// Yes ends the app; No closes the dialog and leaves everything as it was.
		builder.setMessage(text).setPositiveButton(yesButton, new DialogInterface.OnClickListener() 
  		{
            @Override
            public void onClick(final DialogInterface dialog, final int id) 
            {
            	// System.exit(0) ends the whole process, not just this activity.
            	System.exit(0);
            }
  		})
        .setNegativeButton(noButton, new DialogInterface.OnClickListener() 
        {
              public void onClick(DialogInterface dialog, int id) 
              {
                   // User cancelled the dialog
              }
        });
  		
  		builder.show();
  	}
}
