/*
 * Runs a product search off the main thread. It splits the shared search term on spaces and
 * matches each word of two or more characters against the lowercased, accent-free name and
 * description of every product in every catalog category. Each matching product is listed once in
 * SearchActivity.searchResults, and its searchCount holds the number of word hits. Message 0 goes
 * to the parent's SearchHandler when the scan ends or an exception stops it.
 */
package garrovo.pittatoupappou;

//Search Thread - produces the search results
public class SearchThread extends Thread
{
    private SearchActivity parentActivity; 
    public SearchThread(SearchActivity inParentActivity) 
    {
        parentActivity = inParentActivity;
    }
    
    public void run() 
    {
    	try
    	{
    		//load search results based on the searchterm
    		//every word of 2 or more characters is matched against product names and descriptions
    		boolean bSearchResultsFound = false;
    		String[] splits = SearchActivity.SearchTerm.split(" ");
    		for(String word:splits)
    		{
    			if(!word.equals(" "))
    			{
    				// Words of one character, and the empty strings that split leaves between two
    				// spaces, are skipped.
    				if(word.length()>1)
    				{
    					word = word.toLowerCase();
    					for(int i=0;i<CatalogActivity.Categories.size();i++)
    					{
    						for(int j=0;j<CatalogActivity.Categories.get(i).products.size();j++)
    						{
    							String searchterm = removeMarks(word);
    							
    							String productname = removeMarks(CatalogActivity.Categories.get(i).products.get(j).getname().toLowerCase());
    							String productdescription = removeMarks(CatalogActivity.Categories.get(i).products.get(j).getdescription().toLowerCase());
    							// This is a plain substring test, so "πιτ" matches a product named
    							// "Πίτα" once both sides are lowercased and stripped of accents.
    							if(productname.contains(searchterm)||productdescription.contains(searchterm))
    							{
    						    	int LastPos;
    						    	for (LastPos = 0;LastPos<SearchActivity.searchResults.size();LastPos++)
    						    	{
    						    		// An existing result is found by its exact name, so for
    						    		// the term "πίτα κοτόπουλο" a product matching both words
    						    		// ends with searchCount 2.
    						    		if(CatalogActivity.Categories.get(i).products.get(j).getname().equals(SearchActivity.searchResults.get(LastPos).getname()))
    						    		{		    
    						    	    	//the product name already exists
    						    			SearchActivity.searchResults.get(LastPos).setsearchCount(SearchActivity.searchResults.get(LastPos).getsearchCount()+1);
    						    			bSearchResultsFound = true;
    						    			break;
    						    		}
    						    	}
    						    	if(bSearchResultsFound==false)
    						    	{
    						    		// The catalog's own Product object is added, so its count
    						    		// is set on the catalog entry itself.
    						    		Product tmp = CatalogActivity.Categories.get(i).products.get(j);
    						    		tmp.setsearchCount(1);
    						    		SearchActivity.searchResults.add(tmp);
    						    	}
    						    	else
    						    	{
    						    		// This resets the flag so the next matching product starts
    						    		// fresh.
    						    		bSearchResultsFound=false;
    						    	}
    							}
    						}
    					}
    				}
    			}
    		}
    		      
            parentActivity.SearchHandler.sendEmptyMessage(0);
    	}
    	catch(Exception err)
    	{
    		// the search screen shows what was found and stops waiting
    		parentActivity.SearchHandler.sendEmptyMessage(0);
    	}
    }
    
    //strips the Greek accent marks so that matching ignores them
    String removeMarks(String word)
    {
    	// Only the seven lowercase accented vowels are mapped, which is why callers lowercase the
    	// text first.
    	String result = word;
    	result = result.replaceAll("ά", "α");
    	result = result.replaceAll("έ", "ε");
    	result = result.replaceAll("ή", "η");
    	result = result.replaceAll("ί", "ι");
    	result = result.replaceAll("ό", "ο");
    	result = result.replaceAll("ύ", "υ");
    	result = result.replaceAll("ώ", "ω");
    	return result;
    }
}
