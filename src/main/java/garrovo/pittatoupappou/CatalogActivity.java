/*
 * Runs a delivery-shop catalogue screen that leads the user from a category list to that
 * category's products. From there it opens one product's option tabs (quantity, size, extras,
 * without), prices the choice and adds it to a static cart. Catalogue data lives in static Vectors
 * built from XmlElement rows, and the step field ("categories", "products" or "specific_product")
 * tells the shared list-click and back-button code which screen is showing. Background threads
 * report through three Handlers: FirstLoadhandler shows the first category list and starts a
 * settings check when online, activityHandler offers a catalogue download when that check
 * completes, and downloadHandler rebuilds every catalogue Vector once the download completes.
 * Texts depend on whether the locale display name contains "english", and many catalogue strings
 * hold '|'-separated variants where part 2 is used for English and part 1 otherwise.
 */
package garrovo.pittatoupappou;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Most state is static, so the catalogue, the cart and the options being picked belong to the
 * class rather than to one activity instance, and they last as long as the process.
 */
public class CatalogActivity extends Activity {
	
	/**
	 * The settings-check thread; both cancel messages interrupt it, and onCreate sets it to null
	 * so that a cancel arriving before any check does nothing.
	 */
	private Thread XmlThread;
	private Thread downloadThread;
	private Thread firstLoadThread;
	
	/**
	 * Runs on the main thread for any message, whatever its what value. The top bar base height is
	 * read from the bar as it stands when this runs, before doubling, and the later category (x2)
	 * and product (x1.5) heights are scaled from that stored base.
	 */
	public Handler FirstLoadhandler = new Handler() {
        @Override
        public void handleMessage(Message msg){
       	 dismissCurrentProgressDialog();
       	step="categories";
       	TopBarHeightBase=TopBar.getLayoutParams().height;
       	TopBar.getLayoutParams().height=TopBarHeightBase*2;
        	TopBar.setVisibility(View.VISIBLE);
			TopBar.setBackgroundColor(0xe6c6321b);
			list.setBackgroundColor(Color.TRANSPARENT);
			Listlayout.setBackgroundColor(Color.TRANSPARENT);
			
			// Categories must already be filled when this message arrives; this handler only puts
			// them on screen and switches from the loading layout to the list layout.
			adapter = new LazyAdapter(CatalogActivity.this, Categories);
	        list.setAdapter(adapter);
	        adapter.notifyDataSetChanged();
	        
	        Layout0.setVisibility(View.GONE);
	        Listlayout.setVisibility(View.VISIBLE);
	        Productlayout.setVisibility(View.GONE);
	        LogoRelative.setVisibility(View.VISIBLE);
	        OrderRelative1.setVisibility(View.VISIBLE);
	        
	        ShopDialog Dialog=new ShopDialog(CatalogActivity.this);
	        Dialog.show();
	        
	        // When there is no network at this moment no settings check starts, so no download
	        // offer can follow in this session from this path.
	        if(isOnline())
	        {
	        	XmlThread = new XmlCheckThread(CatalogActivity.this, "http://xml.deliveryhost.example/deliveryapp/demoshop/cbsettings.xml");
	        	XmlThread.start();
	        }
        }
   };
   
   /**
    * Receives results of the settings check; a completed check leads to Dialog1, the only place in
    * this class where a DownloadThread is started.
    */
   public Handler activityHandler = new Handler() {
       @Override
       public void handleMessage(Message msg){
       	switch(msg.what)
       	{
	       	case MESSAGE_DOWNLOAD_CANCELED:{
	       		if(XmlThread!=null){
		       		XmlThread.interrupt();
	       		}
	       		
	       		break;
	       	}
	       	case MESSAGE_PROCCESSING_COMPLETE:{
	       		Dialog1();
	 		   
	       		break;
	       	}
	       	// An XML error only closes the progress dialog; no message is shown and the catalogue
	       	// already on screen stays.
	       	case MESSAGE_XML_ERROR:{
	       		dismissCurrentProgressDialog();

				break;
	       	}
       	}
       }
   };
   
   /**
    * Drives the progress dialog during a catalogue download and, on completion, replaces the whole
    * catalogue and returns the user to the category list.
    */
   public Handler downloadHandler = new Handler() {
       @Override
       public void handleMessage(Message msg){
       	switch(msg.what)
       	{
	       	case MESSAGE_UPDATE_PROGRESS_BAR:{
	       		// Any existing dialog is closed first so progressDialog holds at most one dialog;
	       		// the new one is not cancelable, so Back cannot close it while the download runs.
	       		dismissCurrentProgressDialog();
	       		
	       		if(language.toLowerCase().contains("english"))
		       		progressDialog = ProgressDialog.show(CatalogActivity.this, "Loading new catalogue...",
		                    "Please wait", true,false);
		       	else
		       		progressDialog = ProgressDialog.show(CatalogActivity.this, "Ανανέωση καταλόγου...",
		                    "Παρακαλώ περιμένετε", true,false);
		       		
	       		progressDialog.setCancelable(false);
	       		break;
	       	}
	       	// Interrupts the settings-check thread if one was started and closes the progress
	       	// dialog.
	       	case MESSAGE_DOWNLOAD_CANCELED:{
	       		if(XmlThread!=null){
		       		XmlThread.interrupt();
	       		}
	       		
	       		dismissCurrentProgressDialog();
	       		break;
	       	}
	       	case MESSAGE_DOWNLOAD_COMPLETE:{
	       		dismissCurrentProgressDialog();
	       		step="categories";
	       		// XmlElements2 is copied into a new XmlElements; myOnClick searches XmlElements
	       		// for the phone number, so from here on it reads the downloaded rows.
	       		XmlElements.clear();
	       		XmlElements=new Vector<XmlElement>();
	       		
				for(int i=0;i<XmlElements2.size();i++)
				{
					XmlElements.add(XmlElements2.get(i));
				}
				
        	// The top bar goes back to twice the base height saved by FirstLoadhandler, the
        	// category-screen size.
        	TopBar.getLayoutParams().height=TopBarHeightBase*2;
        	TopBar.setVisibility(View.VISIBLE);
			TopBar.setBackgroundColor(0xe6c6321b);
			list.setBackgroundColor(Color.TRANSPARENT);
			Listlayout.setBackgroundColor(Color.TRANSPARENT);
			
		// Every catalogue Vector, the cart included, is replaced by a new empty one, so products
		// added before the update are no longer in the cart.
		Styles = new Vector<Style>();
		Languages = new Vector<Language>();
		Settings = new Vector<Setting>();
		Addresses = new Vector<Address>();
		Contacts = new Vector<Contact>();
		Shops = new Vector<Shop>();
		Sizes = new Vector<Size>();
		Categories = new Vector<Category>();
		Components = new Vector<Component>();
		Extras = new Vector<Extra>();
		Products = new Vector<Product>();
		CartProducts = new Vector<Product>();
		
		// Each row is routed by a substring test on its tabletype and the first matching branch
		// wins, so the branch order matters: a tabletype containing both "contact" and "shop"
		// lands in Contacts, and a row matching no key is dropped.
		for(int i=0;i<XmlElements.size();i++)
		{
			if(XmlElements.get(i).gettabletype().contains("style"))
			{
				Style element=new Style();
				element.setname(XmlElements.get(i).getname());
				element.setvalue(XmlElements.get(i).getvalue());
				Styles.add(element);
			}
			else if(XmlElements.get(i).gettabletype().contains("languages"))
			{
				Language element=new Language();
				element.setcode(XmlElements.get(i).getcode());
				element.setorder(XmlElements.get(i).getorder());
				Languages.add(element);
			}
			else if(XmlElements.get(i).gettabletype().contains("settings"))
			{
				Setting element=new Setting();
				element.setminimum_order(XmlElements.get(i).getminimum_order());
				element.setschedule(XmlElements.get(i).getschedule());
				element.setshop_name(XmlElements.get(i).getshop_name());
				element.setversion(XmlElements.get(i).getversion());
				Settings.add(element);
			}
			else if(XmlElements.get(i).gettabletype().contains("addresses"))
			{
				Address element=new Address();
				element.setarea(XmlElements.get(i).getarea());
				element.setcity(XmlElements.get(i).getcity());
				element.setlatitude(XmlElements.get(i).getlatitude());
				element.setlongitude(XmlElements.get(i).getlongitude());
				element.setorder(XmlElements.get(i).getorder());
				element.setpost_code(XmlElements.get(i).getpost_code());
				element.setstreet(XmlElements.get(i).getstreet());
				element.setshop(XmlElements.get(i).getshop());
				Addresses.add(element);
			}
			else if(XmlElements.get(i).gettabletype().contains("contact"))
			{
				Contact element=new Contact();
				element.setorder(XmlElements.get(i).getorder());
				element.settype(XmlElements.get(i).gettype());
				element.setvalue(XmlElements.get(i).getvalue());
				element.setname(XmlElements.get(i).getname());
				element.setshop(XmlElements.get(i).getshop());
				Contacts.add(element);
			}
			else if(XmlElements.get(i).gettabletype().contains("shop"))
			{
				Shop element=new Shop();
				element.setid(XmlElements.get(i).getid());
				element.setname(XmlElements.get(i).getname());
				element.setorder(XmlElements.get(i).getorder());
				Shops.add(element);
			}
			else if(XmlElements.get(i).gettabletype().contains("sizes"))
			{
				Size element=new Size();
				element.setname(XmlElements.get(i).getname());
				element.setorder(XmlElements.get(i).getorder());
				element.setid(XmlElements.get(i).getid());
				Sizes.add(element);
			}
			else if(XmlElements.get(i).gettabletype().contains("categories"))
			{
				Category element=new Category();
				element.setid(XmlElements.get(i).getid());
				element.setimage(XmlElements.get(i).getimage());
				element.setname(XmlElements.get(i).getname());
				element.setorder(XmlElements.get(i).getorder());
				Categories.add(element);
			}
			else if(XmlElements.get(i).gettabletype().contains("components"))
			{
				Component element=new Component();
				element.setname(XmlElements.get(i).getname());
				element.setorder(XmlElements.get(i).getorder());
				element.setid(XmlElements.get(i).getid());
				Components.add(element);
			}
			else if(XmlElements.get(i).gettabletype().contains("extras"))
			{
				Extra element=new Extra();
				element.setid(XmlElements.get(i).getid());
				element.setname(XmlElements.get(i).getname());
				element.setcategory(XmlElements.get(i).getcategory());
				element.setorder(XmlElements.get(i).getorder());
				element.setsize(XmlElements.get(i).getsize());
				
				// A price without a comma gets ",00" appended, e.g. "5" becomes "5,00" while
				// "4,50" is kept; later code swaps the comma for a dot before parsing. Products
				// below follow the same rule.
				if(XmlElements.get(i).getprice().contains(","))
				{
					element.setprice(XmlElements.get(i).getprice());
				}
				else
				{
					element.setprice(XmlElements.get(i).getprice()+",00");
				}
				
				Extras.add(element);
			}
			else if(XmlElements.get(i).gettabletype().contains("products"))
			{
				Product element = new Product();
				element.setcategory(XmlElements.get(i).getcategory());
				element.setname(XmlElements.get(i).getname());
				element.setorder(XmlElements.get(i).getorder());
				
				if(XmlElements.get(i).getprice().contains(","))
					element.setprice(XmlElements.get(i).getprice());
				else
					element.setprice(XmlElements.get(i).getprice()+",00");
				
				element.setdescription(XmlElements.get(i).getdescription());
				element.setavailability(XmlElements.get(i).getavailability());
				element.setsize(XmlElements.get(i).getsize());
				element.setextras(XmlElements.get(i).getextras());
				element.setcomponents(XmlElements.get(i).getcomponents());
				Products.add(element);
			}
		}
		
		// Products are linked by comparing their category with each category id, ignoring case; a
		// product joins every category whose id matches, and one matching none stays only in
		// Products.
		for(int x=0;x<Products.size();x++)
		{
			for(int y=0;y<Categories.size();y++)
			{
				if(Products.get(x).getcategory().equalsIgnoreCase(Categories.get(y).getid()))
				{
					Categories.get(y).products.add(Products.get(x));
				}
			}
		}
		// Sorting runs after linking because it orders each category's own product list, which is
		// empty until the loop above fills it.
		sortByOrder();
	 	
		
		adapter = new LazyAdapter(CatalogActivity.this, Categories);
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        
        Layout0.setVisibility(View.GONE);
        Listlayout.setVisibility(View.VISIBLE);
        Productlayout.setVisibility(View.GONE);
        LogoRelative.setVisibility(View.VISIBLE);
        OrderRelative1.setVisibility(View.VISIBLE);
        
        dismissCurrentProgressDialog();
	       		
	       		break;
	       	}
	       	// A failed update shows a long toast and closes the dialog; the catalogue Vectors are
	       	// not touched on this path.
	       	case MESSAGE_ENCOUNTERED_ERROR:{
	       		if(language.toLowerCase().contains("english"))
	       			displayMessageLong("The update was unsuccesful.\nPlease check your internet connection.");
	       		else
	       			displayMessageLong("Η ενημέρωση απέτυχε.\nΠαρακαλώ ελέγξτε την σύνδεση με το διαδίκτυο.");
	       		dismissCurrentProgressDialog();
	       		break;
	       	}
       	}
       }

   };
   
   /**
    * Empties the category adapter's image cache and redraws the rows so images are loaded again;
    * it uses the static adapter, which must be set before a click arrives.
    */
   public View.OnClickListener listener = new View.OnClickListener() {
	   @Override
	   public void onClick(View v) {
		   adapter.imageLoader.clearCache();
		   adapter.notifyDataSetChanged();
	   }
   };
   
   /**
    * Message codes shared with the worker threads; each handler ignores codes it has no case for,
    * and 999 and 1000 have no case in either handler of this class.
    */
   public static final int MESSAGE_CONNECTING_STARTED = 999;
	 public static final int MESSAGE_DOWNLOAD_STARTED = 1000;
	 public static final int MESSAGE_DOWNLOAD_COMPLETE = 1001;
	 public static final int MESSAGE_UPDATE_PROGRESS_BAR = 1002;
	 public static final int MESSAGE_DOWNLOAD_CANCELED = 1003;
	 public static final int MESSAGE_XML_ERROR = 1004;
	 public static final int MESSAGE_ENCOUNTERED_ERROR = 1005;
	 public static final int MESSAGE_PROCCESSING_COMPLETE = 1006;
	 
	 public static Context cont;
	 /**
	  * XmlElements2 is copied into XmlElements on MESSAGE_DOWNLOAD_COMPLETE; the typed Vectors
	  * below are rebuilt from XmlElements at that point.
	  */
	 static Vector<XmlElement> XmlElements = new Vector<XmlElement>();
	 static Vector<XmlElement> XmlElements2 = new Vector<XmlElement>();
	 static Vector<XmlElement> Version = new Vector<XmlElement>();
	 
	 static Vector<Style> Styles = new Vector<Style>();
	 static Vector<Language> Languages = new Vector<Language>();
	 static Vector<Setting> Settings = new Vector<Setting>();
	 static Vector<Address> Addresses = new Vector<Address>();
	 static Vector<Contact> Contacts = new Vector<Contact>();
	 static Vector<Shop> Shops = new Vector<Shop>();
	 static Vector<Size> Sizes = new Vector<Size>();
	 static Vector<Category> Categories = new Vector<Category>();
	 static Vector<Component> Components = new Vector<Component>();
	 static Vector<Extra> Extras = new Vector<Extra>();
	 /**
	  * CartProducts holds one entry per distinct product and option combination; addToCart merges
	  * repeats by adding up quantities.
	  */
	 public static Vector<Product> Products = new Vector<Product>();
	 public static Vector<Product> CartProducts = new Vector<Product>();
	 
	 public static float oldver=-1f,newver=-1f;
	 
	// progress bar
	 private ProgressDialog progressDialog;
	 
	 private static final String shopName = "pittatoupappou";
	 public static String CurrentShop = "";
	 
	/**
	 * Every downloaded, unzipped, copied and parsed file lives in this folder on external storage;
	 * the path is fixed when the class loads.
	 */
	private static final String ROOT_FOLDER = Environment.getExternalStorageDirectory() + File.separator + shopName;
	
	/**
	 * onCreate shows the loading dialog only while this is at most 1.
	 */
	public static int alreadystarted=0;
	
	public Product currentproduct;
	
	public static Intent callIntent;
	
	public static int backButtonColor;
	
	/**
	 * Set by FirstLoadhandler; every top bar height in this class is a multiple of it.
	 */
	public static int TopBarHeightBase;
	
	/**
	 * Index in Categories of the category opened last; a product click combines it with the
	 * product's row position to find the product, so both depend on the adapters keeping list
	 * order.
	 */
	public static int lastposition;
	/**
	 * Locale display name read in onCreate; every text choice tests whether its lowercase form
	 * contains "english". The strings below hold form labels in that language.
	 */
	public static String language;
	public static String name;
	public static String phone;
	public static String address;
	public static String notes;
	public static String directions;
	
	public static int listTextColor;
	public static int listElementColor;
	
  TextView price;
  /**
   * Price is the first '|' part of the opened product's price string. CurrentQuantity,
   * CurrentSize, CurrentExtras, CurrentWithout and ExtrasCost hold the options being picked and
   * are reset each time a product opens; CurrentSize is a 1-based index into the price parts.
   */
  public static String Price;
  public int Quantity;
  public static int CurrentQuantity;
  public static int CurrentSize;
  public static String CurrentExtras;
  public static String CurrentWithout;
  public static BigDecimal ExtrasCost;
  
	public static String currentCategoryName;
	/**
	 * Screen state: "categories", "products" or "specific_product"; set by the list click, the
	 * back button and the handlers.
	 */
	public static String step;
  
	RelativeLayout Layout0,Listlayout,Productlayout;
	public static Button TopBar;
	public Button TelephoneButton,TelephoneButton2;
	public ImageButton BackButton;
	public static RelativeLayout LogoRelative,OrderRelative1,OrderRelative2;
    public static ListView list,quantitylist,sizelist,extraslist,withoutlist;
    TextView nolisttext;
    public static LazyAdapter adapter;
    public static ProductsLazyAdapter productsadapter;
    public static DailyProductsLazyAdapter dailyproductsadapter;
    public static OptionsLazyAdapter quantityadapter,sizeadapter,extrasadapter,withoutadapter;
    public static String[] quantities={"x 1","x 2","x 3","x 4","x 5","x 6","x 7","x 8","x 9","x 10"},sizes=null;
    public Button ShopSelect,QuantityButton,SizeButton,ExtrasButton,WithoutButton;
    
    
    /**
     * Fallback row height used when a row is not laid out yet; it starts at 0 and every height
     * estimate is a multiple of it.
     */
    public static int heightBase=0;
  
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The display name depends on the device locale, e.g. English locales give a name
        // containing "English", which selects the English texts throughout.
        language = this.getResources().getConfiguration().locale
	        	.getDisplayName();
        
        setContentView(R.layout.catalog);
        ShopSelect=(Button)findViewById(R.id.shopselect);
        
        BackButton = (ImageButton)findViewById(R.id.button2);
        
        // Form labels and instructions are stored once here in the chosen language.
        if (language.toLowerCase().contains("english")) {
			BackButton.setImageResource(R.drawable.arrow_back_eng);
			name="Full Name";
			phone="Contact phone";
			address="Delivery address";
			notes="Extra notes (optional)";
			directions="Fill in your info\nand push on \"Send by...\".\nAs soon as we receive your order \nwe will call you back.";
			} else {
			BackButton.setImageResource(R.drawable.arrow_back);
			name="Ονοματεπώνυμο";
			phone="Τηλέφωνο επικοινωνίας";
			address="Διεύθυνση παράδοσης";
			notes="Παρατηρήσεις (προαιρετικά)";
			directions="Συμπληρώστε τα στοιχεία σας\nκαι πατήστε το κουμπί \"Αποστολή με...\".\nΌταν παραλάβουμε την παραγγελία\nθα επικοινωνήσουμε μαζί σας.";
			}
        
        TopBar=(Button)findViewById(R.id.button1);
        TopBar.setVisibility(View.INVISIBLE);
        BackButton.setVisibility(View.GONE);
        LogoRelative=(RelativeLayout)findViewById(R.id.logoRelative);
        LogoRelative.setVisibility(View.INVISIBLE);
        
        OrderRelative1=(RelativeLayout)findViewById(R.id.orderRelative1);
        OrderRelative2=(RelativeLayout)findViewById(R.id.orderRelative2);
        OrderRelative1.setVisibility(View.INVISIBLE);
        OrderRelative2.setVisibility(View.INVISIBLE);
        
        QuantityButton = (Button)findViewById(R.id.countbutton);
        SizeButton = (Button)findViewById(R.id.sizebutton);
        ExtrasButton = (Button)findViewById(R.id.extrasbutton);
        WithoutButton = (Button)findViewById(R.id.withoutbutton);
        
        quantitylist = (ListView)findViewById(R.id.countlist);
        sizelist = (ListView)findViewById(R.id.sizelist);
        extraslist = (ListView)findViewById(R.id.extraslist);
        withoutlist = (ListView)findViewById(R.id.withoutlist);
        list=(ListView)findViewById(R.id.list);
        
        Layout0=(RelativeLayout)findViewById(R.id.layout0);
        Listlayout=(RelativeLayout)findViewById(R.id.listlayout);
        Productlayout=(RelativeLayout)findViewById(R.id.productlayout);
        // Only the loading layout shows until FirstLoadhandler swaps in the list layout.
        Layout0.setVisibility(View.VISIBLE);
        Listlayout.setVisibility(View.GONE);
        Productlayout.setVisibility(View.GONE);
        XmlThread = null;
    	progressDialog = null;
    	list.setDividerHeight(3);
        // The loading dialog is skipped once alreadystarted is above 1.
        if(alreadystarted<=1)
        {
        	
			   if(language.toLowerCase().contains("english"))
		       		progressDialog = ProgressDialog.show(CatalogActivity.this, "Loading catalogue...",
		                    "Please wait", true,false);
		       	else
		       		progressDialog = ProgressDialog.show(CatalogActivity.this, "Φόρτωση καταλόγου",
		                    "Παρακαλώ περιμένετε", true,false);
        }
        
        // FirstLoad receives this activity and runs on its own thread so loading does not block
        // the main thread.
        firstLoadThread = new FirstLoad(this);
        firstLoadThread.start();
          
      	// addToCart shows its toast through cont, so it works only after onCreate has set it.
      	cont = getApplicationContext();
    	
          
    	ShopSelect.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
					ShopDialog Dialog=new ShopDialog(CatalogActivity.this);
					Dialog.show();
			}
		});
    	
    	BackButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
					// The category name is cleared for any step. The button is hidden on the
					// category screen, so the empty "categories" branch only covers a stray click.
					currentCategoryName="";
					if(step.equalsIgnoreCase("categories"))
					{
					}
					
					else if(step.equalsIgnoreCase("products"))
					{
						// Going back from a product list rebuilds the category adapter and
						// restores the tall bar, logo and first order bar.
						TopBar.getLayoutParams().height=TopBarHeightBase*2;
				       	TopBar.setText("");
						TopBar.setBackgroundColor(0xe6c6321b);
						BackButton.setVisibility(View.GONE);
						LogoRelative.setVisibility(View.VISIBLE);
				        OrderRelative1.setVisibility(View.VISIBLE);
				        OrderRelative2.setVisibility(View.INVISIBLE);
						adapter = new LazyAdapter(CatalogActivity.this, Categories);
					     list.setAdapter(adapter);
					     adapter.notifyDataSetChanged();
						
					     step="categories";
					}
					else if(step.equalsIgnoreCase("specific_product"))
					{
						// Going back from product details only swaps layouts, since the list still
						// holds the category's products adapter.
						Listlayout.setVisibility(View.VISIBLE);
						Productlayout.setVisibility(View.GONE);
						step="products";
						QuantityButton.setVisibility(View.VISIBLE);
						SizeButton.setVisibility(View.VISIBLE);
						ExtrasButton.setVisibility(View.VISIBLE);
						WithoutButton.setVisibility(View.VISIBLE);
					}
			}
		});
    	
    	TelephoneButton = (Button)findViewById(R.id.order1);
    	TelephoneButton.setOnClickListener(myOptionOnClickListener);
    	
    	TelephoneButton2 = (Button)findViewById(R.id.order2);
    	TelephoneButton2.setOnClickListener(myOptionOnClickListener);
    	
    	list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position,
					long id) {
				if(step.equalsIgnoreCase("categories"))
				{
					// The position is kept so that later product clicks can find the product
					// inside this category.
					lastposition=position;
					Category element = (Category)list.getItemAtPosition(position);
					currentCategoryName=element.getname();
					
				        // Categories.get(position) relies on the list adapter showing Categories
				        // in the same order as the Vector.
				        productsadapter = new ProductsLazyAdapter(CatalogActivity.this, Categories.get(position).products);
				        list.setAdapter(productsadapter);
				        productsadapter.notifyDataSetChanged();
				        
						// The product-list bar is 1.5 times the base, e.g. a base of 60 px gives
						// 90 px.
						TopBar.getLayoutParams().height=(int)(TopBarHeightBase*1.5);
						TopBar.setBackgroundColor(0xe6c6321b);
						LogoRelative.setVisibility(View.INVISIBLE);
				        OrderRelative1.setVisibility(View.INVISIBLE);
				        OrderRelative2.setVisibility(View.VISIBLE);
				        
				    	// The bar title takes the language part of the category name and shortens
				    	// it to 17 characters, e.g. a 25-character name becomes 17 characters plus
				    	// "...".
				    	if(language.toLowerCase().contains("english"))
				    		TopBar.setText(shortenText(getPartOfString(2,element.getname()),17));
					    else
					    	TopBar.setText(shortenText(getPartOfString(1,element.getname()),17));
				    	
				    	BackButton.setVisibility(View.VISIBLE);
				    	step="products";
				}
				else if(step.equalsIgnoreCase("products"))
				{
					// A product click swaps the list layout for the product layout and moves to
					// the detail step.
					Listlayout.setVisibility(View.GONE);
					Productlayout.setVisibility(View.VISIBLE);
					
			        step="specific_product";
			        
			        if(language.toLowerCase().contains("english"))
			    		TopBar.setText("Details...");
				    else
				    	TopBar.setText("Αναλυτικά...");
			        
			        QuantityButton.setBackgroundResource(R.drawable.customshape_left_edges_darkgreen);
			        
			        TextView productname = (TextView)findViewById(R.id.productname);
			        TextView productdescription = (TextView)findViewById(R.id.productdescription);
			        TextView productname2 = (TextView)findViewById(R.id.productname2);
			        TextView productorderbuttontext = (TextView)findViewById(R.id.productorderbuttontext);
			        nolisttext = (TextView)findViewById(R.id.nolisttext);
			        
			        price = (TextView)findViewById(R.id.totalprice);
			        price.setVisibility(View.VISIBLE);
			        
			        // A price starting with "," or "." gets a leading zero, e.g. ",50" becomes
			        // "0,50", and one starting with "0" is unchanged. The new form is written back
			        // to the catalogue product, so it stays for later opens.
			        if(Categories.get(lastposition).products.get(position).getprice().startsWith(",")||Categories.get(lastposition).products.get(position).getprice().startsWith(".")||Categories.get(lastposition).products.get(position).getprice().startsWith("0"))
			        {
			        	String tmp=Categories.get(lastposition).products.get(position).getprice();
			        	if(!tmp.startsWith("0"))tmp="0"+tmp;
			        	Categories.get(lastposition).products.get(position).setprice(tmp);
			        }
			        
			        // currentproduct is built with the Product copy constructor from the chosen
			        // entry; the tabs, the price line and the cart all read it.
			        currentproduct = new Product(Categories.get(lastposition).products.get(position));
			        
			        // A description longer than 2 characters selects the name-and-description
			        // layout with the size tab labelled "Type"; otherwise the name alone goes to
			        // productname2 and the tab reads "Size".
			        if(currentproduct.getdescription().length()>2)
			        {
			        	if(language.toLowerCase().contains("english"))
			        	{
			        		productname.setText(getPartOfString(2,currentproduct.getname()));
			        		productdescription.setText(getPartOfString(2,currentproduct.getdescription()));
				        		productname2.setText("");
				        		productorderbuttontext.setText("Add to my order");
				        		QuantityButton.setText("Quantity");
				        		SizeButton.setText("Type");
				        		ExtrasButton.setText("Extras");
				        		WithoutButton.setText("Without");
			        		}
			        	else
			        	{
			        		productname.setText(getPartOfString(1,currentproduct.getname()));
			        		productdescription.setText(getPartOfString(1,currentproduct.getdescription()));
				        		productname2.setText("");
				        		productorderbuttontext.setText("Παραγγελία");
				        		QuantityButton.setText("Ποσότητα");
				        		SizeButton.setText("Τύπος");
				        		ExtrasButton.setText("Έξτρα");
				        		WithoutButton.setText("Χωρίς");
			        		}
			        }
			        else
			        {
			        	if(language.toLowerCase().contains("english"))
			        	{
				        	productname2.setText(getPartOfString(2,currentproduct.getname()));
				        		productname.setText("");
				        		productdescription.setText("");
				        		productorderbuttontext.setText("Add to my order");
				        		QuantityButton.setText("Quantity");
				        		SizeButton.setText("Size");
				        		ExtrasButton.setText("Extras");
				        		WithoutButton.setText("Without");
			        	}
			        	else
			        	{
				        	productname2.setText(getPartOfString(1,currentproduct.getname()));
				        		productname.setText("");
				        		productdescription.setText("");
				        		productorderbuttontext.setText("Παραγγελία");
				        		QuantityButton.setText("Ποσότητα");
				        		SizeButton.setText("Μέγεθος");
				        		ExtrasButton.setText("Έξτρα");
				        		WithoutButton.setText("Χωρίς");
			        	}
			        }
			        
			        sizelist.setVisibility(View.GONE);
			        extraslist.setVisibility(View.GONE);
			        withoutlist.setVisibility(View.GONE);
			        nolisttext.setVisibility(View.GONE);
			        
			        // The opening price is the first size's price, e.g. "4,00|5,50" shows "4,00€".
			        // The option state is reset so picks from the previous product do not carry
			        // over.
			        Price = getPartOfString(1, currentproduct.getprice());
			        Quantity=1;
			        CurrentQuantity=1;
			        CurrentSize=1;
			        CurrentExtras="";
			        CurrentWithout="";
			        ExtrasCost=BigDecimal.valueOf(0.0);
			        
			        price.setText(Price+"€");
			        
			        // Four adapters are built fresh for this product, each with its tab kind and a
			        // starting selection of 1; the quantity tab is the one shown first.
			        quantityadapter = new OptionsLazyAdapter(CatalogActivity.this, currentproduct, Sizes, null, null, "quantity", 1, CurrentQuantity);
			        quantitylist.setAdapter(quantityadapter);
			        quantityadapter.notifyDataSetChanged();
			        
			        sizeadapter = new OptionsLazyAdapter(CatalogActivity.this, currentproduct, Sizes, null, null, "size", 1, CurrentQuantity);
			        sizelist.setAdapter(sizeadapter);
			        sizeadapter.notifyDataSetChanged();
			        
			        extrasadapter = new OptionsLazyAdapter(CatalogActivity.this, currentproduct, Sizes, Extras, null, "extras", 1, CurrentQuantity);
			        extraslist.setAdapter(extrasadapter);
			        extrasadapter.notifyDataSetChanged();
			        
			        withoutadapter = new OptionsLazyAdapter(CatalogActivity.this, currentproduct, Sizes, null, Components, "without", 1, CurrentQuantity);
			        withoutlist.setAdapter(withoutadapter);
			        withoutadapter.notifyDataSetChanged();
			        
			        QuantityButton.setBackgroundResource(R.drawable.customshape_left_edges_darkgreen);
			        SizeButton.setBackgroundResource(R.drawable.customshape_no_edges_green);
			        ExtrasButton.setBackgroundResource(R.drawable.customshape_no_edges_green);
			        WithoutButton.setBackgroundResource(R.drawable.customshape_right_edges_green);
			        
			        quantitylist.setVisibility(View.VISIBLE);
			        sizelist.setVisibility(View.GONE);
			        extraslist.setVisibility(View.GONE);
			        withoutlist.setVisibility(View.GONE);
			        
					QuantityButton.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v){
							// The quantity tab writes each row's total for the current size before
							// showing the list.
							int i = 0,x=0;
							TextView txt2;
							
							// Show the price of every quantity next to it
							for (i = 0; i < 10; i++) {
								// Rows not yet on screen make getChildAt return null; the
								// exception is swallowed and that row keeps its old text. For
								// example, "4,00|5,50" at size 2 and row 3 gives
								// PriceByAmmount("5.50", 3), which returns "16.50" and is shown as
								// "16,50€".
								try {
									txt2 = (TextView) quantitylist.getChildAt(i).findViewById(R.id.optionstext2);
									
									String tmp;
									
									if (!currentproduct.getprice().contains("|"))
										tmp = currentproduct.getprice().replaceAll(",", "\\.");
									else
										tmp = getPartOfString(CurrentSize, currentproduct.getprice()).replaceAll(",", "\\.").replace("€", "");
									
									String tmpval = PriceByAmmount(tmp, i+1)+"€";
									tmpval=tmpval.replaceAll("\\.", ",");
									txt2.setText(tmpval);
								} catch (Exception e) {
								}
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
					        
					        x=0;
					        
					        // The list height is the sum of measured row heights, with heightBase
					        // standing in for rows that are not laid out.
					        for (i = 0; i < quantityadapter.getCount(); i++) {
								try {
									TextView txt = (TextView) quantitylist.
											getChildAt(i).findViewById(R.id.optionstext1);
									x+=txt.getHeight();
								} catch (Exception e) {
									x+=heightBase;
								}
							}
					        
					        ViewGroup.LayoutParams params2 = quantitylist.getLayoutParams();
							// An extra 2.5 times heightBase is added, e.g. ten 40 px rows with
							// heightBase 40 give 400 + 100 = 500 px.
							params2.height=(int)(x+heightBase*2.5);
							quantitylist.setLayoutParams(params2);
							}
					});
					
					SizeButton.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v){
							QuantityButton.setBackgroundResource(R.drawable.customshape_left_edges_green);
					        SizeButton.setBackgroundResource(R.drawable.customshape_no_edges_darkgreen);
					        ExtrasButton.setBackgroundResource(R.drawable.customshape_no_edges_green);
					        WithoutButton.setBackgroundResource(R.drawable.customshape_right_edges_green);
					        
					        quantitylist.setVisibility(View.GONE);
					        sizelist.setVisibility(View.VISIBLE);
					        extraslist.setVisibility(View.GONE);
					        withoutlist.setVisibility(View.GONE);
					        nolisttext.setVisibility(View.GONE);
					        
					        TextView txt;
					        
					        int x=0;
							int i=0;
					        
							for (i = 0; i < sizeadapter.getCount(); i++) {
								try {
									txt = (TextView) sizelist.
											getChildAt(i).findViewById(R.id.optionstext1);
									x+=txt.getHeight();
								} catch (Exception e) {
									x+=heightBase;
								}
							}
					        
					        ViewGroup.LayoutParams params2 = sizelist.getLayoutParams();
							// The size list is the summed row heights plus one heightBase.
							params2.height=heightBase+x;
							sizelist.setLayoutParams(params2);
					        
							// The size name is taken from the first Sizes entry whose id equals
							// the product's size. A name of "-" means the product has no sizes and
							// a note replaces the list; if no id matches, the name stays empty and
							// the list remains.
							String sizestring = "";
							boolean alreadyfound=false;
							
							for(i=0;(i<Sizes.size()&&!alreadyfound);i++)
							{
								if(currentproduct.getsize().equals(Sizes.get(i).getid()))
								{
									sizestring=Sizes.get(i).getname();
									alreadyfound=true;
								}
							}
							
							if(sizestring.equalsIgnoreCase("-")){
									sizelist.setVisibility(View.GONE);
									nolisttext.setVisibility(View.VISIBLE);
									if(language.toLowerCase().contains("english"))
										nolisttext.setText("\nThis product does not have any sizes\n");
									else
										nolisttext.setText("\nΤο προϊόν αυτό δεν έχει μεγέθη\n");
						}
							}
					});
					
					ExtrasButton.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v){
							QuantityButton.setBackgroundResource(R.drawable.customshape_left_edges_green);
					        SizeButton.setBackgroundResource(R.drawable.customshape_no_edges_green);
					        ExtrasButton.setBackgroundResource(R.drawable.customshape_no_edges_darkgreen);
					        WithoutButton.setBackgroundResource(R.drawable.customshape_right_edges_green);
					        
					        quantitylist.setVisibility(View.GONE);
					        sizelist.setVisibility(View.GONE);
					        extraslist.setVisibility(View.VISIBLE);
					        withoutlist.setVisibility(View.GONE);
					        nolisttext.setVisibility(View.GONE);
					        
					        int i=0,z=0;
					        Extra tmpex=null;
					        int x=0;
							TextView txt;
							
							// Rows not laid out yet get an estimated height from the number of words
							for (i = 0; i < extrasadapter.getCount(); i++) {
								try {
									txt = (TextView) extraslist.
											getChildAt(i).findViewById(R.id.optionstext1);
									x+=txt.getHeight();
									// z is overwritten by every row, so the last row decides it: 5
									// times heightBase is added when that row was measured, and 3
									// times heightBase is subtracted when it was estimated.
									z=heightBase*5;
								} catch (Exception e) {
									// An unmeasured row is estimated from the spaces in its name.
									// For example, with heightBase 40, "extra cheese sauce" has 2
									// spaces, so x += 106.8 stores (int)(x + 106.8), adding 106
									// when x was 0.
									tmpex=(Extra) extraslist.getItemAtPosition(i);
									if(!tmpex.getname().contains(" "))
										x+=heightBase;
									else if(countOccurrences(tmpex.getname(), ' ')==1)
										x+=heightBase*1.83;
									else if(countOccurrences(tmpex.getname(), ' ')>1&&countOccurrences(tmpex.getname(), ' ')<=3)
										x+=heightBase*2.67;
									else if(countOccurrences(tmpex.getname(), ' ')>3&&countOccurrences(tmpex.getname(), ' ')<=5)
										x+=heightBase*3.5;
									else
										x+=heightBase*4.333;
									z=heightBase*-3;
								}
							}
							
					        ViewGroup.LayoutParams params2 = extraslist.getLayoutParams();
							params2.height=x+z;
					        extraslist.setLayoutParams(params2);
					        
					        // With no extras for this product, the list is hidden and a note is
					        // shown instead.
					        if (extrasadapter.getCount()==0)
							{
					        	extraslist.setVisibility(View.GONE);
					        	nolisttext.setVisibility(View.VISIBLE);
								if(language.toLowerCase().contains("english"))
									nolisttext.setText("\nThis product does not have any extras\n");
								else
									nolisttext.setText("\nΤο προϊόν αυτό δεν έχει έξτρα υλικά\n");
							}
							}
					});
							WithoutButton.setOnClickListener(new View.OnClickListener(){
								@Override
								public void onClick(View v){
									QuantityButton.setBackgroundResource(R.drawable.customshape_left_edges_green);
							        SizeButton.setBackgroundResource(R.drawable.customshape_no_edges_green);
							        ExtrasButton.setBackgroundResource(R.drawable.customshape_no_edges_green);
							        WithoutButton.setBackgroundResource(R.drawable.customshape_right_edges_darkgreen);
							        
							        quantitylist.setVisibility(View.GONE);
							        sizelist.setVisibility(View.GONE);
							        extraslist.setVisibility(View.GONE);
							        withoutlist.setVisibility(View.VISIBLE);
							        nolisttext.setVisibility(View.GONE);
							        
							        int i=0,z=0;
							        Component tmpex=null;
							        int x=0;
									TextView txt;
									
									for (i = 0; i < withoutadapter.getCount(); i++) {
										try {
											txt = (TextView) withoutlist.
													getChildAt(i).findViewById(R.id.optionstext1);
											x+=txt.getHeight();
											// The without list uses the same estimate as extras,
											// but its final z adds 1.5 times heightBase for a
											// measured last row and 1 times heightBase for an
											// estimated one.
											z=(int)(heightBase*1.5);
										} catch (Exception e) {
											tmpex=(Component) withoutlist.getItemAtPosition(i);
											if(!tmpex.getname().contains(" "))
												x+=heightBase;
											else if(countOccurrences(tmpex.getname(), ' ')==1)
												x+=heightBase*1.83;
											else if(countOccurrences(tmpex.getname(), ' ')>1&&countOccurrences(tmpex.getname(), ' ')<=3)
												x+=heightBase*2.67;
											else if(countOccurrences(tmpex.getname(), ' ')>3&&countOccurrences(tmpex.getname(), ' ')<=5)
												x+=heightBase*3.5;
											else
												x+=heightBase*4.333;
											z=heightBase*1;
										}
									}
									
									ViewGroup.LayoutParams params2 = withoutlist.getLayoutParams();
									params2.height=x+z;
									withoutlist.setLayoutParams(params2);
									
									// With no removable components, the list is hidden and a note
									// is shown instead.
									if (withoutadapter.getCount()==0)
									{
										withoutlist.setVisibility(View.GONE);
										nolisttext.setVisibility(View.VISIBLE);
							        if(language.toLowerCase().contains("english"))
							        	nolisttext.setText("\nThis product does not have any removable components\n");
							        else
							        	nolisttext.setText("\nΤο προϊόν αυτό δεν έχει αφαιρούμενα υλικά\n");
									}
							}
					});
									
					
					quantitylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> a, View v, int position, final long id) {
							
							int Oldquantity=CurrentQuantity;
							// The clicked item is parsed as an integer, so the quantity adapter's
							// items must be numeric strings.
							CurrentQuantity = Integer.parseInt((String) quantitylist.getItemAtPosition(position));
							
							ImageView img=null,img2=null;
							
							// The row index is taken to be quantity minus 1; clearing the old
							// row's tick ignores errors when that row is off screen, but setting
							// the new tick is not guarded.
							View someView = a.getChildAt(Oldquantity-1);
									
									try{
										img = (ImageView)someView.findViewById(R.id.optionsimage);
										img.setImageResource(R.drawable.transp);
									}catch(Exception e){
										
									}
									
									View someView2 = a.getChildAt(CurrentQuantity-1);
									img2 = (ImageView)someView2.findViewById(R.id.optionsimage);
									img2.setImageResource(R.drawable.checked);
									
							price.setText(TotalPrice(currentproduct,CurrentQuantity,CurrentSize,ExtrasCost)+"€");
						}
					});
					
					sizelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> a, View v, int position, final long id) {
							
							int oldSize=CurrentSize;
							// Sizes follow the same rule as quantities: item text parsed as an
							// integer and row index equal to size minus 1, with neither tick
							// change guarded.
							CurrentSize = Integer.parseInt((String) sizelist.getItemAtPosition(position));
							View someView = null;
							ImageView img = null,img2=null;
							someView = a.getChildAt(oldSize-1);
							img = (ImageView)someView.findViewById(R.id.optionsimage);
							img.setImageResource(R.drawable.transp);
							
							View someView2 = a.getChildAt(CurrentSize-1);
							img2 = (ImageView)someView2.findViewById(R.id.optionsimage);
							img2.setImageResource(R.drawable.checked);
							
							price.setText(TotalPrice(currentproduct,CurrentQuantity,CurrentSize,ExtrasCost)+"€");
						}
					});

					extraslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> a, View v, int position, long id) {
							
							Extra element = (Extra)extraslist.getItemAtPosition(position);
							View someView = a.getChildAt(position);
							ImageView img = (ImageView)someView.findViewById(R.id.optionsimage);
							// The extra's comma price is parsed with a dot, e.g. "1,50" adds or
							// subtracts 1.5 from ExtrasCost as the extra is ticked or unticked.
							String pricestring=element.getprice().replace(",", ".");
							
							if (hasOption(CurrentExtras, element.getname())){
								CurrentExtras = removeOption(CurrentExtras, element.getname());
								ExtrasCost=ExtrasCost.subtract(BigDecimal.valueOf(Double.parseDouble(pricestring)));
								img.setImageResource(R.drawable.unchecked);
								}
							else{
								// The first pick is stored bare and later ones after ", ", which
								// is the list format hasOption and removeOption expect.
								if(CurrentExtras.equalsIgnoreCase(""))
									CurrentExtras+=element.getname();
								else
									CurrentExtras+=", "+element.getname();
								ExtrasCost=ExtrasCost.add(BigDecimal.valueOf(Double.parseDouble(pricestring)));
								img.setImageResource(R.drawable.checked);
								}
							
							price.setText(TotalPrice(currentproduct,CurrentQuantity,CurrentSize,ExtrasCost)+"€");
						}
					});
					
					withoutlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> a, View v, int position, long id) {
							
							// Removed components change only the CurrentWithout list; the price is
							// refreshed with an unchanged ExtrasCost.
							Component element = (Component)withoutlist.getItemAtPosition(position);
							View someView = a.getChildAt(position);
							ImageView img = (ImageView)someView.findViewById(R.id.optionsimage);
							
							if (hasOption(CurrentWithout, element.getname())){
								CurrentWithout = removeOption(CurrentWithout, element.getname());
								img.setImageResource(R.drawable.unchecked);
								}
							else{
								if(CurrentWithout.equalsIgnoreCase(""))
									CurrentWithout+=element.getname();
								else
									CurrentWithout+=", "+element.getname();
								img.setImageResource(R.drawable.checked);
								}
							
							price.setText(TotalPrice(currentproduct,CurrentQuantity,CurrentSize,ExtrasCost)+"€");
						}
					});
					
					Button addproducttoorder = (Button)findViewById(R.id.productorder);
					addproducttoorder.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v){
							// An availability text longer than one character must be confirmed in
							// AvailabilityDialog before the product is added; otherwise it goes
							// straight to the cart.
							if(currentproduct.getavailability().length()>1)
							{
								AvailabilityDialog();
							}
							else
							{
								Product tmpProduct= new Product(currentproduct);
								tmpProduct.setquantity(Quantity);
								
								addToCart(tmpProduct,CurrentExtras,CurrentWithout,CurrentQuantity,CurrentSize,ExtrasCost);
							}
							}
						});
				}
			}
		});
    }
    
    /**
     * Counts each char equal to needle, e.g. "extra cheese sauce" with ' ' gives 2; used to
     * estimate how many lines an option name wraps to.
     */
    public static int countOccurrences(String haystack, char needle)
    {
        int count = 0;
        for (int i=0; i < haystack.length(); i++)
        {
            if (haystack.charAt(i) == needle)
            {
                 count++;
            }
        }
        return count;
    }
    
    /**
     * Stores the picked options on element and appends it to the cart, merging it with an equal
     * entry first.
     */
    public static void addToCart(Product element, String currentExtras, String currentWithout, int currentQuantity, int currentSize, BigDecimal extrasCost)
    {
		element.setCurrentExtras(currentExtras);
		element.setCurrentWithout(currentWithout);
		element.setintsize(currentSize);
		element.setquantity(currentQuantity);
		element.setExtrasCost(extrasCost);
		
		// An identical entry already in the cart is merged into the new one
		for(int i=0;i<CartProducts.size();i++)
		{
			if(sameEntry(CartProducts.get(i), element))
			{
				// The matched entry is removed and its quantity is added to the new one, which
				// goes to the end of the list; e.g. 2 in the cart plus 1 new gives a single entry
				// of 3 at the end. Only the first match is merged.
				int oldquantity=CartProducts.get(i).getquantity();
				CartProducts.remove(i);
				element.setquantity(element.getquantity()+oldquantity);
				break;
			}
		}
		
		CartProducts.add(element);
		if(language.toLowerCase().contains("english"))
			Toast.makeText(cont, "The product was added to your order.", Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(cont, "Το προϊόν προστέθηκε στην παραγγελία σας.", Toast.LENGTH_SHORT).show();
    }
    
    // the same entry of the cart: the same product may stand in it with other options
    public static boolean sameEntry(Product entry, Product element)
    {
		// Extras and removals are compared as whole strings, so the same extras picked in another
		// order, "Bacon, Egg" against "Egg, Bacon", make separate entries.
		return entry.getname().equalsIgnoreCase(element.getname()) && entry.getcategory().equalsIgnoreCase(element.getcategory()) && entry.getCurrentExtras().equalsIgnoreCase(element.getCurrentExtras()) && entry.getCurrentWithout().equalsIgnoreCase(element.getCurrentWithout()) && entry.getintsize()==element.getintsize();
    }
    
    /**
     * Lowers the first matching entry by one and removes it when it reaches 0 or less; with no
     * match the cart is left as it was.
     */
    public static void removeFromCart(Product element)
    {
		for(int i=0;i<CartProducts.size();i++)
		{
			if(sameEntry(CartProducts.get(i), element))
			{
				CartProducts.get(i).setquantity(CartProducts.get(i).getquantity()-1);
				
				if(CartProducts.get(i).getquantity()<=0)
				CartProducts.remove(i);
				
				break;
			}
		}
    }
    
    /**
     * Removes the first matching entry whatever its quantity.
     */
    public static void removeProductFromCart(Product element)
    {
		for(int i=0;i<CartProducts.size();i++)
		{
			if(sameEntry(CartProducts.get(i), element))
			{
				CartProducts.remove(i);
				break;
			}
		}
    }
    
    
    /**
     * Multiplies a dot-decimal price by a count and returns a dot-decimal string. For example, "4"
     * times 4 gives 16.0, which becomes "16.00" and is cut to two decimals.
     */
    public static String PriceByAmmount(String Price, int ammount)
    {
    	BigDecimal total=BigDecimal.valueOf(Double.parseDouble(Price));
		total=total.multiply(BigDecimal.valueOf(ammount));
		
		String ret="";
		
		try{
			// A decimal price makes parseInt throw, so the catch appends one "0", e.g. "4.5" times
			// 2 gives 9.0 and returns "9.00". A price of "0" divides by zero and also ends in the
			// catch, returning "0.00".
			if(Integer.parseInt(Price)*100%(Integer.parseInt(Price)*10)==0)
			ret = total.toString() + "0";
		else
			ret = total.toString();
		
			ret = ret.substring(0, ret.indexOf(".")+3);
			
		}catch(Exception e)
		{
			ret = total + "0";
		}
		return ret;
    }
    
    /**
     * Picks the price part for the chosen size, adds the extras cost and multiplies by quantity.
     * For example, "4,50" with extras 1.5 and quantity 2 gives 6.0, then PriceByAmmount("6.0", 2)
     * returns "12.00" and the method returns "12,00".
     */
    public static String TotalPrice(Product product,int currentQuantity, int currentSize, BigDecimal extrasCost)
    {
    	String tempProductPrice = product.getprice();
    	
    	// A '|' price holds one part per size, e.g. "4,00|5,50" at size 2 uses "5,50".
    	if (tempProductPrice.contains("|"))
    		tempProductPrice = getPartOfString(currentSize, tempProductPrice);
    	
    	tempProductPrice = tempProductPrice.replace(",", ".");
		
		BigDecimal bdprice=BigDecimal.valueOf(Double.parseDouble(tempProductPrice));
		
		bdprice=bdprice.add(extrasCost);

    	return PriceByAmmount(bdprice.toString(), currentQuantity).replace(".", ",");
    }
    
	/**
	 * Both order buttons open the same PhoneDialog.
	 */
	View.OnClickListener myOptionOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			PhoneDialog Dialog=new PhoneDialog(CatalogActivity.this);
			Dialog.show();
		}
	};
	
    /**
     * Dials with ACTION_CALL using the first XmlElement whose type equals "Phone" exactly, with
     * spaces removed; if none is found the URI is just "tel:".
     */
    public void myOnClick(View v) {
    	String phonenumber="";
		int index=0;
		for(index=0;index<XmlElements.size();index++)
		{
			if(XmlElements.get(index).gettype().equals("Phone"))
			{
				String value=XmlElements.get(index).getvalue();
				if(value!=null)
					phonenumber=value.replaceAll(" ", "");
				break;
			}
		}
		
		Intent callIntent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"
				+ phonenumber));
				startActivity(callIntent);
        }
		 
		 /**
		  * The back key always opens the exit prompt and is consumed, so it never steps back
		  * between screens; the on-screen back button does that.
		  */
		 @Override
		 public boolean onKeyDown(int keyCode, KeyEvent event) {
		    switch (keyCode) {
		    case KeyEvent.KEYCODE_BACK:
		    ExitDialog();
		    return true;
		    default:
		    }
		    return super.onKeyDown(keyCode, event);
		    }
	 
	  /**
	   * Answering yes calls System.exit(0), which ends the whole process, so the static cart and
	   * catalogue are lost.
	   */
	  public void ExitDialog(){
		  AlertDialog.Builder alert_box_builder = new AlertDialog.Builder(CatalogActivity.this);
		   String x=language;
		   x=x.toLowerCase();
		   
		   String YesButton = "Yes", NoButton = "No", Message = "Do you want to close the app?";
		   
		   if(x.contains("english")){
			   YesButton = "Yes";
			   NoButton = "No";
			   Message = "Do you want to close the app?";
				}
		   else{
			   YesButton = "Ναι";
			   NoButton = "Όχι";
			   Message = "Θέλετε να κλείσετε το app;";
				}
		   
		   alert_box_builder.setMessage(Message)
		   .setPositiveButton(YesButton,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					 System.exit(0);
					}
				})
		   .setNegativeButton(NoButton,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					}
				});
		   AlertDialog dialog = alert_box_builder.create();
		   dialog.show();
		   }
	  
	  /**
	   * Strings of up to length+3 characters are kept, and longer ones are cut; e.g. with 17, a
	   * 20-character text stays and a 21-character one becomes 17 characters plus "..." (20). A
	   * null text is returned as null.
	   */
	  public static String shortenText(String Text, int length)
	  {
		  String ret=Text;
		  
		  if(Text != null && Text.length() > length+3)
			{
			  ret = Text.substring(0,length)+"...";
			}
		  return ret;
	  }
	  
	  // the chosen options are a ", "-separated list of whole names
	  public static boolean hasOption(String options, String name)
	  {
		  // Padding both sides with ", " makes only whole names match, so "Cheese" is not found in
		  // "Extra Cheese, Bacon"; the test is case-sensitive.
		  return (", "+options+", ").contains(", "+name+", ");
	  }
	  
	  public static String removeOption(String options, String name)
	  {
		  // For example, removing "Onion" from "Bacon, Onion, Egg" pads to ", Bacon, Onion, Egg,
		  // ", replaces to ", Bacon, Egg, " and trims to "Bacon, Egg". Removing the only name
		  // gives "".
		  return (", "+options+", ").replace(", "+name+", ", ", ").replaceFirst("^, ", "").replaceFirst(", $", "");
	  }
	  
	  // Returns the 1-based part of a '|'-separated value; a missing part falls back to an earlier one (never the first)
	  public static String getPartOfString(int part, String orgString)
	  {
		  String ret="";
		  
		  String[] result;
		  
		  // Without a '|' the whole string is returned for any part. With "A|B", part 2 gives "B",
		  // part 3 falls back to "B", and part 0 or below gives "A".
		  if(orgString.contains("|"))
		  {
		  Pattern pattern = Pattern.compile("[|]");
		  result = pattern.split(orgString);
		  
		  try{
			  ret=result[part-1];
		  }catch(Exception e){
			  if(part>0)
			  {
				  boolean found = false;
				  
				  for(int x2=part-1;x2>0;x2--)
				  {
					  try{
						  ret=result[x2];
						  found=true;
						  break;
					  }
					  catch(Exception e2)
					  {
					  }
				  }

				  // split drops trailing empty parts, so "A|" has one part and asking for part 2
				  // returns "".
				  if(!found)
					  ret="";
			  }
			  else
				  ret=result[0];
		  }
		  }
		  else
		  {
			  ret=orgString;
		  }
		  
		return ret;
	  }
	  
	  /**
	   * Needs an active network that is both available and connected; a missing network info
	   * counts as offline.
	   */
	  public boolean isOnline() {
          ConnectivityManager cm =
              (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
          NetworkInfo netInfo = cm.getActiveNetworkInfo();
          if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected()) {
              return true;
          }
          return false;
      }
	  
	  /**
	   * Creates the shop folder and any missing parents; an existing folder is left as it is.
	   */
	  public void createDirs() {
	    	// Create shop dir
	    	java.io.File file = new java.io.File(ROOT_FOLDER);
	    	if(!file.exists()) {
	    		file.mkdirs();
	    	}
	    }
	  
	  /**
	   * Copies every top-level asset into the shop folder.
	   */
	  public void CopyAssets() {
		    AssetManager assetManager = getAssets();
		    
		    String[] files = null;
		    try {
		        files = assetManager.list("");
		    } catch (IOException e) {
		    }
		    for(int i=0; i < files.length; i++) {
		        InputStream in = null;
		        OutputStream out = null;
		        try {
		          in = assetManager.open(files[i]);
		          
		          String path;
					File f;
					
					// .jpg and .png assets are saved with ".jpga" and ".pnga" endings in place of
					// the originals.
					if (files[i].endsWith(".jpg")) {
						String fixedFileName = files[i].replace(".jpg", ".jpga");
						path = ROOT_FOLDER + File.separator + fixedFileName;
						f = new File(ROOT_FOLDER + File.separator + fixedFileName);
					} else if (files[i].endsWith(".png")) {
						String fixedFileName = files[i].replace(".png", ".pnga");
						path = ROOT_FOLDER + File.separator + fixedFileName;
						f = new File(ROOT_FOLDER + File.separator + fixedFileName);
					} else {
						path = ROOT_FOLDER + File.separator + files[i];
						f = new File(ROOT_FOLDER + File.separator + files[i]);
					}
					
					// A file that already exists is not overwritten. Errors are caught per file,
					// so one failure does not stop the rest.
					if (!f.exists()) {
						// Copy file
						out = new FileOutputStream(path);
						copyFile(in, out);
						in.close();
						in = null;
						out.flush();
						out.close();
						out = null;
					} 
		        } catch(Exception e) {
		        }                
		    }
		}
	  
	  	/**
	  	 * Orders each category's products by their order value; empty lists are skipped.
	  	 */
	  	public void sortByOrder() {
			Comparator<Product> comparator = new OrderComparator();
	
			for (int index = 0; index < Categories.size(); index++) 
			{
				if(Categories.get(index).products.size()>0)Collections.sort(Categories.get(index).products, comparator);
			}
		}
	  	
	  	class OrderComparator implements Comparator<Product> {
			@Override
			public int compare(Product o1, Product o2) {
				
				float order1 = Float.parseFloat(o1.getorder());
				float order2 = Float.parseFloat(o2.getorder());
				
				// The float difference is truncated to int, so orders within 1 of each other
				// compare equal, e.g. 1.5 and 1.2 give 0. Collections.sort is stable, so such
				// products keep their input order, and a non-numeric order throws
				// NumberFormatException.
				int returnval = (int)(order1-order2);
				
				return returnval;
			}
		}
	  	
		/**
		 * Copies in 1 KB chunks until end of stream; closing both streams is left to the caller.
		 */
		private void copyFile(InputStream in, OutputStream out) throws IOException {
		    byte[] buffer = new byte[1024];
		    int read;
		    while((read = in.read(buffer)) != -1){
		      out.write(buffer, 0, read);
		    }
		}
		
		/**
		 * The old cbdata.xml is deleted before extracting cbdata.zip, so a failed extraction
		 * leaves no earlier copy behind.
		 */
		public void UnzipFiles(){
			File tmpFile=new File(ROOT_FOLDER + File.separator + "cbdata.xml");
			
			if (tmpFile.exists()) 
			{
				tmpFile.delete();
			}
			
			UnzipFile("cbdata.zip");
	    }
		
	  	/**
	  	 * Writes each zip entry under its own name straight into the shop folder, replacing files
	  	 * of the same name. An IOException on one entry is ignored and the loop moves to the next.
	  	 */
	  	public void UnzipFile(String FileName) {
			String zipname = ROOT_FOLDER + File.separator + FileName;
			ZipFile zipFile = null;
			try{zipFile = new ZipFile(zipname); }catch (IOException e) {}
			Enumeration files = null;
			try{files = zipFile.entries(); }catch (Exception e) {}
			ZipEntry entry = null;

			FileOutputStream fos = null;
			while(files.hasMoreElements()) {
				try {
					entry = (ZipEntry)files.nextElement();
					InputStream eis = zipFile.getInputStream(entry);
					byte[] buffer = new byte[1024];
					int bytesRead = 0;
					File f = new File(ROOT_FOLDER + File.separator+entry.getName());
					fos = new FileOutputStream(f);
					
					while((bytesRead = eis.read(buffer)) != -1) {
						fos.write(buffer, 0, bytesRead);
					}
				} catch(IOException e)  {
				} finally {
					if(fos != null) {
						try {
							fos.close();
						} catch(IOException e) {
						}
					}
				}
			}
	    }
	    
		/**
		 * The field is set to null after dismissing, so later calls do nothing. Errors from a
		 * dialog whose window is gone are ignored.
		 */
		public void dismissCurrentProgressDialog() {
		    if (progressDialog != null) {
				try{
					progressDialog.hide();
					progressDialog.dismiss();
			    progressDialog = null;
				}catch(Exception e){}
		    }
		}
		
		public void displayMessage(String message) {
			if (message != null) {
				Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
				toast.show();
			}
		}
		
		public void displayMessageLong(String message) {
			if (message != null) {
				Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
				toast.show();
			}
		}
		
		/**
		 * Asks whether to download the changed catalogue; yes starts the zip download, whose
		 * progress arrives at downloadHandler.
		 */
		public void Dialog1(){
			AlertDialog.Builder alert_box_builder = new AlertDialog.Builder(CatalogActivity.this);
			   String x=language;
			   x=x.toLowerCase();
			   
			   String YesButton = "Yes", NoButton = "No", Message = "The catalogue has changed. \nDo you want to download the new catalogue?";
			   
			   if(x.contains("english")){
				   YesButton = "Yes";
				   NoButton = "No";
				   Message = "The catalogue has changed. \nDo you want to download the new catalogue?";
					}
			   else{
				   YesButton = "Ναι";
				   NoButton = "Όχι";
				   Message = "Ο κατάλογος έχει αλλάξει. \nΘέλετε να κατεβάσετε τον νέο κατάλογο;";
					}
			   
			   alert_box_builder.setMessage(Message)
			   .setPositiveButton(YesButton,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
							
							downloadThread = new DownloadThread(CatalogActivity.this, "http://xml.deliveryhost.example/deliveryapp/demoshop/cbdata.zip");
							downloadThread.start();
						}
				})
			   .setNegativeButton(NoButton,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
							// Declining deletes cbdata.xml2 from the shop folder.
							File tmpFile = new File(ROOT_FOLDER + File.separator
									+ "cbdata.xml2");

								tmpFile.delete();
							}
				});
			   AlertDialog dialog = alert_box_builder.create();
			   dialog.show();
			   }
		
		/**
		 * Shows the product's availability text, picking the language part when it has a '|', and
		 * adds the product with the current options if confirmed.
		 */
		public void AvailabilityDialog(){
			AlertDialog.Builder alert_box_builder = new AlertDialog.Builder(CatalogActivity.this);
			   String x=language;
			   x=x.toLowerCase();
			   
			   String YesButton, NoButton, Message, Text;
			   
			   if(currentproduct.getavailability().contains("|"))
			   {
				   if(x.contains("english")){
					   YesButton = "Add";
					   NoButton = "Cancel";
					   Message = "Availability & price";
					   Text = getPartOfString(2,currentproduct.getavailability());
					   }
				   else{
					   YesButton = "Εντάξει";
					   NoButton = "Άκυρο";
					   Message = "Διαθεσιμότητα & τιμή";
					   Text = getPartOfString(1,currentproduct.getavailability());
					   }
				   }
			   else
				   {
				   YesButton = x.contains("english") ? "Add" : "Προσθήκη";
				   NoButton = x.contains("english") ? "Cancel" : "Άκυρο";
				   Message = x.contains("english") ? "Availability & price" : "Διαθεσιμότητα & τιμή";
				   Text = currentproduct.getavailability();
				   }
			   
			   alert_box_builder.setTitle(Message);
			   
			   alert_box_builder.setMessage(Text)
			   .setPositiveButton(YesButton,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
							
						Product tmpProduct= new Product(currentproduct);
						tmpProduct.setquantity(Quantity);
						
						addToCart(tmpProduct,CurrentExtras,CurrentWithout,CurrentQuantity,CurrentSize,ExtrasCost);
						}
				})
			   .setNegativeButton(NoButton,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						}
				});
			   
			   AlertDialog dialog = alert_box_builder.create();
			   dialog.show();
			   }
		
	  @Override
		 public void onDestroy() {
		  try{
		  // Stopping the image loader is guarded, so a missing adapter does not stop onDestroy.
		  adapter.imageLoader.stopThread();
		  }catch(Exception e){
			  
		  }
		  // The list is detached from its adapter before the activity is destroyed.
		  list.setAdapter(null);
		  super.onDestroy();
		 }
	 
    /**
     * Shows a short toast through the application context, so it does not hold this activity.
     */
    public void sendMessage(String Text) {
    	  Context context = getApplicationContext();
    		CharSequence text = Text;
			int duration = Toast.LENGTH_SHORT;
    		Toast toast = Toast.makeText(context, text, duration);
    		toast.show();
     }
    
    /**
     * Parses a file from the shop folder with XmlHandler, without validation but with namespaces.
     * On any parser, SAX or IO error it returns null, so callers must check the result.
     */
    public Vector<XmlElement> readXml(String filename)
    {
    	SAXParserFactory spf;
    	spf = SAXParserFactory.newInstance();
		spf.setValidating(false);
		spf.setNamespaceAware(true);
		
		Vector<XmlElement> returnelements=null;
		
    	try {
    		SAXParser sp = spf.newSAXParser();

            /* Get the XMLReader of the SAXParser we created. */
            XMLReader xr = sp.getXMLReader();
            // External entities are never loaded
            xr.setEntityResolver(new EntityResolver() {
            	@Override
            	public InputSource resolveEntity(String publicId, String systemId) {
            		return new InputSource(new StringReader(""));
            	}
            });
            /* Create a new ContentHandler and apply it to the XML-Reader*/
            XmlHandler ch = new XmlHandler();
            xr.setContentHandler(ch);
            
            xr.parse(new InputSource(new BufferedInputStream(new FileInputStream(
            		ROOT_FOLDER + File.separator+ filename))));
            returnelements = ch.getElements();
            
    	}catch(ParserConfigurationException e){
    	}catch(SAXException e){
    	}catch(IOException e){
    	}
    	
    	return returnelements;
    }
	  
}
