package com.camera.function.main.effect;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.camera.function.main.effect.data.EffectModels;
import com.camera.function.main.ui.seekbar.NumberProgressBar;
import com.camera.function.main.util.AppConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.c;
import com.lzy.okgo.model.Progress;
import com.ralrilin.common.ui.ToastUtils;
import com.ss.galaxy.s10.camera.s10camera.R;

import java.io.File;

  final class OnlineEffectAdapter2$2
          extends c {
      final OnlineEffectAdapter2 outer;
      final OnlineEffectAdapter2.EffectViewHolder holder;
      final int position;
      final int listIndex;
      final NumberProgressBar numberBar;
      final TextView contentText;
      final long startTime;

      OnlineEffectAdapter2$2(OnlineEffectAdapter2 adapter, String directory, String fileName, OnlineEffectAdapter2.EffectViewHolder viewHolder, int index, int listPosition, NumberProgressBar bar, TextView text, long start) {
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
      public final void a(com.lzy.okgo.model.a<File> response) {
          if (response.c()) {
              holder.progressBar.setVisibility(View.GONE);
              holder.progressBar.stop();
              File file = response.a;
              String filePath = file.getAbsolutePath();
              new StringBuilder("scenes_").append(position);
              com.camera.function.main.effect.data.EffectStore.unzip(filePath);
              PreferenceManager.getDefaultSharedPreferences(outer.context).edit().putString("scenes_" + position, "downloaded").apply();
              file = response.a;
              if ((file != null) && (file.exists())) {
                  file.delete();
              }
              AppConfig.showBusyMessage = false;
              File localFile = new File(outer.scenesDir+ File.separator + "scenes_" + position);
              outer.selectedIndex = position;
              EffectModels.EffectDetail localEffectDetail = new EffectModels.EffectDetail("scenes_" + position, localFile.getPath(), "scenes_" + position, "effect");
              if (outer.effectChangeListener != null) {
                  outer.effectChangeListener.onEffectChanged(localEffectDetail);
              }
              outer.notifyDataSetChanged();
              outer.downloadDialog.dismiss();
          }
      }

      @Override
      public final void b(com.lzy.okgo.model.a<File> response) {
          super.b(response);
          outer.downloadDialog.dismiss();
          OkGo.getInstance().cancelTag(Integer.valueOf(listIndex));
          holder.progressBar.setVisibility(View.GONE);
          holder.progressBar.stop();
          holder.downloadIcon.setVisibility(View.VISIBLE);
          holder.redPoint.setVisibility(View.GONE);
          PreferenceManager.getDefaultSharedPreferences(outer.context).edit().putString("scenes_" + position, null).apply();
          File file = response.a;
          if ((file != null) && (file.exists())) {
              file.delete();
          }
          if(AppConfig.useSecondarySource && outer.effectNames.get(listIndex).contains("Exc3HNWXe3n91gtHZYKZk6juUs")){
              Context context = outer.context;
              String scenesUrl = AppConfig.onlineCameraScenesUrl;
          }else{
              Context context = outer.context;
              String scenesUrl = AppConfig.onlineCameraScenesUrl;
          }

          if(AppConfig.useSecondarySource){
              outer.effectNames = AppConfig.primaryEffectNames;
          }else{
              outer.effectNames = AppConfig.secondaryEffectNames;
          }

          AppConfig.showBusyMessage = true;
          outer.notifyDataSetChanged();
      }

      @Override
      public final void b(Progress paramProgress) {
          super.b(paramProgress);
          int mPercents = Math.round(paramProgress.currentSize * 1.0f / paramProgress.totalSize * 1.0f * 100.0f);
          numberBar.setProgress(mPercents);

          if (paramProgress.currentSize != paramProgress.totalSize) {
              return;
          }
          contentText.setText(outer.context.getResources().getString(R.string.downloaded));
          long durationTime_end = System.currentTimeMillis();
          long mDuartionTime = (durationTime_end - startTime) / 1000L;
          if (mDuartionTime <= 30L) {
              String str = String.valueOf(mDuartionTime);
              return;
          }

          if (AppConfig.showBusyMessage) {
              try{
                  ToastUtils.makeText(outer.context, "The server is busy, please try later").show();
              }catch(Exception e){

              }
          }

          if(AppConfig.useSecondarySource && outer.effectNames.get(listIndex).contains("Exc3HNWXe3n91gtHZYKZk6juUs")){
              Context context = outer.context;
              String scenesUrl = AppConfig.onlineCameraScenesUrl;
          }else{
              Context context = outer.context;
              String scenesUrl = AppConfig.onlineCameraScenesUrl;
          }

          if(AppConfig.useSecondarySource){
              outer.effectNames = AppConfig.primaryEffectNames;
          }else{
              outer.effectNames = AppConfig.secondaryEffectNames;
          }

          AppConfig.showBusyMessage = true;
      }

  }
