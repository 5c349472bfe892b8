package com.camera.function.main.effect;

import android.app.Dialog;
import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.g_2;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.camera.function.main.effect.data.EffectModels;
import com.camera.function.main.effect.data.EffectPaths;
import com.camera.function.main.loading.RotateLoading;
import com.camera.function.main.ui.S20CameraApplication;
import com.camera.function.main.util.AppConfig;
import com.ss.galaxy.s10.camera.s10camera.R;

import java.io.File;
import java.util.ArrayList;

public final class OnlineEffectAdapter2
        extends RecyclerView.Adapter {
    OnEffectChangeListener effectChangeListener;
    public int selectedIndex = -1;
    ArrayList<String> effectNames = new ArrayList<>();
    public Context context;
    public Dialog downloadDialog;
    File scenesDir;

    public OnlineEffectAdapter2(Context paramContext) {
        this.context = paramContext;
        this.scenesDir = new File(EffectPaths.getScenesDirPath());
    }

    @Override
    public final int  getItemViewType(int paramInt) {
        return super.getItemViewType(paramInt);
    }

    @Override
    public final int getItemCount() {
        return AppConfig.sceneCount + 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder paramv, final int paramInt) {
        OnlineEffectAdapter2.EffectViewHolder localEffectViewHolder = (OnlineEffectAdapter2.EffectViewHolder) paramv;
        if (this.context == null) {
            this.context = S20CameraApplication.getContext();
        }
        if (paramInt == this.selectedIndex) {
            localEffectViewHolder.imagePanel.setBackgroundResource(androidx.activity.R.id.tag_accessibility_pane_title);
        }else{
            localEffectViewHolder.imagePanel.setBackgroundResource(0);
        }
        if (paramInt == 0) {
            localEffectViewHolder.thumbImage.setImageResource(R.drawable.ic_sticker_blur);
            localEffectViewHolder.progressBar.setVisibility(View.GONE);
            localEffectViewHolder.progressBar.stop();
            localEffectViewHolder.downloadIcon.setVisibility(View.GONE);
            localEffectViewHolder.redPoint.setVisibility(View.GONE);
        } else {
            String tempUrl = "";
            if (AppConfig.useSecondarySource) {
                tempUrl = "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayUoPDCa3VONzGVJuVG+l0zTiym5aEEdVmzhmNTjZJaoYYRTBAPfs1op";
            } else {
                tempUrl = "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQNVMFNhhO3/A6x4PzrNocO8EJSUGJz2gNjrNKkg02QhmMBGUmawTQ6X";

            }
            tempUrl = com.ralrilin.common.util.StringDecryptor.decrypt(tempUrl);
            g_2.b(this.context).a(tempUrl + paramInt + ".png").a(DiskCacheStrategy.ALL).a().c().a(R.drawable.ic_smile).d(R.drawable.ic_smile).b(0.2f).a(localEffectViewHolder.thumbImage);

            File localFile = new File(this.scenesDir + File.separator + "scenes_" + paramInt);
            if ((localFile.exists()) && (localFile.isDirectory())) {
                PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString("scenes_" + paramInt, "downloaded").apply();
            } else {
                PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString("scenes_" + paramInt, null).apply();
            }
            String status1 = PreferenceManager.getDefaultSharedPreferences(this.context).getString("scenes_" + paramInt, null);
            if ((status1 != null) && (status1.equals("downloading"))) {
                localEffectViewHolder.progressBar.setVisibility(View.VISIBLE);
                localEffectViewHolder.progressBar.start();
                localEffectViewHolder.downloadIcon.setVisibility(View.GONE);
                localEffectViewHolder.redPoint.setVisibility(View.GONE);
            } else if ((status1 != null) && (status1.equals("downloaded"))) {
                localEffectViewHolder.progressBar.setVisibility(View.GONE);
                localEffectViewHolder.progressBar.stop();
                localEffectViewHolder.downloadIcon.setVisibility(View.GONE);
                localEffectViewHolder.redPoint.setVisibility(View.GONE);
            } else {
                localEffectViewHolder.progressBar.setVisibility(View.GONE);
                localEffectViewHolder.progressBar.stop();
                localEffectViewHolder.downloadIcon.setVisibility(View.VISIBLE);
                if (paramInt > 12) {
                    String status2 = PreferenceManager.getDefaultSharedPreferences(this.context).getString("scenes_red_point_" + paramInt, "");
                    if (status2.equals("clear")) {
                        localEffectViewHolder.redPoint.setVisibility(View.GONE);
                    } else {
                        localEffectViewHolder.redPoint.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        localEffectViewHolder.rootView.setOnClickListener(new OnlineEffectAdapter2$1(this, paramInt, localEffectViewHolder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt) {
        final OnlineEffectAdapter2.EffectViewHolder localEffectViewHolder = new OnlineEffectAdapter2.EffectViewHolder(LayoutInflater.from(this.context).inflate(R.layout.online_effect_item_layout, paramViewGroup, false));
        localEffectViewHolder.thumbImage = ((ImageView) localEffectViewHolder.itemView.findViewById(R.id.effect_thumb_image));
        localEffectViewHolder.rootView = ((FrameLayout) localEffectViewHolder.itemView.findViewById(R.id.effect_root));
        localEffectViewHolder.imagePanel = ((FrameLayout) localEffectViewHolder.itemView.findViewById(R.id.effect_img_panel));
        localEffectViewHolder.downloadIcon = ((ImageView) localEffectViewHolder.itemView.findViewById(R.id.download_icon));
        localEffectViewHolder.progressBar = ((RotateLoading) localEffectViewHolder.itemView.findViewById(R.id.progress_bar));
        localEffectViewHolder.downloadProgress = ((TextView) localEffectViewHolder.itemView.findViewById(R.id.download_progress));
        localEffectViewHolder.redPoint = localEffectViewHolder.itemView.findViewById(R.id.red_point);
        localEffectViewHolder.primeVideo = ((ImageView) localEffectViewHolder.itemView.findViewById(R.id.prime_video));
        return localEffectViewHolder;
    }

    public final void setOnEffectChangeListener(OnEffectChangeListener paramOnEffectChangeListener) {
        this.effectChangeListener = paramOnEffectChangeListener;
    }

    public final void clearSelection() {
        this.selectedIndex = -1;
        notifyDataSetChanged();
    }

    public final void selectIndex(int paramInt) {
        this.selectedIndex = paramInt;
        notifyDataSetChanged();
    }

    public final void setEffectNames(ArrayList<String> onlineEffectNames1, ArrayList<String> onlineEffectNames2) {
        if (AppConfig.useSecondarySource) {
            this.effectNames = onlineEffectNames1;
        } else {
            this.effectNames = onlineEffectNames2;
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
}
