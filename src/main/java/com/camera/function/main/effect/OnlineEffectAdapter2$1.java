package com.camera.function.main.effect;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.g_2;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.camera.function.main.effect.data.EffectModels;
import com.camera.function.main.ui.seekbar.NumberProgressBar;
import com.camera.function.main.util.AppConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.ralrilin.common.ui.ToastUtils;
import com.ss.galaxy.s10.camera.s10camera.R;

import java.io.File;

  final class OnlineEffectAdapter2$1
          implements View.OnClickListener {

      OnlineEffectAdapter2$1(OnlineEffectAdapter2 adapter, int index, OnlineEffectAdapter2.EffectViewHolder viewHolder) {
          this.outer = adapter;
          this.position = index;
          this.holder = viewHolder;
      }

      @Override
      public final void onClick(View paramAnonymousView) {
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
          File localFile = new File(outer.scenesDir+ File.separator + "scenes_" + index);
          if ((status != null) && (status.equals("downloaded"))) {
              if ((localFile.exists()) && (localFile.isDirectory())) {
                  outer.selectedIndex = position;
                  EffectModels.EffectDetail localEffectDetail = new EffectModels.EffectDetail("scenes_" + index, localFile.getPath(), "scenes_" + index, "effect");
                  if (outer.effectChangeListener != null) {
                      outer.effectChangeListener.onEffectChanged(localEffectDetail);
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
          if (context != null && (activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo()) != null) {
              available = activeNetworkInfo.isAvailable();
          } else {
              available = false;
          }
          if (!available) {
              try{
                  ToastUtils.makeText(outer.context, "No network").show();
              }catch(Exception e){

              }
              return;
          }
          if (status == null) {
              holder.progressBar.setVisibility(View.VISIBLE);
              holder.progressBar.start();
              holder.downloadIcon.setVisibility(View.GONE);
              holder.redPoint.setVisibility(View.GONE);
              PreferenceManager.getDefaultSharedPreferences(outer.context).edit().putString("scenes_" + index, "downloading").apply();
              OnlineEffectAdapter2 owner = outer;
              OnlineEffectAdapter2.EffectViewHolder localEffectViewHolder1 = holder;
              int listIndex = position -1;
              long durationTime = System.currentTimeMillis();
              View localView = View.inflate(owner.context, R.layout.dialog_download, null);
              android.support.v7.app.a.a_2 builder = new android.support.v7.app.a.a_2(owner.context);
              ImageView logoImg = (ImageView) localView.findViewById(R.id.logo);
              ImageView cancel = (ImageView) localView.findViewById(R.id.close);
              TextView contentText = (TextView) localView.findViewById(R.id.content);
              NumberProgressBar progress = (NumberProgressBar) localView.findViewById(R.id.number_bar);
              final int cTempPosition = index;
              builder.a(localView);
              builder.b();
              owner.downloadDialog = builder.c();
              String logoUrl = "";
              if(AppConfig.useSecondarySource){
                  logoUrl = "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayUoPDCa3VONzGVJuVG+l0zTiym5aEEdVmzhmNTjZJaoYYRTBAPfs1op";
              }else{
                  logoUrl = "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQNVMFNhhO3/A6x4PzrNocO8EJSUGJz2gNjrNKkg02QhmMBGUmawTQ6X";
              }

              logoUrl = com.ralrilin.common.util.StringDecryptor.decrypt(logoUrl);
              g_2.b(owner.context).a(logoUrl + index + ".png").a(DiskCacheStrategy.ALL).a().c().b(0.5f).a(logoImg);
              if (owner.effectNames.size() > 0 ) {
                  if(owner.effectNames.size() > listIndex){
                      ((GetRequest) OkGo.get(com.ralrilin.common.util.StringDecryptor.decrypt(owner.effectNames.get(listIndex))).tag(listIndex)).execute(new OnlineEffectAdapter2$2(owner, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()  + File.separator + "ones10camera", "scenes_" + index + ".zip", localEffectViewHolder1, index, listIndex, progress, contentText, durationTime));
                  }
              }
              cancel.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                      OkGo.getInstance().cancelTag(cTempPosition -1);
                      holder.progressBar.setVisibility(View.GONE);
                      holder.progressBar.stop();
                      holder.downloadIcon.setVisibility(View.VISIBLE);
                      holder.redPoint.setVisibility(View.GONE);
                      PreferenceManager.getDefaultSharedPreferences(outer.context).edit().putString("scenes_" + cTempPosition, null).apply();
                      outer.downloadDialog.dismiss();
                  }
              });
              owner.downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                  @Override
                  public void onDismiss(DialogInterface arg0) {
                  }
              });
              try{
                  owner.downloadDialog.show();
              }catch(Exception e){

              }

              android.support.v4.content.c.a(outer.context).a(new Intent("stop_sleep_timer"));
              if (cTempPosition > 12) {
                  PreferenceManager.getDefaultSharedPreferences(outer.context).edit().putString("scenes_red_point_" + cTempPosition, "clear").apply();
              }
          }
      }

      final OnlineEffectAdapter2 outer;
      final int position;
      final OnlineEffectAdapter2.EffectViewHolder holder;
}
