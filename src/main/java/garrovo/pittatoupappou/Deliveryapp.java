/*
 * Main screen: a TabHost whose four tabs (catalog, search, my order and info) each run an activity
 * through a LocalActivityManager. Tab labels are English when the locale's display name contains
 * "english" and Greek otherwise. On every tab change, the listener copies the cart form's name,
 * phone, address and notes into CatalogActivity's static fields. onResume and onPause pass the
 * host's lifecycle on to the embedded activities.
 */
package garrovo.pittatoupappou;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;

public class Deliveryapp extends Activity {

	// runs the tabs' activities, which resume and pause with this one
	private LocalActivityManager mlam;
	
    /**
     * Each value is taken from the field's text when that text is longer than 1 character, and
     * from its hint otherwise; a phone entry of "5" therefore falls back to the hint. Any
     * exception is discarded, so the tab still changes and the values already copied stay set.
     */
    public TabHost.OnTabChangeListener OnTabChangeListener1 = new TabHost.OnTabChangeListener() {
    	public void onTabChanged(String tabId) {
    		 try {
    	        	if ( CartActivity.name.getText().toString().length() > 1)
      			       {CatalogActivity.name = CartActivity.name.getText().toString();}
    			       else{CatalogActivity.name = CartActivity.name.getHint().toString();}
     			       if(CartActivity.phone.getText().toString().length() > 1)
     			       {CatalogActivity.phone = CartActivity.phone.getText().toString();}
     			       else{CatalogActivity.phone = CartActivity.phone.getHint().toString();}
     			       if(CartActivity.address.getText().toString().length() > 1)
     			       {CatalogActivity.address = CartActivity.address.getText().toString();}
     			       else{CatalogActivity.address  = CartActivity.address.getHint().toString();}
     			       if(CartActivity.notes.getText().toString().length() > 1)
     			       {CatalogActivity.notes  = CartActivity.notes.getText().toString();}
     			       else{ CatalogActivity.notes  =  CartActivity.notes.getHint().toString();}
    			}
    			catch (Exception e){}	
            }
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
	    
        String catalogstring;
        String myorderstring;
        String aboutstring;
        String searchstring;
        
        // For example "English (United States)" gives English labels; any locale whose display
        // name lacks "english" gets the Greek ones.
        String language =  getResources().getConfiguration().locale.getDisplayName();

        
        
        if (language.toLowerCase().contains("english"))
        {
        	catalogstring="Catalog";
        	myorderstring="My order";
        	aboutstring="Info";
        	searchstring ="Search";
        }
        	else
            {
        		catalogstring="Κατάλογος";
        		myorderstring="Παραγγελία";
            	aboutstring="Σχετικά";
            	searchstring = "Αναζήτηση";
            }
        
        Resources res = getResources(); // Resource object to get Drawables
        TabHost tabHost = (TabHost)findViewById(R.id.tabhost);  // The activity TabHost
        TabHost.TabSpec spec;  // Reusable TabSpec for each tab
        Intent intent;  // Reusable Intent for each tab
        
        // The manager must receive dispatchCreate and be handed to setup before any tab can be
        // given an Intent as its content.
        mlam = new LocalActivityManager(this, false);
        mlam.dispatchCreate(savedInstanceState);
    

        tabHost.setup(mlam);
        
        
        // Create an Intent to launch an Activity for the tab (to be reused)
        intent = new Intent().setClass(this, CatalogActivity.class);
            // Initialize a TabSpec for each tab and add it to the TabHost
            spec = tabHost.newTabSpec("catalog").setIndicator(catalogstring,
                              res.getDrawable(R.drawable.ic_tab_catalog))
                          .setContent(intent);
            tabHost.addTab(spec);
            intent = new Intent().setClass(this, SearchActivity.class);
            spec = tabHost.newTabSpec("search").setIndicator(searchstring,
                    res.getDrawable(R.drawable.ic_tab_search))
                .setContent(intent);
    tabHost.addTab(spec);
          // Do the same for the other tabs
        intent = new Intent().setClass(this, CartActivity.class);
        spec = tabHost.newTabSpec("myorder").setIndicator(myorderstring,
        		res.getDrawable(R.drawable.ic_tab_order))
                      .setContent(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        tabHost.addTab(spec);

        intent = new Intent().setClass(this, AboutActivity.class);
        spec = tabHost.newTabSpec("about").setIndicator(aboutstring,
        		res.getDrawable(R.drawable.ic_tab_about))
                      .setContent(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        tabHost.addTab(spec);

        tabHost.setCurrentTab(0);
        // Attached after the first tab is selected, so the opening selection does not trigger the
        // form copy.
        tabHost.setOnTabChangedListener(OnTabChangeListener1);

    }
    @Override
	protected void onResume() {
		super.onResume();
		mlam.dispatchResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Passing isFinishing lets the embedded activities finish along with this one rather than
		// just pause.
		mlam.dispatchPause(isFinishing());
	}

}
