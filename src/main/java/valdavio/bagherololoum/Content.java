/*
 * Shows one text entry, sometimes with an audio player, for a position taken from the launching
 * intent. The public static Menu string is set by the launching screen and saved across
 * recreation, and it picks both the source array and the layout. "Main" reads contenttext;
 * "SubMenuMonazerat" reads monazeratsubcontent and hides the player; "SubMenuGanjineSoti" reads
 * ganjsubcontent and loads one of two audio clips for positions 0 and 1. While audio plays, a
 * Handler polls the MediaPlayer every 100 ms to move the SeekBar. On each resume the player is
 * released and rebuilt, and playback restarts if it was running at pause.
 */
package valdavio.bagherololoum;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class Content extends Activity {
	private String[] contenttitle;
	private String[] contenttext;
	private MediaPlayer mediaPlayer;
	private Handler mHandler = new Handler();
	private ImageView buttonPlayStop;
	private SeekBar seekBar;
	Integer FontSize = 16;
	Integer pos = 0;
	private boolean wasPlaying = false;
	/**
	 * Set by other screens before they start this one, and written to the saved state in
	 * onSaveInstanceState.
	 */
	public static String Menu=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content);
		Intent i = this.getIntent();
		pos = i.getIntExtra("posParam", 0);
		if (savedInstanceState != null)
			Menu = savedInstanceState.getString("Menu").intern();
		InitText();

	}

	private void InitText() {
		FontSize = Function.GetFontSize(this);
		// Position 0 outside SubMenuGanjineSoti gets the default clip. For example, Menu
		// "SubMenuMonazerat" with pos 0 loads it here, and then setContentText hides the player
		// and sets the title.
		if(pos==0 && Menu!="SubMenuGanjineSoti"){
			mpInit(R.raw.bagherololoum);
		}else if(Menu!="SubMenuGanjineSoti"){
		
			removeMediaPlayer();
			setTitleText();
		}
		setContentText();
	}

	/**
	 * Progress and max are both in milliseconds, with max set to the duration, so the bar tracks
	 * playback directly. The method reschedules itself only while playing, so pausing ends the
	 * loop.
	 */
	public void updateProgressBar() {
		seekBar.setProgress(mediaPlayer.getCurrentPosition());
		if (mediaPlayer.isPlaying()) {

			mHandler.postDelayed(mUpdateTimeTask, 100);

		}
	}
	private void seekChanged(View v) {
		SeekBar sb = (SeekBar) v;
		mediaPlayer.seekTo(sb.getProgress());
	}
	/**
	 * Pending updates are removed before release so the runnable never queries a released player.
	 */
	private void killMediaPlayer() {
		mHandler.removeCallbacks(mUpdateTimeTask);
		if (mediaPlayer != null) 
			 mediaPlayer.release();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		killMediaPlayer();
	}
	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			updateProgressBar();
		}
	};

	private void mpInit(int resid) {
		// Locking portrait means rotating the device does not recreate the activity while audio is
		// loaded.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mediaPlayer = MediaPlayer.create(this, resid);
		buttonPlayStop = (ImageView) findViewById(R.id.ButtonPlayStop);
		buttonPlayStop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btnClicked();
			}
		});

		seekBar = (SeekBar) findViewById(R.id.SeekBar01);
		seekBar.setMax(mediaPlayer.getDuration());
		// On a rebuild from onResume the SeekBar keeps its old progress, so the new player seeks
		// to where the old one stopped. For example, if it was paused at 42000 ms, it resumes at
		// 42000.
		mediaPlayer.seekTo(seekBar.getProgress());

		buttonPlayStop.setImageResource(R.drawable.mp_play);
		seekBar.setOnTouchListener(new View.OnTouchListener() {
			// Returning false lets the SeekBar still handle the touch and move its thumb; the
			// player seeks on every touch event.
			public boolean onTouch(View v, MotionEvent event) {
				seekChanged(v);
				return false;
			}
		});
		mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
			// Resets to the start and shows the play icon, so the next tap replays from 0.
			public void onCompletion(MediaPlayer mp) {
				buttonPlayStop.setImageResource(R.drawable.mp_play);
				seekBar.setProgress(0);
				mediaPlayer.seekTo(0);
			}

		});
	}

	/**
	 * Toggles between play and pause, and starting also restarts the progress loop. State errors
	 * from the player are printed, not raised.
	 */
	private void btnClicked() {
		try {
				if (mediaPlayer.isPlaying()) {
					if (mediaPlayer != null) {
						mediaPlayer.pause();
						buttonPlayStop.setImageResource(R.drawable.mp_play);
					}
				} else {
					if (mediaPlayer != null) {
						mediaPlayer.start();
						updateProgressBar();
						buttonPlayStop.setImageResource(R.drawable.mp_pause);
					}
				}

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
	private void removeMediaPlayer(){
		final LinearLayout mediaplayerLayout = (LinearLayout) findViewById(R.id.mediaplayer);
		mediaplayerLayout.setVisibility(View.GONE);
	}

	private void setTitleText() {
		String contentTitle = getIntent().getStringExtra("title");
		// Keeps the intent's title extra unless a static title array matching Menu is available.
		if (Menu=="Main" && BagherolOloum.contenttitle != null)
			contentTitle = BagherolOloum.contenttitle[pos];
		else if (Menu=="SubMenuMonazerat" && SubMenuBagherolOloum.contenttitle != null)
			contentTitle = SubMenuBagherolOloum.contenttitle[pos];
		else if (Menu=="SubMenuGanjineSoti")
			contentTitle = SubMenuBagherolOloum.contenttitle[pos];
		final TextViewPlus txtTitle = (TextViewPlus) findViewById(R.id.contenttitle);
		txtTitle.setText(contentTitle);
		txtTitle.setTextSize(FontSize);
	}

	private void setContentText() {
		if (Menu=="Main"){
			contenttext = getResources().getStringArray(
				R.array.contenttext);
		}else if (Menu=="SubMenuMonazerat"){
			contenttext = getResources().getStringArray(
				R.array.monazeratsubcontent);
				removeMediaPlayer();
				setTitleText();
			
		}else if (Menu=="SubMenuGanjineSoti"){
			contenttext = getResources().getStringArray(
				R.array.ganjsubcontent);
			// Other positions in this submenu load no audio.
			if (pos==0){
				mpInit(R.raw.veladat_mirdamad);
			}else if (pos==1){
				mpInit(R.raw.maddahi_shahadat);			
			}
		}
			
		final String contentText = PersianReshape.reshape_valdavio(contenttext[pos]
				.toString());
		final TextView txtView = (TextView) findViewById(R.id.contenttext);
		txtView.setText(Html.fromHtml(contentText));
		// ScrollingMovementMethod lets long text scroll inside the TextView.
		txtView.setMovementMethod(new ScrollingMovementMethod());
		txtView.setTextSize(FontSize);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Recorded so onResume can restart playback after rebuilding the player.
		wasPlaying = mediaPlayer != null && mediaPlayer.isPlaying();
		if (wasPlaying) {
			mediaPlayer.pause();
			updateProgressBar();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		killMediaPlayer();
		InitText();		
		// On the new, stopped player btnClicked calls start, resuming from the position that
		// mpInit restored.
		if (wasPlaying)
			btnClicked();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("Menu", Menu);
	}
	@Override
	  public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.optionmenu, menu);
	    return true;
	  }
	@Override
    public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem item = menu.findItem(R.id.optionmenu_setting);
        if (item != null)
            item.setTitle(PersianReshape.reshape(getResources().getString(R.string.optionmenusetting)));
        return true;
    }
	@Override
	  public boolean onOptionsItemSelected(MenuItem item) {
	    boolean returnvalue;
	    switch (item.getItemId()) {
	     case R.id.optionmenu_setting:
	        Intent settingINtent = new Intent(Content.this, Setting.class);
	        startActivity(settingINtent);
	        returnvalue = true;
	        break;
	    default:
	        returnvalue = super.onOptionsItemSelected(item);
	    }
	    return returnvalue;
	  }
}
