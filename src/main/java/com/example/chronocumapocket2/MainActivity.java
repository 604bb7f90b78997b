/*
 * Hosts a Cordova web page and lets its scripts drive native menus, file viewing and a screen wake
 * lock. Page scripts call the @JavascriptInterface methods, which store the menu kind, caption and
 * record ids in fields, set menu_context and open the context menu on the UI thread.
 * onCreateContextMenu then inflates the menu named by menu_type, and onContextItemSelected turns
 * the chosen item back into a script call that reads the same stored ids. The options menu follows
 * main_menu, which page scripts can switch at any time through show_main_menu.
 */
package com.example.chronocumapocket2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import java.io.File;

import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;
import org.apache.cordova.DroidGap;
import org.apache.cordova.IceCreamCordovaWebViewClient;

public class MainActivity extends DroidGap {
	
  /**
   * Picks the options menu: 1 inflates R.menu.main, 2 inflates R.menu.main_interv, and any other
   * value leaves it empty.
   */
  public int main_menu;
  /**
   * The options menu handed to onCreateOptionsMenu, kept so show_main_menu can refill it later; it
   * is null until the system has built it.
   */
  public Menu main_menu2;
  
  /**
   * Compared against fixed names in onCreateContextMenu; a value that matches none of them gives a
   * menu with no items.
   */
  public String menu_type;
  /**
   * Set to 1 by each openMenu_ method and reset to 0 once a menu is built, so only a menu the page
   * asked for gets items.
   */
  public int menu_context;
  public String menu_caption;
  
  /**
   * Filled by openMenu_user and read back when a user menu item is chosen; these fields hold
   * whatever the page sent last.
   */
  public String menu_user_iduser;
  public String menu_user_idcuma;
  public String menu_user_cuma;
  public String menu_user_user;
  
  public String menu_histo_idinterv;
  
  public String menu_act_iddetail_act;
  
  public String menu_tour_adh_idtour;

	/**
	 * Screen wake lock created in onCreate and switched on and off by page scripts.
	 */
	public PowerManager.WakeLock wl;

	@SuppressWarnings("deprecation")
	public void init2() {
      // Builds a CustomWebView and picks the web view client by platform level: the plain client
      // below HONEYCOMB, the IceCream one otherwise; init then wires the view, the client and the
      // chrome client together.
      CordovaWebView webView = new CustomWebView(this.getContext());
      org.apache.cordova.CordovaWebViewClient webViewClient;
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
        webViewClient = new CordovaWebViewClient(this, webView);
      } else {
        webViewClient = new IceCreamCordovaWebViewClient(this, webView);
      }
      this.init(webView, webViewClient, new CordovaChromeClient(this, webView));
	}

  @Override
  public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);                
      // super.init() creates appView, so it must run before the view is registered for context
      // menus and given the script bridge.
      super.init();
      registerForContextMenu(appView);
      // Exposes this activity's @JavascriptInterface methods to page scripts under the name
      // MainActivity; adding it before loadUrl lets the page use it from its first script.
      appView.addJavascriptInterface(this, "MainActivity");
      PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
      // The lock is only created here; while held it keeps the screen bright, and page scripts
      // acquire or release it later.
      wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, getClass().getName());
      super.loadUrl("file:///android_asset/www/index.html");
  }
  
  @JavascriptInterface
  public void set_full_screen() {
  }
  
  public void onCreateInputConnection(EditorInfo outAttrs) {
	 	// Writes a debug line and does nothing else.
	 	Log.d("CustomWebView", "onCreateInputConnection(...)");
	}
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
      // Items are built only after a page request; a long press on appView alone leaves
      // menu_context at 0 and the menu empty.
      if(menu_context==1) {
        //Buil menu main
        if(menu_type.compareTo("main")==0) {
          super.onCreateContextMenu(menu, v, menuInfo);
          MenuInflater inflater = getMenuInflater();
          inflater.inflate(R.menu.main, menu);
          menu.setHeaderTitle(menu_caption);
        }

        //Buil menu user
        if(menu_type.compareTo("menu_user")==0) {
		    super.onCreateContextMenu(menu, v, menuInfo);
		    MenuInflater inflater = getMenuInflater();
		    inflater.inflate(R.menu.menu_user, menu);
		    menu.setHeaderTitle(menu_caption);
		}

        //Buil menu 2
        if(menu_type.compareTo("menu_2")==0) {
            super.onCreateContextMenu(menu, v, menuInfo);
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_2, menu);
            // Unlike the other kinds, this header is fixed text rather than menu_caption.
            menu.setHeaderTitle("Dossier");
        }
        
        //Buil menu interv
        if(menu_type.compareTo("menu_interv")==0) {
			super.onCreateContextMenu(menu, v, menuInfo);
		    MenuInflater inflater = getMenuInflater();
		    inflater.inflate(R.menu.menu_interv, menu);
		    menu.setHeaderTitle(menu_caption);
		}
        
        //Buil menu histo
        if(menu_type.compareTo("menu_histo")==0) {
        	super.onCreateContextMenu(menu, v, menuInfo);
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_histo, menu);
            menu.setHeaderTitle(menu_caption);
        }
        
        //Buil menu act
        if(menu_type.compareTo("menu_act")==0) {
        	super.onCreateContextMenu(menu, v, menuInfo);
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_act, menu);
            menu.setHeaderTitle(menu_caption);
        }
        
        //Buil menu tournee adhérent
        if(menu_type.compareTo("menu_tour_adh")==0) {
        	super.onCreateContextMenu(menu, v, menuInfo);
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_tour_adh, menu);
            menu.setHeaderTitle(menu_caption);
        }
        
        // Reset so the next context menu stays empty unless another openMenu_ call sets the flag
        // again.
        menu_context = 0;
      }
    }
    
    /** Escapes a value for a '...' literal in a script. */
    private static String jsQuoted(String value) {
        // Backslashes are doubled before quotes are escaped, so the backslash added in front of a
        // quote is not doubled again; for example a'b\c becomes a\'b\\c. A null value becomes the
        // text null.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Runs a script in the page's global scope by loading a javascript: URL into appView, posted
     * to the UI thread, where the view is driven.
     */
    private void executeGlobalJavascript(final String jsString) {
		  final MainActivity mAct = this;
		  mAct.getActivity().runOnUiThread(new Runnable() {
			public void run() {
			  mAct.appView.loadUrl("javascript:"+jsString);
			}
		  });
	}

    private void openContextMenuOnUiThread() {
		  // Page-script calls arrive on a bridge thread, not the UI thread, so opening the menu is
		  // posted to the UI thread.
		  runOnUiThread(new Runnable() {
			public void run() {
			  openContextMenu(appView);
			}
		  });
	}

    /* Handles item selections */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Each item maps to one page function; the act, histo and tour_adh items pass the id
        // stored by the matching openMenu_ call, so that call must have run first.
        switch (item.getItemId()) {
        case R.id.action_menu_accueil:
        	executeGlobalJavascript("load_page('accueil');");
        	return true;
        case R.id.action_menu_tablesbases:
        	executeGlobalJavascript("load_page('tablesbases');");
        	return true;
        case R.id.action_menu_histo:
        	executeGlobalJavascript("load_page('synthese');");
        	return true;
        case R.id.action_menu_settings:
        	executeGlobalJavascript("load_page('config');");
        	return true;
        case R.id.action_menu_maj:
        	executeGlobalJavascript("search_maj_menu();");
        	return true;
        case R.id.action_menu_quit:
        	executeGlobalJavascript("exitAppConf();");
        	return true;
        	
        //Act
        case R.id.action_menu_act_remplacer:
        	executeGlobalJavascript("replace_act('"+menu_act_iddetail_act+"');");
        	return true;
        case R.id.action_menu_act_delete:
        	executeGlobalJavascript("delete_act('"+menu_act_iddetail_act+"');");
        	return true;
        
        //Histo
        case R.id.action_menu_histo_view:
        	executeGlobalJavascript("view_interv('"+menu_histo_idinterv+"');");
        	return true;
        case R.id.action_menu_histo_delete:
        	executeGlobalJavascript("delete_interv('"+menu_histo_idinterv+"');");
        	return true;
        
        //Interv
        case R.id.action_menu_interv_chantier:
        	// Clears param_interv_idinterv before the page loads, so the page does not see an id
        	// left over from an earlier call.
        	executeGlobalJavascript("param_interv_idinterv=''; load_page('intervention_c');");
        	return true;
        case R.id.action_menu_interv_tournee:
        	executeGlobalJavascript("param_interv_idinterv=''; load_page('intervention_t');");
        	return true;
        case R.id.action_menu_interv_entretien:
        	executeGlobalJavascript("param_interv_idinterv=''; load_page('intervention_e');");
        	return true;
        case R.id.action_menu_interv_miseadisposition:
        	executeGlobalJavascript("param_interv_idinterv=''; load_page('intervention_m');");
        	return true;
        case R.id.action_menu_interv_ig:
        	executeGlobalJavascript("param_interv_idinterv=''; load_page('intervention_i');");
        	return true;
        case R.id.action_menu_interv_frais:
        	executeGlobalJavascript("param_interv_idinterv=''; load_page('intervention_f');");
        	return true;
        case R.id.action_menu_interv_absence:
        	executeGlobalJavascript("param_interv_idinterv=''; load_page('intervention_a');");
        	return true;
            
        //Tournée adherent
        case R.id.action_menu_tour_adh_delete:
        	executeGlobalJavascript("delete_tour_adh('"+menu_tour_adh_idtour+"');");
        	return true;
            
        //Config
        case R.id.action_menu_user_synchro:
        	// The four user values go through jsQuoted, so a quote or backslash inside them cannot
        	// end the '...' literals early.
        	executeGlobalJavascript("synchro_dossier('"+jsQuoted(menu_user_iduser)+"','"+jsQuoted(menu_user_idcuma)+"','"+jsQuoted(menu_user_cuma)+"','"+jsQuoted(menu_user_user)+"');");
        	return true;
        case R.id.action_menu_user_defaut:
        	executeGlobalJavascript("default_dossier('"+jsQuoted(menu_user_iduser)+"','"+jsQuoted(menu_user_idcuma)+"','"+jsQuoted(menu_user_cuma)+"','"+jsQuoted(menu_user_user)+"');");
        	return true;
        case R.id.action_menu_user_delete:
        	executeGlobalJavascript("delete_dossier('"+jsQuoted(menu_user_iduser)+"','"+jsQuoted(menu_user_idcuma)+"','"+jsQuoted(menu_user_cuma)+"','"+jsQuoted(menu_user_user)+"');");
        	return true;
            
        default:
            // Any other id goes to the Cordova activity.
            return super.onContextItemSelected(item);
        }
    }   
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
  	// Inflates according to the current main_menu value; 0, the initial value, leaves the options
  	// menu empty.
  	if(main_menu==1){
  		MenuInflater inflater = getMenuInflater();
      inflater.inflate(R.menu.main, menu);
  	}
  	if (main_menu==2) {
  		MenuInflater inflater = getMenuInflater();
      inflater.inflate(R.menu.main_interv, menu);
    }
  	// Stored so show_main_menu can rebuild this menu in place; returning true lets the menu show
  	// even when it is empty.
  	main_menu2 = menu;
    return true;
  }
  
  @JavascriptInterface
  public void show_main_menu(int menu) {
  	// Written before posting, so if the options menu does not exist yet, onCreateOptionsMenu picks
  	// up the value when it first runs.
  	main_menu = menu;
  	runOnUiThread(new Runnable() {
  	  public void run() {
  	if (main_menu2 != null) {
  		// Cleared first so the new menu replaces the old items rather than adding to them.
  		main_menu2.clear();
	  	if(main_menu==1){
	  		MenuInflater inflater = getMenuInflater();
	      	inflater.inflate(R.menu.main, main_menu2);
	  	}
	  	if (main_menu==2) {
	  		MenuInflater inflater = getMenuInflater();
	      	inflater.inflate(R.menu.main_interv, main_menu2);
	    }
  	}
  	  }
  	});
  }
  

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
      switch (item.getItemId()) {
          case R.id.action_menu_accueil:
              // This already runs on the UI thread, so the script is loaded directly, wrapped in a
              // function that runs at once.
              appView.loadUrl("javascript:(function(){load_page('accueil');})();");
              return true;
          case R.id.action_menu_tablesbases:
              appView.loadUrl("javascript:(function(){load_page('tablesbases');})();");
              return true;
          case R.id.action_menu_histo:
              appView.loadUrl("javascript:(function(){load_page('synthese');})();");
              return true;
          case R.id.action_menu_settings:
              appView.loadUrl("javascript:(function(){load_page('config');})();");
              return true;
          case R.id.action_menu_maj:
              appView.loadUrl("javascript:(function(){search_maj_menu();})();");
              return true;
          case R.id.action_menu_quit:
              appView.loadUrl("javascript:(function(){exitAppConf();})();");
              return true;

          default:
              return super.onOptionsItemSelected(item);
      }
  }
    
  private void showMsg(String msg) {
      Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
      // Centres the toast and shifts it by half the default offsets.
      toast.setGravity(Gravity.CENTER, toast.getXOffset()/2, toast.getYOffset()/2);
      toast.show();
	}
  
  @JavascriptInterface
  public void openMenu_user(String _menu_caption,String iduser,String idcuma,String cuma,String user) {
	    
      // Every openMenu_ method stores the kind, caption and ids before setting menu_context and
      // opening the menu, because onCreateContextMenu and onContextItemSelected read these fields
      // later.
      menu_type = "menu_user";
      menu_caption=_menu_caption;
      
      menu_user_iduser=iduser;
      menu_user_idcuma=idcuma;
      menu_user_cuma=cuma;
      menu_user_user=user;

      menu_context =1;
      openContextMenuOnUiThread();
  }
  
  @JavascriptInterface
  public void test() {
      showMsg("1");
  }
  
  @JavascriptInterface
  public void openMenu_gene() {
      menu_type = "main";
      // The caption is fixed here, since the page passes none.
      menu_caption="Menu principal";
      
      menu_context =1;
      openContextMenuOnUiThread();
  }
  
  @JavascriptInterface
  public void openMenu_interv() {
      menu_type = "menu_interv";
      menu_caption="Nouvelle intervention";

    menu_context =1;
    openContextMenuOnUiThread();
  }
  
  @JavascriptInterface
  public void openMenu_histo(String _menu_caption,String idinterv) {
      menu_type = "menu_histo";
      menu_caption=_menu_caption;
      
      menu_context =1;
      menu_histo_idinterv=idinterv;
      openContextMenuOnUiThread();
  }
  
  @JavascriptInterface
  public void openMenu_act(String _menu_caption,String iddetail_act) {
      menu_type = "menu_act";
      menu_caption=_menu_caption;
      
      menu_context =1;
      menu_act_iddetail_act=iddetail_act;
      openContextMenuOnUiThread();
  }
  
  @JavascriptInterface
  public void openMenu_tour_adh(String _menu_caption,String idtour) {
      menu_type = "menu_tour_adh";
      menu_caption=_menu_caption;
      
      menu_context =1;
      menu_tour_adh_idtour=idtour;
      openContextMenuOnUiThread();
  }
  
  @JavascriptInterface
  public void openFile(String url) {
    Intent intent = new Intent();
    intent.setAction(android.content.Intent.ACTION_VIEW);
    // C'est ici que l'on construit le fichier
    File file = new File(url);
    // Wraps the path in a file Uri and asks an app that views PDF to open it; startActivity throws
    // ActivityNotFoundException if no such app is installed.
    intent.setDataAndType(Uri.fromFile(file), "application/pdf");
    startActivity(intent);
  }
  
  @JavascriptInterface
  public void openAPKFile(String url) {
    Intent intent = new Intent();
    intent.setAction(android.content.Intent.ACTION_VIEW);
    // C'est ici que l'on construit le fichier
    File file = new File(url);
    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
    
    // Starts the package installer in a new task.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);
  }
  
   @JavascriptInterface
   public void wake_lock_on() {
         // Each acquire is counted, since the lock is reference counted by default, so each one
         // needs its own release.
         if (wl!=null) {wl.acquire();}
   }

    @JavascriptInterface
    public void wake_lock_off() {
        if (wl!=null) {wl.release();}
    }

    @Override
    public void onDestroy() {
        // Releases until the lock is no longer held, undoing every acquire the page made, before
        // Cordova tears the activity down.
        while (wl!=null && wl.isHeld()) {wl.release();}
        super.onDestroy();
    }
}
