/*
 * Adapts four callback interfaces onto one class, where each callback casts the constructor's
 * single target object to the type it expects. The permission-result callback checks fine
 * location, records the grant, logs agree or reject, and then either requests a location or
 * refreshes the city. The download callback reads a tensor file, renames the tensors through an
 * optional mapping and builds one RuleSet, then fetches or loads each slave's rule file against
 * it. The reward callback routes the amount either to the listener or to the loader's own report,
 * and the buffer hook forwards the released buffer to the target.
 */
package com.applovin.exoplayer2.i;

import android.content.Context;

import androidx.activity.q_2;

import ads.appopen.AdmobRewardedInterstitialLoader;
import ads.appopen.AdmobUtils;
import ads.platform.AdPlatformListener;
import app.util3.UpEventUtils;
import com.applovin.exoplayer2.b.j0_2;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.telrenia.android.localnews.ui.splash.NewGuideLocationActivity;
import com.tencent.mmkv.MMKV;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import download.DownloadTask;
import app.location.CityLocator;
import org.json.JSONArray;
import org.json.JSONObject;
import permissions.AppResources;
import app.home.tabs.PermissionRationale;
import rules.FloatTensor;
import rules.RuleSet;
import rules.RuleStore;
import rules.SlaveConfig;
import rules.SlaveLoader;
import app.crash2.CrashGuard;

public final class o_2 implements com.applovin.exoplayer2.c.i_2.a_2, DownloadTask.Callback,
        androidx.activity.result.b_2, OnUserEarnedRewardListener {

    /**
     * Only the callback matching the object given to the constructor can run; any other callback
     * fails with a ClassCastException on its first line.
     */
    public final Object c;

    // 定位权限请求结果回调
    @Override
    public final void a(Object o) {
        NewGuideLocationActivity newGuideLocationActivity = (NewGuideLocationActivity)this.c;
        Boolean bool = (Boolean)o;
        int i = NewGuideLocationActivity.FLAG_NONE;
        // The outer branch is taken when fine location is granted or a rationale should be shown,
        // but only an actual grant reaches the agree path, so a rationale-only result still logs a
        // reject and refreshes the city.
        if(AppResources.checkSelfPermission(newGuideLocationActivity,
                "android.permission.ACCESS_FINE_LOCATION") == 0||
                PermissionRationale.shouldShowRationale(newGuideLocationActivity,
                        "android.permission.ACCESS_FINE_LOCATION")){
            Context applicationContext = newGuideLocationActivity.getApplicationContext();
            // 判断权限
            if(AppResources.checkSelfPermission(applicationContext,
                    "android.permission.ACCESS_FINE_LOCATION") == 0){
                // Storing the flag is best effort: an MMKV failure is swallowed so the log, the
                // location request and the animation still run.
                try {
                    MMKV.defaultMMKV().encode("location_permisson_key", true);
                } catch(Exception e)
                {
                    e.toString();
                }
                // 上报日志
                UpEventUtils.INSTANCE.logSubBehavior("LocationpermissionsDialoge_Agree_Click", "From",
                        newGuideLocationActivity.guideSource);
                // 获取当前定位
                CityLocator.store.requestLocation(newGuideLocationActivity);
                newGuideLocationActivity.showGeoAnimation();
                return;
            }
            UpEventUtils.INSTANCE.logSubBehavior("LocationpermissionsDialoge_Reject_Click", "From",
                    newGuideLocationActivity.guideSource);
            // A denied request falls back to refreshing the city without a location.
            newGuideLocationActivity.refreshCity();
            return;
        }

        UpEventUtils.INSTANCE.logSubBehavior("LocationpermissionsDialoge_Reject_Click", "From",
                newGuideLocationActivity.guideSource);
        newGuideLocationActivity.refreshCity();
    }

    // 文件下载完成回调
    @Override
    public final void onDownloaded(File file) {
        // The target here is the slave list; every slave's rule file is handled only after this
        // shared tensor file has produced a RuleSet.
        List<SlaveConfig.SlaveSpec> slaves = (List<SlaveConfig.SlaveSpec>)this.c;
        RuleSet.Companion companion = RuleSet.COMPANION;
        // 解析文件中的tensors
        // 文件格式：4字节小端JSON长度 + JSON(名称 -> 形状) + 按名称排序的小端float数据
        HashMap<String, FloatTensor> tensors = null;
        // While CrashGuard flags RuleStore, parsing is skipped, tensors stays null and no slave is
        // loaded.
        if(!CrashGuard.isCrashing(RuleStore.class))
        {
            try {
                InputStream inputStream = new FileInputStream(file);
                int length = inputStream.available();
                DataInputStream dataInputStream = new DataInputStream(inputStream);
                byte[] bytes = new byte[length];
                dataInputStream.readFully(bytes);
                dataInputStream.close();
                // The layout is a 4-byte little-endian JSON length, then the JSON, then float
                // data, so a file shorter than 4 bytes is ignored.
                if(length >= 4)
                {
                    ByteBuffer header = ByteBuffer.wrap(bytes, 0, 4);
                    header.order(ByteOrder.LITTLE_ENDIAN);
                    int jsonLength = header.getInt();
                    // The JSON must fit after the header; a 100-byte file allows jsonLength from 0
                    // to 96.
                    if(jsonLength >= 0 && jsonLength <= length - 4)
                    {
                        int offset = jsonLength + 4;
                        JSONObject info = new JSONObject(new String(bytes, 4, jsonLength, kotlin.text.Charsets.UTF_8));
                        JSONArray names = info.names();
                        String[] keys = new String[names.length()];
                        for(int index = 0; index < keys.length; index++)
                        {
                            keys[index] = names.getString(index);
                        }
                        if(keys.length > 1)
                        {
                            // Float blocks are stored back to back in ascending name order, so
                            // sorting fixes which slice each name gets; with JSON keys "b" then
                            // "a", the first floats belong to "a".
                            Arrays.sort(keys);
                        }
                        HashMap<String, FloatTensor> parsed = new HashMap<>();
                        boolean complete = true;
                        for(String key : keys)
                        {
                            if(key == null)
                            {
                                continue;
                            }
                            JSONArray shapeArray = info.getJSONArray(key);
                            int[] shape = new int[shapeArray.length()];
                            boolean validShape = true;
                            for(int index = 0; index < shape.length; index++)
                            {
                                shape[index] = shapeArray.getInt(index);
                                if(shape[index] < 0)
                                {
                                    validShape = false;
                                }
                            }
                            // This counts the whole floats left; e.g. 50 remaining bytes give 12.
                            long available = (length - offset) / 4;
                            long total = 1;
                            for(int dim : shape)
                            {
                                // Capping at available+1 keeps the product from overflowing a long
                                // while still detecting oversize shapes: shape [3, 4] with 10
                                // floats left goes 3, then min(12, 11)=11, which exceeds 10 and is
                                // rejected. An empty shape counts as 1 element.
                                total = Math.min(total * dim, available + 1);
                            }
                            // One bad tensor abandons the whole file; a partial map is never kept.
                            if(!validShape || total > available)
                            {
                                // 数据不完整
                                complete = false;
                                break;
                            }
                            // total is at most available, so size*4 fits within the remaining
                            // bytes and the int cast cannot overflow.
                            int size = (int) total;
                            int byteCount = size * 4;
                            int nextOffset = offset + byteCount;
                            if(nextOffset > length)
                            {
                                // 数据不完整
                                complete = false;
                                break;
                            }
                            ByteBuffer data = ByteBuffer.wrap(bytes, offset, byteCount);
                            data.order(ByteOrder.LITTLE_ENDIAN);
                            FloatTensor tensor = new FloatTensor(shape);
                            // The little-endian order set on the slice applies to the float view,
                            // so size floats are copied into the tensor's data array.
                            data.asFloatBuffer().get(tensor.data, 0, size);
                            parsed.put(key, tensor);
                            // The next tensor starts right after this one's bytes.
                            offset = nextOffset;
                        }
                        if(complete)
                        {
                            tensors = parsed;
                        }
                    }
                }
            } catch(Exception e)
            {
            } catch(Throwable e)
            {
                // Ordinary exceptions such as I/O errors or malformed JSON only leave tensors
                // null; other throwables are also reported to CrashGuard against RuleStore.
                CrashGuard.handle(e, RuleStore.class);
            }
        }
        // 按映射表替换tensor名称
        HashMap<String, FloatTensor> mappedTensors = null;
        if(tensors != null)
        {
            mappedTensors = new HashMap<>();
            Map<String, String> keyMapping = null;
            // The mapping is optional: if RuleSet is flagged as crashing or reading it throws,
            // names are kept unchanged.
            if(!CrashGuard.isCrashing(RuleSet.class))
            {
                try {
                    keyMapping = RuleSet.keyMapping;
                } catch(Throwable e)
                {
                    CrashGuard.handle(e, RuleSet.class);
                }
            }
            for(Map.Entry<String, FloatTensor> entry : tensors.entrySet())
            {
                String key = entry.getKey();
                if(keyMapping != null && keyMapping.containsKey(entry.getKey()))
                {
                    key = keyMapping.get(entry.getKey());
                    // A name that maps to null discards the whole renamed map, so no RuleSet is
                    // built.
                    if(key == null)
                    {
                        mappedTensors = null;
                        break;
                    }
                }
                mappedTensors.put(key, entry.getValue());
            }
        }
        RuleSet ruleSet = null;
        if(mappedTensors != null)
        {
            try {
                // A constructor failure leaves ruleSet null, and then no slave is processed.
                ruleSet = new RuleSet(mappedTensors, null);
            } catch(Exception e)
            {
            }
        }
        if(ruleSet != null){
            for(SlaveConfig.SlaveSpec slave : slaves)
            {
                String ruleFileName = q_2.a(new StringBuilder().append(slave.id).append('_'), slave.version, "_rule");
                String ruleUrl = slave.url;
                // Every slave gets its own loader, all sharing the same ruleSet.
                SlaveLoader slaveLoader = new SlaveLoader(slave, ruleSet);
                File ruleFile = new File(RuleStore.getDir(), ruleFileName);
                // A download starts only when a URL exists and no cached file is present, and the
                // loader then gets the file through its download callback. Otherwise the loader
                // gets the file directly, even a missing one when the URL is null.
                if(ruleUrl != null && !ruleFile.exists())
                {
                    // 去下载rule规则文件
                    new DownloadTask(ruleUrl, ruleFile, slaveLoader).execute(new String[0]);
                    continue;
                }
                slaveLoader.onDownloaded(ruleFile);
            }
        }
    }

    // 激励广告获奖回调
    @Override
    public final void onUserEarnedReward(RewardItem rewardItem) {
        // admob激励插页管理者
        AdmobRewardedInterstitialLoader admobRewardedInterstitialLoader = (AdmobRewardedInterstitialLoader) this.c;

        j0_2.b(new StringBuilder().append("[Admob] [激励式插页] 获奖，adId："), admobRewardedInterstitialLoader.adId,
                "third");

        // 判断广告来源
        int id = AdmobUtils.resolveSourceCode(admobRewardedInterstitialLoader.adSourceId);
        // A non-negative source code sends the amount and that code to the listener, if one is
        // set. A negative code falls back to the loader's own reportReward with only the amount.
        if (id > -1) {
            // 上报奖励数据
            int amount = rewardItem.getAmount();
            AdPlatformListener adPlatformListener = admobRewardedInterstitialLoader.listener;
            if (adPlatformListener != null) {
                adPlatformListener.onSizeChanged(amount, id);
            }
        } else {
            admobRewardedInterstitialLoader.reportReward(rewardItem.getAmount());
        }
    }

    /**
     * No type check is made here, so a mismatch between the target and the callback in use only
     * surfaces when that callback runs.
     */
    public o_2(Object obj) {
        c = obj;
    }

    /**
     * The buffer and the target are both cast before the call, so an instance built for another
     * callback throws here.
     */
    @Override
    public final void releaseOutputBuffer(com.applovin.exoplayer2.c.i_2 buffer) {
        ((d_2) this.c).a((k_2) buffer);
    }
}
