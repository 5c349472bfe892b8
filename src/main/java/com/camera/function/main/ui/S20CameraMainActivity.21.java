package com.camera.function.main.ui;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import com.camera.function.main.billing.BillingHelper;
import com.camera.function.main.effect.data.remote.filter.ColorFilterController;
import com.camera.function.main.glessential.CameraController;
import com.camera.function.main.glessential.GLRender;
import com.camera.function.main.indicator.IndicatorScroller;
import com.camera.function.main.indicator.IndicatorState;
import com.camera.function.main.indicator.IndicatorView;
import com.camera.function.main.ui.adapter.CameraModePagerAdapter;
import com.camera.function.main.ui.panel.FilterPanel;
import com.camera.function.main.ui.module.CircleProgressBar;
import com.camera.function.main.util.ActivityHelper;
import com.edit.imageeditlibrary.editimage.FilterShop.S20FilterShopActivity;

import de.hdodenhof.circleimageview.CircleImageView;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class S20CameraMainActivity extends
		AppCompatActivity implements SensorEventListener, View.OnClickListener, View.OnTouchListener, BillingHelper.PurchaseListener, ColorFilterController.CameraEventListener 
{



	long lastInteractionTime;
	public static float gravityX;
	public static float gravityY;
	public boolean galleryHasThumbnail;
	public ImageButton modeButton;
	private TimerTask hideHintTask;
	private int progressCount;
	public AnimatorSet loadingAnimator;
	public AnimatorSet animator;
	public ActivityHelper preferences;
	
	public boolean captureInProgress = false;
	private TimerTask countdownTask;
	private Timer countdownTimer;

	public CameraModePagerAdapter effectPanel;
	int cameraFacing = 1;
	
	public GLRender glRender;   

	List<String> effectNames;
	
	TextView hintText ;
	RecyclerView effectRecycler3;
	ImageButton ratioButton;
	
	FilterPanel cameraController;
	

	CircleProgressBar recordProgressBar;
	private FocusHintTask sleepTask;

	private Timer sleepTimer;
	RecyclerView effectRecycler2;

	long recordStartTime; // Time in milliseconds when video recording started

	private HandlerTickTask holdTask;
	

	private static final int CAPTURE_PROGRESS_TICK = 0x112;

	private static final int HIDE_PANEL_CALLBACK = 0x111;


	public CameraController cameraController2;
	

	public boolean controlsHidden = false;

	public ImageButton moreButton;
	IndicatorScroller cameraScroller;
	private AnimatorSet fadeAnimator;
	IndicatorView indicatorView;
	boolean indicatorPending;
	String flashMode = "flash_off";
	
	
	/**
	 * Stops the sleep-mode timer and records the time of the last interaction.
	 */
	static void stopSleepTimer(S20CameraMainActivity activity) {
		// With sleep mode off this does nothing, and lastInteractionTime is not updated either.
		if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("preference_sleep_mode", false)) {
			if (activity.sleepTimer != null) {
				activity.sleepTimer.cancel();
				activity.sleepTimer = null;
			}
			// Removes ticks already queued, so none is handled after the timer has stopped.
			if (activity.timeoutHandler != null) {
				activity.timeoutHandler.removeMessages(HIDE_PANEL_CALLBACK);
			}
			activity.lastInteractionTime = System.currentTimeMillis();
		}
	}
	
	static void updateFlashMode(final S20CameraMainActivity activity) {
		try {
			// Applied a second time 700 ms later only when the first call returned true. Any
			// exception is swallowed, so a failed call leaves the flash mode unchanged.
			if (activity.cameraController2 != null && activity.cameraController2.applyFlashMode(activity.flashMode)) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Applies the flash mode again once the camera has settled.
						if (activity.cameraController2 != null) {
							activity.cameraController2.applyFlashMode(activity.flashMode);
						}
					}
				}, 700L);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Copies the grid, timer and shutter sound preferences into the settings list.
	 */
	static void refreshSettingsList(S20CameraMainActivity activity) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		String grid = prefs.getString("preference_grid", "preference_grid_none");
		String timer = prefs.getString("preference_timer", "0");
		String sound = prefs.getBoolean("preference_shutter_sound", false) ? "sound_on" : "sound_off";
		// Writes indices 1, 2, 4 and 5, so a non-empty list must hold at least six entries.
		// substring(11) drops the 11-character "preference_" prefix, e.g. "preference_grid_none"
		// becomes "grid_none"; a stored value shorter than 11 characters would throw.
		if (activity.effectNames != null && activity.effectNames.size() > 0) {
			// Drops the "preference_" prefix.
			activity.effectNames.set(2, grid.substring(11));
			activity.effectNames.set(4, "timer_" + timer + "s");
			activity.effectNames.set(5, sound);
			int state = IndicatorState.getState();
			// In indicator states 0, 4 and 5 the HDR entry is forced to "hdr_useless"; other
			// states keep whatever entry 1 already holds.
			if (state == 0 || state == 4 || state == 5) {
				activity.effectNames.set(1, "hdr_useless");
			}
			activity.effectPanel.settingsAdapter.refresh();
		}
	}
	
	/**
	 * Restarts the sleep-mode timer, which ticks every 30 seconds.
	 */
	static void startSleepTimer(S20CameraMainActivity activity) {
		if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("preference_sleep_mode", false)) {
			if (activity.sleepTimer == null) {
				activity.sleepTimer = new Timer();
			}
			// Cancels the previous task so that only one periodic task runs on the reused timer.
			if (activity.sleepTask != null) {
				activity.sleepTask.cancel();
			}
			if (activity.sleepTimer != null) {
				activity.sleepTask = activity.new FocusHintTask();
				// The first tick comes after 1 s and then every 30 s. Each tick only posts
				// HIDE_PANEL_CALLBACK to timeoutHandler.
				activity.sleepTimer.schedule(activity.sleepTask, 1000L, 30000L);
			}
			activity.lastInteractionTime = System.currentTimeMillis();
		}
	}
	
	/**
	 * Records whether the user came back within 10 seconds after leaving to rate the app.
	 */
	static void handleRateReturn(final S20CameraMainActivity activity) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		if (prefs.getBoolean("is_click_btn_to_rate", false)) {
			// Seconds since the rate button was pressed. A missing timestamp defaults to 0, which
			// gives a huge value and takes the over-10-seconds branch.
			long secondsAway = (System.currentTimeMillis() - prefs.getLong("click_btn_to_rate_time", 0L)) / 1000L;
			if (secondsAway > 10L) {
				prefs.edit().putLong("first_record_enter_app_time", System.currentTimeMillis()).apply();
			} else {
				prefs.edit().putLong("first_record_enter_app_time", System.currentTimeMillis()).apply();
				prefs.edit().putBoolean("click_btn_to_rate_back_time_less_10_s", true).apply();
				prefs.edit().putLong("click_btn_to_rate_back_time", System.currentTimeMillis()).apply();
			}
			// Clearing the flag means the return is recorded once per press of the rate button.
			prefs.edit().putBoolean("is_click_btn_to_rate", false).apply();
		}
		// Immersive mode is reapplied 100 ms later, after the window has come back.
		activity.getWindow().getDecorView().postDelayed(new Runnable() {
			@Override
			public void run() {
				activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			}
		}, 100L);
	}
	
	static void reopenCamera(S20CameraMainActivity activity) {
		try {
			if (activity.cameraController == null) {
				return;
			}
			GLRender render = activity.cameraController.glRender;
			if (render == null) {
				return;
			}
			// The current camera is released before the same facing is opened again.
			render.releaseCamera();
			render.openCamera(activity.cameraFacing);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Shows the empty gallery icon while keeping the thumbnail's padding.
	 */
	static void resetGalleryThumbnail(S20CameraMainActivity activity) {
		CircleImageView gallery = (CircleImageView) activity.findViewById(com.ss.galaxy.s10.camera.s10camera.R.id.civ_gallery);
		// Padding is read before the image changes and set back afterwards.
		int bottom = gallery.getPaddingBottom();
		int top = gallery.getPaddingTop();
		int right = gallery.getPaddingRight();
		int left = gallery.getPaddingLeft();
		gallery.setImageBitmap(null);
		gallery.setImageResource(com.ss.galaxy.s10.camera.s10camera.R.drawable.ic_gallery_none);
		gallery.setPadding(left, top, right, bottom);
		activity.galleryHasThumbnail = false;
	}
	
	static void cancelAnimators(S20CameraMainActivity activity) {
		// Each animator is set to null after it is cancelled, so repeated calls do nothing.
		if (activity.loadingAnimator != null) {
			activity.loadingAnimator.cancel();
			activity.loadingAnimator = null;
		}
		if (activity.fadeAnimator != null) {
			activity.fadeAnimator.cancel();
			activity.fadeAnimator = null;
		}
		if (activity.animator != null) {
			activity.animator.cancel();
			activity.animator = null;
		}
	}
	
	static float roundToOneDecimal(float value) {
		// Goes through BigDecimal with half-up rounding to one decimal place, e.g. 1.25 becomes
		// 1.3.
		return BigDecimal.valueOf(value).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
	}
	
	static void openFilterShop(S20CameraMainActivity activity) {
		activity.startActivityForResult(new Intent(activity, S20FilterShopActivity.class), 3);
		activity.overridePendingTransition(androidx.appcompat.R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation,
				androidx.appcompat.R.anim.btn_radio_to_on_mtrl_dot_group_animation);
	}
	
	static void dispatchCaptureEvent(S20CameraMainActivity activity) {
		// Event 10004 is forwarded only while a capture is in progress.
		if (activity.captureInProgress) {
			activity.onCameraEvent(10004);
		}
	}
	
	static void incrementRecordProgress(S20CameraMainActivity activity) {
		// One unit per tick, so with the 100 ms period a progress of 50 means about 5 s.
		activity.progressCount++;
		if (activity.recordProgressBar != null) {
			activity.recordProgressBar.setProgress(activity.progressCount);
		}
	}
	
	/**
	 * Opens the preview of a recorded video, passing the size chosen for the current camera.
	 */
	static void showRecordedVideo(S20CameraMainActivity activity, String videoPath) {
		// These defaults stand for video_size_hd.
		int longSide = 1280;
		int shortSide = 720;
		if (activity.glRender != null) {
			boolean front = activity.glRender.isFrontCamera;
			long memory = S20CameraApplication.getTotalMemory();
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(S20CameraApplication.getContext());
			String videoSize;
			if (front) {
				// The default size depends on total memory: VGA at 1024 or less, HD for the front
				// camera otherwise, and HD up to 2048 or FHD above that for the rear camera.
				if (memory <= 1024L) {
					videoSize = prefs.getString("front_camera_video_size", "video_size_vga");
				} else {
					videoSize = prefs.getString("front_camera_video_size", "video_size_hd");
				}
			} else {
				if (memory <= 1024L) {
					videoSize = prefs.getString("rear_camera_video_size", "video_size_vga");
				} else if (memory <= 2048L) {
					videoSize = prefs.getString("rear_camera_video_size", "video_size_hd");
				} else {
					videoSize = prefs.getString("rear_camera_video_size", "video_size_fhd");
				}
			}
			// A null preference falls back to 640x480.
			if (videoSize == null || videoSize.equals("video_size_vga")) {
				longSide = 640;
				shortSide = 480;
			} else if (!front && videoSize.equals("video_size_uhd")) {
				longSide = 3840;
				shortSide = 2160;
			} else if (videoSize.equals("video_size_fhd")) {
				longSide = 1920;
				shortSide = 1080;
			} else if (videoSize.equals("video_size_1_1")) {
				longSide = 1440;
				shortSide = 1440;
			} else if (!videoSize.equals("video_size_hd")) {
				longSide = 0;
				shortSide = 0;
			}
		} else {
			longSide = 640;
			shortSide = 480;
		}
		long duration = System.currentTimeMillis() - activity.recordStartTime;
		Intent intent = new Intent(activity, S20CameraShowVideoActivity.class);
		// Width gets the short side and height the long side, e.g. FHD is sent as 1080x1920.
		intent.putExtra("video_width", shortSide);
		intent.putExtra("video_height", longSide);
		// Integer division truncates before rounding, e.g. 5999 ms is reported as 5 s.
		intent.putExtra("video_time", Math.round(duration / 1000L));
		intent.putExtra("saved_media_file", videoPath);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.overridePendingTransition(androidx.appcompat.R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation, 0);
	}
	
	static void startProgressTimer(S20CameraMainActivity activity) {
		if (activity.countdownTimer == null) {
			activity.countdownTimer = new Timer();
		}
		if (activity.holdTask != null) {
			activity.holdTask.cancel();
		}
		if (activity.countdownTimer != null) {
			activity.holdTask = activity.new HandlerTickTask();
			// The first tick comes after 500 ms and then every 100 ms. The previous task is
			// cancelled first so ticks never double up.
			activity.countdownTimer.schedule(activity.holdTask, 500L, 100L);
		}
	}
	
	static boolean isDebugMode() {
		return false;
	}
	
	final class HideHintTask extends TimerTask {
		private HideHintTask(){
		}
		@Override
		public void run() { 
			// TimerTask runs off the UI thread, so the view change is posted to it. The hint is
			// hidden only while hideHintTask is still set, so a run after cancellation has no
			// effect.
			S20CameraMainActivity.this.runOnUiThread(new Runnable() {
				public void run() {
					if (hideHintTask != null) {
						S20CameraMainActivity.cancelHideHintTask(S20CameraMainActivity.this);
						hintText.setVisibility(View.INVISIBLE);
					}
				}
			});
		}		
	}         
	
	final class ClearLabelTask extends TimerTask {
		private ClearLabelTask(){
		}
		@Override
		public void run() 
		{			
			S20CameraMainActivity.this.runOnUiThread(new Runnable() {
				public void run() {
					if (hideHintTask != null) {
						S20CameraMainActivity.cancelHideHintTask(S20CameraMainActivity.this);
						hintText.setVisibility(View.INVISIBLE);
					}
				}
			});
		}		
	}
	
	final class HideBannerTask extends TimerTask {
		private HideBannerTask(){
		}
		@Override
		public void run() { 
			S20CameraMainActivity.this.runOnUiThread(new Runnable() {
				public void run() {
					if (hideHintTask != null) {
						S20CameraMainActivity.cancelHideHintTask(S20CameraMainActivity.this);
						hintText.setVisibility(View.INVISIBLE);
					}
				}
			});
		}		
	}
	
	final class HideCpTask extends TimerTask {
		private HideCpTask(){
		}
		@Override
		public void run() { 
			S20CameraMainActivity.this.runOnUiThread(new Runnable() {
				public void run() {
					if (hideHintTask != null) {
						S20CameraMainActivity.cancelHideHintTask(S20CameraMainActivity.this);
						hintText.setVisibility(View.INVISIBLE);
					}
				}
			});
		}		
	}         
	
	final class HideCpRetryTask extends TimerTask {
		private HideCpRetryTask(){
		}
		@Override
		public void run() { 
			S20CameraMainActivity.this.runOnUiThread(new Runnable() {
				public void run() {
					if (hideHintTask != null) {
						S20CameraMainActivity.cancelHideHintTask(S20CameraMainActivity.this);
						hintText.setVisibility(View.INVISIBLE);
					}
				}
			});
		}		
	}         
	
	final class HideHintDelayTask extends TimerTask {
		private HideHintDelayTask(){
		}
		@Override
		public void run() { 
			S20CameraMainActivity.this.runOnUiThread(new Runnable() {
				public void run() {
					if (hideHintTask != null) {
						S20CameraMainActivity.cancelHideHintTask(S20CameraMainActivity.this);
						hintText.setVisibility(View.INVISIBLE);
					}
				}
			});
		}
		
	}
	
	final class FocusHintTask extends TimerTask {
		private FocusHintTask(){
		}
		@Override
		public void run() { 
			// Runs on the Timer thread, so it only posts a message to the handler.
			if (S20CameraMainActivity.this.timeoutHandler != null) {
				S20CameraMainActivity.this.timeoutHandler.sendEmptyMessage(HIDE_PANEL_CALLBACK);
			}
		}
		
	}
	
	final class HandlerTickTask extends TimerTask {
		private HandlerTickTask(){
		}
		@Override
		public void run() { 
			// Runs on the Timer thread and only posts CAPTURE_PROGRESS_TICK.
			if (S20CameraMainActivity.this.messageHandler != null) {
				S20CameraMainActivity.this.messageHandler.sendEmptyMessage(CAPTURE_PROGRESS_TICK);
			}
		}
		
	}
	
	final class ViewPagerAdapter extends PagerAdapter {  
	  
	    private ArrayList<View> views; 
	   
	  
	    public ViewPagerAdapter(ArrayList<View> views) {  
	        this.views = views;  
	    }
	  
	    /**
	     * Pages are the given views themselves, added and removed by position.
	     */
	    @Override 
	    public Object instantiateItem(ViewGroup container, int position) {  
	        View v = views.get(position);  
		    container.addView(v);  
	        return v;  
	        
	     }  
	  
	    @Override  
	    public void destroyItem(ViewGroup container, int position, Object view) {
	    	container.removeView(views.get(position));  
	    }  
	  
	    @Override  
	    public int getCount() {
	    	return views.size();  
	    }  
	  
	    @Override  
	    public boolean isViewFromObject(View arg0, Object arg1) {
	    	return (arg0 == arg1);  
	    }
	  
	} 
	

	@Override
	public void onAccuracyChanged(Sensor arg0, int arg1) {
		
	}
	
	/**
	 * Switches camera modes by tapping a mode label or swiping horizontally.
	 */
	final class ModeSwipeListener implements GestureDetector.OnGestureListener
	{
		private boolean gestureConsumed = false;
		
		/**
		 * Returning true keeps the detector delivering the later scroll and tap callbacks for this
		 * touch.
		 */
		@Override public boolean onDown(MotionEvent e) {
			gestureConsumed = false;
	
			if (S20CameraMainActivity.this.moreButton.isSelected()) {
				S20CameraMainActivity.this.resetMoreMenu();
			}
			S20CameraMainActivity.this.hideMoreLayout();
				
			return true;
		}

	@Override public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{

		return false;
	}
	
	/**
	 * Selects the mode whose label was tapped, relative to the current mode.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e){
		// Tapping turns off the scroller's click handling before the tap is mapped to a mode.
		S20CameraMainActivity.this.indicatorView.getIndicatorScroller().setIsClickEnable(false);
	  	float x = e.getX();
	  	float y = e.getY();
	  	int length = cameraScroller.getChildCount();
	  	// 3 is the centre label and no branch below handles it, so a tap on the current mode or
	  	// outside every label changes nothing.
	  	int position=3;
	  	for(int i=0;i<length;i++)
	  	{
	  		View child=cameraScroller.getChildAt(i);
		  	if(new Rect(child.getLeft(),child.getTop(), child.getRight(),child.getBottom()).contains(Math.round(x),Math.round(y)))
		  	{
		  		position=i;
		  		
		  		 
		  		break;
		  	}
	  	}
		
		// The tapped label selects mode state + (position - 3), e.g. state 1 and position 5 give
		// mode 3. Only results within 0..5 have a branch, so taps past either end are ignored.
		if(IndicatorState.getState()==0)
		{
			if(position==4)
			{
				S20CameraMainActivity.this.indicatorView.setCurrentMode(1);
			}
			else  if(position==5)
			{
				S20CameraMainActivity.this.indicatorView.setCurrentMode(2);
			}
			else  if(position==6)
			{
				S20CameraMainActivity.this.indicatorView.setCurrentMode(3);
			}
	  	}
	  	else if(IndicatorState.getState()==1)
	  	{
	  		if(position==2)
			{
				S20CameraMainActivity.this.indicatorView.setCurrentMode(0);
			}
	  		else if(position==4)
			{
				S20CameraMainActivity.this.indicatorView.setCurrentMode(2);
			}
	  		else if(position==5)
			{
				S20CameraMainActivity.this.indicatorView.setCurrentMode(3);
			}
	  		else if(position==6)
			{
				S20CameraMainActivity.this.indicatorView.setCurrentMode(4);
			}
	  	}
	  	else if(IndicatorState.getState()==2)
	  	{
	  		if(position==1)
			{
				S20CameraMainActivity.this.indicatorView.setCurrentMode(0);
			}
	  		else if(position==2)
			{
				S20CameraMainActivity.this.indicatorView.setCurrentMode(1);
			}
	  		else if(position==4)
			{
				S20CameraMainActivity.this.indicatorView.setCurrentMode(3);
			}
	  		else if(position==5)
			{
				S20CameraMainActivity.this.indicatorView.setCurrentMode(4);
			}
	  		else if(position==6)
			{
				S20CameraMainActivity.this.indicatorView.setCurrentMode(5);
			}
	  	}
	  	else if(IndicatorState.getState()==3)
	  	{
	  		if(position==0)
			{
				S20CameraMainActivity.this.indicatorView.setCurrentMode(0);
			}
	  		
	  		else if(position==1)
			{
				S20CameraMainActivity.this.indicatorView.setCurrentMode(1);
			}
	  		else if(position==2)
			{
				S20CameraMainActivity.this.indicatorView.setCurrentMode(2);
			}
	  		else if(position==4)
			{
				S20CameraMainActivity.this.indicatorView.setCurrentMode(4);
			}
	  		else if(position==5)
			{
				S20CameraMainActivity.this.indicatorView.setCurrentMode(5);
			}
	  	}
	  	else if(IndicatorState.getState()==4)
	  	{
	  		if(position==0)
			{
				S20CameraMainActivity.this.indicatorView.setCurrentMode(1);
			}
	  		else if(position==1)
			{
				S20CameraMainActivity.this.indicatorView.setCurrentMode(2);
			}
	  		else if(position==2)
			{
				S20CameraMainActivity.this.indicatorView.setCurrentMode(3);
			}
	  		else if(position==4)
			{
				S20CameraMainActivity.this.indicatorView.setCurrentMode(5);
			}
	  	}
	  	else if(IndicatorState.getState()==5)
	  	{
	  		if(position==0)
			{
				S20CameraMainActivity.this.indicatorView.setCurrentMode(2);
			}
	  		else if(position==1)
			{
				S20CameraMainActivity.this.indicatorView.setCurrentMode(3);
			}
	  		else if(position==2)
			{
				S20CameraMainActivity.this.indicatorView.setCurrentMode(4);
			}
	  	}
	  	
		
		return true;
	}
	
		@Override
		public void onLongPress(MotionEvent e)
		{

		}	
		@Override
		public void onShowPress(MotionEvent e)		
		{
		}
		@Override
	
		
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) 
		{
			
			// Allows at most one mode change per gesture; onDown clears the flag for the next
			// touch.
			if(gestureConsumed){
				return false;
			}
			
			
			
			S20CameraMainActivity.this.indicatorView.getIndicatorScroller().setIsClickEnable(false);
			long nowTime = System.currentTimeMillis();
	
			// Angle of the drag from horizontal in degrees. A zero horizontal distance gives 90,
			// or NaN when both distances are zero, and both fail the 40-degree test.
			double tan = Math.atan(Math.abs((e2.getY() - e1.getY()) / (e2.getX() - e1.getX()))) * 180 / Math.PI;
			// A rightward drag of at least 30 px, within 40 degrees of horizontal, steps back to
			// the previous mode; state 0 has no previous mode.
			if (((e2.getX() - e1.getX())>=30) && tan<=40) { // 右滑
					gestureConsumed = true;
				// Within 200 to 1000 ms of the last switch the mode changes without animation and
				// marks the indicator pending. After more than 1000 ms it animates. Under 200 ms
				// the drag is swallowed and the switch time is not updated.
				if (nowTime - IndicatorState.lastTapTime >= 200 && nowTime - IndicatorState.lastTapTime <= 1000) {
					if (IndicatorState.getState() > 0 && !controlsHidden) {
						indicatorPending = true;
						S20CameraMainActivity.prepareModeSwitch(S20CameraMainActivity.this);
						S20CameraMainActivity.this.indicatorView.showPreviousMode(false);
						S20CameraMainActivity activity = S20CameraMainActivity.this;
					}
					IndicatorState.lastTapTime = System.currentTimeMillis();
				} else if (nowTime - IndicatorState.lastTapTime > 1000) {
					if (IndicatorState.getState() > 0 && !controlsHidden) {
						indicatorPending = false;
						S20CameraMainActivity.prepareModeSwitch(S20CameraMainActivity.this);
						S20CameraMainActivity.this.indicatorView.showPreviousMode(true);
					}
					IndicatorState.lastTapTime = System.currentTimeMillis();
				}
			} else if (((e2.getX() - e1.getX())<=(-30)) && tan<=40) { // 左滑
					gestureConsumed = true;
	
				if (nowTime - IndicatorState.lastTapTime >= 200 && nowTime - IndicatorState.lastTapTime <= 1000) {
					if (IndicatorState.getState() < 5 && !controlsHidden) {
						indicatorPending = true;
						S20CameraMainActivity.prepareModeSwitch(S20CameraMainActivity.this);
						S20CameraMainActivity.this.indicatorView.showNextMode(false);
						S20CameraMainActivity activity = S20CameraMainActivity.this;
					}
					IndicatorState.lastTapTime = System.currentTimeMillis();
				} else if (nowTime - IndicatorState.lastTapTime > 1000) {
					if (IndicatorState.getState() < 5 && !controlsHidden) {
						indicatorPending = false;
						S20CameraMainActivity.prepareModeSwitch(S20CameraMainActivity.this);
						S20CameraMainActivity.this.indicatorView.showNextMode(true);
					}
					IndicatorState.lastTapTime = System.currentTimeMillis();
				}
			}
			 return true;
		}
	}
	
	final class PendingActionTask extends TimerTask
	{
		@Override
		public void run()
		{
			S20CameraMainActivity.this.runOnUiThread(new Runnable() {
				public void run() {
					// Toggles only while countdownTask is still set, so a countdown cleared before
					// this runs does not trigger a capture.
					if (countdownTask != null) {
						toggleRecordingOrCapture();
					}
				}
			});
		}
	}
}
