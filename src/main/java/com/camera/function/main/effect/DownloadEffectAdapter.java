/*
 * Abstract RecyclerView adapter for effect packs. A subclass supplies each pack's key, and setData
 * supplies two parallel lists of encoded addresses. Binding loads the decoded thumbnail, marks the
 * selected row, and shows the pack's state from its folder and the stored flag. A tap applies a
 * pack that is already on disk. Otherwise it checks the network and any download in progress, then
 * downloads a zip with a progress dialog. The zip is unzipped, deleted and applied on success, and
 * is deleted with the state cleared on failure or cancel. Applying reports an EffectDetail to the
 * listener and moves the selection.
 */
package com.camera.function.main.effect;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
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
import com.camera.function.main.effect.storage.EffectStore;
import com.camera.function.main.loading.RotateLoading;
import com.camera.function.main.ui.seekbar.NumberProgressBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.ralrilin.common.codec.StringDecryptor;
import com.ralrilin.common.toast.ToastUtil;
import com.ss.galaxy.s10.camera.s10camera.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dispatcher;

/**
 * A row of online effect packs (new, summer, glasses, frames...). A pack already in the download
 * folder applies at once; any other is downloaded from its hidden address with a progress dialog,
 * unzipped there and applied. Each pack's state ("downloading", "downloaded") is kept under its key,
 * e.g. "glasses_3", which is also its folder's name; its download carries its position as tag.
 */
public abstract class DownloadEffectAdapter extends RecyclerView.Adapter {
    public Context context;
    public Dialog downloadDialog;
    public final Dispatcher downloader = OkGo.getInstance().getOkHttpClient().dispatcher();
    /**
     * -1 means no row is highlighted.
     */
    public int selectedPosition = -1;
    OnEffectChangeListener listener;
    /** The packs' hidden download addresses and thumbnail addresses. */
    List<String> names = new ArrayList<>();
    List<String> icons = new ArrayList<>();

    DownloadEffectAdapter(Context context) {
        this.context = context;
    }

    /** The state key and folder name of the pack at position. */
    abstract String keyAt(int position);

    /** The image shown in the download dialog. */
    String previewAt(int position) {
        // The thumbnail list by default; a subclass may point the dialog at a different image.
        return icons.get(position);
    }

    public void setData(List<String> names, List<String> icons) {
        this.names = names;
        this.icons = icons;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.online_effect_item_layout, parent, false);
        PackViewHolder holder = new PackViewHolder(view);
        holder.root = (FrameLayout) view.findViewById(R.id.effect_root);
        holder.panel = (FrameLayout) view.findViewById(R.id.effect_img_panel);
        holder.thumb = (ImageView) view.findViewById(R.id.effect_thumb_image);
        holder.downloadIcon = (ImageView) view.findViewById(R.id.download_icon);
        holder.progressBar = (RotateLoading) view.findViewById(R.id.progress_bar);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final PackViewHolder holder = (PackViewHolder) viewHolder;
        Glide.with(context).load(StringDecryptor.decode(icons.get(position))).diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop().dontAnimate().placeholder(R.drawable.ic_smile).error(R.drawable.ic_smile).thumbnail(0.2f)
                .into(holder.thumb);
        // Resource 0 removes the highlight from rows that are not selected when they are recycled.
        holder.panel.setBackgroundResource(position == selectedPosition ? R.drawable.effect_selected_bg : 0);
        // The stored flag survives rebinding and restarts, so a row keeps showing its spinner
        // while its pack is downloading.
        boolean downloading = "downloading".equals(PreferenceManager.getDefaultSharedPreferences(context).getString(keyAt(position), null));
        // A pack counts as downloaded only if its folder exists; the stored "downloaded" value is
        // never read here.
        showState(holder, packDir(position).isDirectory(), downloading);
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choose(position, holder);
            }
        });
    }

    File packDir(int position) {
        return new File(EffectPaths.getDownloadDirPath(), keyAt(position));
    }

    static void showState(PackViewHolder holder, boolean downloaded, boolean downloading) {
        // Downloaded hides both the icon and the spinner. Downloading hides the icon and spins.
        // Neither shows the icon.
        holder.downloadIcon.setVisibility(downloaded || downloading ? View.GONE : View.VISIBLE);
        holder.progressBar.setVisibility(downloading ? View.VISIBLE : View.GONE);
        if (downloading) {
            holder.progressBar.start();
        } else {
            holder.progressBar.stop();
        }
    }

    void choose(int position, PackViewHolder holder) {
        File pack = packDir(position);
        // A pack on disk is applied even offline, before the network is checked.
        if (pack.isDirectory()) {
            apply(position);
            return;
        }
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isAvailable()) {
            ToastUtil.makeText(context, "No network").show();
            return;
        }
        // The stored flag blocks a second download of the same pack while one is running.
        if ("downloading".equals(PreferenceManager.getDefaultSharedPreferences(context).getString(keyAt(position), null))) {
            return;
        }
        download(position, holder);
    }

    void apply(int position) {
        File pack = packDir(position);
        // The selection is moved and every row is rebound before the listener is told, so the
        // highlight follows the applied pack.
        selectedPosition = position;
        notifyDataSetChanged();
        if (listener != null) {
            // The pack's key fills both name fields, and its folder path is passed as the effect's
            // location.
            listener.onEffectChanged(new EffectModels.EffectDetail(keyAt(position), pack.getPath(), keyAt(position), "effect"));
        }
    }

    void download(final int position, final PackViewHolder holder) {
        final String key = keyAt(position);
        // Marked as downloading before the request starts, so a second tap during download is
        // ignored.
        setState(key, "downloading");
        showState(holder, false, true);
        View view = View.inflate(context, R.layout.dialog_download, null);
        final TextView content = (TextView) view.findViewById(R.id.content);
        final NumberProgressBar bar = (NumberProgressBar) view.findViewById(R.id.number_bar);
        Glide.with(context).load(StringDecryptor.decode(previewAt(position))).diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate().thumbnail(0.5f).into((ImageView) view.findViewById(R.id.logo));
        // The dialog cannot be cancelled, so its close button is the only way to stop a download.
        downloadDialog = new AlertDialog.Builder(context).setView(view).setCancelable(false).create();
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels every request tagged with this position, clears the stored state and
                // puts the download icon back.
                OkGo.getInstance().cancelTag(position);
                setState(key, null);
                showState(holder, false, false);
                downloadDialog.dismiss();
            }
        });
        downloadDialog.show();
        // The zip is written to a subfolder of the public Downloads directory, named after the
        // pack key with ".zip".
        String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "ones10camera";
        OkGo.get(StringDecryptor.decode(names.get(position))).tag(position).execute(new FileCallback(dir, key + ".zip") {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<File> response) {
                // The zip's path goes to EffectStore.unzip, and the zip is deleted afterwards
                // whether or not any files were extracted.
                EffectStore.unzip(response.body().getPath());
                response.body().delete();
                setState(key, "downloaded");
                downloadDialog.dismiss();
                apply(position);
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<File> response) {
                // A partial file may or may not exist. Clearing the state and rebinding every row
                // brings the download icon back.
                if (response.body() != null) {
                    response.body().delete();
                }
                setState(key, null);
                downloadDialog.dismiss();
                notifyDataSetChanged();
            }

            @Override
            public void downloadProgress(Progress progress) {
                // Converted to a percentage. For example, 512000 of 1024000 bytes gives
                // Math.round(50.0) = 50.
                bar.setProgress(Math.round(progress.currentSize * 100f / progress.totalSize));
                if (progress.currentSize == progress.totalSize) {
                    content.setText(R.string.downloaded);
                }
            }
        });
    }

    void setState(String key, String state) {
        // Storing null removes the key, which brings back the "not downloading" reading used when
        // binding.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, state).apply();
    }

    public void setOnEffectChangeListener(OnEffectChangeListener listener) {
        this.listener = listener;
    }

    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /** The camera screen's name for clearSelection. */
    public void resetSelection() {
        // Same effect as clearSelection: no row highlighted and all rows rebound.
        clearSelection();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public interface OnEffectChangeListener {
        void onEffectChanged(EffectModels.EffectDetail effect);
    }

    static final class PackViewHolder extends RecyclerView.ViewHolder {
        FrameLayout root;
        FrameLayout panel;
        ImageView thumb;
        ImageView downloadIcon;
        RotateLoading progressBar;

        PackViewHolder(View view) {
            super(view);
        }
    }
}
