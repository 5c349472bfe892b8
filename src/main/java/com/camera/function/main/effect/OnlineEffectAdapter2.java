/*
 * Lists a blur entry at position 0 followed by downloadable scenes 1..sceneCount, with each
 * scene's thumbnail loaded by Glide from a base address chosen by AppConfig.useSecondarySource.
 * Each scene's state lives in default SharedPreferences under "scenes_N": null, "downloading" or
 * "downloaded". Every bind checks that state against the scene's folder on disk. Tapping a
 * downloaded scene selects it; tapping an absent one, with a network, marks it downloading, opens
 * a non-cancelable dialog and starts an OkGo file download tagged N-1. EffectDownloadCallback then
 * unzips the archive, marks the scene downloaded, selects it and tells the listener, or on error
 * resets its state and switches effectNames to the other mirror's list. selectedIndex is shared by
 * binding, clicks and callbacks, and each change to it is followed by notifyDataSetChanged.
 */
package com.camera.function.main.effect;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.camera.function.main.effect.data.EffectPaths;
import com.camera.function.main.effect.model.EffectModels;
import com.camera.function.main.loading.RotateLoading;
import com.camera.function.main.ui.S20CameraApplication;
import com.camera.function.main.ui.seekbar.NumberProgressBar;
import com.camera.function.main.util.AppConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.ralrilin.common.toast.ToastUtil;
import com.ss.galaxy.s10.camera.s10camera.R;

import java.io.File;
import java.util.ArrayList;

public final class OnlineEffectAdapter2
        extends RecyclerView.Adapter {
    /**
     * Receives the chosen scene; the blur row at position 0 is reported as null.
     */
    OnEffectChangeListener effectChangeListener;
    /**
     * Position drawn with the selected background; -1 matches no row because positions start at 0.
     */
    public int selectedIndex = -1;
    /**
     * Encoded download addresses indexed by position - 1, replaced by setEffectNames and switched
     * to the other mirror's list after a failed or slow download.
     */
    ArrayList<String> effectNames = new ArrayList<>();
    public Context context;
    /**
     * Holds the most recently created download dialog; onBindViewHolder keeps "downloading" marks
     * only while this dialog is showing.
     */
    public Dialog downloadDialog;
    /** Runs the downloads; the camera screen cancels them all when it pauses. */
    public okhttp3.Dispatcher downloader = OkGo.getInstance().getOkHttpClient().dispatcher();
    /**
     * Parent of the unzipped "scenes_N" folders; such a folder existing is what counts as a
     * completed download.
     */
    File scenesDir;

    public OnlineEffectAdapter2(Context hostContext) {
        this.context = hostContext;
        this.scenesDir = new File(EffectPaths.getScenesDirPath());
    }

    @Override
    public final int  getItemViewType(int itemPosition) {
        return super.getItemViewType(itemPosition);
    }

    @Override
    public final int getItemCount() {
        // One row per scene plus the leading blur row, so a sceneCount of 5 gives six rows at
        // positions 0 to 5.
        return AppConfig.sceneCount + 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder boundHolder, final int scenePosition) {
        // The cast holds because onCreateViewHolder only ever creates EffectViewHolder.
        OnlineEffectAdapter2.EffectViewHolder sceneHolder = (OnlineEffectAdapter2.EffectViewHolder) boundHolder;
        if (this.context == null) {
            this.context = S20CameraApplication.getContext();
        }
        // Both branches set the background because recycled holders keep whatever the previous row
        // set.
        if (scenePosition == this.selectedIndex) {
            sceneHolder.imagePanel.setBackgroundResource(R.drawable.effect_selected_bg);
        }else{
            sceneHolder.imagePanel.setBackgroundResource(0);
        }
        // The blur row has no download, so every download indicator is hidden.
        if (scenePosition == 0) {
            sceneHolder.thumbImage.setImageResource(R.drawable.ic_sticker_blur);
            sceneHolder.progressBar.setVisibility(View.GONE);
            sceneHolder.progressBar.stop();
            sceneHolder.downloadIcon.setVisibility(View.GONE);
            sceneHolder.redPoint.setVisibility(View.GONE);
        } else {
            String thumbBaseUrl = "";
            if (AppConfig.useSecondarySource) {
                thumbBaseUrl = "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayUoPDCa3VONzGVJuVG+l0zTiym5aEEdVmzhmNTjZJaoYYRTBAPfs1op";
            } else {
                thumbBaseUrl = "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQNVMFNhhO3/A6x4PzrNocO8EJSUGJz2gNjrNKkg02QhmMBGUmawTQ6X";

            }
            thumbBaseUrl = com.ralrilin.common.codec.StringDecryptor.decode(thumbBaseUrl);
            // Thumbnail address is the decoded base followed by the position, so position 3 loads
            // base + "3.png"; the placeholder also covers load failures.
            Glide.with(this.context).load(thumbBaseUrl + scenePosition + ".png").diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().dontAnimate().placeholder(R.drawable.ic_smile).error(R.drawable.ic_smile).thumbnail(0.2f).into(sceneHolder.thumbImage);

            // The folder on disk overrides the stored mark: an existing folder forces
            // "downloaded", and a missing folder clears the mark unless a dialog is showing, so a
            // scene whose folder was deleted shows its download icon again.
            File sceneFolder = new File(this.scenesDir + File.separator + "scenes_" + scenePosition);
            if ((sceneFolder.exists()) && (sceneFolder.isDirectory())) {
                PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString("scenes_" + scenePosition, "downloaded").apply();
            } else if (this.downloadDialog == null || !this.downloadDialog.isShowing()) {
                // A "downloading" mark stays while its download dialog shows; one that no running
                // download backs (e.g. left by a killed run) is cleared.
                PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString("scenes_" + scenePosition, null).apply();
            }
            // Read after the writes above; apply() updates the in-memory preferences at once, so
            // this sees the mark just written.
            String sceneState = PreferenceManager.getDefaultSharedPreferences(this.context).getString("scenes_" + scenePosition, null);
            if ((sceneState != null) && (sceneState.equals("downloading"))) {
                sceneHolder.progressBar.setVisibility(View.VISIBLE);
                sceneHolder.progressBar.start();
                sceneHolder.downloadIcon.setVisibility(View.GONE);
                sceneHolder.redPoint.setVisibility(View.GONE);
            } else if ((sceneState != null) && (sceneState.equals("downloaded"))) {
                sceneHolder.progressBar.setVisibility(View.GONE);
                sceneHolder.progressBar.stop();
                sceneHolder.downloadIcon.setVisibility(View.GONE);
                sceneHolder.redPoint.setVisibility(View.GONE);
            } else {
                sceneHolder.progressBar.setVisibility(View.GONE);
                sceneHolder.progressBar.stop();
                sceneHolder.downloadIcon.setVisibility(View.VISIBLE);
                // The red point appears only on undownloaded scenes above position 12 until the
                // scene has been tapped for download, which stores "clear".
                if (scenePosition > 12) {
                    String redPointState = PreferenceManager.getDefaultSharedPreferences(this.context).getString("scenes_red_point_" + scenePosition, "");
                    if (redPointState.equals("clear")) {
                        sceneHolder.redPoint.setVisibility(View.GONE);
                    } else {
                        sceneHolder.redPoint.setVisibility(View.VISIBLE);
                    }
                } else {
                    sceneHolder.redPoint.setVisibility(View.GONE);
                }
            }
        }
        // A new listener per bind captures this row's current position and holder.
        sceneHolder.rootView.setOnClickListener(new EffectClickListener(this, scenePosition, sceneHolder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parentGroup, int itemViewType) {
        // itemViewType is not used; every row inflates the same layout.
        final OnlineEffectAdapter2.EffectViewHolder sceneHolder = new OnlineEffectAdapter2.EffectViewHolder(LayoutInflater.from(this.context).inflate(R.layout.online_effect_item_layout, parentGroup, false));
        sceneHolder.thumbImage = ((ImageView) sceneHolder.itemView.findViewById(R.id.effect_thumb_image));
        sceneHolder.rootView = ((FrameLayout) sceneHolder.itemView.findViewById(R.id.effect_root));
        sceneHolder.imagePanel = ((FrameLayout) sceneHolder.itemView.findViewById(R.id.effect_img_panel));
        sceneHolder.downloadIcon = ((ImageView) sceneHolder.itemView.findViewById(R.id.download_icon));
        sceneHolder.progressBar = ((RotateLoading) sceneHolder.itemView.findViewById(R.id.progress_bar));
        sceneHolder.downloadProgress = ((TextView) sceneHolder.itemView.findViewById(R.id.download_progress));
        sceneHolder.redPoint = sceneHolder.itemView.findViewById(R.id.red_point);
        sceneHolder.primeVideo = ((ImageView) sceneHolder.itemView.findViewById(R.id.prime_video));
        return sceneHolder;
    }

    public final void setOnEffectChangeListener(OnEffectChangeListener sceneListener) {
        this.effectChangeListener = sceneListener;
    }

    /**
     * Resetting to -1 and redrawing removes the selected background from every row.
     */
    public final void clearSelection() {
        this.selectedIndex = -1;
        notifyDataSetChanged();
    }

    /** The camera screen's name for clearSelection. */
    public final void resetSelection() {
        clearSelection();
    }

    public final void setSelectedPosition(int position) {
        selectIndex(position);
    }

    /**
     * The camera screen's name for handing the scenes on: the adapter takes their download
     * addresses on both mirrors from AppConfig (setEffectNames) and draws their thumbnails itself.
     */
    public final void setData(ArrayList<String> names, ArrayList<String> icons) {
        setEffectNames(AppConfig.secondaryEffectNames, AppConfig.primaryEffectNames);
    }

    /**
     * Selects without calling the listener; the caller is expected to have applied the effect.
     */
    public final void selectIndex(int sceneIndex) {
        this.selectedIndex = sceneIndex;
        notifyDataSetChanged();
    }

    /**
     * Picks the list for the mirror currently in use and redraws the rows.
     */
    public final void setEffectNames(ArrayList<String> secondaryMirrorNames, ArrayList<String> primaryMirrorNames) {
        if (AppConfig.useSecondarySource) {
            this.effectNames = secondaryMirrorNames;
        } else {
            this.effectNames = primaryMirrorNames;
        }
        notifyDataSetChanged();
    }

    final class EffectViewHolder
            extends RecyclerView.ViewHolder {
        public ImageView thumbImage;
        public FrameLayout rootView;
        public FrameLayout imagePanel;
        public ImageView downloadIcon;
        public RotateLoading progressBar;
        public TextView downloadProgress;
        public View redPoint;
        public ImageView primeVideo;
        public EffectViewHolder(View paramView) {
            super(paramView);
        }
    }

    public static abstract interface OnEffectChangeListener {
        public abstract void onEffectChanged(EffectModels.EffectDetail effect);
    }

  /**
   * Handles a tap on one row, using the position and holder captured when the row was bound.
   */
  final class EffectClickListener
          implements View.OnClickListener {

      EffectClickListener(OnlineEffectAdapter2 adapter, int index, OnlineEffectAdapter2.EffectViewHolder viewHolder) {
          this.outer = adapter;
          this.position = index;
          this.holder = viewHolder;
      }

      @Override
      public final void onClick(View clickedView) {
          // The blur row is always selectable and reports null to the listener.
          if (position == 0) {
              outer.selectedIndex = position;
              if (outer.effectChangeListener != null) {
                  outer.effectChangeListener.onEffectChanged(null);
              }
              outer.notifyDataSetChanged();
              return;
          }
          int index = position;
          String status = PreferenceManager.getDefaultSharedPreferences(outer.context).getString("scenes_" + index, null);
          File sceneFolder = new File(outer.scenesDir+ File.separator + "scenes_" + index);
          // A "downloaded" mark is trusted only if its folder still exists; otherwise the
          // selection and the mark are cleared, so the next tap starts a new download.
          if ((status != null) && (status.equals("downloaded"))) {
              if ((sceneFolder.exists()) && (sceneFolder.isDirectory())) {
                  outer.selectedIndex = position;
                  EffectModels.EffectDetail sceneEffect = new EffectModels.EffectDetail("scenes_" + index, sceneFolder.getPath(), "scenes_" + index, "effect");
                  if (outer.effectChangeListener != null) {
                      outer.effectChangeListener.onEffectChanged(sceneEffect);
                  }
                  outer.notifyDataSetChanged();
                  return;
              }
              outer.clearSelection();
              PreferenceManager.getDefaultSharedPreferences(outer.context).edit().putString("scenes_" + index, null).apply();
              return;
          }
          // check for an available network connection before downloading
          Context context = outer.context;
          NetworkInfo activeNetworkInfo;
          boolean available;
          // A null context or no active network counts as unavailable.
          if (context != null && (activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo()) != null) {
              available = activeNetworkInfo.isAvailable();
          } else {
              available = false;
          }
          // Any exception from the toast is ignored; the tap then ends with no state changed.
          if (!available) {
              try{
                  ToastUtil.makeText(outer.context, "No network").show();
              }catch(Exception e){

              }
              return;
          }
          // Only a null mark starts a download; a tap on a scene already marked "downloading" does
          // nothing after the network check.
          if (status == null) {
              holder.progressBar.setVisibility(View.VISIBLE);
              holder.progressBar.start();
              holder.downloadIcon.setVisibility(View.GONE);
              holder.redPoint.setVisibility(View.GONE);
              PreferenceManager.getDefaultSharedPreferences(outer.context).edit().putString("scenes_" + index, "downloading").apply();
              // Row 0 is the blur entry, so scene N's address is at effectNames[N - 1]; the same
              // number tags the request so it can be cancelled.
              int listIndex = position -1;
              long downloadStart = System.currentTimeMillis();
              View dialogLayout = View.inflate(outer.context, R.layout.dialog_download, null);
              AlertDialog.Builder builder = new AlertDialog.Builder(outer.context);
              ImageView logoImg = (ImageView) dialogLayout.findViewById(R.id.logo);
              ImageView cancel = (ImageView) dialogLayout.findViewById(R.id.close);
              TextView contentText = (TextView) dialogLayout.findViewById(R.id.content);
              NumberProgressBar progress = (NumberProgressBar) dialogLayout.findViewById(R.id.number_bar);
              builder.setView(dialogLayout);
              // Not cancelable by back or outside taps, so only the close button or the download
              // callback dismisses it.
              builder.setCancelable(false);
              outer.downloadDialog = builder.create();
              String logoUrl = "";
              if(AppConfig.useSecondarySource){
                  logoUrl = "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayUoPDCa3VONzGVJuVG+l0zTiym5aEEdVmzhmNTjZJaoYYRTBAPfs1op";
              }else{
                  logoUrl = "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQNVMFNhhO3/A6x4PzrNocO8EJSUGJz2gNjrNKkg02QhmMBGUmawTQ6X";
              }

              logoUrl = com.ralrilin.common.codec.StringDecryptor.decode(logoUrl);
              Glide.with(outer.context).load(logoUrl + index + ".png").diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().dontAnimate().thumbnail(0.5f).into(logoImg);
              // With an empty or too short effectNames no request is sent, but the dialog still
              // opens and the mark stays "downloading". Otherwise the zip is saved as
              // Downloads/ones10camera/scenes_N.zip.
              if (outer.effectNames.size() > 0 ) {
                  if(outer.effectNames.size() > listIndex){
                      ((GetRequest) OkGo.get(com.ralrilin.common.codec.StringDecryptor.decode(outer.effectNames.get(listIndex))).tag(listIndex)).execute(new EffectDownloadCallback(outer, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()  + File.separator + "ones10camera", "scenes_" + index + ".zip", holder, index, listIndex, progress, contentText, downloadStart));
                  }
              }
              cancel.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                      // index - 1 equals the tag given to this scene's request, so only that
                      // download is cancelled.
                      OkGo.getInstance().cancelTag(index -1);
                      holder.progressBar.setVisibility(View.GONE);
                      holder.progressBar.stop();
                      holder.downloadIcon.setVisibility(View.VISIBLE);
                      holder.redPoint.setVisibility(View.GONE);
                      PreferenceManager.getDefaultSharedPreferences(outer.context).edit().putString("scenes_" + index, null).apply();
                      outer.downloadDialog.dismiss();
                  }
              });
              // The sleep timer is paused while the dialog is open and restarted on any dismissal,
              // whether by cancel, success or error.
              outer.downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                  @Override
                  public void onDismiss(DialogInterface arg0) {
                      LocalBroadcastManager.getInstance(outer.context).sendBroadcast(new Intent("start_sleep_timer"));
                  }
              });
              // Any exception from show is ignored, and the sleep timer is still stopped below.
              try{
                  outer.downloadDialog.show();
              }catch(Exception e){

              }

              LocalBroadcastManager.getInstance(outer.context).sendBroadcast(new Intent("stop_sleep_timer"));
              // Starting a download clears this scene's red point for good.
              if (index > 12) {
                  PreferenceManager.getDefaultSharedPreferences(outer.context).edit().putString("scenes_red_point_" + index, "clear").apply();
              }
          }
      }

      final OnlineEffectAdapter2 outer;
      final int position;
      final OnlineEffectAdapter2.EffectViewHolder holder;
  }

  /**
   * Receives the OkGo events for one scene's download and updates that row, the download dialog
   * and the stored mark.
   */
  final class EffectDownloadCallback
          extends FileCallback {
      final OnlineEffectAdapter2 outer;
      final OnlineEffectAdapter2.EffectViewHolder holder;
      final int position;
      final int listIndex;
      final NumberProgressBar numberBar;
      final TextView contentText;
      final long startTime;

      EffectDownloadCallback(OnlineEffectAdapter2 adapter, String directory, String fileName, OnlineEffectAdapter2.EffectViewHolder viewHolder, int index, int listPosition, NumberProgressBar bar, TextView text, long start) {
          // FileCallback writes the response body to directory/fileName.
          super(directory, fileName);
          this.outer = adapter;
          this.holder = viewHolder;
          this.position = index;
          this.listIndex = listPosition;
          this.numberBar = bar;
          this.contentText = text;
          this.startTime = start;
      }

      @Override
      public final void onSuccess(com.lzy.okgo.model.Response<File> response) {
          // Only a successful response is unzipped; otherwise the row and dialog are left as they
          // are.
          if (response.isSuccessful()) {
              holder.progressBar.setVisibility(View.GONE);
              holder.progressBar.stop();
              File file = response.body();
              String filePath = file.getAbsolutePath();
              // Unzipped before the mark is set to "downloaded", so a failed unzip leaves no
              // folder and the next bind clears the mark.
              com.camera.function.main.effect.storage.EffectStore.unzip(filePath);
              PreferenceManager.getDefaultSharedPreferences(outer.context).edit().putString("scenes_" + position, "downloaded").apply();
              file = response.body();
              if ((file != null) && (file.exists())) {
                  file.delete();
              }
              // Success clears the flag; errors and slow completions set it, and the busy toast
              // shows only when it is already set at a slow completion.
              AppConfig.showBusyMessage = false;
              File sceneFolder = new File(outer.scenesDir+ File.separator + "scenes_" + position);
              // A finished download is selected and applied at once, as if its row had been
              // tapped.
              outer.selectedIndex = position;
              EffectModels.EffectDetail sceneEffect = new EffectModels.EffectDetail("scenes_" + position, sceneFolder.getPath(), "scenes_" + position, "effect");
              if (outer.effectChangeListener != null) {
                  outer.effectChangeListener.onEffectChanged(sceneEffect);
              }
              outer.notifyDataSetChanged();
              outer.downloadDialog.dismiss();
          }
      }

      @Override
      public final void onError(com.lzy.okgo.model.Response<File> response) {
          super.onError(response);
          // The dialog is dismissed before the row resets, which also restarts the sleep timer.
          outer.downloadDialog.dismiss();
          // Cancels any other request still carrying this scene's tag.
          OkGo.getInstance().cancelTag(Integer.valueOf(listIndex));
          holder.progressBar.setVisibility(View.GONE);
          holder.progressBar.stop();
          holder.downloadIcon.setVisibility(View.VISIBLE);
          holder.redPoint.setVisibility(View.GONE);
          // Clearing the mark puts the row back to its download icon, so the next tap retries.
          PreferenceManager.getDefaultSharedPreferences(outer.context).edit().putString("scenes_" + position, null).apply();
          File file = response.body();
          if ((file != null) && (file.exists())) {
              file.delete();
          }
          // The next attempt uses the other mirror's address list; useSecondarySource is left as
          // it is, so thumbnails keep their base.
          if(AppConfig.useSecondarySource){
              outer.effectNames = AppConfig.primaryEffectNames;
          }else{
              outer.effectNames = AppConfig.secondaryEffectNames;
          }

          AppConfig.showBusyMessage = true;
          outer.notifyDataSetChanged();
      }

      @Override
      public final void downloadProgress(Progress paramProgress) {
          super.downloadProgress(paramProgress);
          // Percent is current over total times 100, rounded: 512000 of 2048000 bytes gives 25.
          int percent = Math.round(paramProgress.currentSize * 1.0f / paramProgress.totalSize * 1.0f * 100.0f);
          numberBar.setProgress(percent);

          // Everything below runs only once the whole file has arrived.
          if (paramProgress.currentSize != paramProgress.totalSize) {
              return;
          }
          contentText.setText(outer.context.getResources().getString(R.string.downloaded));
          long downloadEnd = System.currentTimeMillis();
          // Whole seconds from the tap to completion: 31500 ms gives 31, which is over 30, so the
          // mirror is switched; 30 seconds or less leaves everything as it is.
          long elapsedSeconds = (downloadEnd - startTime) / 1000L;
          if (elapsedSeconds <= 30L) {
              return;
          }

          // The toast shows only if an earlier error or slow download left the flag set.
          if (AppConfig.showBusyMessage) {
              try{
                  ToastUtil.makeText(outer.context, "The server is busy, please try later").show();
              }catch(Exception e){

              }
          }

          if(AppConfig.useSecondarySource){
              outer.effectNames = AppConfig.primaryEffectNames;
          }else{
              outer.effectNames = AppConfig.secondaryEffectNames;
          }

          AppConfig.showBusyMessage = true;
      }
  }
}
