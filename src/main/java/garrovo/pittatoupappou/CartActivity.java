/*
 * Shows the shopping cart kept in CatalogActivity.CartProducts, lets the user change one entry,
 * and sends the whole order by SMS or e-mail. Four stacked layouts act as screens, and each
 * handler shows one and hides the rest: cart1 is the empty-cart image, cart2 the cart list with
 * its total, cart3 the customer form and cart4 the editor for one item. Tapping a cart row copies
 * that product's saved choices into the static Current* fields and ExtrasCost; the option lists
 * change those fields, and CatalogActivity.TotalPrice turns them into the shown price. The send
 * button reads sendby, which only the SMS and e-mail buttons set, builds the order text from the
 * form and the cart, sends it, then empties the cart. CatalogActivity.language picks English or
 * Greek for every label and message.
 */
package garrovo.pittatoupappou;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.ArrayList;
import java.util.Vector;

public class CartActivity extends Activity {
	
	/**
	 * Order channel, "sms" or "email". It is null until one of the two order buttons is pressed,
	 * and sendorder branches on it. Those buttons are also the only way to reach the form with the
	 * send button.
	 */
	public String sendby;
	/**
	 * Static view references are shared by every instance of this activity and are reassigned on
	 * each onCreate, so they point at the views of the most recently created one.
	 */
	public static ListView list;
	public static EditText name,phone,address,notes;
	public TextView directions;
	public RelativeLayout cartLayout1,cartLayout2,cartLayout3,cartLayout4;
	public Button phoneButton,smsbutton,emailbutton,sendOrderButton,backtocartbutton,toFormButton,toCartButton;
	public static CartLazyAdapter adapter;
	/**
	 * Cart sum computed by displayTotalPrice. The order texts append this field directly, so they
	 * carry the last computed value rather than the formatted label.
	 */
	public BigDecimal totalPrice = BigDecimal.valueOf(0.00);
	public static Context cont;
	public static Product element;
	public static ListView sizelist,extraslist,withoutlist,quantitylist;
	public static Button TopBar,AddToCartButton,ExtrasButton,WithoutButton,SizeButton,QuantityButton;
	public TextView price;
	/**
	 * Reset to 1 each time a cart row is opened. It is what the copied product gets through
	 * setquantity before addToCart is called with CurrentQuantity.
	 */
	public int Quantity;
	/**
	 * Both values are 1-based: the option item handlers use value minus 1 as the child index of
	 * the list row to tick or untick.
	 */
	public static int CurrentQuantity,CurrentSize;
	public Product currentproduct;
	/**
	 * CurrentExtras and CurrentWithout hold option names joined by ", ", for example "Bacon, Egg".
	 * An empty string means that nothing is chosen.
	 */
	public static String CurrentExtras,CurrentWithout,Price;
    /**
     * Running sum of the prices of the extras that are ticked. It goes up or down as each extra is
     * toggled and is passed to TotalPrice.
     */
    public static BigDecimal ExtrasCost;
    public TextView nolisttext;
    int gocount=1;
	public static ImageButton BackButton;
	/**
	 * One adapter per option tab of the item editor. Each is rebuilt every time a cart row is
	 * opened.
	 */
	public static OptionsLazyAdapter extrasadapter;
	public static OptionsLazyAdapter withoutadapter;
	public static OptionsLazyAdapter sizeadapter;
	public static OptionsLazyAdapter quantityadapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Builds the cart screen, fills the form from values kept in CatalogActivity, and wires
		// every button. The item editor is wired lazily inside the row click handler.
		super.onCreate(savedInstanceState);		
		
		setContentView(R.layout.cart);
		
		list=(ListView) findViewById(R.id.cartlist);
		cartLayout1=(RelativeLayout) findViewById(R.id.cart1);
		cartLayout2=(RelativeLayout) findViewById(R.id.cart2);
		cartLayout3=(RelativeLayout) findViewById(R.id.cart3);
		cartLayout4=(RelativeLayout) findViewById(R.id.cart4);
		name=(EditText) findViewById(R.id.nameText);
		phone=(EditText) findViewById(R.id.phoneText);
		address=(EditText) findViewById(R.id.addressText);
		notes=(EditText) findViewById(R.id.notesText);
		directions=(TextView) findViewById(R.id.infotext);
		phoneButton=(Button) findViewById(R.id.phoneorder);
		smsbutton=(Button) findViewById(R.id.smsorder);
		emailbutton=(Button) findViewById(R.id.emailorder);
		sendOrderButton=(Button) findViewById(R.id.sendorderbutton);
		backtocartbutton=(Button) findViewById(R.id.backtocartbutton);		
		QuantityButton=(Button) findViewById(R.id.cartcountbutton);
		SizeButton=(Button) findViewById(R.id.cartsizebutton);
		ExtrasButton=(Button) findViewById(R.id.cartextrasbutton);
		WithoutButton=(Button) findViewById(R.id.cartwithoutbutton);
		quantitylist=(ListView) findViewById(R.id.cartcountlist);
		sizelist=(ListView) findViewById(R.id.cartsizelist);
		extraslist=(ListView) findViewById(R.id.cartextraslist);
		withoutlist=(ListView) findViewById(R.id.cartwithoutlist);		
		
		// Only the English case rewrites the titles. The Greek text comes from the layout itself,
		// and only the empty-cart image differs.
		if(CatalogActivity.language.toLowerCase().contains("english")) {
			((TextView)findViewById(R.id.ShoppingCartTitle)).setText("Place your order by...");
			((TextView) findViewById(R.id.phoneordertext)).setText("Phone");
			((TextView) findViewById(R.id.totalpricetext)).setText("Total:");
			((ImageView) findViewById(R.id.emptycart)).setBackgroundResource(R.drawable.shoppingcart_empty_eng);
		}
		else {			
			((ImageView) findViewById(R.id.emptycart)).setBackgroundResource(R.drawable.shoppingcart_empty_greek);
		}
		// An empty cart shows only the empty image. Otherwise the list screen is shown and the
		// total is computed for it.
		if (CatalogActivity.CartProducts.size()==0) {
			cartLayout1.setVisibility(View.VISIBLE);
			cartLayout2.setVisibility(View.GONE);
			cartLayout3.setVisibility(View.GONE);
			cartLayout4.setVisibility(View.GONE);
		}
		else {
			cartLayout1.setVisibility(View.GONE);
			cartLayout2.setVisibility(View.VISIBLE);
			cartLayout3.setVisibility(View.GONE);
			cartLayout4.setVisibility(View.GONE);	
			
			// displayTotalPrice parses each item's price string. A parse failure is printed and
			// leaves the total label as the layout has it, instead of stopping the screen.
			try {
				displayTotalPrice();
			} catch (Exception e) {
				e.printStackTrace();
			}		
		}
		
		// CatalogActivity.name holds either text the user typed earlier or the placeholder in one
		// of the two languages. A placeholder goes in as a hint so the field stays empty, and real
		// text goes in as the field value.
		if (!CatalogActivity.name.contains("Full Name") && !CatalogActivity.name.contains("Ονοματεπώνυμο")) {
			name.setText(CatalogActivity.name);
		}
		else {
			name.setHint(CatalogActivity.name);
		}
		if (!CatalogActivity.phone.contains("Contact phone") && !CatalogActivity.phone.contains("Τηλέφωνο επικοινωνίας")) {
			phone.setText(CatalogActivity.phone);
		}
		else {
			phone.setHint(CatalogActivity.phone);
		}
		if (!CatalogActivity.address.contains("Delivery address") && !CatalogActivity.address.contains("Διεύθυνση παράδοσης")) {
			address.setText(CatalogActivity.address);
		}
		else {
			address.setHint(CatalogActivity.address);
		}
		if (!CatalogActivity.notes.contains("Extra notes (optional)") && !CatalogActivity.notes.contains("Παρατηρήσεις (προαιρετικά)")) {
			notes.setText(CatalogActivity.notes);
		}
		else {
			notes.setHint(CatalogActivity.notes);
		}
		// These hints are set again here whatever the branches above did. A field that got real
		// text still shows the text, and the hint only appears once the text is cleared.
		phone.setHint(CatalogActivity.phone);
		address.setHint(CatalogActivity.address);
		notes.setHint(CatalogActivity.notes);
		directions.setText(CatalogActivity.directions);
		
		phoneButton.setOnClickListener(PhoneOnClickListener);
		// Shows the form and records SMS as the channel. The send button label tells the user
		// which channel will be used.
		smsbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				cartLayout1.setVisibility(View.GONE);
				cartLayout2.setVisibility(View.GONE);
				cartLayout3.setVisibility(View.VISIBLE);
				sendby="sms";
				if(CatalogActivity.language.toLowerCase().contains("english")) {
					sendOrderButton.setText("Send by SMS");
				}
				else {
					sendOrderButton.setText("Αποστολή με SMS");
				}
			}
		});
		// Same as the SMS button, but records e-mail as the channel.
		emailbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				cartLayout1.setVisibility(View.GONE);
				cartLayout2.setVisibility(View.GONE);
				cartLayout3.setVisibility(View.VISIBLE);
				sendby="email";
				if(CatalogActivity.language.toLowerCase().contains("english")) {
					sendOrderButton.setText("Send by e-mail");
				}
				else {
					sendOrderButton.setText("Αποστολή με email");
				}
			}
		});	
		// Returns from the form to the cart list without touching the order channel.
		backtocartbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				cartLayout1.setVisibility(View.GONE);
				cartLayout2.setVisibility(View.VISIBLE);
				cartLayout3.setVisibility(View.GONE);
			}
		});	
		sendOrderButton.setOnClickListener(sendorder);
		
		// The adapter wraps the shared Vector itself, so a change to CartProducts appears after
		// notifyDataSetChanged. If CartProducts is replaced by a new Vector, a new adapter is
		// needed, as the back button does.
		adapter=new CartLazyAdapter(this,CatalogActivity.CartProducts);		
		
		list.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		// Opening a cart row turns cart4 into an editor for that entry, and every option listener
		// is wired again against the newly loaded product.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				cartLayout1.setVisibility(View.GONE);
				cartLayout2.setVisibility(View.GONE);
				cartLayout3.setVisibility(View.GONE);
				cartLayout4.setVisibility(View.VISIBLE);
				
				element=(Product) list.getItemAtPosition(position);				
				TopBar=(Button) findViewById(R.id.cartbutton1);	
				TopBar.setBackgroundColor(0xe6c6321b);
				String temp= element.getname();						
				temp=CatalogActivity.shortenText(temp, 19);
				TopBar.setText(temp);
				// The top bar is set to 1.5 times the base height, and its text ends up as the
				// language-specific "Details" label set just below.
				TopBar.getLayoutParams().height=(int) (CatalogActivity.TopBarHeightBase*1.5);
				
				if(CatalogActivity.language.toLowerCase().contains("english")) {
					TopBar.setText("Details...");
				}
				else {
					TopBar.setText("Αναλυτικά...");
				}
				
				Button TelephoneButton2=(Button) findViewById(R.id.cartorder2);
				TelephoneButton2.setOnClickListener(myOptionOnClickListener);
				
				QuantityButton.setBackgroundResource(R.drawable.customshape_left_edges_darkgreen);
				
				TextView productname=(TextView) findViewById(R.id.cartproductname);
				TextView productdescription=(TextView) findViewById(R.id.cartproductdescription);
				TextView productname2=(TextView) findViewById(R.id.cartproductname2);
				TextView productorderbuttontext=(TextView) findViewById(R.id.cartproductorderbuttontext);
				nolisttext=(TextView) findViewById(R.id.cartnolisttext);
				price=(TextView) findViewById(R.id.carttotalprice);
				price.setVisibility(View.VISIBLE);
				
				// A price such as ",50" or ".50" gets a leading zero and becomes "0,50", so later
				// number parsing accepts it; a price that already starts with "0" is left alone.
				// The fix is written back into the cart entry itself, not into a copy.
				if (CatalogActivity.CartProducts.get(position).getprice().startsWith(",") || CatalogActivity.CartProducts.get(position).getprice().startsWith(".") || CatalogActivity.CartProducts.get(position).getprice().startsWith("0")) {
					String tmp=CatalogActivity.CartProducts.get(position).getprice();
					if (!tmp.startsWith("0")){
						tmp="0"+tmp;
					}
					CatalogActivity.CartProducts.get(position).setprice(tmp);
				}
				
				// The editor works on a copy, so the cart entry keeps its old choices until the
				// add button replaces it.
				currentproduct=new Product(CatalogActivity.CartProducts.get(position));
				// A description longer than two characters selects the layout with a name and a
				// description and the "Modify" label. Otherwise only productname2 is filled, with
				// the "Add to my order" label. Texts hold several language parts: part 1 is used
				// for Greek and part 2 for English.
				if (currentproduct.getdescription().length()>2) {
					if(CatalogActivity.language.toLowerCase().contains("english")) {                            
                        productname.setText(CatalogActivity.getPartOfString(2, currentproduct.getname()));
                        productdescription.setText(CatalogActivity.getPartOfString(2, currentproduct.getdescription()));
                        productname2.setText("");
                        productorderbuttontext.setText("Modify");
                        QuantityButton.setText("Quantity");
                        SizeButton.setText("Type");
                        ExtrasButton.setText("Extras");
                        WithoutButton.setText("Without");
                    }
                    else {
                        productname.setText(CatalogActivity.getPartOfString(1, currentproduct.getname()));
                        productdescription.setText(CatalogActivity.getPartOfString(1, currentproduct.getdescription()));
                        productname2.setText("");
                        productorderbuttontext.setText("Αλλαγή");
                        QuantityButton.setText("Ποσότητα");
                        SizeButton.setText("Τύπος");
                        ExtrasButton.setText("Έξτρα");
                        WithoutButton.setText("Χωρίς");
                    }
				}
				else {
					if(CatalogActivity.language.toLowerCase().contains("english")) {                            
                        productname2.setText(CatalogActivity.getPartOfString(2, currentproduct.getname()));
                        productname.setText("");
                        productdescription.setText("");
                        productorderbuttontext.setText("Add to my order");
                        QuantityButton.setText("Quantity");
                        SizeButton.setText("Size");
                        ExtrasButton.setText("Extras");
                        WithoutButton.setText("Without");
                    }
                    else {
                        productname2.setText(CatalogActivity.getPartOfString(1, currentproduct.getname()));
                        productname.setText("");
                        productdescription.setText("");
                        productorderbuttontext.setText("Παραγγελία");
                        QuantityButton.setText("Ποσότητα");
                        SizeButton.setText("Μέγεθος");
                        ExtrasButton.setText("Έξτρα");
                        WithoutButton.setText("Χωρίς");
                    }
				}

				//hide all product lists
				sizelist.setVisibility(View.GONE);
				extraslist.setVisibility(View.GONE);
				withoutlist.setVisibility(View.GONE);
		
				// Loads the choices saved on the entry, so the editor opens with the quantity,
				// size, extras and removed components the user picked before.
				Quantity=1;
				 CurrentQuantity = currentproduct.getquantity();
				 CurrentSize = currentproduct.getintsize();
			     CurrentExtras = currentproduct.getCurrentExtras();
			     CurrentWithout = currentproduct.getCurrentWithout();
				 ExtrasCost=currentproduct.getExtrasCost();
				
			    // A price containing "|" holds one part per size, and the part at CurrentSize is
			    // shown. A plain price is taken as part 1. This first label is the unit price; the
			    // option handlers later replace it with TotalPrice.
			    if(!currentproduct.getprice().contains("|")) {
			    	 Price=CatalogActivity.getPartOfString(1, currentproduct.getprice());
				}
				else {					
					Price=CatalogActivity.getPartOfString(CurrentSize, currentproduct.getprice());					
				}
			    
				price.setText(Price+"€");					
					
				// The four adapters share the product, the size table and the current size and
				// quantity. They differ in their mode string and in whether Extras or Components
				// is passed, which is what the extras and without lists show.
				quantityadapter=new OptionsLazyAdapter(CartActivity.this,currentproduct,CatalogActivity.Sizes,null,null,"quantity",CurrentSize,CurrentQuantity);
				quantitylist.setAdapter(quantityadapter);
				quantityadapter.notifyDataSetChanged();
				
				sizeadapter=new OptionsLazyAdapter(CartActivity.this,currentproduct,CatalogActivity.Sizes,null,null,"size",CurrentSize,CurrentQuantity);
				sizelist.setAdapter(sizeadapter);
				sizeadapter.notifyDataSetChanged();
				
				extrasadapter=new OptionsLazyAdapter(CartActivity.this,currentproduct,CatalogActivity.Sizes,CatalogActivity.Extras,null,"extras",CurrentSize,CurrentQuantity);
				extraslist.setAdapter(extrasadapter);				
				extrasadapter.notifyDataSetChanged();
				
				withoutadapter=new OptionsLazyAdapter(CartActivity.this,currentproduct,CatalogActivity.Sizes,null,CatalogActivity.Components,"without",CurrentSize,CurrentQuantity);
				withoutlist.setAdapter(withoutadapter);
				withoutadapter.notifyDataSetChanged();
				
				// Quantity is the tab that opens first: its button is dark and only its list is
				// visible.
				QuantityButton.setBackgroundResource(R.drawable.customshape_left_edges_darkgreen);
				SizeButton.setBackgroundResource(R.drawable.customshape_no_edges_green);
				ExtrasButton.setBackgroundResource(R.drawable.customshape_no_edges_green);
				WithoutButton.setBackgroundResource(R.drawable.customshape_right_edges_green);
				quantitylist.setVisibility(View.VISIBLE);
				sizelist.setVisibility(View.GONE);
				extraslist.setVisibility(View.GONE);
				withoutlist.setVisibility(View.GONE);
				
				
				QuantityButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Writes the price for 1 to 10 items into the second text of the first ten
						// row views. The commas become dots for PriceByAmmount, and the result
						// goes back to commas. Rows that have no view yet throw, and the empty
						// catch skips them.
						for(int i=0;i<10;i++) {
							try {
								TextView txt2 = (TextView) quantitylist.getChildAt(i).findViewById(R.id.optionstext2);
								String tmp="";
								if (!currentproduct.getprice().contains("|")) {
									tmp=currentproduct.getprice().replaceAll(",", "\\.");
								}
								else {
									tmp=CatalogActivity.getPartOfString(CurrentSize, currentproduct.getprice()).replaceAll(",", "\\.").replace("€", "");
								}
								tmp=CatalogActivity.PriceByAmmount(tmp,i+1)+"€";
								tmp=tmp.replaceAll("\\.", ",");
								txt2.setText(tmp);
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
						// Sizes the list to its content. Each laid-out row adds its text height,
						// and a row without a view adds heightBase. Then 2.5 times heightBase is
						// added on top. For example, three rows of 40 with heightBase 40 give 120
						// + 100 = 220.
						int height=0;
						
						for(int i=0;i<quantityadapter.getCount();i++) {
							try {
								TextView txt = (TextView) quantitylist.getChildAt(i).findViewById(R.id.optionstext1);
								height=height+txt.getHeight();								
							} catch (Exception e) {
								height+=CatalogActivity.heightBase;
							}							
						}						
							ViewGroup.LayoutParams params = quantitylist.getLayoutParams();	
							params.height= (int) (height+CatalogActivity.heightBase*2.5);
							quantitylist.setLayoutParams(params);															
					}
				});
				// Same tab switch for sizes. The list height is the row heights plus one
				// heightBase.
				SizeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						QuantityButton.setBackgroundResource(R.drawable.customshape_left_edges_green);
						SizeButton.setBackgroundResource(R.drawable.customshape_no_edges_darkgreen);
						ExtrasButton.setBackgroundResource(R.drawable.customshape_no_edges_green);
						WithoutButton.setBackgroundResource(R.drawable.customshape_right_edges_green);
						quantitylist.setVisibility(View.GONE);
						sizelist.setVisibility(View.VISIBLE);
						extraslist.setVisibility(View.GONE);
						withoutlist.setVisibility(View.GONE);
						nolisttext.setVisibility(View.GONE);
						int height=0;
						
						for(int i=0;i<sizeadapter.getCount();i++) {
							try {
								TextView txt = (TextView) sizelist.getChildAt(i).findViewById(R.id.optionstext1);
								height=height+txt.getHeight();
							} catch (Exception e) {
								height+=CatalogActivity.heightBase;
							}							
						}						
							ViewGroup.LayoutParams params = sizelist.getLayoutParams();	
							params.height= CatalogActivity.heightBase+height;
							sizelist.setLayoutParams(params);			
							
							// Finds the size table entry whose id equals the product's size field.
							// A name of "-" means that the product has no sizes, so a message
							// replaces the list. If no id matches, sizestring stays empty and the
							// list stays visible.
							String sizestring="";
							for(int i=0;i<CatalogActivity.Sizes.size();i++) {
								if(currentproduct.getsize().equals(CatalogActivity.Sizes.get(i).getid())) {
									sizestring=CatalogActivity.Sizes.get(i).getname();
									break;
								}
							}
							
							if(sizestring.equalsIgnoreCase("-")) {
								sizelist.setVisibility(View.GONE);
								nolisttext.setVisibility(View.VISIBLE);
								if(CatalogActivity.language.toLowerCase().contains("english")) {
									nolisttext.setText("\nThis product does not have any sizes\n");
								}
								else {
									nolisttext.setText("\nΤο προϊόν αυτό δεν έχει μεγέθη\n");
								}
							}
					}
				});
				ExtrasButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						QuantityButton.setBackgroundResource(R.drawable.customshape_left_edges_green);
						SizeButton.setBackgroundResource(R.drawable.customshape_no_edges_green);
						ExtrasButton.setBackgroundResource(R.drawable.customshape_no_edges_darkgreen);
						WithoutButton.setBackgroundResource(R.drawable.customshape_right_edges_green);
						quantitylist.setVisibility(View.GONE);
						sizelist.setVisibility(View.GONE);
						extraslist.setVisibility(View.VISIBLE);
						withoutlist.setVisibility(View.GONE);
						nolisttext.setVisibility(View.GONE);
						// moreheight keeps only the value set by the last row processed: +5 times
						// heightBase if that row was laid out, -3 times heightBase if its height
						// was estimated.
						int height=0;
						int moreheight=0;
						
						for(int i=0;i<extrasadapter.getCount();i++) {
							try {
								TextView txt = (TextView) extraslist.getChildAt(i).findViewById(R.id.optionstext1);
								height+=txt.getHeight();
								moreheight=CatalogActivity.heightBase*5;
							} catch (Exception e) {
								// row not laid out yet: estimate its height from the number of words
								Extra tmp = (Extra) extraslist.getItemAtPosition(i);
								// The estimate grows with the space count of the name: none gives
								// 1x heightBase, one gives 1.83x, two or three give 2.67x, four or
								// five give 3.5x and more give 4.333x. For example, with
								// heightBase 30, a name with two spaces adds 80, since the sum is
								// cast to int.
								if(!tmp.getname().contains(" ")) {
									height+=CatalogActivity.heightBase;
								}else if(CatalogActivity.countOccurrences(tmp.getname(), ' ')==1) {
									height=(int) (height+CatalogActivity.heightBase*1.83);
								}else if(CatalogActivity.countOccurrences(tmp.getname(), ' ')>1 && CatalogActivity.countOccurrences(tmp.getname(), ' ')<=3) {
									height=(int) (height+CatalogActivity.heightBase*2.67);
								}else if(CatalogActivity.countOccurrences(tmp.getname(), ' ')>3 && CatalogActivity.countOccurrences(tmp.getname(), ' ')<=5) {
									height=(int) (height+CatalogActivity.heightBase*3.5);
								}else {
									height=(int) (height+CatalogActivity.heightBase*4.333);
								}
								moreheight=-CatalogActivity.heightBase*3;
							}							
						}						
							ViewGroup.LayoutParams params = extraslist.getLayoutParams();	
							params.height= height+moreheight;
							extraslist.setLayoutParams(params);
							
							// An extras adapter with no rows shows the message instead of the
							// list.
							if (extrasadapter.getCount()==0)
							{
								extraslist.setVisibility(View.GONE);
								nolisttext.setVisibility(View.VISIBLE);
								if(CatalogActivity.language.toLowerCase().contains("english")) {
									nolisttext.setText("\nThis product does not have any extras\n");
								}
								else {
									nolisttext.setText("\nΤο προϊόν αυτό δεν έχει έξτρα υλικά\n");
								}
							}
					}
				});
				// Same tab switch and height estimate as Extras, but with smaller additions: 1.5
				// times heightBase after a laid-out row and 1 times heightBase after an estimated
				// one.
				WithoutButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						QuantityButton.setBackgroundResource(R.drawable.customshape_left_edges_green);
						SizeButton.setBackgroundResource(R.drawable.customshape_no_edges_green);
						ExtrasButton.setBackgroundResource(R.drawable.customshape_no_edges_green);
						WithoutButton.setBackgroundResource(R.drawable.customshape_right_edges_darkgreen);
						quantitylist.setVisibility(View.GONE);
						sizelist.setVisibility(View.GONE);
						extraslist.setVisibility(View.GONE);
						withoutlist.setVisibility(View.VISIBLE);
						nolisttext.setVisibility(View.GONE);
						int height=0;
						int moreheight=0;
						
						for(int i=0;i<withoutadapter.getCount();i++) {
							try {
								TextView txt = (TextView) withoutlist.getChildAt(i).findViewById(R.id.optionstext1);
								height+=txt.getHeight();
								moreheight=(int) (CatalogActivity.heightBase*1.5);
							} catch (Exception e) {
								// row not laid out yet: estimate its height from the number of words
								Component tmp = (Component) withoutlist.getItemAtPosition(i);
								if(!tmp.getname().contains(" ")) {
									height=height+CatalogActivity.heightBase;
								}else if(CatalogActivity.countOccurrences(tmp.getname(), ' ')==1) {
									height=(int) (height+CatalogActivity.heightBase*1.83);
								}else if(CatalogActivity.countOccurrences(tmp.getname(), ' ')>1 && CatalogActivity.countOccurrences(tmp.getname(), ' ')<=3) {
									height=(int) (height+CatalogActivity.heightBase*2.67);
								}else if(CatalogActivity.countOccurrences(tmp.getname(), ' ')>3 && CatalogActivity.countOccurrences(tmp.getname(), ' ')<=5) {
									height=(int) (height+CatalogActivity.heightBase*3.5);
								}else {
									height=(int) (height+CatalogActivity.heightBase*4.333);
								}
								moreheight=CatalogActivity.heightBase*1;
							}							
						}						
						ViewGroup.LayoutParams params = withoutlist.getLayoutParams();	
						params.height=height+moreheight;
						withoutlist.setLayoutParams(params);
						
						// An adapter with no rows shows the message instead of the list.
						if (withoutadapter.getCount()==0)
						{
							withoutlist.setVisibility(View.GONE);
							nolisttext.setVisibility(View.VISIBLE);
							if(CatalogActivity.language.toLowerCase().contains("english")) {
								nolisttext.setText("\nThis product does not have any removable components\n");
							}
							else {
								nolisttext.setText("\nΤο προϊόν αυτό δεν έχει αφαιρούμενα υλικά\n");
							}
						}
					}
				});
				// Each row item is a number string that becomes the new quantity. The row at old
				// minus 1 loses its tick and the row at new minus 1 gains it; this holds only
				// while child index and position line up, meaning the first row is the first
				// visible child. Only the untick is guarded, since the old child may have no view.
				quantitylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						int Oldquantity=CurrentQuantity;
						CurrentQuantity=Integer.parseInt((String)quantitylist.getItemAtPosition(position));
						view =parent.getChildAt(Oldquantity-1);	
						try {
							((ImageView) view.findViewById(R.id.optionsimage)).setImageResource(R.drawable.transp);
						} catch (Exception e) {
						}						
						view =parent.getChildAt(CurrentQuantity-1);
						((ImageView) view.findViewById(R.id.optionsimage)).setImageResource(R.drawable.checked);
						// The label now shows TotalPrice for the current choices, not the unit
						// price shown when the editor opened.
						price.setText(CatalogActivity.TotalPrice(currentproduct, CurrentQuantity, CurrentSize, ExtrasCost)+"€");
					}
				});
				// Same as the quantity list, but for size. Neither child lookup is guarded here.
				sizelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,	int position, long id) {
						
						int oldSize=CurrentSize;
						CurrentSize=Integer.parseInt((String)sizelist.getItemAtPosition(position));
						view =parent.getChildAt(oldSize-1);
						((ImageView) view.findViewById(R.id.optionsimage)).setImageResource(R.drawable.transp);
						view =parent.getChildAt(CurrentSize-1);
						((ImageView) view.findViewById(R.id.optionsimage)).setImageResource(R.drawable.checked);
						price.setText(CatalogActivity.TotalPrice(currentproduct, CurrentQuantity, CurrentSize, ExtrasCost)+"€");
						
					}
                });
                // Toggles one extra. If it is already chosen, its name leaves CurrentExtras and
                // its price is subtracted. Otherwise its name is appended, with ", " unless the
                // list is empty, and its price is added. For example, "" plus Bacon at 0,80 gives
                // "Bacon" and +0.80; then Egg gives "Bacon, Egg".
                extraslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						Extra element=(Extra) extraslist.getItemAtPosition(position);
						view =parent.getChildAt(position);
						ImageView img= (ImageView) view.findViewById(R.id.optionsimage);
						
						// Prices use a decimal comma, so it is swapped for a dot before
						// Double.parseDouble.
						String pricestring=element.getprice().replace(",", ".");
						if(CatalogActivity.hasOption(CurrentExtras, element.getname())) {
							CurrentExtras = CatalogActivity.removeOption(CurrentExtras, element.getname());							
							ExtrasCost=ExtrasCost.subtract(BigDecimal.valueOf(Double.parseDouble(pricestring)));
							img.setImageResource(R.drawable.unchecked);
						}
						else {
							if(CurrentExtras.equalsIgnoreCase("")) CurrentExtras+=element.getname();
							else CurrentExtras+=", "+element.getname();
							ExtrasCost=ExtrasCost.add(BigDecimal.valueOf(Double.parseDouble(pricestring)));
							img.setImageResource(R.drawable.checked);							
						}
						price.setText(CatalogActivity.TotalPrice(currentproduct, CurrentQuantity, CurrentSize, ExtrasCost)+"€");
					}
				});
                // Toggles one removed component in the same way as the extras, but with no cost
                // change. The price is still recomputed with the current ExtrasCost.
                withoutlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						
						Component element=(Component) withoutlist.getItemAtPosition(position);						
						view =parent.getChildAt(position);
						ImageView img= (ImageView) view.findViewById(R.id.optionsimage);					
			
						if(CatalogActivity.hasOption(CurrentWithout, element.getname())) {
							CurrentWithout = CatalogActivity.removeOption(CurrentWithout, element.getname());		
							img.setImageResource(R.drawable.unchecked);
						}
						else {
							if(CurrentWithout.equalsIgnoreCase("")) CurrentWithout+=element.getname();
							else CurrentWithout+=", "+element.getname();
							img.setImageResource(R.drawable.checked);							
						}
						price.setText(CatalogActivity.TotalPrice(currentproduct, CurrentQuantity, CurrentSize, ExtrasCost)+"€");
					}
				});
				
				// Commits the edited entry. A product whose availability text is longer than one
				// character first goes through the availability dialog, which does the same commit
				// when confirmed.
				Button addproducttoorder=(Button) findViewById(R.id.cartproductorder);
				addproducttoorder.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (currentproduct.getavailability().length() > 1) {
							AvailabilityDialog();	
						}
						else {
							
							Product tmpProduct=new Product(currentproduct);
							tmpProduct.setquantity(Quantity);
							// Removes the first cart entry that sameEntry matches before adding
							// the edited copy, so the edit replaces the entry instead of adding a
							// second one. The break stops after one removal.
							for (int i=0;i<CatalogActivity.CartProducts.size();i++) {
								if (CatalogActivity.sameEntry(CatalogActivity.CartProducts.get(i), tmpProduct)) {
									CatalogActivity.CartProducts.remove(i);
									break;
								}
							}	
							
							CatalogActivity.addToCart(tmpProduct,CurrentExtras,CurrentWithout,CurrentQuantity,CurrentSize, ExtrasCost);																				
							
						}				
					}	
				});
			}	
		});
		
		// Returns to the cart list. The adapter is rebuilt and the total recomputed, because
		// addToCart may have changed CartProducts while the editor was open.
		BackButton = (ImageButton) findViewById(R.id.cartbutton2);
		BackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				adapter=new CartLazyAdapter(CartActivity.this,CatalogActivity.CartProducts);		
				list.setAdapter(adapter);
				adapter.notifyDataSetChanged();	
				displayTotalPrice();
				cartLayout1.setVisibility(View.GONE);	
				cartLayout2.setVisibility(View.VISIBLE);	
				cartLayout3.setVisibility(View.GONE);
				cartLayout4.setVisibility(View.GONE);
			}			
		});			
	}
	
	/**
	 * Opens the phone dialog from the item editor, the same as the phone order button on the cart
	 * screen.
	 */
	View.OnClickListener myOptionOnClickListener = new View.OnClickListener() {	
		@Override
		public void onClick(View v) {	
			PhoneDialog dialog = new PhoneDialog(CartActivity.this);
			dialog.show();
		}
	};
	
	/**
	 * Asks the user to confirm adding a product that carries an availability note. Text with "|"
	 * holds two language parts: part 1 is shown in Greek and part 2 in English. Text without "|"
	 * is shown whole.
	 */
	public void AvailabilityDialog() {
		String yesbutton, nobutton,title,text;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(CartActivity.this);
		if (currentproduct.getavailability().contains("|")) {
			
			if(CatalogActivity.language.toLowerCase().contains("english")) {
				yesbutton="Add";
				nobutton="Cancel";
				title="Availability & price";
				text=CatalogActivity.getPartOfString(2, currentproduct.getavailability());
			}
			else {
				yesbutton="Εντάξει";
				nobutton="Άκυρο";
				title="Διαθεσιμότητα & τιμή";
				text=CatalogActivity.getPartOfString(1, currentproduct.getavailability());
			}
			
		}
		else {
			boolean english=CatalogActivity.language.toLowerCase().contains("english");
			yesbutton=english ? "Add" : "Προσθήκη";
			nobutton=english ? "Cancel" : "Άκυρο";
			title=english ? "Availability & price" : "Διαθεσιμότητα & τιμή";
			text=currentproduct.getavailability();
		}
		builder.setTitle(title);
		builder.setMessage(text).setPositiveButton(yesbutton,
              new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int id) {
                 		// Same replace-then-add as the editor's add button. In addition, a size 2
                 		// entry whose name contains " Παππού " loses that word from its name
                 		// before it is added.
                 		Product tmpProduct=new Product(currentproduct);
    					tmpProduct.setquantity(Quantity);
    					for (int i=0;i<CatalogActivity.CartProducts.size();i++) {
    						if (CatalogActivity.sameEntry(CatalogActivity.CartProducts.get(i), tmpProduct)) {
    							CatalogActivity.CartProducts.remove(i);
    							break;
    						}
    					}	
    					if(tmpProduct.getname().contains(" Παππού ") && tmpProduct.getintsize()==2) {
    						tmpProduct.setname(currentproduct.getname().replaceFirst(" Παππού ", " "));
    					}
   					CatalogActivity.addToCart(tmpProduct,CurrentExtras,CurrentWithout,CurrentQuantity,CurrentSize, ExtrasCost);             			
                 }
              }).setNegativeButton(nobutton, new DialogInterface.OnClickListener() {
                 // Cancel only closes the dialog and leaves the cart unchanged.
                 public void onClick(DialogInterface dialog, int id) {
                 }
              });
		builder.show();
	}
	
	/**
	 * Sums TotalPrice over every cart entry and writes it with a decimal comma and exactly two
	 * decimals. The sum is a BigDecimal built from doubles, so its string keeps one or more
	 * decimals.
	 */
	public void displayTotalPrice() {
		totalPrice= BigDecimal.valueOf(0.00);
		for(int i=0;i<CatalogActivity.CartProducts.size();i++) {
			// TotalPrice returns a comma-decimal string, which is turned into a dot before
			// parsing.
			String Price=CatalogActivity.TotalPrice(CatalogActivity.CartProducts.get(i), CatalogActivity.CartProducts.get(i).getquantity(), CatalogActivity.CartProducts.get(i).getintsize(), CatalogActivity.CartProducts.get(i).getExtrasCost()).replace(",", ".");
			totalPrice = totalPrice.add(BigDecimal.valueOf(Double.parseDouble(Price)));
		}
		
		TextView sum = (TextView)findViewById(R.id.totalprice);
		String tmp=totalPrice+"";
		String toadd="0 €";
		try {
			// Fewer than three characters from the dot onward means one decimal, so a "0" is
			// padded. For example, "12.5" gives 4 - 2 = 2 and becomes "12,50 €", while "12.75"
			// gives 3 and becomes "12,75 €".
			if (tmp.length()-tmp.indexOf(".")<3) {
				toadd="0 €";
			}
			else {
				toadd=" €";
			}
		} catch (Exception e) {
		}		
		tmp=tmp.replace(".", ",");		
		// Cuts the text two digits after the comma, so "12.345" shows as "12,34".
		tmp=tmp.substring(0, Math.min(tmp.length(), tmp.indexOf(",")+3));		
		tmp=tmp+toadd;
		sum.setText(tmp);
	}
	
	/**
	 * Phone order opens the phone dialog. It does not change sendby or the visible layout.
	 */
	View.OnClickListener PhoneOnClickListener = new View.OnClickListener() {	
		public void onClick(View v) {	
			
			PhoneDialog dialog = new PhoneDialog(CartActivity.this);
			dialog.show();			
			
		}
	};
	
	/**
	 * Sends the cart over the channel in sendby. Order labels are always Greek, whatever the UI
	 * language, and both channels empty the cart after a send that does not throw.
	 */
	View.OnClickListener sendorder = new View.OnClickListener() {	
		public void onClick(View v) {	
			
			if(sendby.equalsIgnoreCase("email")) {
				
				String emailBody="";
				
				// These locals shadow the static EditText fields, which is why the fields are
				// reached through the class name.
				String name=CartActivity.name.getText().toString();
				emailBody+="Ονοματεπώνυμο: "+name+"\n";							
				String phone=CartActivity.phone.getText().toString();				
				emailBody+="Τηλέφωνο: "+phone+"\n";
				String address=CartActivity.address.getText().toString();
				emailBody+="Διεύθυνση: "+address+"\n";
				// Notes, extras and removals go into the order only when they are longer than one
				// character, so a one-character field is left out.
				if(CartActivity.notes.getText().length()>1) {
					String notes=CartActivity.notes.getText().toString();
					emailBody+="\nΠαρατηρήσεις: "+notes;
				}
				emailBody+="\n-----------------------------------------------------------------------------------\n";
				for (int i = 0; i < CatalogActivity.CartProducts.size(); i++) {
					emailBody=emailBody+"Προϊόν: "+CatalogActivity.CartProducts.get(i).getname()+"\nΤιμή ανά τεμάχιο: "+CatalogActivity.CartProducts.get(i).getprice()+"\nΠοσότητα: "+ CatalogActivity.CartProducts.get(i).getquantity();
					if (CatalogActivity.CartProducts.get(i).getCurrentExtras().length()>1) {
						emailBody=emailBody+"\nΕξτρα: "+ CatalogActivity.CartProducts.get(i).getCurrentExtras();  			
					}
					if (CatalogActivity.CartProducts.get(i).getCurrentWithout().length()>1) {
						emailBody=emailBody+"\nΧωρίς: "+ CatalogActivity.CartProducts.get(i).getCurrentWithout();   			
					}
					
					emailBody=emailBody+"\n-------------\n";   			
				}
				emailBody=emailBody+"-----------------------------------------------------------------------------------\n";   
				// The order total is totalPrice with its dot swapped for a comma, without the
				// two-decimal padding of the cart label.
				String tmptotalprice=totalPrice+"";
				tmptotalprice=tmptotalprice.replace(".", ",");
				emailBody=emailBody+"Σύνολο παραγγελίας: "+tmptotalprice;
			
				 // Checked only on the e-mail path. A name equal to either placeholder or shorter
				 // than two characters is rejected, and then a phone shorter than ten characters.
				 // Each check shows one message and sends nothing.
				 if (name.equalsIgnoreCase("Ονοματεπώνυμο") || name.equalsIgnoreCase("Full Name") ||name.length()<2) {
					if(CatalogActivity.language.toLowerCase().contains("english")) {
						sendMessage("The name you entered is not valid.");
					}
					else {
						sendMessage("Το ονοματεπώνυμο που εισάγατε δεν είναι έγκυρο.");
					}
        		}
        		else if (phone.length()<10) {       			
        			if(CatalogActivity.language.toLowerCase().contains("english")) {
						sendMessage("The phone number you entered is not valid.");
					}
					else {
						sendMessage("Ο αριθμός τηλεφώνου που εισάγατε δεν είναι έγκυρος");
					}
        		}
        		else {        			
        			
        			// Nothing is sent while offline, and only a message is shown.
        			if(isOnline() == true) {
        				// the mail goes out in the background, and the form waits for its answer
        				sendOrderButton.setEnabled(false);
        				// The anonymous thread needs a final copy of the body it sends.
        				final String mailBody=emailBody;
        				new Thread() { public void run() {
        				try {
		        			GMailSender sender = new GMailSender("orders@mailer.example","PASSWORD_PLACEHOLDER");
		        			String emailString="";
		        			// The recipient is the value of the first contact of type "e-mail" for
		        			// CatalogActivity.CurrentShop. It stays an empty string if there is
		        			// none.
		        			for (int i = 0; i < CatalogActivity.Contacts.size(); i++) {
								if (CatalogActivity.Contacts.get(i).gettype().equalsIgnoreCase("e-mail") && CatalogActivity.Contacts.get(i).getshop().equalsIgnoreCase(CatalogActivity.CurrentShop)) {
									emailString=CatalogActivity.Contacts.get(i).getvalue();
									break;
								}
							}		        			
		        			if (android.os.Build.VERSION.SDK_INT > 9) {
		    				    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		    				    StrictMode.setThreadPolicy(policy);
		    				}
		        			
		        			sender.sendMail("Παραγγελία Από Android Delivery-app", mailBody, "orders@mailer.example", emailString);   
		        			// The toast, the cart reset and the layout change touch the UI, so
		        			// they are posted back to the UI thread.
		        			runOnUiThread(new Runnable() { public void run() {
		        			if (CatalogActivity.language.toLowerCase().contains("english")) {
								sendMessage("Your order was sent!");
							}
							else {					
								sendMessage("Η παραγγελία σας απεστάλη!");	
							}
		        			// The old Vector is cleared before it is replaced, so an adapter still
		        			// holding it also sees an empty cart.
		        			CatalogActivity.CartProducts.clear();
		        	        CatalogActivity.CartProducts=new Vector<Product>();
		        	        cartLayout1.setVisibility(View.VISIBLE);
		        	        cartLayout2.setVisibility(View.GONE);	
		    				cartLayout3.setVisibility(View.GONE);
		        			sendOrderButton.setEnabled(true);
		        			}});
		        		 }
	        	        	
	        	         catch (Exception e) {   
	        	        	 // Any failure of the send, including a missing recipient, is reported
	        	        	 // on the UI thread and the button is enabled again.
	        	        	 runOnUiThread(new Runnable() { public void run() {
	        	        	 if (CatalogActivity.language.toLowerCase().contains("english")) {
									sendMessage("A problem occured. Please try again.");
								}
								else {					
									sendMessage("Παρουσιάστηκε κάποιο πρόβλημα. Παρακαλώ προσπαθήστε ξανά");	
								}        	        	          
	        	        	 sendOrderButton.setEnabled(true);
	        	        	 }});
	        	         } 
        				}}.start();
        			}
        			else {
        				if (CatalogActivity.language.toLowerCase().contains("english")) {
							sendMessage("You are not connected to the internet.");
						}
						else {					
							sendMessage("Δεν βρέθηκε ενεργή σύνδεση δικτύου.");	
						}
        			}
        		}
        	}
			else if(sendby.equalsIgnoreCase("sms")) {
				
				String smsBody="";
				
				String name=CartActivity.name.getText().toString();
				smsBody+="Ον/μο: "+name+"\n";							
				String phone=CartActivity.phone.getText().toString();				
				smsBody+="Τηλ: "+phone+"\n";
				String address=CartActivity.address.getText().toString();
				smsBody+="Διεύθυνση: "+address;
				if(CartActivity.notes.getText().length()>1) {
					String notes=CartActivity.notes.getText().toString();
					smsBody+="\nΠαρατηρήσεις: "+notes;
				}
				smsBody+="\n========\n";

				for (int i = 0; i < CatalogActivity.CartProducts.size(); i++) {
					// The SMS uses part 1 of each product name and shorter labels to keep the text
					// short.
					smsBody=smsBody+"Προϊόν: "+CatalogActivity.getPartOfString(1, CatalogActivity.CartProducts.get(i).getname())+"\nΤιμή τεμαχίου: "+CatalogActivity.CartProducts.get(i).getprice()+"\nΠοσότητα: "+ CatalogActivity.CartProducts.get(i).getquantity();
					if (CatalogActivity.CartProducts.get(i).getCurrentExtras().length()>1) {
						smsBody=smsBody+"\nΕξτρα: "+ CatalogActivity.CartProducts.get(i).getCurrentExtras();  			
					}
					if (CatalogActivity.CartProducts.get(i).getCurrentWithout().length()>1) {
						smsBody=smsBody+"\nΧωρίς: "+ CatalogActivity.CartProducts.get(i).getCurrentWithout();   			
					}
					
					smsBody=smsBody+"\n\n\n";   			
				}
				smsBody=smsBody+"\n========\n";   
				String tmptotalprice=totalPrice+"";
				tmptotalprice=tmptotalprice.replace(".", ",");
				smsBody=smsBody+"Σύνολο: "+tmptotalprice;
			
	        		// The number is the value of the first contact of type "SMS" for the current
	        		// shop. It stays null if none matches.
	        		String phonenum=null;
	    			for (int i = 0; i < CatalogActivity.Contacts.size(); i++) {
						if (CatalogActivity.Contacts.get(i).gettype().equalsIgnoreCase("SMS") && CatalogActivity.Contacts.get(i).getshop().equalsIgnoreCase(CatalogActivity.CurrentShop)) {
							phonenum=CatalogActivity.Contacts.get(i).getvalue();
							break;
						}
					}    				             		
	        			// Success is reported as soon as sendSMS returns, with no delivery
	        			// confirmation. Any exception leaves the cart as it is and asks the user
	        			// to retry.
	        			try {
	        				sendSMS(phonenum, smsBody);
	        				if (CatalogActivity.language.toLowerCase().contains("english")) {
							sendMessage("Your order was sent!");
							}
							else {					
								sendMessage("Η παραγγελία σας απεστάλη!");	
							}
	        				CatalogActivity.CartProducts.clear();
		        	        CatalogActivity.CartProducts=new Vector<Product>();
		        	        cartLayout1.setVisibility(View.VISIBLE);
		        	        cartLayout2.setVisibility(View.GONE);	
		    				cartLayout3.setVisibility(View.GONE);
	        			}
	        	        	
	        	         catch (Exception e) {
	        	        	 if (CatalogActivity.language.toLowerCase().contains("english")) {
								sendMessage("A problem occured. Please try again.");
							}
							else {					
								sendMessage("Παρουσιάστηκε κάποιο πρόβλημα. Παρακαλώ προσπαθήστε ξανά");	
							}    
	        	         }
        	}
		}		
	};
	  
	/**
	 * Shows a long toast on the application context, so it stays on screen even if this activity
	 * goes away.
	 */
	private void sendMessage(String text ) {
          Context context = getApplicationContext();
          CharSequence text2 =text;
          int duration = Toast.LENGTH_LONG;
          Toast toast = Toast.makeText(context, text2, duration);
          toast.show();
  	}
	/**
	 * Splits the body with divideMessage into parts that each fit one SMS and sends them as one
	 * multipart message. With null sent and delivery intent lists, the call reports no status for
	 * each part.
	 */
	public void sendSMS(String phoneNumber, String message) {
	   	String SENT = "SMS_SENT";
	    String DELIVERED = "SMS_DELIVERED";
	    PendingIntent.getBroadcast(this, 0, new Intent(SENT), 0);
	    PendingIntent.getBroadcast(this, 0, new Intent(DELIVERED), 0);
    	SmsManager sms = SmsManager.getDefault();
    	ArrayList<String> messageLong  = sms.divideMessage(message);
    	sms.sendMultipartTextMessage(phoneNumber, null, messageLong, null, null);
	}
	
	/**
	 * Online means that an active network exists and reports itself both available and connected.
	 * No network gives false.
	 */
	public boolean isOnline() {
	    ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo ni = cm.getActiveNetworkInfo();
	    if (ni != null && ni.isAvailable() && ni.isConnected()) {
	        return true;
	    }
	    return false;
	}
	
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		    // The back key is consumed and opens the exit dialog instead of closing this screen.
		    // Other keys go to the default handling.
		    if (keyCode == KeyEvent.KEYCODE_BACK) {
		        ExitDialog();
		        return true;
		    }
		    return super.onKeyDown(keyCode, event);
    }
	 
	 /**
	  * Confirms closing the app in the current language.
	  */
	 public void ExitDialog() {
		    String yesbutton, nobutton,text;
		    
			AlertDialog.Builder builder = new AlertDialog.Builder(CartActivity.this);
			if(CatalogActivity.language.toLowerCase().contains("english")) {
				yesbutton="Yes";
				nobutton="No";
				text="Do you want to close the app?";
			}
			else {
				yesbutton="Ναι";
				nobutton="Όχι";
				text="Θέλετε να κλείσετε το app;";
			}
			builder.setMessage(text).setPositiveButton(yesbutton,
	              new DialogInterface.OnClickListener() {
	                 public void onClick(DialogInterface dialog, int id) {
	                	// System.exit ends the whole process, not only this activity.
	                	System.exit(0);
	                 }
	              }).setNegativeButton(nobutton, new DialogInterface.OnClickListener() {
	                 public void onClick(DialogInterface dialog, int id) {
	                 }
	              });
			builder.show();
	}
}
