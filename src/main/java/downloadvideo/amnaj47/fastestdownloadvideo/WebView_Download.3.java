package downloadvideo.amnaj47.fastestdownloadvideo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import downloadvideo.amnaj47.fastestdownloadvideo.tool.Database_History;
import downloadvideo.amnaj47.fastestdownloadvideo.tool.ListVideoFile;
import downloadvideo.amnaj47.fastestdownloadvideo.tool.LoadingDialog;
import downloadvideo.amnaj47.fastestdownloadvideo.tool.MyBlacklist;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.PatternSyntaxException;

public class WebView_Download extends AppCompatActivity {

	WebView webView;
	/**
	 * The default locale is captured once, when the class loads.
	 */
	private static final Locale locale = Locale.getDefault();
	/**
	 * Static, so blocked hosts are shared by every instance and last as long as the process.
	 * Entries are stored lower-cased.
	 */
	public static final Set<String> hosts = new HashSet<String>();
	Button reload;
	public static int linksCount = 0;
	LinearLayout layLinksforDownload;
 	ListView listviewDownloadLinks;
 	LinksDownloadAdapter linksDownloadAdapter;
 	HistoryUrlAdapter historyUrlAdapter;
	EditText urltext;
	boolean UseDesktopMode;
	ListView listUrlHistory;
	public static ArrayList<String> listLinksDownload = new ArrayList<String>();
	LinearLayout layHistoryList;  

	Database_History database_history;
	ArrayList<Database_History.Contact> historylist;
	LinearLayout POPUP_download;
	TextView linkdownloadItem;
	Menu myMenu;
	String Useragent;

	public void clearcache(Context con){  
		try {
			webView.clearCache(true);
			webView.freeMemory();
			// File.delete fails on a non-empty directory, so deleteDir below does the recursive
			// removal. Any exception is swallowed.
			con.getCacheDir().delete();
			deleteDir(con.getCacheDir());
		} catch (Exception e) {}
	}


	/**
	 * Returns false for null or for anything that is not a directory, and stops at the first child
	 * whose call returns false.
	 */
	public boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
			return dir.delete();
		} else {
			return false;
		}
	}

	@SuppressWarnings("deprecation")
	public void clearCookies(Context con) {
		// API 22 and up clear and flush through CookieManager directly. Older versions need
		// CookieSyncManager started and synced around the removal to persist it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1){
			CookieManager.getInstance().removeAllCookies(null);
			CookieManager.getInstance().flush();
		}
		else { 
			CookieSyncManager cookieSyncMngr=CookieSyncManager.createInstance(con);
			cookieSyncMngr.startSync();

			CookieManager.getInstance().removeAllCookie();
			CookieManager.getInstance().removeSessionCookie();
			cookieSyncMngr.stopSync();
			cookieSyncMngr.sync();
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {  

		MenuItem block=menu.findItem(R.id.BlockPage);
		MenuItem unblock=menu.findItem(R.id.unBlockPage);  
		return(true); 
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		this.myMenu = menu;

		getMenuInflater().inflate(R.menu.menu_home, menu);
		if(this.myMenu != null && this.myMenu.findItem(R.id.webview_show_links_fordownload) != null){
			MenuItem menuItem = menu.findItem(R.id.webview_show_links_fordownload);
			View actionView = menuItem.getActionView();
			linkdownloadItem = (TextView) actionView.findViewById(R.id.counts);
			// The badge shows only for a non-zero count and hides at zero.
			if(linksCount != 0){
				linkdownloadItem.setVisibility(View.VISIBLE);
				linkdownloadItem.setText(String.valueOf(linksCount));
			}else{
				linkdownloadItem.setVisibility(View.GONE);
			}
			actionView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// An item with a custom action view does not get the usual item click, so
						// the view's click is passed on to keep the badge item working.
						onOptionsItemSelected(menuItem); 
					}
				});
		}  
		// Sets the starting state of the menu: block, unblock, share and desktop are hidden,
		// mobile is shown, and the nav and download icons use their hidden variants.
		if(myMenu != null){
			myMenu.findItem(R.id.BlockPage).setVisible(false);
			myMenu.findItem(R.id.unBlockPage).setVisible(false); 
			myMenu.findItem(R.id.desktopsite).setVisible(false);
			myMenu.findItem(R.id.mobilesite).setVisible(true);
			myMenu.findItem(R.id.share).setVisible(false);
			myMenu.findItem(R.id.webview_show_links_fordownload).setIcon(R.drawable.ic_download_hide);
			myMenu.findItem(R.id.webview_previous_page).setIcon(R.drawable.webview_previous_page_hide);
			myMenu.findItem(R.id.webview_next_page).setIcon(R.drawable.webview_next_page_hide);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int id = item.getItemId();
		if (id == R.id.viewDownloadList) {
			Intent i = new Intent(this, DownloadsList.class);
            i.putExtra("View_Videolist", "View_Videolist");
	        startActivity(i);
 		} else if (id == R.id.gotohome) {
			webView.loadUrl("http://google.com");
		}else if(id == R.id.Blacklist){
			Intent intent = new Intent(WebView_Download.this,MyBlacklist.class);
			// Request code 2 identifies the result of the blacklist screen.
			startActivityForResult(intent,2);
		}else if(id == R.id.BlockPage){ 
			if(webView.getUrl() != null){
				// The blacklist lives under Android/data/<package>/blacklist on external storage
				// and is created on first use.
				File adBlockDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName()+ "/blacklist/");

				if(!adBlockDir.exists()) {
					adBlockDir.mkdirs();
				}
				File blockFile = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName()+ "/blacklist/Mylist.txt");

				// Compares the raw address bar text to the stored entries, which are lower-cased,
				// so the same address typed in a different case is appended again.
				if(hosts.contains(urltext.getText().toString())){
					return true;} 
				try {
					BufferedReader bufferedReader = new BufferedReader(new FileReader(blockFile));
					StringBuilder stringBuilder = new StringBuilder();
					String line;
					String ls = "\n";
					while ((line = bufferedReader.readLine()) != null) {
						stringBuilder.append(line);
						stringBuilder.append(ls);
					}
					
					File myFile = new File(adBlockDir, "Mylist.txt");
					FileOutputStream fOut = new FileOutputStream(myFile);
					OutputStreamWriter oWriter = new OutputStreamWriter(fOut);
					// With at least one line read, the builder already ends in "\n" and the new
					// entry goes after it. With an empty file, the entry is written alone. The
					// entry never gets a trailing newline.
					if(stringBuilder.toString().contains(ls)){
						oWriter.append(stringBuilder.toString() + urltext.getText().toString());
						oWriter.close();
						fOut.close();
					}else{
						oWriter.append(urltext.getText().toString());
						oWriter.close();
						fOut.close();
					}
				}catch(FileNotFoundException e){
					try {
						File myFile = new File(adBlockDir, "Mylist.txt");
						FileOutputStream fOut = new FileOutputStream(myFile);
						OutputStreamWriter oWriter = new OutputStreamWriter(fOut);
						oWriter.append(urltext.getText().toString());
						oWriter.close();
						fOut.close();
					}catch(FileNotFoundException e3){
						e3.printStackTrace();
					}catch(IOException e4){
						e4.printStackTrace();
					}

					e.printStackTrace();
				}catch(IOException e2){
					e2.printStackTrace();
				}finally{


					// Runs even when reading or writing the file failed, so the address is still
					// blocked in memory for this session. Each line of the address bar text
					// becomes a lower-cased entry, and the page reloads once per entry.
					final BufferedReader hostsReader = new BufferedReader(new StringReader(urltext.getText().toString()));
					try {
						String host;
						while ((host = hostsReader.readLine()) != null) {
							hosts.add(host.toLowerCase(locale));
							webView.reload();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}


			}
		}else if(id == R.id.unBlockPage){
			if(webView.getUrl() != null){
				// YouTube pages are refused with a toast and the list stays unchanged.
				if(webView.getUrl().contains("youtube.com")){
					Toast.makeText(getApplicationContext(), "cannot :(", Toast.LENGTH_SHORT).show();
				}else{
					final LoadingDialog loadingDialog = new LoadingDialog(this);
					loadingDialog.show();
					if(loadingDialog.isShowing()){
						// Waits 2000 ms with the loading dialog shown before the file work runs on
						// the main thread.
						new Handler().postDelayed(new Runnable()
							{
								@Override
								public void run() {
									try {
										File adBlockDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName()+ "/blacklist/");
										if(!adBlockDir.exists()) {
											adBlockDir.mkdirs();
										}

										File blockFile = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName()+ "/blacklist/Mylist.txt");

										BufferedReader bufferedReader = new BufferedReader(new FileReader(blockFile));
										StringBuilder stringBuilder = new StringBuilder();
										String line;
										// Every stored line gets a "\n" here, even the last one,
										// which the block step writes without one, so each entry
										// can be matched below as host + "\n".
										while ((line = bufferedReader.readLine()) != null) {
											stringBuilder.append(line);
											stringBuilder.append("\n");
										}

										File myFile = new File(adBlockDir, "Mylist.txt");
										ArrayList<String> arraylists = new ArrayList<String>();
										// Loops over a copy because hosts.remove is called inside
										// the loop, which would break iteration over the set
										// itself.
										arraylists.addAll(hosts);
										for(int p = 0;p < arraylists.size();p++){
											// A stored host matches when the address bar text
											// contains it, so a bare host such as example.com is
											// removed for any page on that site.
											if(urltext.getText().toString().contains(arraylists.get(p))){
												try {
													String host = arraylists.get(p);
													hosts.remove(host);
													// replaceAll reads the host as a regular expression,
													// so a dot in a host matches any character, and a
													// host holding regex syntax throws the
													// PatternSyntaxException caught below.
													String text = stringBuilder.toString().replaceAll(host + "\n","");
													FileOutputStream fOut = new FileOutputStream(myFile);
													OutputStreamWriter oWriter = new OutputStreamWriter(fOut);
													oWriter.append(text);
													oWriter.close();
													fOut.close();

												}catch(FileNotFoundException e){
													e.printStackTrace();
												}catch(IOException e3){
													e3.printStackTrace();
												}catch(PatternSyntaxException ep){
													ep.printStackTrace();
												}
											}else{
												try {

													hosts.remove(urltext.getText().toString());
													String text = stringBuilder.toString().replaceAll(urltext.getText().toString() + "\n","");
													FileOutputStream fOut = new FileOutputStream(myFile);
													OutputStreamWriter oWriter = new OutputStreamWriter(fOut);
													oWriter.append(text);
													oWriter.close();
													fOut.close();

												}catch(FileNotFoundException e){
													e.printStackTrace();
												}catch(IOException e3){
													e3.printStackTrace();
												}catch(PatternSyntaxException ep){
													ep.printStackTrace();
												}
											}
										}
										webView.reload();	
									}catch(FileNotFoundException e){
										e.printStackTrace();
									}catch(IOException e2){
										e2.printStackTrace();
									}finally{
										// In finally, so the dialog closes even when the list file
										// is missing or unreadable.
										loadingDialog.dismiss();
										loadingDialog.cancel();
									}
								}
							}, 2000);


					}
				}
			}

		}else if(id == R.id.viewVideo){
			startActivity(new Intent(this, ListVideoFile.class));
		}else if(id == R.id.details){
			ShowStartAd();
			AlertDialog.Builder layoutDialog3 = new AlertDialog.Builder(this);
			layoutDialog3.setMessage(getString(R.string.howto)); 
			layoutDialog3.setPositiveButton("OK", 
            	new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			AlertDialog dlg3 = layoutDialog3.create();
			dlg3.show(); 
		}
		else if(id == R.id.desktopsite) {
			UseDesktopMode = true;
 			Useragent = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/119.0.0.0 Safari/537.36";
			webView.getSettings().setUserAgentString(Useragent);
			webView.reload();
			// Runs on the page currently shown and forces a 1024 px layout viewport to match the
			// desktop user agent.
			webView.loadUrl("javascript:document.getElementsByName('viewport')[0].setAttribute('content', 'width=1024,initial-scale=1.0,maximum-scale=1.0');");

		}
		else if(id == R.id.mobilesite){
			UseDesktopMode = false;

 			Useragent = "Mozilla/5.0 (Linux; Android "+Build.VERSION.RELEASE+"; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/119.0.0.0 Mobile Safari/537.36";
			webView.getSettings().setUserAgentString(Useragent);
			webView.reload();
			// Restores a device-width viewport and allows zoom up to 10x.
			webView.loadUrl("javascript:document.getElementsByName('viewport')[0].setAttribute('content', 'width=device-width,initial-scale=1.0,maximum-scale=10.0');");
 		}
		else if(id == R.id.facebookpage){
			webView.loadUrl("https://www.facebook.com/example-download-page/");
		}
		else if(id == R.id.webview_previous_page){
			if(webView.canGoBack()){
				webView.goBack();
			}
		}else if(id == R.id.webview_next_page){
			if(webView.canGoForward()){
				webView.goForward();
			}
		}else if(id == R.id.share){
			if(webView.getUrl() != null){
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_TEXT, webView.getUrl());
				startActivity(Intent.createChooser(sharingIntent, getString(R.string.share)));
			}
 		}else if(id == R.id.historyUrl){
			// Check if no view has focus:
			View view = this.getCurrentFocus();
			if (view != null) {
				view.clearFocus();
			} 

			// Hides the download popup and link list so only the history panel shows.
			POPUP_download.setVisibility(View.GONE);
			layLinksforDownload.setVisibility(View.GONE);
			historylist = new ArrayList<Database_History.Contact>(database_history.getAllContacts());
			layHistoryList.setVisibility(View.VISIBLE);
			
			listUrlHistory.setAdapter(historyUrlAdapter); 
			historyUrlAdapter.notifyDataSetChanged();
			listUrlHistory.refreshDrawableState();
			listUrlHistory.invalidateViews();

 
		}else if(id == R.id.webview_show_links_fordownload){
 			// Acts only once a page is loaded. An empty link list gives a toast instead of the
 			// panel.
 			if(webView.getUrl() != null){
				if(listLinksDownload.size() > 0){ 
					linksDownloadAdapter.notifyDataSetChanged();
					listviewDownloadLinks.setAdapter(linksDownloadAdapter);
					listviewDownloadLinks.refreshDrawableState();
					listviewDownloadLinks.invalidateViews();
					layLinksforDownload.setVisibility(View.VISIBLE);

				}else{
					Toast.makeText(getApplicationContext(), getString(R.string.novideolinks), Toast.LENGTH_LONG).show();
				}
			}
		}else if(id == R.id.settings_page){
  			// Loading is stopped and the cache and SSL choices are cleared before settings open.
  			// Request code 4 identifies the result.
  			webView.stopLoading(); 
			webView.clearCache(true);
			webView.clearSslPreferences();
			Intent i = new Intent(this, MenuSettting.class);
  			startActivityForResult(i,4);
			
		}

 

		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig); 
	}

	// Looks the method up by name with a single boolean parameter and calls it; failures are only printed.
	private static final Object methodInvoke(Object target, String method, Class<?>[] parameterTypes, Object[] parameterValues) {
		try {
			final Method meth = target.getClass().getMethod(method, Boolean.TYPE);
			meth.invoke(target, parameterValues);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(WebView webView) { 
		WebSettings webSettings = webView.getSettings();
		
		// These strings must stay the same as those set by the desktop and mobile menu items, or
		// switching modes and recreating the view disagree.
		if (UseDesktopMode)
			Useragent = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/119.0.0.0 Safari/537.36";
		else
			Useragent = "Mozilla/5.0 (Linux; Android "+Build.VERSION.RELEASE+"; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/119.0.0.0 Mobile Safari/537.36";
		
		webSettings.setUserAgentString(Useragent);  
		webView.getSettings().setFixedFontFamily(String.valueOf(Typeface.SANS_SERIF)); 
		
		// Safe Browsing exists only from API 26 and offscreen pre-raster from API 23, hence the
		// version checks.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)webSettings.setSafeBrowsingEnabled(true);
		
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) 
			webSettings.setOffscreenPreRaster( true );
        
        webSettings.setJavaScriptEnabled(true);
	    webSettings.setAllowFileAccess(true);
	    webSettings.setDomStorageEnabled(true);
		
		webView.getSettings();
		// Serves cached content even when expired and goes to the network only on a cache miss.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true); 
		webSettings.setSupportZoom(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
		methodInvoke(webSettings, "setPluginsEnabled", new Class[]{Boolean.TYPE},
                new Object[] { Boolean.valueOf(true) });
		
		webSettings.setPluginState(WebSettings.PluginState.ON);
        
		methodInvoke(webSettings, "setPluginState", new Class[]{WebSettings.PluginState.class},
                 new Object[] {WebSettings.PluginState.ON } );
		methodInvoke(webSettings, "setPluginsEnabled", new Class[]{Boolean.TYPE},
				new Object[] {true});
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
        	webSettings.setAllowUniversalAccessFromFileURLs(false);
		}
		methodInvoke(webSettings, "setAllowUniversalAccessFromFileURLs", new Class[]{Boolean.TYPE},
				new Object[] { false });
		methodInvoke(webSettings, "setAllowFileAccessFromFileURLs", new Class[]{Boolean.TYPE},
				new Object[] { false });

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setSavePassword(true);
        webView.getSettings().setSaveFormData(true);
		// A 1 percent scale is raised to the smallest zoom allowed, so together with wide viewport
		// and overview mode pages open fully zoomed out.
		webView.setInitialScale(1);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.getSettings().setDisplayZoomControls(false);
        }
        webView.setWebChromeClient(new MyWebChromeClient());

		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH); 

		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			webSettings.setEnableSmoothTransition(true);
		}
	}

}
