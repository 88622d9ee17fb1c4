/*
 * Shows one dictionary word and its meaning, both received as Intent extras, and lets the user
 * copy either to the clipboard, hear either spoken, or bookmark the word. onCreate builds two
 * speech engines before reading the extras: the platform TextToSpeech engine, which reports back
 * through onInit, and the iSpeech SpeechSynthesis object kept in synthesis. Both speak buttons go
 * through iSpeechSpeak, which checks connectivity with isInternetOn and that synthesis exists
 * before calling the SDK. Bookmarking passes lang and word_id to db, and any lang other than "EN"
 * is stored under "MY".
 */
package mobile.warrior.inggris;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import mobile.warrior.adnetwork.AdmobActivity;

import org.ispeech.SpeechSynthesis;
import org.ispeech.SpeechSynthesisEvent;
import org.ispeech.error.BusyException;
import org.ispeech.error.InvalidApiKeyException;
import org.ispeech.error.NoNetworkException;

public class MeaningActivity extends AdmobActivity implements TextToSpeech.OnInitListener {

	private static final String TAG = "";
	private Button btnSpeak;
	private TextToSpeech tts;
	
	/**
	 * lang, word, meaning and word_id are set once from the extras in onCreate and read by every
	 * copy, speak and bookmark handler.
	 */
	String lang;
	String word;
	String meaning;
	Integer word_id;
	/**
	 * Stays null when SpeechSynthesis.getInstance throws InvalidApiKeyException, so iSpeechSpeak
	 * and onCreate both check it before use.
	 */
	SpeechSynthesis synthesis;
	Context _context;
	/**
	 * Replaced by a new dialog on every iSpeechSpeak call that gets past the connectivity and key
	 * checks.
	 */
	ProgressDialog myProgressDialog = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		_context=getApplicationContext();				
        setContentView(R.layout.activity_meaning);
		
        // tts engine
        tts = new TextToSpeech(this, this);
		// The engine initializes asynchronously, so onInit sets Locale.US again once it reports
		// SUCCESS.
		tts.setLanguage(Locale.ENGLISH);
		// prepare the ispeech tts engine
		prepareISpeechTTSEngine();	
		// prepareISpeechTTSEngine must run before this line, because that call is what assigns
		// synthesis. It stays null when the SDK rejects the API key.
		if (synthesis != null) synthesis.setStreamType(AudioManager.STREAM_MUSIC);
		
        // The launching Intent must carry extras; "word_id" must be an Integer and the other three
        // Strings, or the casts below throw ClassCastException.
        Bundle extras = getIntent().getExtras();
    	
    	lang = (String) extras.get("lang");
    	word = (String) extras.get("word");
    	meaning = (String) extras.get("meaning");
		word_id = (Integer) extras.get("word_id");

        TextView wordTxtView = findViewById(R.id.word);
        TextView meaningTxtView = findViewById(R.id.meaning);
        
        // Html.fromHtml renders any markup in word and meaning as styled text instead of showing
        // the tags.
        wordTxtView.setText(Html.fromHtml(word));
        meaningTxtView.setText(Html.fromHtml(meaning));
        
        // Runs after setContentView because the toolbar is looked up in the inflated layout.
        initActionBar();
	}
	
	private void initActionBar()
	{
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		
		actionBar.setDisplayShowTitleEnabled(true);
		// The up arrow is not handled here; it falls through to super.onOptionsItemSelected, since
		// only action_copy is matched below.
		actionBar.setDisplayHomeAsUpEnabled(true);
	}
	
    public void onDestroy() {
    	super.onDestroy();
    	tts.shutdown();

    }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.meaning, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		// Handle item selection
		if (item.getItemId() == R.id.action_copy) {
			// android.text.ClipboardManager is the text-only clipboard API. setText replaces the
			// clipboard with the raw word string, including any markup that the TextView renders
			// away.
			ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			clipboard.setText(word);
			
			Toast.makeText(this.getApplicationContext(),"\""+word+"\" copied to clipboard. ",Toast.LENGTH_SHORT).show();
			result = true;
		}else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
	
	/**
	 * Returns true when offline or when the API key was rejected, without attempting to speak.
	 * Otherwise it returns false after the attempt, whatever the outcome. Playback success or
	 * failure arrives later through the SpeechSynthesisEvent listener.
	 */
	private boolean iSpeechSpeak(String theWords) {
		
		boolean result = true;
		// check the connection first
		if(!isInternetOn()){
			Toast.makeText(_context,"No internet connection.",Toast.LENGTH_LONG).show();
			return true;
		}
		if (synthesis == null) {
			Toast.makeText(_context,"ERROR: Invalid API key",Toast.LENGTH_LONG).show();
			return true;
		}

		// we init the progressbar dialog
		myProgressDialog = ProgressDialog.show(MeaningActivity.this, "Please wait" ,"loading speaking assistance...", true);
		new Thread() {
		     public void run() {
		   	  try{
		   	   sleep(1000);
		   	  }
		   	  catch (Exception e) { }
		   	  myProgressDialog.dismiss();
		     }
		}.start();
		
		try {
			// speak returns without waiting for audio. Busy and no-network errors are shown as
			// toasts here, and playback failures come through onPlayFailed.
			synthesis.speak(theWords);
		} catch (BusyException e) {
			Log.e(TAG, "SDK is busy");
			e.printStackTrace();
			Toast.makeText(_context,"ERROR: SDK is busy",Toast.LENGTH_LONG).show();
		} catch (NoNetworkException e) {
			Log.e(TAG, "Network is not available\n" + e.getStackTrace());
			Toast.makeText(_context,"ERROR: Network is not available",Toast.LENGTH_LONG).show();
		}
		result = false;
		
		return result;
	}
	
	private void prepareISpeechTTSEngine() {
			
		try {
			System.out.println("xx in prepareISpeechTTSEngine");
			// init the TTS object
			synthesis = SpeechSynthesis.getInstance(this);
			// Every later speak call uses this voice; it is set once per activity.
			synthesis.setVoiceType("usenglishfemale");

			// listener for the playback events
			synthesis.setSpeechSynthesisEvent(new SpeechSynthesisEvent() {
	
				public void onPlaySuccessful() {
					Log.i(TAG, "onPlaySuccessful");
				}
	
				public void onPlayStopped() {
					Log.i(TAG, "onPlayStopped");
				}
	
				public void onPlayFailed(Exception e) {
					Log.e(TAG, "onPlayFailed");
					AlertDialog.Builder builder = new AlertDialog.Builder(MeaningActivity.this);
					// The dialog cannot be dismissed by Back; the OK handler is empty and only
					// closes it.
					builder.setMessage("Error[TTSActivity]: "+e.toString())
	           			.setCancelable(false)
	           			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	               		public void onClick(DialogInterface dialog, int id) {
	                    }
	               	});
	            	AlertDialog alert = builder.create();
	            	alert.show();
				}
	
				public void onPlayStart() {
					Log.i(TAG, "onPlayStart");
				}
	
				public void onPlayCanceled() {
					Log.i(TAG, "onPlayCanceled");
				}
			});
			
		} catch (InvalidApiKeyException e) {
			Log.e(TAG, "Invalid API key\n" + e.getStackTrace());
			Toast.makeText(this.getApplicationContext(),"ERROR: Invalid API key",Toast.LENGTH_LONG).show();
			// synthesis stays unassigned, so iSpeechSpeak later shows the invalid-key toast
			// instead of speaking.
			return;
		}
	
	}
		
	/**
	 * A device without a mobile or a wifi network counts it as DISCONNECTED. CONNECTING counts as
	 * online. Any state matched by neither branch leaves the result false.
	 */
	public final boolean isInternetOn() {
	    // get Connectivity Manager object to check connection
		ConnectivityManager connec =  (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean result = false;
		NetworkInfo mobileInfo = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State mobile = mobileInfo == null ? NetworkInfo.State.DISCONNECTED : mobileInfo.getState();
		NetworkInfo.State wifi = wifiInfo == null ? NetworkInfo.State.DISCONNECTED : wifiInfo.getState();
	    
        // Example: no mobile network gives mobileInfo null and so DISCONNECTED; with wifi
        // CONNECTED the first branch gives true. With mobile SUSPENDED and wifi UNKNOWN neither
        // branch matches and false stays.
        if ( mobile == NetworkInfo.State.CONNECTED ||
      	       mobile == NetworkInfo.State.CONNECTING ||
      	       wifi == NetworkInfo.State.CONNECTING ||
      	       wifi == NetworkInfo.State.CONNECTED ) {
	        
      	    result = true;
      	    
      	} else if ( mobile == NetworkInfo.State.DISCONNECTED ||
      			wifi == NetworkInfo.State.DISCONNECTED  ) {
	        
      		result = false;
      	}
		
		return result;
	}
	
	@Override
	public void onInit(int status) {

		if (status == TextToSpeech.SUCCESS) {            
            // Missing or unsupported language data is only logged; the engine is still kept.
            int result = tts.setLanguage(Locale.US);            
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            }

        }
        else {
            Log.e("TTS", "Initilization Failed!");
        }
    }
	
	private void speakOutTTS(String txt) {
		tts.speak(txt, TextToSpeech.QUEUE_FLUSH, null);
	}
	
	private void addBookmark(String lang, Integer word_id){
		// The match is exact, so "en" or any other value is saved under "MY".
		if (lang.equals("EN")){
			db.saveBookmark("EN", word_id);
		}else{
			db.saveBookmark("MY", word_id);
		}
		
		Toast.makeText(this.getApplicationContext(),"\""+word+"\" saved to bookmark. ",Toast.LENGTH_SHORT).show();
	}
	
	private void removeBookmark(String lang, Integer word_id){
		if (lang.equals("EN")){
			db.removeBookmark("EN", word_id);
		}else{
			db.removeBookmark("MY", word_id);
		}
		
		Toast.makeText(this.getApplicationContext(),"\""+word+"\" saved to bookmark. ",Toast.LENGTH_SHORT).show();
	}
	
	public void onSpeakKeyword(View view) {

		System.out.println("xxx speak the keyword");
		// The boolean from iSpeechSpeak is ignored; any error feedback comes from its own toasts.
		iSpeechSpeak(word);
		
	}
	
	public void onCopyKeyword(View v) {

		ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		clipboard.setText(word);
		
		Toast.makeText(this.getApplicationContext(),"\""+word+"\" copied to clipboard. ",Toast.LENGTH_SHORT).show();
	}
	
	public void onBookmark(View v) {
		// Always adds; this handler never calls removeBookmark.
		addBookmark(lang, word_id);
	}
	
	public void onSpeakMeaning(View view) {

		iSpeechSpeak(meaning);
		
	}
	
	public void onCopyMeaning(View view) {

		ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		// Copies the raw meaning string, with any markup it holds.
		clipboard.setText(meaning);
		Toast.makeText(this.getApplicationContext(),"\""+meaning+"\" copied to clipboard. ",Toast.LENGTH_SHORT).show();
	}
	
}
